/*
 * Moves application properties from an earlier setup into a configuration overlay within the
 * installation directory. The helper first creates the overlay from the file named by the
 * jiraprops variable, then clears the old application properties. Any exception is logged as an
 * error message and gives false.
 */
import com.atlassian.inception.JiraMigrationHelper;
import com.install4j.api.Util;

public class I4jScript_Internal_409 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		String installationDir = (String) context.getVariable("sys.installationDir");
		String filename = (String) context.getVariable("jiraprops");

		try {
			JiraMigrationHelper jiraMigrationHelper = new JiraMigrationHelper(installationDir, filename);
			// The overlay is written before the old properties are cleared, so a failure while
			// creating it leaves the old properties in place.
			jiraMigrationHelper.createJiraConfigOverlay();
			jiraMigrationHelper.clearJiraApplicationProperties(installationDir);
		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace.
			Util.logError(null, e.getMessage());
			return false;
		}
		return true;

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
