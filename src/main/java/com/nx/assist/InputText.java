package com.nx.assist;

import android.inputmethodservice.InputMethodService;

/** The assistant's input method, which ImeChecker looks for among the enabled ones. */
public class InputText extends InputMethodService {
}
