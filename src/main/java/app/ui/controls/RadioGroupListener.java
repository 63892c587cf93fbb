/*
 * Reports a radio group's checked change to the native side. The action is read from the
 * ViewIds.tagChange tag and the page from the plain tag.
 */
package app.ui.controls;

import app.assist.impl.ViewIds;

import android.text.TextUtils;
import android.widget.RadioGroup;

import com.nx.assist.AssistNative;

/**
 * Reports checked changes of a radio group.
 */
public class RadioGroupListener implements
        RadioGroup.OnCheckedChangeListener {

    public final LayoutBridge owner;

    public RadioGroupListener(LayoutBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        final Object tagChange = radioGroup.getTag(ViewIds.tagChange);
        if (tagChange != null) {
            String changeAction = (String)tagChange;
            String parentPage = (String)radioGroup.getTag();
            // Both strings must be non-empty; checkedId is not passed, only page, action and the
            // argument 1.
            if (!TextUtils.isEmpty(changeAction) && !TextUtils.isEmpty(parentPage)) {
                AssistNative.notifyCall(parentPage, changeAction, 1);
            }
        }
    }
}
