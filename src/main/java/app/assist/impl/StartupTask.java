/*
 * System context setup runs on the calling thread, and the StartupRunnable worker thread starts
 * only after it returns.
 */
package app.assist.impl;

/**
 * Initializes the system context, then runs the startup worker on a new thread.
 */
public final class StartupTask implements Runnable {

	public final String[] mArgs;

	public StartupTask(String[] args) {
		mArgs = args;
	}

	@Override
	public void run() {
		AssistHelper.initSystemContext();
		new Thread(new StartupRunnable(this)).start();
	}
}
