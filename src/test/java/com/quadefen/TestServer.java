package com.quadefen;

import com.quadefen.server.QuadeFenServer;

/**
 * The server replacement, started once per test JVM on the port that the build's quadefen.host names.
 */
public final class TestServer {

	private static QuadeFenServer server;

	public static synchronized QuadeFenServer get() {
		if (server == null) {
			String host = System.getProperty("quadefen.host", "127.0.0.1:0");
			QuadeFenServer started = new QuadeFenServer();
			try {
				started.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			server = started;
		}
		return server;
	}

	private TestServer() {
	}
}
