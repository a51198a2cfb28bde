/*
 * TextWatcher that rewrites the field's text in afterTextChanged after every change; the other two
 * callbacks do nothing. It keeps the EditText as well as receiving the Editable, so it can move
 * the cursor after a rewrite.
 */
package com.selvivio.cubatravel.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a card number while it is typed: digits only, in groups of four separated by a space,
 * at most 16 digits. For example "4111111111111111" shows as "4111 1111 1111 1111". The field
 * keeps the spaces, so a full number is 19 characters long.
 */
public class CreditCardFormatText implements TextWatcher {

    private static final int MAX_DIGITS = 16;

    private final EditText editText;
    /**
     * True while this watcher replaces the text. The replace calls afterTextChanged again, and the
     * flag makes that nested call return at once instead of looping.
     */
    private boolean formatting;

    public CreditCardFormatText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder formatted = new StringBuilder();
        int digits = 0;
        // Stops at 16 digits, so extra digits and every non-digit character are dropped.
        for (int i = 0; i < s.length() && digits < MAX_DIGITS; i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                // Adds a space before the 5th, 9th and 13th digits: for input "41111" the loop
                // builds "4111 1".
                if (digits > 0 && digits % 4 == 0) {
                    formatted.append(' ');
                }
                formatted.append(c);
                digits++;
            }
        }
        // Writing only when the text differs avoids an endless change cycle and leaves text that
        // is already formatted untouched.
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted.toString());
            formatting = false;
            // Moves the cursor to the end after a rewrite, so an edit in the middle also jumps the
            // cursor to the end.
            editText.setSelection(s.length());
        }
    }
}
