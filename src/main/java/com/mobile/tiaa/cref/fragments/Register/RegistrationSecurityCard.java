/*
 * Lets the user pick three security questions and type an answer to each, as one card of the
 * registration flow. Tapping a question label opens a dropdown popup listing one question group
 * from the registration questions held by the TiaaCrefDataHandler singleton. Picking an entry
 * stores that ChallengeQuestion, reveals its answer field and raises the keyboard. canSubmit tints
 * missing answers red, and getContract then writes the three chosen questions and their answers
 * into the shared submit-details contract. Slot numbers 1 to 3 tie each question label, answer
 * field, stored question and question group together throughout.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.model.ChallengeQuestion;
import com.mobile.tiaa.cref.model.QuestionGroup;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class RegistrationSecurityCard extends RegistrationCardBase {

    /**
     * Question labels act as dropdown triggers and show the chosen question's text; the answer
     * fields stay hidden until their slot has a question.
     */
    TextView mQues1Tv;
    TextView mQues2Tv;
    TextView mQues3Tv;
    EditText mAns1Tv;
    EditText mAns2Tv;
    EditText mAns3Tv;

    /**
     * Current selection per slot, null until the user picks from the dropdown; these are the same
     * objects held in the question groups, not copies.
     */
    ChallengeQuestion mQuestion1;
    ChallengeQuestion mQuestion2;
    ChallengeQuestion mQuestion3;

    public RegistrationSecurityCard(BaseFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * Fills an open dropdown with the question group for one slot and marks that slot's current
     * choice; slot 1 reads group index 0, slot 2 index 1, slot 3 index 2.
     */
    private void getQuestionGroup(View rootView, PopupWindow popupWindow, int position) {
        QuestionGroup questionGroup;
        ChallengeQuestion selectedQuestion;

        if (position == 1) {
            selectedQuestion = mQuestion1;
            questionGroup = TiaaCrefDataHandler.getInstance().getRegistrationQuestionsContract().getRsaQuestionGroups().get(0);
        } else if (position == 2) {
            selectedQuestion = mQuestion2;
            questionGroup = TiaaCrefDataHandler.getInstance().getRegistrationQuestionsContract().getRsaQuestionGroups().get(1);
        } else {
            selectedQuestion = null;
            questionGroup = null;
            // Only the three label click listeners in init call into this path, and they pass 1, 2
            // or 3, so the null group is never iterated.
            if (position == 3) {
                selectedQuestion = mQuestion3;
                questionGroup = TiaaCrefDataHandler.getInstance().getRegistrationQuestionsContract().getRsaQuestionGroups().get(2);
            }
        }

        // The popup layout must contain content_layout; every question row is appended to it.
        LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // One row per question, in the order the group yields them.
        for (ChallengeQuestion challengeQuestion : questionGroup) {
            populateChallengeQuestionPopup(challengeQuestion, inflater, contentLayout, popupWindow, selectedQuestion, position);
        }

    }

    /**
     * Inflates one dropdown row for a question and wires its tap to choose that question for the
     * given slot.
     */
    private void populateChallengeQuestionPopup(final ChallengeQuestion challengeQuestion, LayoutInflater inflater, LinearLayout contentLayout, final PopupWindow popupWindow, ChallengeQuestion selectedQuestion, final int position) {


        View contentItem = inflater.inflate(R.layout.popup_message_more_overflow_item, null);

        TextView overflow_option = (TextView) contentItem.findViewById(R.id.overflow_option);
        overflow_option.setText(challengeQuestion.getQuestionText());
        overflow_option.setTypeface(MainActivity.appFont_medium);
        // The slot's current choice is recognised by case-insensitive text match, not identity,
        // and shown in the light blue colour.
        if (selectedQuestion != null && challengeQuestion.getQuestionText().equalsIgnoreCase(selectedQuestion.getQuestionText())) {
            overflow_option.setTextColor(getResources().getColor(R.color.blue_light));
        }

        contentLayout.addView(contentItem);

        contentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first so the popup is gone before the answer field is shown and focused.
                popupWindow.dismiss();
                showSelectedQuestionItem(position, challengeQuestion);
                trackPage(R.string.sitecatalyst_ss_webregistration_sec_que);
            }
        });
    }

    /**
     * Opens the question dropdown anchored at the label for the given slot.
     */
    private void showQuestionSelectionDropdown(final int position) {

        TextView popUpLocation;

        if (position == 1) {
            popUpLocation = mQues1Tv;
        } else if (position == 2) {
            popUpLocation = mQues2Tv;
        } else {
            popUpLocation = null;
            if (position == 3) {
                popUpLocation = mQues3Tv;
            }
        }

        // The keyboard is hidden so it does not cover the dropdown.
        hideKeyboard();

        // The helper is subclassed inline; its viewIsReady hook receives the inflated popup view
        // and window, and the rows are added there.
        new PopupWindowHelper(getActivity(),
                R.layout.popup_dropdown_scroll, popUpLocation,
                Gravity.START | Gravity.TOP) {
            @Override
            public void viewIsReady(View view, PopupWindow window) {
                getQuestionGroup(view, window, position);
            }
        };
    }

    /**
     * Records the chosen question for a slot: updates the label text, makes the answer field
     * visible, stores the question and focuses the keyboard on that answer. Any answer already
     * typed in that slot is left as it is.
     */
    private void showSelectedQuestionItem(int position, ChallengeQuestion challengeQuestion) {
        if (position == 1) {
            mQues1Tv.setText(challengeQuestion.getQuestionText());
            mAns1Tv.setVisibility(View.VISIBLE);
            mQuestion1 = challengeQuestion;
            showSoftKeyboard(mAns1Tv);

        } else if (position == 2) {
            mQues2Tv.setText(challengeQuestion.getQuestionText());
            mAns2Tv.setVisibility(View.VISIBLE);
            mQuestion2 = challengeQuestion;
            showSoftKeyboard(mAns2Tv);

        } else if (position == 3) {
            mQues3Tv.setText(challengeQuestion.getQuestionText());
            mAns3Tv.setVisibility(View.VISIBLE);
            mQuestion3 = challengeQuestion;
            showSoftKeyboard(mAns3Tv);

        }


    }

    /**
     * Checks the three slots separately so every empty answer is marked, not only the first, and
     * returns false if any is empty.
     */
    @Override
    public boolean canSubmit() {

        boolean isValid = true;

        if (NullChecker.isNullOrEmpty(mAns1Tv.getText().toString())) {
            isValid = false;
            // A hidden answer field means no question has been picked yet, so the red tint goes on
            // the question label instead, where the user can see it.
            if(mAns1Tv.getVisibility()==View.VISIBLE) {
                mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            } else {
                mQues1Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            }

        } else {
            // A filled slot resets both the label and answer tints, clearing red left by an
            // earlier failed check.
            mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            mQues1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        if (NullChecker.isNullOrEmpty(mAns2Tv.getText().toString())) {
            isValid = false;
            if(mAns2Tv.getVisibility()==View.VISIBLE) {
                mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            } else {
                mQues2Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            mQues2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        if (NullChecker.isNullOrEmpty(mAns3Tv.getText().toString())) {
            isValid = false;
            if(mAns3Tv.getVisibility()==View.VISIBLE) {
                mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            } else {
                mQues3Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
            mQues3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        }

        return isValid;
    }

    /**
     * Expects all three questions to be chosen (mQuestion1 to 3 set by showSelectedQuestionItem);
     * canSubmit only checks answer text. It fills and returns the contract shared through the data
     * handler rather than a new one.
     */
    @Override
    public ServiceContract getContract() {

        TiaaCrefDataHandler dataHandler = TiaaCrefDataHandler.getInstance();
        RegistrationSubmitDetailsContract registrationSubmitDetailsContract = dataHandler.getRegistrationSubmitDetailsContract();

        registrationSubmitDetailsContract.setQuestion1(mQuestion1);
        registrationSubmitDetailsContract.setQuestion2(mQuestion2);
        registrationSubmitDetailsContract.setQuestion3(mQuestion3);

        // A fresh group with the three choices in slot order becomes the user's challenge question
        // list.
        QuestionGroup rsaQuestionGroup = new QuestionGroup();
        rsaQuestionGroup.add(mQuestion1);
        rsaQuestionGroup.add(mQuestion2);
        rsaQuestionGroup.add(mQuestion3);

        // Answers are set on the shared question objects after they are added to the group, which
        // works because the group holds references, not copies.
        mQuestion1.setUserAnswer(mAns1Tv.getText().toString());
        mQuestion2.setUserAnswer(mAns2Tv.getText().toString());
        mQuestion3.setUserAnswer(mAns3Tv.getText().toString());

        registrationSubmitDetailsContract.setUserChallQuesDataList(rsaQuestionGroup);

        return registrationSubmitDetailsContract;
    }

    @Override
    int getLayoutId() {
        return R.layout.registration_security_card;
    }

    /**
     * Sets up fonts, the info dialog, the three question/answer pairs and their listeners;
     * super.init() runs first, before any findViewById here.
     */
    @Override
    protected void init() {
        super.init();
        ((TextView)findViewById(R.id.select_questions_info_lbl)).setTypeface(MainActivity.appFont_Bold);
        findViewById(R.id.select_questions_info_lbl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InformationDialogFragment()
                        .setTitleResource(R.string.select_security_info_title)
                        .setMessageResource(R.string.select_security_info_body)
                        .setFullScreen(false)
                        .show(baseFragment.getActivity().getSupportFragmentManager(), "security_information");
            }
        });

        ((TextView)findViewById(R.id.select_questions_lbl)).setTypeface(MainActivity.appFont_Bold);

        mQues1Tv = (TextView) findViewById(R.id.select_question_1_tf);
        mQues1Tv.setTypeface(MainActivity.appFont_medium);
        mQues1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mQues2Tv = (TextView) findViewById(R.id.select_question_2_tf);
        mQues2Tv.setTypeface(MainActivity.appFont_medium);
        mQues2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mQues3Tv = (TextView) findViewById(R.id.select_question_3_tf);
        mQues3Tv.setTypeface(MainActivity.appFont_medium);
        mQues3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mAns1Tv = (EditText) findViewById(R.id.enter_answer_1_tf);
        mAns1Tv.setTypeface(MainActivity.appFont_medium);
        // Answer fields start GONE so canSubmit can tell an unpicked slot from an empty answer.
        mAns1Tv.setVisibility(View.GONE);
        mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);


        mAns2Tv = (EditText) findViewById(R.id.enter_answer_2_tf);
        mAns2Tv.setTypeface(MainActivity.appFont_medium);
        mAns2Tv.setVisibility(View.GONE);
        mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);


        mAns3Tv = (EditText) findViewById(R.id.enter_answer_3_tf);
        mAns3Tv.setTypeface(MainActivity.appFont_medium);
        mAns3Tv.setVisibility(View.GONE);
        mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);


        // Answer input is limited by the filter from Utils.
        mAns1Tv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});
        mAns2Tv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});
        mAns3Tv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});
        // Plain text with suggestions turned off, so the keyboard does not offer completions for
        // answers.
        mAns1Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mAns2Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mAns3Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);


        mQues1Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showQuestionSelectionDropdown(1);
            }
        });

        mQues2Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showQuestionSelectionDropdown(2);
            }
        });

        mQues3Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showQuestionSelectionDropdown(3);
            }
        });

        // Each field gets its own listener instance; all three report the same analytics page.
        mAns1Tv.setOnEditorActionListener(trackOnAnswerEntered());
        mAns2Tv.setOnEditorActionListener(trackOnAnswerEntered());
        mAns3Tv.setOnEditorActionListener(trackOnAnswerEntered());
    }

    /**
     * Builds an editor-action listener that records an analytics page when the keyboard's Done
     * action fires on an answer field.
     */
    public TextView.OnEditorActionListener trackOnAnswerEntered() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    trackPage(R.string.sitecatalyst_ss_webregistration_seq_ans);
                }
                // Always false, so the event is not consumed and the default Done handling still
                // runs after tracking.
                return handled;
            }
        };
    }
}
