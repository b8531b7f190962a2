/**
 * Condition that holds only off Windows, for a normal-user install, once an update has been
 * confirmed. The && chain short-circuits, so the variables are never read on Windows. evaluate
 * takes only the context.
 */
public class I4jScript_Internal_422 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context) throws java.lang.Exception {

		if (!com.install4j.api.Util.isWindows() &&
				context.getBooleanVariable("isNormalUserInstall") &&
				context.getBooleanVariable("sys.confirmedUpdateInstallation")
				) {
			return true;
		}
		return false;
	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0]));
	}
}
