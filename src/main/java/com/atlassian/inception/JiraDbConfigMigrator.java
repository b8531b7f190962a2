package com.atlassian.inception;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * Carries the database settings of an installation older than 4.4, held in a Resource of its
 * conf/server.xml, over to conf/dbconfig.properties.
 */
public class JiraDbConfigMigrator {

    /**
     * The four database settings, carried between scripts in an installer variable.
     */
    public record DbConfigBean(String driverClassName, String url, String username, String password) implements Serializable {
    }

    private final File installationDir;

    public JiraDbConfigMigrator(String installationDir) {
        this.installationDir = new File(installationDir);
    }

    public DbConfigBean loadDbConfig() throws IOException {
        File serverXml = new File(installationDir, "conf/server.xml");
        // Only the first Resource in document order is read, even when the file has several.
        Element resource = InstallerUtils.firstElement(serverXml, "Resource");
        // With no Resource this fails rather than returning a bean of empty settings.
        if (resource == null) {
            throw new IOException("No database Resource in " + serverXml);
        }
        // getAttribute gives an empty string, not null, for a missing attribute, so every field of
        // the bean is non-null.
        return new DbConfigBean(resource.getAttribute("driverClassName"), resource.getAttribute("url"),
                resource.getAttribute("username"), resource.getAttribute("password"));
    }

    /**
     * Writes the settings to conf/dbconfig.properties and returns whether it did.
     */
    public boolean saveDbConfig(DbConfigBean dbConfig) throws IOException {
        Properties properties = new Properties();
        // Properties rejects null keys and values, so a bean built elsewhere with a null field
        // throws NullPointerException here.
        properties.setProperty("driverClassName", dbConfig.driverClassName());
        properties.setProperty("url", dbConfig.url());
        properties.setProperty("username", dbConfig.username());
        properties.setProperty("password", dbConfig.password());
        // Replaces any existing dbconfig.properties, and store escapes ':', so the url is written
        // as jdbc\:h2\:mem\:db.
        try (OutputStream out = new FileOutputStream(new File(installationDir, "conf/dbconfig.properties"))) {
            properties.store(out, null);
        }
        return true;
    }
}
