/*
 * Most tests lay out an installation with Host.installation, whose server.xml has Server port
 * 8015, Connector port 8090 and an H2 Resource and whose setenv.sh sets CATALINA_OPTS to -Dold=1.
 * They then run one or more scripts in a single host and check the printed results and variables
 * as well as the files left on disk. Scripts run together share the variables of that host, which
 * is how a bean or startup parameters read by one script reach the next. Two tests start the host
 * as a process of their own so they can act while it runs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the scripts that check, read and change an installation to upgrade, run through the
 * stand-in host on installations laid out in a temporary folder.
 */
class UpgradeJobsTest {

    /**
     * Every call through check passes it; the first assertion of the branch test runs 302 bare and
     * gets true with sys.confirmedUpdateInstallation set to false.
     */
    private static final String CONFIRMED = "sys.confirmedUpdateInstallationString=true";

    @TempDir
    Path temp;

    private String check(Path dir) throws Exception {
        return Host.run(CONFIRMED, "existingInstallationDir=" + dir, "I4jScript_Internal_302");
    }

    private static void assertRefused(String output, String message) {
        assertTrue(output.contains(message), output);
        // endsWith pins finish 0 as the last output, so nothing runs after the refusal message.
        assertTrue(output.contains("result I4jScript_Internal_302: false\n") && output.endsWith("finish 0\n"), output);
    }

    @Test
    void checkingTheInstallationCoversEveryBranch() throws Exception {
        assertTrue(Host.run("I4jScript_Internal_302").contains("result I4jScript_Internal_302: true\nvariable sys.confirmedUpdateInstallation = false\n"));
        // One installation per branch: a missing directory, an empty one, a home of a single
        // space, which counts as blank, a version below 4.3, an accepted 4.4 and a refused 4.10.
        assertRefused(check(temp.resolve("missing")), "The selected directory does not exist.");
        Files.createDirectories(temp.resolve("empty"));
        assertRefused(check(temp.resolve("empty")), "does not hold an installation");
        assertRefused(check(Host.installation(temp.resolve("nohome"), "4.3", " ")), "data directory of the selected installation could not be found");
        String old = check(Host.installation(temp.resolve("old"), "4.2.1", "/data"));
        assertRefused(old, "older than version 4.3");
        assertTrue(old.contains("See the upgrade guide of the documentation, version 044"));
        String current = check(Host.installation(temp.resolve("current"), "4.4", "/data"));
        // 4.4 passes without the pre-4.4 flag, and sys.installationDir becomes the checked
        // directory.
        assertTrue(current.contains("result I4jScript_Internal_302: true\nvariable app.pre44.jira = false\n"));
        assertTrue(current.contains("variable sys.installationDir = " + temp.resolve("current") + "\n"));
        // 4.10 is refused because versions compare part by part as numbers, so 10 is above 4.
        assertRefused(check(Host.installation(temp.resolve("newer"), "4.10", "/data")), "cannot be downgraded");
    }

    @Test
    void checkingAnInstallationBefore44LoadsItsDatabaseSettings() throws Exception {
        Path dir = Host.installation(temp.resolve("inst"), "4.3.2", "/data");
        String output = check(dir);
        // 4.3.2 is below 4.4, so the check also reads the server.xml Resource into db.config.bean.
        assertTrue(output.contains("result I4jScript_Internal_302: true\nvariable app.pre44.jira = true\n"));
        assertTrue(output.contains("variable db.config.bean = DbConfigBean[driverClassName=org.h2.Driver, url=jdbc:h2:mem:db, username=sa, password=pw]\n"));
        // A server.xml without a Resource makes that load fail, and the check refuses with a
        // generic message.
        Host.write(dir.resolve("conf/server.xml"), "<Server port=\"8005\"><Connector port=\"8080\"/></Server>");
        assertRefused(check(dir), "An unknown problem stopped the upgrade.");
    }

    @Test
    void savingDatabaseSettingsWritesThemIntoTheInstallation() throws Exception {
        Path dir = Host.installation(temp.resolve("inst"), "4.3.2", "/data");
        // 302 and 411 run in one host, so the bean loaded by the check is there for the save.
        String output = Host.run(CONFIRMED, "existingInstallationDir=" + dir, "I4jScript_Internal_302", "I4jScript_Internal_411");
        assertTrue(output.contains("result I4jScript_Internal_411: true\n"));
        List<String> saved = Files.readAllLines(dir.resolve("conf/dbconfig.properties"));
        // Properties.store escapes each colon of the URL with a backslash.
        assertTrue(saved.containsAll(List.of("driverClassName=org.h2.Driver", "url=jdbc\\:h2\\:mem\\:db", "username=sa", "password=pw")), saved.toString());
    }

