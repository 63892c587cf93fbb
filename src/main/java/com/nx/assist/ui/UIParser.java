package com.nx.assist.ui;

import app.assist.impl.AssistHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nx.assist.lua.LuaEngine;
import com.nx.baseui.FlowLayout;
import com.nx.baseui.FlowRadioGroup;
import com.nx.baseui.SetLayout;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a WindowUI from a script's UI XML:
 * <pre>
 * &lt;Window title="..." titlebar="true|false" width="px" height="px"&gt;
 *   &lt;Label text="..."/&gt;
 *   &lt;EditText id="..." text="..."/&gt;
 *   &lt;RadioGroup id="..." select="1"&gt;&lt;Item text="..."/&gt;...&lt;/RadioGroup&gt;  (ComboBox alike)
 *   &lt;CheckBoxGroup id="..." select="0@2"&gt;&lt;Item text="..."/&gt;...&lt;/CheckBoxGroup&gt;
 *   &lt;Button text="..."/&gt;  (confirm: ends showUI with the values)
 * &lt;/Window&gt;
 * </pre>
 * Controls may instead sit in &lt;Page title="..."&gt; elements, shown as tabs of a SetLayout.
 */
public class UIParser {

    public static UIParser sParser = null;

    public Context context = null;

    public static UIParser getInstance() {
        if (sParser == null) {
            sParser = new UIParser();
        }
        return sParser;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * ui is the XML itself when it starts with '<', else the entry res/&lt;ui&gt; of the script
     * package zip at parent (the installed package when parent is empty). config, the XML that
     * saveUIConfig wrote, restores the values by id. Returns null when the UI cannot be built.
     */
    public WindowUI parse(String parent, String ui, String config) {
        try {
            InputStream in = ui.startsWith("<") ? new ByteArrayInputStream(ui.getBytes("UTF-8"))
                    : AssistHelper.openZipEntryStream(TextUtils.isEmpty(parent) ? LuaEngine.getResPath() : parent, "res/" + ui);
            UI root = read(in);
            WindowUI window = new WindowUI(context, root);
            Map<String, String> attribs = root.getAttribs();
            window.setLayoutParams(new LinearLayout.LayoutParams(size(attribs.get("width")), size(attribs.get("height"))));
            addChilds(window, root, window);
            if (window.pages != null) {
                window.pages.setSelectTab(0);
            }
            if (!TextUtils.isEmpty(config)) {
                window.setConfig(config);
            }
            return window;
        } catch (Exception e) {
            Log.i("NX", "parse " + ui + " failed: " + e);
            return null;
        }
    }

    // A missing size wraps the content.
    public static int size(String s) {
        return s == null ? ViewGroup.LayoutParams.WRAP_CONTENT : Integer.parseInt(s);
    }

    /**
     * Reads an XML document into a UI tree (elements and attributes; text content is not used).
     */
    public static UI read(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(in, "UTF-8");
        UI root = null;
        ArrayDeque<UI> open = new ArrayDeque<>();
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                UI node = new UI(p.getName());
                for (int i = 0; i < p.getAttributeCount(); i++) {
                    node.getAttribs().put(p.getAttributeName(i), p.getAttributeValue(i));
                }
                if (open.isEmpty()) {
                    root = node;
                } else {
                    open.peek().getChilds().add(node);
                }
                open.push(node);
            } else if (ev == XmlPullParser.END_TAG) {
                open.pop();
            }
        }
        return root;
    }

    /**
     * Adds a view for each child element; each Page becomes a tab of the window's SetLayout.
     */
    public void addChilds(WindowUI window, UI node, ViewGroup into) {
        for (UI c : node.getChilds()) {
            if (c.getTag().equals("Page")) {
                if (window.pages == null) {
                    window.pages = new SetLayout(context);
                    into.addView(window.pages);
                }
                // SetLayout takes a tab's button id as its page index.
                RadioButton tab = new RadioButton(context);
                tab.setId(window.pages.getScrollViewList().size());
                tab.setText(c.getAttribs().get("title"));
                window.pages.tabGroup.addView(tab);
                ScrollView scroll = new ScrollView(context);
                LinearLayout page = new LinearLayout(context);
                page.setOrientation(LinearLayout.VERTICAL);
                scroll.addView(page);
                window.pages.getScrollViewList().add(scroll);
                addChilds(window, c, page);
            } else {
                into.addView(create(window, c));
            }
        }
    }

    public View create(WindowUI window, UI node) {
        String tag = node.getTag();
        Map<String, String> attribs = node.getAttribs();
        ValueListener listener = new ValueListener(window, node);
        View v;
        if (tag.equals("Button")) {
            Button button = new Button(context);
            button.setText(attribs.get("text"));
            button.setTag(window);
            window.confirms.add(button);
            return button;
        } else if (tag.equals("EditText")) {
            EditText edit = new EditText(context);
            edit.addTextChangedListener(listener);
            v = edit;
        } else if (tag.equals("RadioGroup")) {
            FlowRadioGroup group = new FlowRadioGroup(context);
            for (UI item : node.getChilds()) {
                RadioButton radio = new RadioButton(context);
                radio.setText(item.getAttribs().get("text"));
                group.addView(radio);
            }
            group.setOnCheckedChangeListener(listener);
            v = group;
        } else if (tag.equals("ComboBox")) {
            List<String> items = new ArrayList<>();
            for (UI item : node.getChilds()) {
                items.add(item.getAttribs().get("text"));
            }
            // A ComboBox shows its first item until it is given another.
            attribs.putIfAbsent("select", "0");
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items));
            spinner.setOnItemSelectedListener(listener);
            v = spinner;
        } else if (tag.equals("CheckBoxGroup")) {
            FlowLayout group = new FlowLayout(context);
            for (UI item : node.getChilds()) {
                CheckBox box = new CheckBox(context);
                box.setText(item.getAttribs().get("text"));
                box.setOnCheckedChangeListener(listener);
                group.addView(box, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            v = group;
        } else {
            // A Label, and any element this format does not know, shows its text.
            v = new TextView(context);
        }
        v.setTag(node);
        if (attribs.get("id") != null) {
            window.controls.put(attribs.get("id"), v);
        }
        String value = attribs.get(WindowUI.valueKey(v));
        if (value != null) {
            window.setValue(v, value);
        }
        return v;
    }
}
