package com.atlassian.inception;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Tells whether a TCP port is free, that is whether a server socket can be bound to it.
 */
public class PortChecker {

    private final int port;

    public PortChecker(int port) {
        this.port = port;
    }

    /**
     * True when the port is free on that address; null means every address.
     */
    public boolean canConnect(InetAddress address) {
        // The socket closes at once, so the port is free again on return, but something else may
        // take it before it is used.
        try (ServerSocket socket = new ServerSocket(port, 1, address)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
