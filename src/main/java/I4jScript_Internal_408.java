/*
 * Hands the startup parameters kept in the installer context to an upgrade helper for the existing
 * installation. The directory comes from existingInstallationDir and the parameters from
 * startup.parameters. Any exception is logged and turned into a false result.
 */
import com.atlassian.inception.JiraUpgradeHelper;
import com.atlassian.inception.UpgradeHelper;

public class I4jScript_Internal_408 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		try {
			String existingInstallationDir = (String) context.getVariable("existingInstallationDir");
			UpgradeHelper upgradeHelper = new JiraUpgradeHelper(existingInstallationDir);
			// The stored object must be an UpgradeHelper.StartupParameters; any other type throws
			// ClassCastException, which the catch below turns into false.
			UpgradeHelper.StartupParameters startupParameters=(UpgradeHelper.StartupParameters)context.getVariable("startup.parameters");
			upgradeHelper.setStartupParameters(startupParameters);
		} catch (Exception e) {
			// The full exception goes to the install4j log, and the failure is reported through
			// the return value rather than thrown.
			com.install4j.api.Util.log(e);
			return false;
		}
		return true;

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
