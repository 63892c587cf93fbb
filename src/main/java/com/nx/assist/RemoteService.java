package com.nx.assist;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import app.assist.impl.RemoteBindTask;
import app.assist.impl.ServiceLifecycle;

/**
 * The assist service. AssistController binds it; started with a capture consent (extras "code",
 * the result code, and "data", the result Intent) it keeps that Intent and starts the projection.
 */
public class RemoteService extends Service {

    public Intent lastIntent = null;
    public ServiceLifecycle serviceBridge = null;
    public Handler handler = null;

    /**
     * Hands a MediaProjection consent result to this service.
     */
    public static void startProjection(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(context, RemoteService.class);
        intent.putExtra("code", resultCode);
        intent.putExtra("data", data);
        context.startService(intent);
    }

    public static Intent getLastIntent(RemoteService service) {
        return service.lastIntent;
    }

    public static ServiceLifecycle getServiceBridge(RemoteService service) {
        return service.serviceBridge;
    }

    public static ServiceLifecycle setServiceBridge(RemoteService service, ServiceLifecycle bridge) {
        service.serviceBridge = bridge;
        return service.serviceBridge;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastIntent = intent;
        handler.post(new RemoteBindTask(this));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
