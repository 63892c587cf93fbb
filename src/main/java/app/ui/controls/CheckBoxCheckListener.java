/*
 * Reports a check change to the native side as an action for a page. The action comes from the
 * ViewIds.tagChange tag and the page from the view's plain tag, and the call goes out only when
 * both are non-empty.
 */
package app.ui.controls;

import app.assist.impl.ViewIds;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.nx.assist.AssistNative;

/**
 * Reports check state changes of a compound button.
 */
public class CheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final LayoutBridge owner;

    public CheckBoxCheckListener(LayoutBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        final Object tagChange = checkBox.getTag(ViewIds.tagChange);
        if (tagChange != null) {
            String changeAction = (String)tagChange;
            String parentPage = (String)checkBox.getTag();
            // The new checked value is not passed on; only page, action and the argument 1 reach
            // AssistNative.notifyCall.
            if (!TextUtils.isEmpty(changeAction) && !TextUtils.isEmpty(parentPage)) {
                AssistNative.notifyCall(parentPage, changeAction, 1);
            }
        }
    }
}
