/*
 * Script-loader callback: on success it stores and starts a new thread that runs the service
 * itself; on failure it posts message 256 to the main handler when one exists.
 */
package engine.core.main.service;

import app.core.ui.widget.AppHelper;
import app.assist.main.util.ScriptLoader;

import android.os.Handler;

import com.nx.main.service.MainService;

/**
 * 成功时启动脚本线程，失败时通知主界面。
 */
public class ServiceCallback implements ScriptLoader.ScriptCallback {

    public final MainService service;

    public ServiceCallback(MainService svc) {
        this.service = svc;
    }

    @Override
    public void onSuccess(String path) {
        // The new thread replaces any reference stored before.
        MainService.setScriptThread(service, new Thread(service));
        MainService.getScriptThread(service).start();
    }

    @Override
    public void onFailure() {
        Handler mainHandler = AppHelper.getMainHandler();
        if (mainHandler != null) {
            mainHandler.obtainMessage(256).sendToTarget();
        }
    }
}
