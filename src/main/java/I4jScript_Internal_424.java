import com.atlassian.inception.modz.ModificationHelper;

import java.io.File;

/**
 * Writes an install.reg registry file into the installation directory through a helper built for
 * that directory. It then registers the file with the context, so the uninstaller removes it. The
 * script always returns true, and any failure propagates as an exception.
 */
public class I4jScript_Internal_424 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		String registryName = "install.reg";
		String installationDir = (String) context.getVariable("sys.installationDir");
		ModificationHelper modificationHelper = ModificationHelper.createJiraHelper(installationDir);
		// The helper is given a slash-joined path, while the registration below uses File(parent,
		// child); both name the same file in the installation directory.
		modificationHelper.writeInstallerRegistry(installationDir + "/" + registryName, installationDir);
		context.registerUninstallFile(new File(installationDir, registryName));

		return true;

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
