package com.atlassian.inception;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Carries the settings of an old installation, saved in a properties file, into the config overlay
 * of the data directory, and empties the installation's own application properties.
 */
public class JiraMigrationHelper {

    private final String installationDir;
    private final String filename;

    public JiraMigrationHelper(String installationDir, String filename) {
        this.installationDir = installationDir;
        this.filename = filename;
    }

    /**
     * Writes every entry of the properties file to config-overlay.properties in the data directory.
     */
    public void createJiraConfigOverlay() throws IOException {
        Properties settings = new Properties();
        // The settings file is read first, so a missing file throws before the overlay is written.
        try (InputStream in = new FileInputStream(filename)) {
            settings.load(in);
        }
        // The data directory is the home entry of the installation's conf/installation.properties.
        File homeDir = new JiraUpgradeHelper(installationDir).getHomeDir();
        if (homeDir == null) {
            throw new IOException("No home directory is defined in " + installationDir);
        }
        // Replaces any existing overlay instead of merging with it.
        try (OutputStream out = new FileOutputStream(new File(homeDir, "config-overlay.properties"))) {
            settings.store(out, null);
        }
    }

    /**
     * Leaves conf/application.properties of the installation in place, with no entries.
     */
    public void clearJiraApplicationProperties(String installationDir) throws IOException {
        // Opening a FileOutputStream truncates the file to zero length, or creates it when absent.
        // This uses the parameter, not the field.
        new FileOutputStream(new File(installationDir, "conf/application.properties")).close();
    }
}
