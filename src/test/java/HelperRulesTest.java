import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.inception.InstallerUtils;
import com.atlassian.inception.PortChecker;
import com.atlassian.inception.VersionStringComparator;
import com.atlassian.inception.modz.ModificationHelper;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that the upgrade jobs rest on: version order, nested directories, free ports and
 * registry checksums.
 */
class HelperRulesTest {

    @Test
    void versionsAreOrderedByNumberThenQualifier() {
        VersionStringComparator comparator = new VersionStringComparator();
        List<String> ascending = List.of("4.2.1", "4.3", "4.3.10", "4.4-SNAPSHOT", "4.4-beta1", "4.4", "4.10");
        for (int i = 1; i < ascending.size(); i++) {
            // Each neighbouring pair is checked both ways, so a comparator returning the same sign
            // in both orders fails; the list puts 4.4-SNAPSHOT below 4.4-beta1 below 4.4, and 4.10
            // above 4.4 because parts compare as numbers.
            assertTrue(comparator.compare(ascending.get(i - 1), ascending.get(i)) < 0, ascending.get(i - 1) + " < " + ascending.get(i));
            assertTrue(comparator.compare(ascending.get(i), ascending.get(i - 1)) > 0, ascending.get(i) + " > " + ascending.get(i - 1));
        }
        assertEquals(0, comparator.compare("4.3", "4.3.0"));
    }

    @Test
    void aSiblingWithTheSamePrefixIsNoSubDirectory() {
        // The .. is normalised away before comparing, so /opt/app/data/../home counts as
        // /opt/app/home.
        assertTrue(InstallerUtils.isSubDir("/opt/app", "/opt/app/data/../home"));
        assertTrue(InstallerUtils.isSubDir("/opt/app", "/opt/app"));
        assertFalse(InstallerUtils.isSubDir("/opt/app", "/opt/app2"));
    }

    @Test
    void aBoundPortIsBusyAndFreeAfterwards() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; while this socket holds it nothing else can
        // bind, and once the try block closes it the port binds again.
        try (ServerSocket server = new ServerSocket(0)) {
            port = server.getLocalPort();
            assertFalse(new PortChecker(port).canConnect(null));
        }
        assertTrue(new PortChecker(port).canConnect(null));
    }

    @Test
    void aChangedConfigurationFileGetsAnotherChecksum(@TempDir Path dir) throws Exception {
        Host.installation(dir, "4.4", "/data");
        ModificationHelper helper = ModificationHelper.createJiraHelper(dir.toString());
        helper.writeInstallerRegistry(dir.resolve("before.reg").toString(), dir.toString());
        Files.writeString(dir.resolve("conf/server.xml"), "<Server port=\"8006\"/>");
        helper.writeInstallerRegistry(dir.resolve("after.reg").toString(), dir.toString());
        List<String> before = Files.readAllLines(dir.resolve("before.reg"));
        List<String> after = Files.readAllLines(dir.resolve("after.reg"));
        assertNotEquals(before.get(0), after.get(0));
        assertEquals(before.subList(1, 3), after.subList(1, 3));
    }
}
