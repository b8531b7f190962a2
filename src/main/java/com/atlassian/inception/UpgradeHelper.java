package com.atlassian.inception;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * What the installer reads from an existing installation before upgrading it, and writes back
 * into it afterwards.
 */
public interface UpgradeHelper {

    /**
     * The startup parameters of the server (the CATALINA_OPTS value), carried between scripts in an
     * installer variable.
     */
    record StartupParameters(String catalinaOpts) implements Serializable {
    }

    /**
     * When this is false, the other readers return null or false rather than throwing, except the
     * ports, which need server.xml.
     */
    boolean isPotentialInstallationDir();

    boolean isHomeDirDefined();

    /**
     * Null when the installation names no data directory.
     */
    File getHomeDir();

    String getExistingInstallationVersion();

    /**
     * Null when the element or its port attribute is missing.
     */
    Long getHttpPort() throws IOException;

    Long getRmiPort() throws IOException;

    String getInstallationId();

    boolean isInstalledAsService(String serviceName);

    StartupParameters getStartupParameters() throws IOException;

    /**
     * Writes into the startup script of the installation.
     */
    void setStartupParameters(StartupParameters startupParameters) throws IOException;
}
