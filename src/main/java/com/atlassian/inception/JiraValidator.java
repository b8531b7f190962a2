package com.atlassian.inception;

import java.io.File;

/**
 * Checks the directories chosen for an express installation: one that exists and holds files is
 * already in use.
 */
public class JiraValidator {

    private final File installationDir;

    public JiraValidator(File installationDir) {
        this.installationDir = installationDir;
    }

    public boolean isExistingInstallationDirectory() {
        return isInUse(installationDir);
    }

    public boolean isExistingHomeDirectory(String homeDir) {
        return isInUse(new File(homeDir));
    }

    private static boolean isInUse(File dir) {
        // list returns null for a missing path or a plain file, so neither counts as in use.
        String[] entries = dir.list();
        return entries != null && entries.length > 0;
    }
}
