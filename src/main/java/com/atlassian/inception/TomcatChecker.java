package com.atlassian.inception;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether the server answers on a port of this machine.
 */
public class TomcatChecker {

    /**
     * Two seconds, so a port that accepts nothing cannot hold up the caller.
     */
    private static final int TIMEOUT_MILLIS = 2000;

    /**
     * True when a connection to that port on the loopback address is accepted within a short
     * timeout.
     */
    public static boolean isTomcatRunning(int port) {
        try (Socket socket = new Socket()) {
            // Only loopback is tried, so a server listening on another interface alone looks down.
            // A refused or timed-out connection throws.
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), TIMEOUT_MILLIS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
