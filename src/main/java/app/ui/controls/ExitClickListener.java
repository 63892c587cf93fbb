/*
 * On each click, reports an "exit" call with the argument 100 under the stored call key. The owner
 * is kept but not read here.
 */
package app.ui.controls;

import android.view.View;

import com.nx.assist.AssistNative;

/**
 * Click listener that reports an exit call for its key.
 */
public class ExitClickListener implements View.OnClickListener {

    public final String callKey;

    public final LayoutBridge owner;

    public ExitClickListener(LayoutBridge owner,
                             String callKey) {
        this.owner = owner;
        this.callKey = callKey;
    }

    @Override
    public void onClick(View view) {
        AssistNative.notifyCall(callKey, "exit", 100);
    }
}
