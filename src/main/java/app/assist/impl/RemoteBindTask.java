/*
 * Runnable that does nothing until the remote service holds an intent, then makes sure a
 * ServiceLifecycle bridge exists and starts projection with that intent.
 */
package app.assist.impl;

import com.nx.assist.RemoteService;

/**
 * Starts projection on the remote service's bridge with its last intent,
 * creating the bridge first if needed.
 */
public class RemoteBindTask implements Runnable {

	public final RemoteService mRemote;

	public RemoteBindTask(RemoteService remote) {
		mRemote = remote;
	}

	@Override
	public void run() {
		if (RemoteService.getLastIntent(mRemote) != null) {
			// Create the bridge on first use
			if (RemoteService.getServiceBridge(mRemote) == null) {
				RemoteService.setServiceBridge(mRemote, new ServiceLifecycle(mRemote));
			}
			// The intent is read again here instead of being kept from the check; the bridge is
			// also read again, after it may have just been set.
			RemoteService.getServiceBridge(mRemote).startProjection(RemoteService.getLastIntent(mRemote));
		}
	}
}
