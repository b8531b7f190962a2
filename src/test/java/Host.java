import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the stand-in installer host in a JVM of its own, as README starts it, and lays out
 * installations as LAYOUT.md describes them.
 */
final class Host {

    private Host() {
    }

    /**
     * Starts the host as that user (root is an administrator); null runs it as the current one. The
     * installer log goes to the output too.
     */
    static Process start(String user, String... args) throws IOException {
        // Uses the test's own java and class path so the host and the helpers are found.
        // logToStderr sends the installer log to stderr, which is merged into the output below.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Dinstall4j.logToStderr=true"));
        if (user != null) {
            // Overrides the user name the host sees; without it the current user's name is used.
            command.add("-Duser.name=" + user);
        }
        // The tests pass name=value variables, options such as --unattended, and the names of the
        // scripts to run, in order.
        command.add("InstallerHost");
        command.addAll(List.of(args));
        // Merging stderr into stdout keeps everything in one stream, so an unread stderr cannot
        // fill up and stall the host.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Runs the host as that user with that console input, and returns all it printed. */
    static String runAs(String user, String input, String... args) throws Exception {
        Process process = start(user, args);
        // The whole input is written and closed before reading, so a question that reads past it
        // sees end of input.
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        return output(process);
    }

    static String run(String... args) throws Exception {
        // root runs as an administrator with no console input.
        return runAs("root", "", args);
    }

    static String output(Process process) throws Exception {
        // Reads until the host closes its output, then waits for it to exit.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        // Removes terminal escape sequences such as ESC[0m or ESC[?25l, so assertions match plain
        // text.
        return output.replaceAll("\u001b\\[[?0-9;]*[a-zA-Z]", "");
    }

    /** An installation of that version whose data directory is home, with a database Resource. */
    static Path installation(Path dir, String version, String home) {
        // Server port 8015 and Connector port 8090 are the ports the tests expect. The Resource
        // holds the database settings read from installations before 4.4.
        String serverXml = "<Server port=\"8015\"><Service><Connector port=\"8090\"/><Engine><Host><Context>"
                + "<Resource driverClassName=\"org.h2.Driver\" url=\"jdbc:h2:mem:db\" username=\"sa\" password=\"pw\"/>"
                + "</Context></Host></Engine></Service></Server>";
        // A home of " " lays out an installation whose data directory counts as undefined.
        write(dir.resolve("conf/installation.properties"), "version=" + version + "\nhome=" + home + "\ninstallation.id=ID-1\n");
        write(dir.resolve("conf/server.xml"), serverXml);
        write(dir.resolve("conf/application.properties"), "setting=1\n");
        // The CATALINA_OPTS line sits between two others, so tests can check that only it is
        // rewritten.
        write(dir.resolve("bin/setenv.sh"), "JVM_MINIMUM_MEMORY=\"256m\"\nCATALINA_OPTS=\"-Dold=1\"\nexport CATALINA_OPTS\n");
        return dir;
    }

    static void write(Path file, String text) {
        try {
            // Creates conf and bin, so a layout works in an empty folder.
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
