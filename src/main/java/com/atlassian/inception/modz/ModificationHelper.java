package com.atlassian.inception.modz;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * Records the checksums of an installation's configuration files in an installer registry, so
 * that later changes to them can be told.
 */
public class ModificationHelper {

    private final List<String> trackedFiles;

    private ModificationHelper(List<String> trackedFiles) {
        this.trackedFiles = trackedFiles;
    }

    /**
     * The helper that tracks the configuration files of a server installation.
     */
    public static ModificationHelper createJiraHelper(String installationDir) {
        // Paths are relative to the installation and double as registry keys. Both setenv scripts
        // are listed, and only those present get a line.
        return new ModificationHelper(List.of("conf/server.xml", "conf/application.properties", "bin/setenv.sh", "bin/setenv.bat"));
    }

    /**
     * Writes one relative/path=checksum line for each tracked file that exists in the installation.
     */
    public void writeInstallerRegistry(String registryFile, String installationDir) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String trackedFile : trackedFiles) {
            File file = new File(installationDir, trackedFile);
            if (file.isFile()) {
                // Lines follow the list order with missing files skipped, so a line's position
                // depends on which files exist.
                lines.add(trackedFile + "=" + checksum(file));
            }
        }
        // Overwrites the registry. When no tracked file exists, it is written with no lines.
        Files.write(new File(registryFile).toPath(), lines, StandardCharsets.UTF_8);
    }

    private static String checksum(File file) throws IOException {
        try {
            // MD5 of the whole file as 32 lowercase hex digits; HexFormat.of() uses lowercase.
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
