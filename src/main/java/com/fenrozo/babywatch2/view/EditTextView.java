/*
 * Tracks the one watcher it added, so the next setTextWatcher call can remove it; passing null
 * removes the current watcher and adds none.
 */
package com.fenrozo.babywatch2.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field holding one TextWatcher at a time: setTextWatcher replaces the previous one.
 */
public class EditTextView extends EditText {

    private TextWatcher textWatcher;

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWatcher(TextWatcher watcher) {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        // Kept even when null, so a later call doesn't remove a watcher that has already been
        // taken off.
        textWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }
}
