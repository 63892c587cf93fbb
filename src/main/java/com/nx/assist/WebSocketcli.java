/*
 * Bridges a Java-WebSocket client to native code: each connection event calls a native method with
 * the handle given at creation. The static helpers take the client as Object, cast it and report
 * failure as null or false instead of throwing. start connects on a new thread through
 * SocketConnectTask. Close and error reset the handle to 0, so any later callback passes 0.
 */
package com.nx.assist;

import app.assist.impl.SocketConnectTask;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class WebSocketcli extends WebSocketClient {

    public long mHandler = 0;

    public WebSocketcli(URI uri, long handler) {
        super(uri);
        mHandler = handler;
    }

    public static void close(Object ws) {
        try {
            ((WebSocketcli) ws).close();
        } catch (Exception ex) {
        }
    }

    /**
     * A malformed URL makes URI.create throw, which is logged and returns null.
     */
    public static Object createWs(long jHandler, String szUrl) {
        try {
            return new WebSocketcli(URI.create(szUrl), jHandler);
        } catch (Exception ex) {
            Log.i("NX", ex.toString());
            return null;
        }
    }

    public static boolean sendMessage(Object ws, String szMessage) {
        try {
            ((WebSocketcli) ws).send(szMessage);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * True means only that the connecting thread started, not that the connection succeeded.
     */
    public static boolean start(Object ws) {
        try {
            new Thread(new SocketConnectTask((WebSocketcli) ws)).start();

        } catch (Exception ex) {
            return false;
        }
        return true;
    }


    @Override
    public void onClose(int nCode, String szReason, boolean bRemote) {
        nativeClose(mHandler);
        mHandler = 0L;
    }

    @Override
    public void onError(Exception e) {
        nativeError(mHandler);
        mHandler = 0L;
    }


    @Override
    public void onMessage(String message) {
        nativeMessage(mHandler, message);

    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        nativeOpen(mHandler);

    }

    public native int nativeClose(long handler);

    public native int nativeError(long handler);

    public native int nativeMessage(long handler, String message);

    public native int nativeOpen(long handler);


}
