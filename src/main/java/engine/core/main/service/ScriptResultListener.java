package engine.core.main.service;

import app.core.ui.widget.MessageBox;

import android.util.Log;

import com.nx.main.service.MainService;

public class ScriptResultListener implements MessageBox.ResultCallback {
    public final MainService service;

    public ScriptResultListener(MainService service) {
        this.service = service;
    }

    /**
     * Both answers dismiss the exit prompt; only an accepted answer stops the script first.
     */
    @Override
    public void onResult(boolean accepted) {
        Log.i("NX", "msg===>:" + accepted);
        if (accepted) {
            service.stopScript();
            MainService.getExitPrompt(service).dismiss();
        } else {
            MainService.getExitPrompt(service).dismiss();
        }
    }
}
