/*
 * Builds a text-input form field from one of three inflated layouts, with a floating label above
 * an EditText, an optional trailing icon and an optional dropdown marker. Styled attributes read
 * in init choose the layout, label, hint, starting text, icon, password and filter behaviour, and
 * focus order. An EditTextWatcher then keeps the label in step with the text: the label is
 * animated in through the LabelAnimator once text exists and hidden when the field empties, and a
 * LabelStatusCallback is told each time. Child views can only be added while init inflates the
 * layout; after that, the public setters forward to the EditText, label or icon.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.filters.AlphaNumericTextFilter;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.PasswordStrengthValidator;
import com.mobile.tiaa.cref.utils.UsernameTransformationMethod;

/**
 * Custom view for showing a form field.
 */
public class TIAAFormField extends LinearLayout {
    /**
     * Hook for how the label appears and disappears; each call receives the label view to move.
     */
    public static interface LabelAnimator {
        void onDisplayLabel(View pView);

        void onHideLabel(View pView);
    }

    /**
     * Slides the label vertically while fading it. The visible position is y 0 and the hidden
     * position is half the label's height lower.
     */
    private static class DefaultLabelAnimator implements LabelAnimator {
        public void onDisplayLabel(View pLabelView) {
            // This is integer division, so a 41-pixel label gives endY 20. The label jumps to that
            // offset first so the animation always starts from the hidden spot, then fades to
            // alpha 1 while rising to y 0.
            float endY = pLabelView.getHeight() / 2;
            if (pLabelView.getY() != endY) {
                pLabelView.setY(endY);
            }
            pLabelView.animate().alpha(1f).y(0);
        }

        public void onHideLabel(View pLabelView) {
            float startY = pLabelView.getHeight() / 2;
            // Mirrors onDisplayLabel: it snaps the label to y 0, then fades it to alpha 0 while
            // dropping it to half its height, for example 20 for a 40-pixel label.
            if (pLabelView.getY() != 0) {
                pLabelView.setY(0);//start Y is the end of the last animation
            }
            pLabelView.animate().alpha(0f).y(startY);
        }
    }

    /**
     * Optional; only EditTextWatcher calls it, and a null value means no strength updates are
     * sent.
     */
    private LabelStatusCallback labelListener;
    private EditText mEditText;
    private TextView mLabel;
    private CharSequence mLabelText;
    private ImageView mIcon;
    /**
     * Used by init for the starting label state and by EditTextWatcher on each show or hide
     * transition.
     */
    private LabelAnimator mLabelAnimator = new DefaultLabelAnimator();
    /**
     * Set as the last step of init; until then, the addView calls made while inflating the layout
     * are allowed.
     */
    private boolean mInitComplete = false;
    /**
     * Tracks whether the label is in its shown state, so the watcher animates only on an empty to
     * non-empty change (or the reverse), not on every keystroke.
     */
    private boolean mLabelShowing;
    private LinearLayout mOutsideLayout;
    private Drawable mOriginalBackground;
    private int mOriginalColor;
    private boolean mDisplayingError = false;
    /**
     * True while the password is masked; the icon's touch listener flips it each time the finger
     * lifts.
     */
    private boolean hidePassword = true;
    private boolean mIsUnderlineStyle = false;
    public View.OnTouchListener mBtnTouchListener;
    /**
     * Copied from this view's own content description in the constructors, then applied to the
     * EditText after a delay set up in init.
     */
    private CharSequence contentDescription;


    /**
     * Delegates to the three-argument constructor with no default style, so init has already run
     * by the time the content description is read again here.
     */
    public TIAAFormField(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
        if (this.getContentDescription() != null) {
            this.contentDescription = this.getContentDescription();
        }
    }

    public TIAAFormField(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        if (this.getContentDescription() != null) {
            this.contentDescription = this.getContentDescription();
        }
        init(pContext, pAttrs, pDefStyle);
    }


    private InputFilter getAlphaNumericFilter() {

        return new AlphaNumericTextFilter();
    }

