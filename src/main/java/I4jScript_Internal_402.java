/**
 * Condition that holds only when the installer runs on Windows. evaluate casts args[0] and args[1]
 * to the context and action, although eval reads neither, and wraps the boolean.
 */
public class I4jScript_Internal_402 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		return com.install4j.api.Util.isWindows();

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
