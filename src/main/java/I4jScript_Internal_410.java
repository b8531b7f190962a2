/**
 * Condition that simply reports the app.pre44.jira installer variable. evaluate casts the context
 * and action from args[0] and args[1], although only the context is read.
 */
public class I4jScript_Internal_410 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		return context.getBooleanVariable("app.pre44.jira");

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