    @Test
    void readingTheInstallationSetsItsVariables() throws Exception {
        Path dir = Host.installation(temp.resolve("inst"), "4.3.2", temp.resolve("home").toString());
        String output = Host.run("existingInstallationDir=" + dir, "I4jScript_Internal_308");
        // The backup names append a dash, the version and -back.zip to the data and installation
        // directories, for example inst-4.3.2-back.zip.
        for (String variable : List.of("app.jiraHome = " + temp.resolve("home"), "app.backup.jiraHome = " + temp.resolve("home") + "-4.3.2-back.zip",
                "backup.installationDir = " + dir + "-4.3.2-back.zip", "httpPort = 8090", "rmiPort = 8015", "installationID = ID-1",
                "app.install.service = false", "startup.parameters = StartupParameters[catalinaOpts=-Dold=1]")) {
            assertTrue(output.contains("variable " + variable + "\n"), variable);
        }
        // No finish line shows the script let the run go on.
        assertTrue(output.contains("result I4jScript_Internal_308: true\n") && !output.contains("finish"));

        // The layout is rewritten with the data directory inside the installation and a Connector
        // without a port, so httpPort falls back to 8080 and the script ends the run with finish
        // 0.
        Host.installation(dir, "4.3.2", dir.resolve("data").toString());
        Host.write(dir.resolve("conf/server.xml"), "<Server port=\"8015\"><Connector protocol=\"AJP\"/></Server>");
        String inside = Host.run("existingInstallationDir=" + dir, "I4jScript_Internal_308");
        assertTrue(inside.contains("variable httpPort = 8080\n"));
        assertTrue(inside.contains("inside the installation directory") && inside.endsWith("finish 0\n"));
    }

    /**
     * Gives null when the port is taken already; try-with-resources skips a null resource, and the
     * port is busy either way.
     */
    private static ServerSocket occupy(int port) {
        try {
            return new ServerSocket(port);
        } catch (IOException e) {
            return null; // busy already
        }
    }

    @Test
    void expressPreparationFillsDefaultsAndWarnsOfEachConflict() throws Exception {
        Path dir = Host.installation(temp.resolve("inst"), "4.3", "/data");
        // A subdirectory makes the data directory non-empty; the installation directory already
        // holds the layout.
        Files.createDirectories(temp.resolve("home/files"));
        // 8080 and 8005 stay held for the whole run, and all four conflicts are expected while
        // httpPort stays 9090 as given.
        try (ServerSocket http = occupy(8080); ServerSocket control = occupy(8005)) {
            String output = Host.run("sys.installationDir=" + dir, "app.defaultJiraHome=" + temp.resolve("home"), "httpPort=9090", "I4jScript_Internal_311");
            assertTrue(output.contains("The express installation found these conflicts:\n - The installation directory is not empty.\n"
                    + " - The data directory is not empty.\n - The HTTP port is in use.\n - The control port is in use.\nresult I4jScript_Internal_311: true\n"), output);
            for (String variable : List.of("app.jiraHome = " + temp.resolve("home"), "httpPort = 9090", "rmiPort = 8005", "app.install.service = true",
                    "express.installdir.conflict = true", "express.homedir.notempty = true", "express.port.conflict = true")) {
                assertTrue(output.contains("variable " + variable + "\n"), variable);
            }
        }
    }

