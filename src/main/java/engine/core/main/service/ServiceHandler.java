/*
 * Maps message codes 257 to 261 to service actions: install the script, show the exit prompt,
 * update the floating menu in two ways, or refresh the menu. Any other code is ignored.
 */
package engine.core.main.service;

import android.os.Handler;
import android.os.Message;

import com.nx.main.service.MainService;

public class ServiceHandler extends Handler {
    public final MainService service;

    public ServiceHandler(MainService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                service.installScript();
                break;
            case 258:
                MainService.getExitPrompt(service).showMessage("是否退出当前应用？");
                break;
            case 259:
                // Codes 259 and 260 differ only in the two flags, which are both false or both
                // true, with the same 1.0 and 0.5 values.
                service.updateFloatMenu(false, false, 1.0F, 0.5F);
                break;
            case 260:
                service.updateFloatMenu(true, true, 1.0F, 0.5F);
                break;
            case 261:
                service.refreshMenu();
                break;
        }
    }
}
