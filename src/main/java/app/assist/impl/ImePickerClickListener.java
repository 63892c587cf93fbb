/*
 * Click listener bound to an ImeSetActivity that uses that activity's InputMethodManager to open
 * the system chooser, so the user can switch keyboards.
 */
package app.assist.impl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nx.assist.ImeSetActivity;

/**
 * Click handler that opens the system IME picker dialog.
 */
public class ImePickerClickListener implements View.OnClickListener {

	public final ImeSetActivity activity;

	public ImePickerClickListener(ImeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity supplies the context for the service lookup, so it must still be alive when
		// the click arrives.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
	}
}