    /**
     * Reads the attributes, inflates the chosen layout into this view, then wires up the EditText,
     * label, icon and listeners. The defaults below apply when no AttributeSet is given, and a
     * focus id of -1 means no explicit focus target.
     */
    private void init(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        int layoutToInflate;
        CharSequence label = null;
        CharSequence hint = null;
        boolean isMultiline = false;
        boolean isIsPassword = false;
        boolean filter = false;
        boolean showDropdown = false;
        boolean underlineStyle = false;
        CharSequence text = null;
        int iconId = 0;
        int nextFocusDown = -1;
        int nextFocusForward = -1;
        int nextFocusLeft = -1;
        int nextFocusRight = -1;
        int nextFocusUp = -1;
        if (pAttrs != null) {
            // attribute indices within R.styleable.TIAAFormField
            TypedArray ta = pContext.obtainStyledAttributes(pAttrs, R.styleable.TIAAFormField, pDefStyle, 0);
            // Any positive integer turns on multiline mode; later in init this sets five lines
            // instead of single-line input.
            isMultiline = ta.getInteger(13, 0) > 0;
            underlineStyle = ta.getBoolean(11, false);
            isIsPassword = ta.getBoolean(9, false);
            filter = ta.getBoolean(10, false);
            showDropdown = ta.getBoolean(12, false);
            label = ta.getText(8);
            hint = ta.getText(5);
            text = ta.getText(4);
            iconId = ta.getResourceId(7, 0);
            nextFocusDown = ta.getResourceId(3, -1);
            nextFocusForward = ta.getResourceId(6, -1);
            nextFocusLeft = ta.getResourceId(0, -1);
            nextFocusRight = ta.getResourceId(1, -1);
            nextFocusUp = ta.getResourceId(2, -1);
            // Recycled once every value has been copied into locals; the TypedArray must not be
            // read after this.
            ta.recycle();
        }

        mIsUnderlineStyle = underlineStyle;
        // The underline style picks between its single-line and multi-line layouts, while the
        // plain style uses one layout whatever isMultiline says.
        if (mIsUnderlineStyle) {
            layoutToInflate = isMultiline ? R.layout.custom_tiaa_form_field_layout_2_multi_line : R.layout.custom_tiaa_form_field_layout_2;
        } else {
            layoutToInflate = R.layout.custom_tiaa_form_field_layout;
        }

        // Inflating attaches the layout's views to this view through addView, which is why
        // mInitComplete must still be false at this point.
        inflate(pContext, layoutToInflate, this);

        mEditText = (EditText) findViewById(R.id.tiaa_edit_text);
        if (mEditText == null) {
            mEditText = (EditText) findViewById(R.id.tiaa_edit_text);
        }
        if (mIsUnderlineStyle) {
            // Tints the EditText background with the light primary colour using SRC_ATOP, so the
            // drawable keeps its shape but its pixels take the colour.
            mEditText.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    mEditText.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
                }
            });
            this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    mEditText.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
                }
            });
        }
        if (mEditText == null) {
            throw new RuntimeException("Your layout must have an EditText whose ID is @id/edit_text");
        }
        mEditText.setHint(hint);
        mEditText.setText(text);
        // The password input type also turns off suggestions; the masking transformation itself is
        // applied further down.
        if (isIsPassword)
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Replaces all filters with the alphanumeric one; setFilter and setMaxLines later replace
        // it in turn.
        if (filter)
            mEditText.setFilters(new InputFilter[]{getAlphaNumericFilter()});

        if (showDropdown) {
            findViewById(R.id.right_dropdown_icon).setVisibility(VISIBLE);
        }

        mLabel = (TextView) findViewById(R.id.tiaa_form_label);
        if (mLabel == null) {
            mLabel = (TextView) findViewById(R.id.tiaa_form_label);
        }
        if (mLabel == null) {
            throw new RuntimeException("Your Layout must have a TextView whose ID is @id/tiaa_form_field_label_text");
        }
        // With no label attribute, the label falls back to the hint set above; for example, hint
        // "Username" gives label "Username".
        if (null != label)
            mLabelText = label;
        else
            mLabelText = mEditText.getHint();
        mLabel.setText(mLabelText);
        // Remembered so that afterTextChanged can restore the label colour after an error.
        mOriginalColor = mLabel.getCurrentTextColor();

        if (isMultiline == true) {
            mEditText.setLines(5);
        } else {
            mEditText.setSingleLine(true);
        }

        mEditText.addTextChangedListener(new EditTextWatcher());
        mEditText.setNextFocusDownId(nextFocusDown);
        mEditText.setNextFocusForwardId(nextFocusForward);
        mEditText.setNextFocusLeftId(nextFocusLeft);
        mEditText.setNextFocusRightId(nextFocusRight);
        mEditText.setNextFocusUpId(nextFocusUp);

        // Chooses the starting label state from the initial text so the watcher's first transition
        // is correct: empty text starts hidden, and prefilled text starts shown.
        if (mEditText.getText().length() == 0) {
            mLabelAnimator.onHideLabel(mLabel);
            mLabelShowing = false;
        } else {
            mLabelAnimator.onDisplayLabel(mLabel);
            mLabelShowing = true;
        }

        // The outer layout's background is saved so an error display can be undone; when the
        // layout has no such view, a rounded-corner drawable is used instead.
        mOutsideLayout = (LinearLayout) findViewById(R.id.tiaa_form_field_layout);
        if (mOutsideLayout != null) {
            mOriginalBackground = mOutsideLayout.getBackground();
        } else {
            mOriginalBackground = getResources().getDrawable(R.drawable.rounded_corner);
        }

        //  if the icon resource is 0, hide the icon

        mIcon = (ImageView) findViewById(R.id.tiaa_icon);
        // Without an icon, the spacer and the icon are hidden. The icon uses INVISIBLE, so it
        // still takes up its space.
        if (iconId == 0) {
            LinearLayout extraSpace = (LinearLayout) findViewById(R.id.tiaa_form_extra_space);
            if (extraSpace != null) {
                extraSpace.setVisibility(GONE);
            }
            if (mIcon != null)
                mIcon.setVisibility(View.INVISIBLE);
        } else {
            mIcon = (ImageView) findViewById(R.id.tiaa_icon);
            if (mIcon != null) {
                hidePassword = true;
                mIcon.setImageDrawable(getResources().getDrawable(iconId));
                mIcon.setVisibility(View.VISIBLE);
                // For password fields, the icon acts as a show/hide toggle.
                if (isIsPassword) {

                    OnTouchListener iconTouchListener = new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Only ACTION_UP toggles. Because true is returned for every event,
                            // the whole touch stream is consumed, so the icon's own click handling
                            // does not run for password fields.
                            switch (event.getAction()) {

                                case MotionEvent.ACTION_UP:
                                    // When the text is currently visible, it is masked again and
                                    // the closed-eye image is shown; otherwise it is revealed
                                    // through UsernameTransformationMethod and the open-eye image
                                    // is shown.
                                    if (!hidePassword) {

                                        mIcon.setImageResource(R.drawable.closed_eye);
                                        mEditText.setTransformationMethod(new PasswordTransformationMethod());
                                        hidePassword = true;

                                    } else {

                                        mEditText.setTransformationMethod(new UsernameTransformationMethod());
                                        mIcon.setImageResource(R.drawable.open_eye);

                                        hidePassword = false;
                                    }
                                    break;
                            }
                            return true;
                        }

                    };
                    mIcon.setOnTouchListener(iconTouchListener);
                }
            }
        }
        // Masking is applied to every password field, with or without an icon, so the text starts
        // hidden to match hidePassword being true.
        if (isIsPassword)
            mEditText.setTransformationMethod(new PasswordTransformationMethod());

        // The cursor stays hidden until the user clicks the EditText (see editTextClickListener),
        // and it is hidden again when focus leaves.
        mEditText.setCursorVisible(false);
        mEditText.setOnClickListener(editTextClickListener);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    mEditText.setCursorVisible(false);
            }
        });

        mInitComplete = true;
        // Applies the saved content description to the EditText one second after init, and only if
        // this view had one.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentDescription != null) {
                    Logger.e("editext", "content:" + contentDescription);
                    mEditText.setContentDescription(contentDescription);
                }
            }

        }, 1000);
        // Both views use the shared medium font held by MainActivity, which overrides any typeface
        // set in the layout.
        mEditText.setTypeface(MainActivity.appFont_medium);
        mLabel.setTypeface(MainActivity.appFont_medium);
    }

    /**
     * Shows the cursor only when the clicked view is this field's own EditText.
     */
    View.OnClickListener editTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == mEditText.getId()) {
                mEditText.setCursorVisible(true);
            }
        }
    };

    /**
     * Children are accepted only while init inflates the layout; once mInitComplete is set, every
     * addView overload below throws instead.
     */
    @Override
    public void addView(@NonNull View pChild) {
        if (mInitComplete) {
            throw new UnsupportedOperationException("You cannot add child views to a FloatLabel");
        } else {
            super.addView(pChild);
        }
    }

    @Override
    public void addView(@NonNull View pChild, int pIndex) {
        if (mInitComplete) {
            throw new UnsupportedOperationException("You cannot add child views to a FloatLabel");
        } else {
            super.addView(pChild, pIndex);
        }
    }

    @Override
    public void addView(@NonNull View pChild, int pWidth, int pHeight) {
        if (mInitComplete) {
            throw new UnsupportedOperationException("You cannot add child views to a FloatLabel");
        } else {
            super.addView(pChild, pWidth, pHeight);
        }
    }

    @Override
    public void addView(@NonNull View pChild, int pIndex, ViewGroup.LayoutParams pParams) {
        if (mInitComplete) {
            throw new UnsupportedOperationException("You cannot add child views to a FloatLabel");
        } else {
            super.addView(pChild, pIndex, pParams);
        }
    }

    @Override
    public void addView(@NonNull View pChild, ViewGroup.LayoutParams pParams) {
        if (mInitComplete) {
            throw new UnsupportedOperationException("You cannot add child views to a FloatLabel");
        } else {
            super.addView(pChild, pParams);
        }
    }

    /**
     * Returns the live EditText, so callers can change it directly, including replacing the
     * listeners that init set on it.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public CharSequence getHint() {
        return mEditText.getHint();
    }

    public CharSequence getLabel() {
        return mLabel.getText();
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    public void setFilter(InputFilter filter) {
        mEditText.setFilters(new InputFilter[]{filter});
    }

    public void setHint(CharSequence pHint) {
        mEditText.setHint(pHint);
    }

    public void setHint(String pHint) {
        mEditText.setHint(pHint);
    }

    public void setIconClickListener(View.OnClickListener pListener) {
        mIcon.setOnClickListener(pListener);
    }

    /**
     * Changes only the displayed label. mLabelText, which afterTextChanged restores after an
     * error, keeps the earlier text.
     */
    public void setLabel(String pLabel) {
        mLabel.setText(pLabel);
    }

    public void setLabelListener(LabelStatusCallback labelListener) {
        this.labelListener = labelListener;
    }

    /**
     * Replaces every filter, including the alphanumeric one from init, with a length filter that
     * allows maxLines characters.
     */
    public void setMaxLines(int maxLines) {
        //if it's ignored it will crash from null pointer exceptions
        if (mEditText != null) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLines)});
        }
    }

    public void setText(CharSequence pNewText) {
        mEditText.setText(pNewText);
    }

    public void setText(String pNewText) {
        mEditText.setText(pNewText);
    }

    public void setTypefaceOnLabel(Typeface newTypeface) {
        mLabel.setTypeface(newTypeface);
    }

    public void setTypefaceOnText(Typeface newTypeface) {
        mEditText.setTypeface(newTypeface);
    }

    /**
     * Swaps the EditText background for the underline drawable, which drops the tint applied in
     * init.
     */
    public void setUnderlineTransparent() {
        mEditText.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_underline));
    }

    /**
     * Does all its work in afterTextChanged, which runs after each edit; the other two callbacks
     * are empty.
     */
    private class EditTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable pEditable) {
            // When the text becomes empty, the label is hidden once, the text moves to the bottom
            // (underline style) or the centre, and the listener is told to hide the strength
            // display.
            if (pEditable.length() == 0) {
                if (mLabelShowing) {
                    mLabelAnimator.onHideLabel(mLabel);
                    if (mIsUnderlineStyle) {
                        mEditText.setGravity(Gravity.BOTTOM);
                    } else {
                        mEditText.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    mLabelShowing = false;
                    mLabel.setVisibility(GONE);
                    if (labelListener != null)
                        labelListener.hideStrength();
                }

            } else {
                // On the first character after an empty field, the label is shown, the text moves
                // to the top to make room for it, and a strength result is sent.
                if (!mLabelShowing) {
                    mLabelShowing = true;
                    mLabel.setVisibility(VISIBLE);
                    mEditText.setGravity(Gravity.TOP);
                    mLabelAnimator.onDisplayLabel(mLabel);
                    if (labelListener != null)
                        labelListener.showStrength(PasswordStrengthValidator.validate(pEditable.toString()));
                }
            }
            // Sends the PasswordStrengthValidator result on every non-empty change, so on the edit
            // that first shows the label the listener receives it twice.
            if (mLabelShowing && pEditable.length() > 0 && labelListener != null) {
                labelListener.showStrength(PasswordStrengthValidator.validate(pEditable.toString()));
            }

            if (mDisplayingError) {
                mLabel.setText(mLabelText);
                mLabel.setTextColor(mOriginalColor);
                mOutsideLayout.setBackground(mOriginalBackground);
                mDisplayingError = false;
            }
        }

        public void beforeTextChanged(CharSequence pCharSequence, int pStart, int pCount, int pAfter) {
        }

        public void onTextChanged(CharSequence pCharSequence, int pStart, int pBefore, int pCount) {
        }
    }
}
