/*
 * Input filter that strips non-ASCII characters. Multi-character text keeps its base letters,
 * while a single non-ASCII character is dropped outright.
 */
package com.mobile.tiaa.cref.filters;

import android.text.InputFilter;
import android.text.Spanned;

import com.mobile.tiaa.cref.utils.StringUtils;

import java.text.Normalizer;

/**
 * Only Non Ascii character are filtered.
 */
public class NonAsciiTextFilter implements InputFilter {
    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean restrictApply = false;
        if (source.length() > 1) {
          if(!StringUtils.isPureAscii(source.toString())){
              Normalizer.Form mForm = Normalizer.Form.NFD;
              // NFD splits "é" into "e" plus a combining accent, and the regex then removes the
              // accent, leaving "e".
              return Normalizer.normalize(source.toString(), mForm).replaceAll("[^\\x00-\\x7F]", "");
          }
        } else {
            // A single typed character is not normalized, so "é" alone is removed rather than
            // turned into "e".
            if (source.length() == 1 && !StringUtils.isPureAscii(source.toString())) {
                restrictApply = true;
            }
        }
        if (restrictApply) {
            return "";
        }
        return source;
    }
}