    @Test
    void startupParametersAreRestoredIntoTheUpgradedInstallation() throws Exception {
        Path dir = Host.installation(temp.resolve("inst"), "4.3.2", "/data");
        // The question of 300 holds the run between reading (308) and restoring (408), while the
        // upgrade lays down the new files.
        Process host = Host.start("tester", "existingInstallationDir=" + dir, "I4jScript_Internal_308", "I4jScript_Internal_300", "I4jScript_Internal_408");
        BufferedReader out = new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Lines are consumed up to the prompt, so setenv.sh is rewritten while the host waits for
        // the answer.
        do {
            line = out.readLine();
        } while (!line.startsWith("Yes [y"));
        Host.write(dir.resolve("bin/setenv.sh"), "JVM_MINIMUM_MEMORY=\"512m\"\nCATALINA_OPTS=\"-Dnew=1\"\nexport CATALINA_OPTS\n");
        host.getOutputStream().write("y\n".getBytes(StandardCharsets.UTF_8));
        host.getOutputStream().close();
        assertTrue(Host.output(host).contains("result I4jScript_Internal_408: true\n"));
        // Only the CATALINA_OPTS line changes: 512m stays and -Dnew=1 goes back to -Dold=1.
        assertEquals("JVM_MINIMUM_MEMORY=\"512m\"\nCATALINA_OPTS=\"-Dold=1\"\nexport CATALINA_OPTS\n", Files.readString(dir.resolve("bin/setenv.sh")));

        // Without stored parameters the action fails, and the installer log tells why.
        String output = Host.run("existingInstallationDir=" + dir, "I4jScript_Internal_408");
        // No 308 runs in this host, so nothing was read before 408.
        assertTrue(output.contains("result I4jScript_Internal_408: false\n") && output.contains("[ERROR] java.lang.NullPointerException"), output);
    }

    @Test
    void settingsOverlayIsWrittenBeforeTheApplicationPropertiesAreCleared() throws Exception {
        Path home = Files.createDirectories(temp.resolve("home"));
        Path dir = Host.installation(temp.resolve("inst"), "4.4", home.toString());
        Host.write(temp.resolve("old.properties"), "jira.title=Old\nmail.host=smtp\n");
        // The source file does not exist, so 409 fails and application.properties keeps setting=1.
        String failed = Host.run("sys.installationDir=" + dir, "jiraprops=" + temp.resolve("missing.properties"), "I4jScript_Internal_409");
        assertTrue(failed.contains("result I4jScript_Internal_409: false\n"));
        assertEquals("setting=1\n", Files.readString(dir.resolve("conf/application.properties")));
        String output = Host.run("sys.installationDir=" + dir, "jiraprops=" + temp.resolve("old.properties"), "I4jScript_Internal_409");
        assertTrue(output.contains("result I4jScript_Internal_409: true\n"));
        // The overlay goes to the home named in installation.properties, and the application
        // properties are then left empty.
        assertTrue(Files.readAllLines(home.resolve("config-overlay.properties")).containsAll(List.of("jira.title=Old", "mail.host=smtp")));
        assertEquals("", Files.readString(dir.resolve("conf/application.properties")));
    }

    @Test
    void waitingForTheServerAsksTheControlPort() throws Exception {
        // A socket on loopback stands for the running server; a second one is opened and closed to
        // get a port nothing listens on.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); ServerSocket closed = new ServerSocket(0)) {
            int free = closed.getLocalPort();
            closed.close();
            Process up = Host.start(null, "rmiPort=" + server.getLocalPort(), "I4jScript_Internal_421");
            // Both hosts start before either output is read, so their waits run at the same time.
            Process down = Host.start(null, "rmiPort=" + free, "I4jScript_Internal_421");
            String started = Host.output(up);
            assertTrue(started.contains("result I4jScript_Internal_421: true\nvariable app.launch.error = false\n"), started);
            assertTrue(Host.output(down).contains("result I4jScript_Internal_421: false\nvariable app.launch.error = true\n"));
        }
    }

    @Test
    void installerRegistryListsTheConfigurationFiles() throws Exception {
        Path dir = Host.installation(temp.resolve("inst"), "4.4", "/data");
        String output = Host.run("sys.installationDir=" + dir, "I4jScript_Internal_424");
        assertTrue(output.contains("result I4jScript_Internal_424: true\n") && output.contains("uninstall file " + dir.resolve("install.reg") + "\n"));
        List<String> registry = Files.readAllLines(dir.resolve("install.reg"));
        // setenv.bat is absent from the layout, so three lines remain, in the order of the tracked
        // files.
        assertEquals(List.of("conf/server.xml", "conf/application.properties", "bin/setenv.sh"), registry.stream().map(line -> line.split("=")[0]).toList());
        // MD5 gives 16 bytes, which HexFormat writes as 32 lowercase hex digits.
        assertTrue(registry.get(0).matches("conf/server.xml=[0-9a-f]{32}"));
    }
}
