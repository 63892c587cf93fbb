package app.ui.controls;

import android.text.TextUtils;
import android.view.View;

import com.nx.assist.AssistNative;

/**
 * Click listener that reports the page's next action for its page id,
 * or delegates to the owner when there is none.
 */
public class OptionClickListener implements View.OnClickListener {

    public final LayoutBridge owner;

    public final String pageId;

    public OptionClickListener(LayoutBridge owner, String pageId) {
        this.owner = owner;
        this.pageId = pageId;
    }

    @Override
    public void onClick(View view) {
        final Integer pageSlot = (Integer)LayoutBridge.getPageIds(owner).get(pageId);
        final String nextAction = owner.pages[pageSlot].getNextAction();
        // A non-empty next action is reported under this page id. Otherwise the owner closes the
        // layout for the page id.
        if (!TextUtils.isEmpty(nextAction)) {
            AssistNative.notifyCall(pageId, nextAction, 0);
            return;
        }
        LayoutBridge.closeLayoutOn(owner, pageId);
    }
}
