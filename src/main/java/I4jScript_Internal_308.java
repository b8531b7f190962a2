/*
 * Reads settings from the existing installation being upgraded and stores them as installer
 * variables: home directory, backup archive names, HTTP and RMI ports, installation id, service
 * flag and startup parameters. If reading fails, the failure is logged and the action returns
 * false. Afterwards, if the home directory lies inside the installation directory, an error is
 * shown and the installer is finished.
 */
import com.atlassian.inception.InstallerUtils;
import com.atlassian.inception.JiraUpgradeHelper;
import com.atlassian.inception.UpgradeHelper;
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_308 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {

            String installationDirectoryPath = (String) context.getVariable("existingInstallationDir");
            String jiraHome = null;
            // These are declared outside the try so the home path is still in scope for the
            // sub-directory check after it.
            Long httpPort = null;

            context.setInstallationDirectory(new File(installationDirectoryPath));

            // check directory and determine upgrade information
            UpgradeHelper upgradeHelper;
            try {
                upgradeHelper = new JiraUpgradeHelper(installationDirectoryPath);
                jiraHome = upgradeHelper.getHomeDir().getPath();
                context.setVariable("app.jiraHome", jiraHome);
                // Backup names append the existing version and a suffix. For example, home /data/h
                // with version 7.0 gives /data/h-7.0-back.zip.
                context.setVariable("app.backup.jiraHome", jiraHome + "-" + upgradeHelper.getExistingInstallationVersion() + "-back.zip");
                context.setVariable("backup.installationDir", installationDirectoryPath + "-" + upgradeHelper.getExistingInstallationVersion() + "-back.zip");
                httpPort = upgradeHelper.getHttpPort();
                // When the existing configuration yields no HTTP port, the compiler default is
                // parsed instead. A non-numeric value throws NumberFormatException, which the
                // catch below handles.
                if (httpPort == null) {
                    httpPort= Long.parseLong(context.getCompilerVariable("app.httpPort"));
                }
                context.setVariable("httpPort", httpPort);
                context.setVariable("rmiPort", upgradeHelper.getRmiPort());
                context.setVariable("installationID", upgradeHelper.getInstallationId());
                context.setVariable("app.install.service", upgradeHelper.isInstalledAsService((String) context.getVariable("sys.programGroupName")));
                context.setVariable("startup.parameters", upgradeHelper.getStartupParameters());
            } catch (Throwable e) {
                Util.log(e);
                return false;
            }

            // show error message and exit if home dir underneath installation dir
            if (InstallerUtils.isSubDir(installationDirectoryPath,jiraHome)) {
                Util.showErrorMessage(context.getMessage("error.home.dir.under.install.dir.cannot.upgrade"));
                context.finish(0);
            }

            return true;
            
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
