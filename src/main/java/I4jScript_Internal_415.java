/*
 * Creates the application home directory named by app.jiraHome, together with any missing parent
 * directories. The result is whatever File.mkdirs returns.
 */
import java.io.File;

public class I4jScript_Internal_415 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		String jiraHome=(String)context.getVariable("app.jiraHome");
		// mkdirs returns false when the directory already exists or cannot be created, so the
		// script also reports false for an existing home.
		return new File(jiraHome).mkdirs();

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
