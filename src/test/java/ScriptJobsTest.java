import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the scripts that need no installation, each run through the stand-in host.
 */
class ScriptJobsTest {

    /**
     * JUnit gives each test a fresh empty directory, used as an existing installation directory
     * and as the parent of paths that do not exist.
     */
    @TempDir
    Path temp;

    @Test
    void consoleHookPrintsOneBlankLine() throws Exception {
        // startsWith pins the blank line as the very first output, ahead of the result line.
        assertTrue(Host.run("I4jScript_Internal_297").startsWith("\nresult I4jScript_Internal_297: null\n"));
    }

    @Test
    void interactiveOnlyConditionsFollowTheMode() throws Exception {
        assertTrue(Host.run("I4jScript_Internal_298", "I4jScript_Internal_306")
                .contains("result I4jScript_Internal_298: true\nresult I4jScript_Internal_306: true\n"));
        // With --unattended both conditions turn to false.
        assertTrue(Host.run("--unattended", "I4jScript_Internal_298", "I4jScript_Internal_306")
                .contains("result I4jScript_Internal_298: false\nresult I4jScript_Internal_306: false\n"));
    }

    @Test
    void quietLoggingTurnsOffEveryRootHandler() throws Exception {
        Logger root = Logger.getLogger("");
        // The extra handler makes sure the loop below has at least one handler to check.
        root.addHandler(new StreamHandler());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The script runs in this JVM, so System.out is swapped to capture its result line and
        // restored in finally even when the script throws.
        System.setOut(new PrintStream(printed, true));
        try {
            InstallerHost.main(new String[] {"I4jScript_Internal_299"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("result I4jScript_Internal_299: true"));
        for (Handler handler : root.getHandlers()) {
            assertEquals(Level.OFF, handler.getLevel());
        }
    }

    @Test
    void adminRightsCheckAsksOthers() throws Exception {
        assertTrue(Host.run("I4jScript_Internal_300").contains("result I4jScript_Internal_300: true"));
        // As a non-root user the script asks on the console; answering y lets the check pass but
        // sets app.install.service to false.
        String yes = Host.runAs("tester", "y\n", "I4jScript_Internal_300");
        assertTrue(yes.contains("administrator rights") && yes.contains("Yes [y, Enter], No [n]"));
        assertTrue(yes.contains("result I4jScript_Internal_300: true\nvariable app.install.service = false\n"));
        String no = Host.runAs("tester", "n\n", "I4jScript_Internal_300");
        // Answering n makes the check fail, and the next line printed sets a variable whose name
        // starts with sys.
        assertTrue(no.contains("result I4jScript_Internal_300: false\nvariable sys"));
    }

    @Test
    void serviceFlagIsAResponseFileVariable() throws Exception {
        String output = Host.run("I4jScript_Internal_303");
        assertTrue(output.contains("result I4jScript_Internal_303: true\n"));
        assertTrue(output.contains("response-file variable app.install.service\n"));
    }

    @Test
    void defaultInstallationDirectoryFollowsRights() throws Exception {
        assertDefaultPath("305", "/opt", "/opt/atlassian/team-server", "/home/u/atlassian/team-server");
    }

    @Test
    void defaultDataDirectoryFollowsRights() throws Exception {
        assertDefaultPath("307", "/var", "/var/atlassian/application-data/team-server", "/home/u/atlassian/application-data/team-server");
    }

    /** An administrator gets the path under base, or none where base is missing; another user one in the home. */
    private static void assertDefaultPath(String script, String base, String admin, String user) throws Exception {
        String result = "result I4jScript_Internal_" + script + ": ";
        // The expected root result is computed from the test machine, so it holds whether or not
        // base exists there.
        assertTrue(Host.run("I4jScript_Internal_" + script).contains(result + (new File(base).exists() ? admin : "") + "\n"));
        // sys.userHome is given so the per-user path does not depend on the real home directory of
        // the machine.
        assertTrue(Host.runAs("tester", "", "sys.userHome=/home/u", "I4jScript_Internal_" + script).contains(result + user + "\n"));
    }

    @Test
    void installationTypeScreenSelectsOneButton() throws Exception {
        String existing = Host.run("sys.installationDir=" + temp, "I4jScript_Internal_301");
        // An existing directory selects only 66887; a missing one sets express.install and selects
        // 69790, unless express.install=false is given, which selects 66886.
        assertTrue(existing.contains("radio button 66886: not selected\nradio button 66887: selected\nradio button 69790: not selected\n"));
        String missing = "sys.installationDir=" + temp.resolve("new");
        String express = Host.run(missing, "I4jScript_Internal_301");
        assertTrue(express.contains("variable express.install = true\n"));
        assertTrue(express.contains("radio button 66886: not selected\nradio button 66887: not selected\nradio button 69790: selected\n"));
        String custom = Host.run(missing, "express.install=false", "I4jScript_Internal_301");
        assertTrue(custom.contains("radio button 66886: selected\nradio button 66887: not selected\nradio button 69790: not selected\n"));
    }

    @Test
    void installationTypeChoicesSetExpressAndLayoutGroup() throws Exception {
        String express = Host.run("I4jScript_Internal_313");
        assertTrue(express.contains("variable express.install = true\n") && express.contains("layout group 67120: hidden\n"));
        String other = Host.run("I4jScript_Internal_314");
        assertTrue(other.contains("variable express.install = false\n") && other.contains("layout group 67120: hidden\n"));
        String custom = Host.run("I4jScript_Internal_315");
        assertTrue(custom.contains("variable express.install = false\n") && custom.contains("layout group 67120: visible\n"));
    }

    @Test
    void startMenuEntriesAreWindowsOnly() throws Exception {
        String output = Host.run("httpPort=8080", "sys.installationDir=" + temp, "I4jScript_Internal_402", "I4jScript_Internal_401", "I4jScript_Internal_406");
        // All three scripts run in one host, and the lines must appear consecutively in this
        // order, with 401 the only true one.
        assertTrue(output.contains("result I4jScript_Internal_402: false\nresult I4jScript_Internal_401: true\nresult I4jScript_Internal_406: false\n"));
    }

    @Test
    void driverFilterMatchesTheConnectorJar() throws Exception {
        // The jar is never created under temp, so the answer rests on the file name alone.
        assertTrue(Host.run("--file", temp.resolve("mysql-connector-java-5.1.jar").toString(), "I4jScript_Internal_413")
                .contains("result I4jScript_Internal_413: true\n"));
        assertTrue(Host.run("--file", temp.resolve("postgresql-42.jar").toString(), "I4jScript_Internal_413")
                .contains("result I4jScript_Internal_413: false\n"));
    }

    @Test
    void dataDirectoryIsCreatedOnce() throws Exception {
        Path home = temp.resolve("data/home");
        String output = Host.run("app.jiraHome=" + home, "I4jScript_Internal_415", "I4jScript_Internal_415");
        // The same script runs twice in one host: the first call creates the nested missing
        // directory and answers true, the second, with the directory present, answers false.
        assertTrue(output.contains("result I4jScript_Internal_415: true\nresult I4jScript_Internal_415: false\n"));
        assertTrue(Files.isDirectory(home));
    }

    @Test
    void launchStatusIsShownOnTheConsole() throws Exception {
        assertTrue(Host.run("I4jScript_Internal_417").contains("Launching Team Server ...\nresult I4jScript_Internal_417: true\n"));
    }

    @Test
    void conditionsFollowVariablesAndPlatform() throws Exception {
        String[] set = {"sys.confirmedUpdateInstallation=true", "express.install=true", "oldWinVersionUninstalled=true", "app.pre44.jira=true",
                "isNormalUserInstall=true", "executeLauncherAction=true", "serverXml.modz=true", "app.install.service=false"};
        // Expected on Linux, one letter a script: as root with every flag set, then as another user with none.
        assertConditions(Host.run(conditions(set)), "tttftttftttffftftffff");
        assertConditions(Host.runAs("tester", "", conditions()), "fffffffftffffftffffff");
    }

    /**
     * Each entry lines up with the letter at the same index of the expected strings, so both keep
     * 21 entries in the same order.
     */
    private static final String[] CONDITIONS = {"309", "310", "312", "402", "403", "404", "405", "406", "407", "410", "412",
            "414", "416", "418", "419", "420", "422", "423", "425", "426", "427"};

    private static String[] conditions(String... variables) {
        // The variable assignments are placed ahead of every script name.
        String[] args = new String[variables.length + CONDITIONS.length];
        System.arraycopy(variables, 0, args, 0, variables.length);
        for (int i = 0; i < CONDITIONS.length; i++) {
            args[variables.length + i] = "I4jScript_Internal_" + CONDITIONS[i];
        }
        return args;
    }

    private static void assertConditions(String output, String expected) {
        for (int i = 0; i < CONDITIONS.length; i++) {
            // Any letter other than t stands for false.
            String result = expected.charAt(i) == 't' ? "true" : "false";
            assertTrue(output.contains("result I4jScript_Internal_" + CONDITIONS[i] + ": " + result + "\n"), CONDITIONS[i] + " should give " + result);
        }
    }
}
