/*
 * Turns Android control callbacks into values on a UI element's attribute map: text edits go to
 * "text", and radio, spinner and checkbox changes build a "select" string. All select changes pass
 * through one helper. That helper stores the new value and raises the window's select event only
 * when the value differs from the old one and WindowUI.setValue is not running.
 */
package com.nx.assist.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.nx.assist.AssistNative;

/**
 * Writes what the user enters in a control back into its UI element: "text" for an EditText,
 * "select" for a RadioGroup or ComboBox (index) and a CheckBoxGroup ('@'-joined indexes).
 * A choice that the user makes also sends the window's select event; a value that code sets (parse,
 * setUIValue) or that a control reports again, like a ComboBox's first layout, sends none.
 */
public class ValueListener implements TextWatcher, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    public final WindowUI window;
    public final UI node;

    public ValueListener(WindowUI window, UI node) {
        this.window = window;
        this.node = node;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit is stored, including the setText made by WindowUI.setValue, and text changes
        // never send an event.
        node.getAttribs().put("text", s.toString());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared group (-1) has no select, as before any choice.
        int index = group.indexOfChild(group.findViewById(checkedId));
        select(index < 0 ? "" : String.valueOf(index));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        select(String.valueOf(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The whole group is rebuilt, not just this box: with boxes 0 and 2 checked the value is
        // "0@2", and with none checked it is an empty string.
        ViewGroup group = (ViewGroup) buttonView.getParent();
        String sel = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((CompoundButton) group.getChildAt(i)).isChecked()) {
                sel += (sel.isEmpty() ? "" : "@") + i;
            }
        }
        select(sel);
    }

    private void select(String value) {
        // put returns the previous value, so the store always happens first. A missing previous
        // value (null) never equals the new one, so a first choice sends the event.
        if (!value.equals(node.getAttribs().put("select", value)) && !window.settingValue) {
            AssistNative.notifyCallBack(window.onSelectEventID, window.ptr, 0);
        }
    }
}
