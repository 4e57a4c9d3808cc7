/*
 * Regroups the text after every edit: it strips all spaces, puts the digits back in groups of
 * four, and writes the result back only when it differs from what is shown. Writing it back fires
 * the watcher again, so a flag set around the write makes that nested call return at once. The
 * cursor is then placed after as many digits as it followed before the edit.
 */
package com.brivelor.paiku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：只收数字，每 4 位自动加一个空格显示，getTextWithoutSpace 取不带空格的卡号
 */
@SuppressLint("AppCompatCustomView")
public class CardInputEditText extends EditText implements TextWatcher {

    /**
     * True only while afterTextChanged is writing the regrouped text, so the change that write
     * causes is not regrouped a second time.
     */
    private boolean formatting;

    public CardInputEditText(Context context) {
        this(context, null);
    }

    public CardInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CardInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Digits plus the grouping space, which the number input type alone would reject.
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        // The raw input type opens a numeric keyboard and leaves the key listener set just above
        // in place.
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(this);
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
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
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Adds a space before every fourth digit after the first, so "123456789" becomes "1234
            // 5678 9".
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            // Keep the cursor after the same number of digits as before.
            int cursor = getSelectionEnd();
            // Counts the digits to the left of the cursor in the text as it was before regrouping;
            // a negative selection end counts as 0.
            int digitsBefore = s.subSequence(0, Math.max(cursor, 0)).toString().replace(" ", "").length();
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
            // Each full group of four before the cursor adds one space. Five digits give 5 + (4 /
            // 4) = 6, just past "1234 5"; exactly four give 4 + 0 = 4, which sits before the
            // space.
            int pos = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / 4 : 0);
            setSelection(Math.min(pos, s.length()));
        }
    }
}
