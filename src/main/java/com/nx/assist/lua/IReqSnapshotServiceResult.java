package com.nx.assist.lua;

/**
 * Answer to a snapshot (screen capture) service request: whether the service is available.
 */
public interface IReqSnapshotServiceResult {

	void onResult(boolean available);
}
