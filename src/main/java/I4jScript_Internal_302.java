/*
 * Validates an existing installation chosen for upgrade. It returns true to let the screen proceed
 * and false to keep it. It reads the confirmation, checks that the directory exists and is
 * writable, and makes it the installation directory. The upgrade helper then checks that the
 * directory is a recognised install with a known home directory and compares its version with
 * sys.version. Versions from 4.3 up to the installer's are accepted; those below 4.4-SNAPSHOT also
 * get their database configuration stored in db.config.bean. Every other outcome, and any
 * exception, shows an error message.
 */
import com.atlassian.inception.JiraDbConfigMigrator;
import com.atlassian.inception.JiraUpgradeHelper;
import com.atlassian.inception.UpgradeHelper;
import com.atlassian.inception.VersionStringComparator;
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_302 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, com.install4j.api.formcomponents.FormEnvironment formEnvironment) throws Exception
    {
            try
            {
                // Boolean.parseBoolean is true only for "true" in any letter case, so a null or
                // any other string is stored as false.
                boolean confirmed = Boolean.parseBoolean((String) context.getVariable("sys.confirmedUpdateInstallationString"));
                context.setVariable("sys.confirmedUpdateInstallation", confirmed);
                // Without confirmation the screen continues and none of the upgrade checks run.
                if (!confirmed) return true;

                String installationDirectoryPath = (String) context.getVariable("existingInstallationDir");

                File installationDir = new File(installationDirectoryPath);
                if (!installationDir.exists())
                {
                    Util.showErrorMessage(context.getMessage("error.directory.notfound"));
                    // In console mode the installer is finished with exit code 0. In GUI mode,
                    // returning false keeps the user on the screen.
                    if (context.isConsole()) context.finish(0);
                    return false;
                }

                try {
                    // Creating a probe file tests write access. An exception from createNewFile
                    // means permission is missing. If the file already exists, createNewFile
                    // returns false without throwing, which still counts as writable.
                    new File(installationDirectoryPath + "/testsufficientjirauserpermission.txt").createNewFile();
                } catch (Exception e) {
                    Util.showErrorMessage(context.getMessage("error.insufficient.permissions"));
                    if (context.isConsole()) System.exit(0);
                    return false;
                }
                // The probe file is removed after a successful creation; the delete result is not
                // checked.
                new File(installationDirectoryPath + "/testsufficientjirauserpermission.txt").delete();

                // This is set before the helper checks, so the installation directory stays
                // pointed at this path even when a later check returns false.
                context.setInstallationDirectory(installationDir);

                // check directory and determine upgrade information
                UpgradeHelper upgradeHelper = new JiraUpgradeHelper(installationDirectoryPath);

                // Directories the helper does not recognise go to the invalid-directory error in
                // the outer else branch.
                if (upgradeHelper.isPotentialInstallationDir())
                {
                    if (!upgradeHelper.isHomeDirDefined())
                    {
                        Util.showErrorMessage(context.getMessage("error.unable.to.locate.home"));
                        if (context.isConsole()) context.finish(0);
                        return false;
                    }

                    String currentVersion = (String) context.getVariable("sys.version");
                    String oldVersion = upgradeHelper.getExistingInstallationVersion();

                    VersionStringComparator vsc = new VersionStringComparator();
                    // A result of zero or less means the existing version is the same as or older
                    // than sys.version. A greater result means the existing install is newer and
                    // is rejected as a downgrade.
                    int comparisonResult = vsc.compare(oldVersion, currentVersion);
                    if (comparisonResult <= 0)
                    {
                        // check if the installation is pre 4.3 and show the message distinctly
                        if (vsc.compare(oldVersion, "4.3") < 0) {
                            Util.showErrorMessage(context.getMessage("error.cannot.upgrade"));
                            if (context.isConsole()) {
                                // Console mode prints an extra hint, filling the message with the
                                // docs.version compiler variable, before finishing.
                                Util.showErrorMessage(context.getMessage("error.cannot.upgrade.docs", new Object[] {context.getCompilerVariable("docs.version")}));
                                context.finish(0);
                            }
                            return false;
                        } else {
                            boolean pre44 = vsc.compare(oldVersion, "4.4-SNAPSHOT") < 0;
                            // The flag is stored for every accepted version; only when it is true
                            // is the old database configuration loaded.
                            context.setVariable("app.pre44.jira", pre44);
                            if (pre44)
                            {
                                context.setVariable("db.config.bean", new JiraDbConfigMigrator(installationDirectoryPath).loadDbConfig());
                            }
                            return true;
                        }
                    } else {
                        Util.showErrorMessage(context.getMessage("error.cannot.downgrade"));
                        if (context.isConsole()) context.finish(0);
                        return false;
                    }
                } else {
                    Util.showErrorMessage(context.getMessage("error.invalid.installation.upgrade.dir"));
                    if (context.isConsole()) context.finish(0);
                    return false;
                }
            }
            catch (Exception ex)
            {
                // Any exception in the steps above ends here, including a null
                // existingInstallationDir making the File constructor throw.
                Util.log(ex);
                Util.showErrorMessage(context.getMessage("error.unknown.upgrade.problem"));
                if (context.isConsole()) context.finish(0);
                return false;
            }
            
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.screens.InstallerScreen) paramsObj[1], (com.install4j.api.formcomponents.FormEnvironment) paramsObj[2]));
    }

}
