package com.obvoto.careasy.baselib.base;

import java.io.IOException;
import java.net.URI;

import com.obvoto.careasy.baselib.config.ServerConfig;

import server.StandInServer;

/**
 * The server stand-in for the shell screens' tests, one for the whole test run: the app's
 * ApiUrls take the address (setting careasy.server) once, when that class first loads, so a test
 * class that comes after another one's server keeps that address and gets a server on it.
 */
public final class ShellServer {

    private static StandInServer server;

    private ShellServer() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            // The address the app takes: the setting, or ServerConfig's own default when a test
            // class before this one loaded the app without setting it.
            String address = System.getProperty("careasy.server", ServerConfig.DEFAULT_SERVER);
            server = StandInServer.start(URI.create(address).getPort());
            System.setProperty("careasy.server", server.url());
        }
        return server;
    }
}
