/*
 * Condition that holds only on Linux when Util.isAdminUser reports administrator rights. Any other
 * operating system, or a non-admin user, gives false. evaluate takes only the context.
 */
import com.install4j.api.Util;

public class I4jScript_Internal_405 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context) throws java.lang.Exception {

		// Because && short-circuits, the admin check runs only on Linux.
		if (Util.isLinux() && Util.isAdminUser())
			return true;

		return false;

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0]));
	}
}
