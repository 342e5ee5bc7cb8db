/*
 * Html.fromHtml calls handleTag for each opening and closing tag it does not know, with output
 * holding the text built so far. The handler keeps a stack of open lists, so each item's marker
 * and indent follow the innermost list. The stack lives in the instance and carries over between
 * calls.
 */
package com.mobile.tiaa.cref.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lists in the HTML of help texts, which Html.fromHtml leaves out: each <li> starts a new line
 * with a bullet, or with its number inside an <ol>; nested lists are indented.
 */
public class ListTagHandler implements Html.TagHandler {

    private static final String INDENT = "    ";

    /** Per open list: 0 for <ul>, else the next number of the <ol>. */
    private final Deque<Integer> mLists = new ArrayDeque<Integer>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                // An unordered list pushes 0, meaning bullets; an ordered list pushes 1, the
                // number its first item gets.
                mLists.push("ul".equalsIgnoreCase(tag) ? 0 : 1);
            } else if (!mLists.isEmpty()) {
                mLists.pop();
                endLine(output);
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                endLine(output);
                // One indent for each enclosing list beyond the first: an item in a list nested
                // two deep gets four spaces, three deep eight.
                for (int i = 1; i < mLists.size(); i++) {
                    output.append(INDENT);
                }
                int number = mLists.isEmpty() ? 0 : mLists.peek();
                if (number == 0) {
                    output.append("\u2022 ");
                } else {
                    output.append(String.valueOf(number)).append(". ");
                    // The top of the stack is replaced by the next number, so the third <li> of an
                    // <ol> prints "3. ".
                    mLists.pop();
                    mLists.push(number + 1);
                }
            } else {
                endLine(output);
            }
        }
    }

    private static void endLine(Editable output) {
        // A line break is added only when the text is not empty and does not already end in one,
        // so several closing tags in a row leave no blank lines.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
