import com.install4j.api.Util;

/**
 * Condition that holds only on Windows when executeLauncherAction is true and the installer is not
 * running unattended. An unattended run always gives false. evaluate casts the context and action,
 * although only the context is read.
 */
public class I4jScript_Internal_423 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		if (Util.isWindows() && context.getBooleanVariable("executeLauncherAction") && !context.isUnattended())
			return true;

		return false;
	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
