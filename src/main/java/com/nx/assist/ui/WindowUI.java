/*
 * Holds one script window: its UI element as tag, a numeric id sent with every native callback,
 * the event ids the script registered, and an id-to-control map that getUIValue, setUIValue and
 * setConfig go through. Load fires on attach, click when a confirm button is pressed, close on
 * request, and select through ValueListener. setValue and ValueListener share settingValue, so a
 * value pushed by code is written back to the element without a select event. Clicks are indirect:
 * the listener given to setOnClickListener is kept, and each confirm button routes to onClick
 * here.
 */
package com.nx.assist.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nx.assist.AssistNative;
import com.nx.assist.UIMgr;
import com.nx.baseui.SetLayout;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The root view of a script window built by UIParser. Its tag is its UI tree, which the controls'
 * ValueListeners keep in step with what the user enters, so UIMgr.readConfigJson reads it.
 */
public class WindowUI extends LinearLayout implements View.OnClickListener {

    // Windows are parsed on worker threads, so the ids come from one atomic counter.
    public static final AtomicLong sPtr = new AtomicLong();

    /**
     * incrementAndGet runs before the first read, so ids start at 1 and each window gets a
     * different one.
     */
    public final long ptr = sPtr.incrementAndGet();
    public Object data = null;
    /**
     * Each event id stays 0 until its setter runs, and until then 0 is what notifyCallBack
     * receives.
     */
    public int onLoadEventID;
    public int onClickEventID;
    public int onCloseEventID;
    public int onSelectEventID;
    /** Controls with an id; each one's tag is its UI element. */
    public Map<String, View> controls = new HashMap<>();
    /** Confirm buttons: their tag is this window and they fire its click listener. */
    public List<View> confirms = new ArrayList<>();
    /** The page host when the window has Page elements, else null. */
    public SetLayout pages = null;
    /** Whom a confirm button reports to once the click event is sent (UIMgr or BackClickListener). */
    public OnClickListener confirmListener = null;
    /** True while setValue shows a value, whose listener calls then send no select event. */
    public boolean settingValue = false;

    public WindowUI(Context context, UI ui) {
        super(context);
        setOrientation(VERTICAL);
        setTag(ui);
    }

    public long getPtr() {
        return ptr;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setOnLoadEventID(int id) {
        onLoadEventID = id;
    }

    public void setOnClickEventID(int id) {
        onClickEventID = id;
    }

    public void setOnCloseEventID(int id) {
        onCloseEventID = id;
    }

    public void setOnSelectEventID(int id) {
        onSelectEventID = id;
    }

    public String getTitle() {
        return ((UI) getTag()).getAttribs().get("title");
    }

    public boolean isShowTitleBar() {
        return !"false".equals(((UI) getTag()).getAttribs().get("titlebar"));
    }

    /**
     * Back steps to the previous page; on the first page (or with no pages) it is not taken.
     */
    public boolean back() {
        // getCurrentItem is zero-based, so on page 0 this returns false and the caller handles the
        // back press.
        if (pages != null && pages.getCurrentItem() > 0) {
            pages.setSelectTab(pages.getCurrentItem() - 1);
            return true;
        }
        return false;
    }

    public void notifyOnCloseEvent() {
        AssistNative.notifyCallBack(onCloseEventID, ptr, 0);
    }

    /** The load event hands the script this window's id, which showUI cannot return while it waits. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AssistNative.notifyCallBack(onLoadEventID, ptr, 0);
    }

    /**
     * The window itself takes no clicks: its listener goes to the confirm buttons, which carry
     * this window as their tag (UIMgr.onClick and MainActivity's BackClickListener get it there).
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        confirmListener = l;
        // Only buttons already in confirms are routed; a button added after this call gets no
        // listener from here.
        for (View v : confirms) {
            v.setOnClickListener(this);
        }
    }

    /** A confirm button's click: the click event first, then the listener closes the window. */
    @Override
    public void onClick(View v) {
        // The script's click event is sent before confirmListener acts on the button.
        AssistNative.notifyCallBack(onClickEventID, ptr, 0);
        confirmListener.onClick(v);
    }

    /**
     * parent and type select nothing in this format: ids are unique in a window and each control
     * holds one value (text, or the select index / '@'-joined indexes).
     */
    public String getUIValue(String parent, String tag, int type) {
        // An id missing from controls gives a null view and a NullPointerException here.
        View v = controls.get(tag);
        return ((UI) v.getTag()).getAttribs().get(valueKey(v));
    }

    public void setUIValue(String parent, String tag, String value, int type) {
        setValue(controls.get(tag), value);
    }

    /**
     * Restores the values that saveUIConfig wrote, by id; ids this window lacks are skipped.
     */
    public void setConfig(String config) throws Exception {
        HashMap<String, String> values = new HashMap<>();
        UIMgr.readUIConfig(UIParser.read(new ByteArrayInputStream(config.getBytes("UTF-8"))), values);
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (controls.containsKey(e.getKey())) {
                setUIValue(null, e.getKey(), e.getValue(), 0);
            }
        }
    }

    public static String valueKey(View v) {
        return v instanceof TextView ? "text" : "select";
    }

    /**
     * Stores the value in the control's element and shows it; the control's listener then writes
     * back what it really took (e.g. only the existing items of a group).
     */
    public void setValue(View v, String value) {
        ((UI) v.getTag()).getAttribs().put(valueKey(v), value);
        // The attribute is stored before the flag goes up, and the flag covers only synchronous
        // callbacks from setText, check and setChecked. A Spinner reports its selection later, and
        // that call finds the value already stored, so ValueListener.select sends nothing either
        // way.
        settingValue = true;
        if (v instanceof TextView) {
            ((TextView) v).setText(value);
        } else if (v instanceof RadioGroup) {
            RadioGroup g = (RadioGroup) v;
            // NO_ID clears the group when value names no child, e.g. "" or "5" with three buttons.
            int id = View.NO_ID;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (String.valueOf(i).equals(value)) {
                    id = g.getChildAt(i).getId();
                }
            }
            g.check(id);
        } else if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            for (int i = 0; i < s.getCount(); i++) {
                if (String.valueOf(i).equals(value)) {
                    // An index outside 0..count-1 leaves the spinner unchanged, while the element
                    // keeps the value stored above.
                    s.setSelection(i);
                }
            }
        } else {
            // A CheckBoxGroup: each box is checked when its index is among the '@'-joined ones.
            ViewGroup g = (ViewGroup) v;
            // The value "0@12" becomes "@0@12@": box 0 matches "@0@" and box 12 matches "@12@",
            // but box 2 does not, because "@2@" never appears.
            for (int i = 0; i < g.getChildCount(); i++) {
                ((CompoundButton) g.getChildAt(i)).setChecked(("@" + value + "@").contains("@" + i + "@"));
            }
        }
        settingValue = false;
    }
}
