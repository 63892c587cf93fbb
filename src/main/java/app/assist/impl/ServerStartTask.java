package app.assist.impl;

/**
 * Starts the web task server's HTTP server.
 */
public class ServerStartTask implements Runnable {

	public final WebTaskServer mOwner;

	public ServerStartTask(WebTaskServer owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		mOwner.mServer.start();
	}
}
