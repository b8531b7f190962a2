/**
 * Condition that simply reports the oldWinVersionUninstalled installer variable. evaluate passes
 * only the context from args[0] and wraps the boolean that eval returns.
 */
public class I4jScript_Internal_404 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context) throws java.lang.Exception {

		return context.getBooleanVariable("oldWinVersionUninstalled");

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0]));
	}
}
