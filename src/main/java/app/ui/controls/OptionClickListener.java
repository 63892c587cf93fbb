package app.ui.controls;

import android.text.TextUtils;
import android.view.View;

import com.nx.assist.AssistNative;

/**
 * Click listener that reports the widget's action for its key,
 * or delegates to the owner when there is none.
 */
public class OptionClickListener implements View.OnClickListener {

    public final LayoutBridge owner;

    public final String key;

    public OptionClickListener(LayoutBridge owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        final Integer widgetId = (Integer)LayoutBridge.getPageIds(owner).get(key);
        final String value = owner.pages[widgetId].getMessage();
        // A non-empty click action is reported under this key. Otherwise the owner closes the
        // layout for the key.
        if (!TextUtils.isEmpty(value)) {
            AssistNative.notifyCall(key, value, 0);
            return;
        }
        LayoutBridge.closeLayoutOn(owner, key);
    }
}
