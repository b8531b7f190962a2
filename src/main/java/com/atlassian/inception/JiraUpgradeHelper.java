/*
 * Loads conf/installation.properties once, in the constructor, into a Properties object that the
 * version, home and installation id getters then read, so a directory without that file gives null
 * or false answers instead of an exception. The ports are parsed from conf/server.xml anew on each
 * call. The startup parameters are read from and written back to the setenv script of the running
 * platform. optsValue and optsLine must stay inverse so that a value read by getStartupParameters
 * goes back in the same line shape.
 */
package com.atlassian.inception;

import com.install4j.api.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * Reads an installation laid out as conf/installation.properties (version, home, installation.id),
 * conf/server.xml (the ports) and bin/setenv.sh or bin/setenv.bat (the startup parameters).
 * A directory without them is simply no installation.
 */
public class JiraUpgradeHelper implements UpgradeHelper {

    /**
     * The Unix form needs the value in double quotes that close the line; the Windows form is
     * matched case-insensitively and takes the rest of the line unquoted.
     */
    private static final String UNIX_OPTS = "CATALINA_OPTS=\"";
    private static final String WINDOWS_OPTS = "set CATALINA_OPTS=";

    private final File installationDir;
    private final Properties installation = new Properties();

    public JiraUpgradeHelper(String installationDir) throws IOException {
        this.installationDir = new File(installationDir);
        File propertiesFile = file("conf/installation.properties");
        if (propertiesFile.isFile()) {
            try (InputStream in = new FileInputStream(propertiesFile)) {
                installation.load(in);
            }
        }
    }

    public boolean isPotentialInstallationDir() {
        return getExistingInstallationVersion() != null && file("conf/server.xml").isFile();
    }

    public boolean isHomeDirDefined() {
        String home = installation.getProperty("home");
        // A blank value counts as undefined, so a home of only spaces gives false here and null
        // from getHomeDir.
        return home != null && !home.isBlank();
    }

    /**
     * The data directory, or null when the installation names none.
     */
    public File getHomeDir() {
        return isHomeDirDefined() ? new File(installation.getProperty("home").trim()) : null;
    }

    public String getExistingInstallationVersion() {
        return installation.getProperty("version");
    }

    public Long getHttpPort() throws IOException {
        return port("Connector");
    }

    public Long getRmiPort() throws IOException {
        return port("Server");
    }

    private Long port(String tagName) throws IOException {
        Element element = InstallerUtils.firstElement(file("conf/server.xml"), tagName);
        // getAttribute gives an empty string for a missing attribute, so a missing element and a
        // missing port both end as null, while a non-numeric port throws NumberFormatException;
        // with Server port 8015 and Connector port 8090, getRmiPort gives 8015 and getHttpPort
        // 8090.
        String port = element == null ? "" : element.getAttribute("port").trim();
        return port.isEmpty() ? null : Long.valueOf(port);
    }

    public String getInstallationId() {
        return installation.getProperty("installation.id");
    }

    public boolean isInstalledAsService(String serviceName) {
        if (!Util.isWindows()) {
            return new File("/etc/init.d", serviceName).exists();
        }
        try {
            // Exit status 0 of sc query counts as installed; a command that cannot be started
            // gives false.
            return new ProcessBuilder("sc", "query", serviceName).start().waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * The CATALINA_OPTS value of the setenv script, or null when the script or that line is missing.
     */
    public StartupParameters getStartupParameters() throws IOException {
        File setenv = setenvFile();
        if (!setenv.isFile()) {
            return null;
        }
        // Only the first matching line counts, and it is matched in trimmed form, so indentation
        // is ignored.
        for (String line : Files.readAllLines(setenv.toPath(), Charset.defaultCharset())) {
            String opts = optsValue(line.trim());
            if (opts != null) {
                return new StartupParameters(opts);
            }
        }
        return null;
    }

    /**
     * Rewrites the CATALINA_OPTS line of the setenv script with these parameters and keeps every
     * other line.
     */
    public void setStartupParameters(StartupParameters startupParameters) throws IOException {
        File setenv = setenvFile();
        List<String> lines = Files.readAllLines(setenv.toPath(), Charset.defaultCharset());
        // Every matching line is replaced, in unindented form; startupParameters is read only when
        // a line matches, so a null argument throws NullPointerException only on a script that has
        // such a line.
        lines.replaceAll(line -> optsValue(line.trim()) == null ? line : optsLine(startupParameters.catalinaOpts()));
        Files.write(setenv.toPath(), lines, Charset.defaultCharset());
    }

    private static String optsValue(String line) {
        if (Util.isWindows()) {
            return line.regionMatches(true, 0, WINDOWS_OPTS, 0, WINDOWS_OPTS.length()) ? line.substring(WINDOWS_OPTS.length()) : null;
        }
        // The length check rejects a bare CATALINA_OPTS=" whose opening quote would double as the
        // closing one; CATALINA_OPTS="-Dold=1" yields -Dold=1.
        return line.startsWith(UNIX_OPTS) && line.endsWith("\"") && line.length() > UNIX_OPTS.length()
                ? line.substring(UNIX_OPTS.length(), line.length() - 1) : null;
    }

    private static String optsLine(String opts) {
        return Util.isWindows() ? WINDOWS_OPTS + opts : UNIX_OPTS + opts + "\"";
    }

    private File setenvFile() {
        return file(Util.isWindows() ? "bin/setenv.bat" : "bin/setenv.sh");
    }

    private File file(String relativePath) {
        return new File(installationDir, relativePath);
    }
}
