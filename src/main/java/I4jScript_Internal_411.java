/*
 * Saves the database configuration held in the db.config.bean variable through a migrator bound to
 * the installation directory. The result of saveDbConfig becomes the script's result. Any
 * exception, including a bean of the wrong type, is logged and gives false.
 */
import com.atlassian.inception.JiraDbConfigMigrator;
import com.install4j.api.Util;

public class I4jScript_Internal_411 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		String installationDir = (String) context.getVariable("sys.installationDir");

		try {
			JiraDbConfigMigrator jiraDbConfigMigrator = new JiraDbConfigMigrator(installationDir);
			// The cast happens inside the try, so a ClassCastException is caught and turned into
			// false.
			JiraDbConfigMigrator.DbConfigBean dbConfigBean = (JiraDbConfigMigrator.DbConfigBean) context.getVariable("db.config.bean");
			return jiraDbConfigMigrator.saveDbConfig(dbConfigBean);
		} catch (Exception e) {
			// The exception is logged, and the failure is signalled only through the false result.
			Util.log(e);
			return false;
		}

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
