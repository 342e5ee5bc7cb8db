// Stand-in for PatternedEditText (com.faradaj:patterned-edit-text, not served by Maven Central):
// an EditText that lays what is typed out along a pattern. Each '#' of the pattern takes one
// typed character, every other pattern character is put in between as a separator, and input
// past the last '#' is dropped. getRawText gives the typed characters without the separators.
package com.faradaj.patternededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PatternedEditText extends EditText {

    private static final char SLOT = '#';

    private String mPattern = "";
    private boolean mFormatting;

    public PatternedEditText(Context context) {
        this(context, null);
    }

    public PatternedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PatternedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String formatted = format(strip(s.toString()));
                if (!formatted.contentEquals(s)) {
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                }
            }
        });
    }

    public void setPattern(String pattern) {
        mPattern = pattern == null ? "" : pattern;
        setText(getText());
    }

    public String getRawText() {
        return strip(getText().toString());
    }

    /** The text without the pattern's separator characters. */
    private String strip(String text) {
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == SLOT || mPattern.indexOf(c) < 0) {
                raw.append(c);
            }
        }
        return raw.toString();
    }

    /** Lays raw characters into the pattern's slots, with the separators between them. */
    private String format(String raw) {
        if (mPattern.length() == 0) {
            return raw;
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mPattern.length() && next < raw.length(); i++) {
            char p = mPattern.charAt(i);
            out.append(p == SLOT ? raw.charAt(next++) : p);
        }
        return out.toString();
    }
}
