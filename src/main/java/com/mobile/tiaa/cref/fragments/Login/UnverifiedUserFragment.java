/*
 * Shows an identity-verification error screen whose message, action button and action bar title
 * depend on the integer "errorType" in the fragment arguments: 0 offers a retry, while 1 and any
 * other value offer a phone call. The retry posts a KBA request through a TiaaCrefEvent with this
 * fragment as its listener. The callback then replaces the container with a KBAFragment holding
 * the returned questions, or with a new instance of this fragment set to errorType 2. The
 * arguments must be set before the view is created or resumed, because onCreateView, onResume and
 * fetchQuestions read them directly.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.KBARequestContract;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

import java.util.HashMap;

public class UnverifiedUserFragment extends LoginBaseFragment implements EventCallbackListener
{
    /**
     * Defaults to 0 and is read again from the arguments in both onCreateView and onResume.
     * Bundle.getInt returns 0 when the key is absent, so a missing "errorType" shows the retry
     * screen.
     */
    int mErrorType = 0;
    TextView messageText;

    @Override
    protected int InnerFragmentName()
    {
        return 0;
    }

    public void NavigateToKBAQuestions(KBARequestContract kbaRequestContract)
    {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        KBAFragment kbaFragment = new KBAFragment();
        // This fragment's own arguments are passed on, so the KBA screen gets the same
        // CustomerNumber, TransactionId and other keys. Only NextResource is overwritten, with the
        // value from the latest response.
        Bundle bundle = getArguments();
        kbaFragment.setIsRetry(true);
        kbaFragment.setQuestionList(kbaRequestContract.getQuestionsList());
        bundle.putString("NextResource", kbaRequestContract.getNextResource());
        kbaFragment.setArguments(bundle);
        // Adding to the back stack lets Back return to this error screen from the questions.
        fragmentManager.beginTransaction().replace(R.id.container, kbaFragment)
                .addToBackStack("kbaFlow").
                commit();
    }

    /**
     * Unable To Verify:Retry Api Call
     */
    protected void fetchQuestions()
    {
        ((MainActivity) getActivity()).showLoading();
        // The loading indicator shown just above is hidden in onReceiveEventCallback, whatever
        // status arrives.
        TiaaCrefEvent postQuestionsEvent = new TiaaCrefEvent(new KBARequestContract());
        postQuestionsEvent.setContext(getActivity());
        postQuestionsEvent.setListener(this);
        final Bundle arguments = getArguments();
        // All three values come from the arguments. Bundle.getString gives null for any key that
        // was never put.
        postQuestionsEvent.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, arguments.getString("NextResource"));
        postQuestionsEvent.addRequestParam(REQUEST.REQ_PARAM.CUSTOMER_NUMBER, arguments.getString("CustomerNumber"));
        postQuestionsEvent.addRequestParam(REQUEST.REQ_PARAM.TRANSACTION_ID, arguments.getString("TransactionId"));
        // The callback checks this request ID. A successful response with any other ID is ignored
        // apart from hiding the loader.
        postQuestionsEvent.setRequestID(REQUEST.REQ_ID.POST_KBA_REQUEST);
        executeEvent(postQuestionsEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        // Read here so the message and button branch below match the arguments.
        mErrorType = bundle.getInt("errorType");
        View root = inflater.inflate(R.layout.fragment_identity_error, container, false);
        messageText = (TextView) root.findViewById(R.id.message_textview);
        messageText.setTypeface(MainActivity.appFont_regular);
        Button exitButton = (Button) root.findViewById(R.id.exitbtn); //Both errors uses exit
        exitButton.setTypeface(MainActivity.appFont_demibold);  //Both errors uses exit
        // The Exit button is wired the same way for every error type. Only the second button
        // changes.
        setExitButtonAction(exitButton);
        Button actionBtn = (Button) root.findViewById(R.id.actionbtn);
        //Retry
        if (mErrorType == 0)
        {
            messageText.setText(R.string.incorrect_err);
            actionBtn.setText(R.string.btn_try_again);
            setTryAgainAction(actionBtn);
        }
        //Unable to Verify
        else if (mErrorType == 1)
        {
            messageText.setText(R.string.verify_err);
            actionBtn.setText(R.string.btn_call_us);
            setCallUsAction(actionBtn);
        }
        //Repeated Call
        else
        {
            // Reached for every value except 0 and 1, including the 2 set by startErrorFragment.
            // That screen therefore offers a call instead of another retry.
            messageText.setText(R.string.question_unavailable);
            actionBtn.setText(R.string.btn_call_us);
            setCallUsAction(actionBtn);
        }
        // Runs after setText so that web URLs and phone numbers in the chosen message become
        // tappable links.
        Linkify.addLinks(messageText, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        return root;
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object event, REQUEST.REQ_ID reqId)
    {
        //Stop Progress Bar
        ((MainActivity) getActivity()).hideLoading();
        //On Success
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
        {
            //POST KBA Request
            if (reqId == REQUEST.REQ_ID.POST_KBA_REQUEST)
            {
                // The response is handled only when the request succeeded and its ID is
                // POST_KBA_REQUEST.
                KBARequestContract kbaRequestContract = (KBARequestContract) event;
                //On Server Error
                if (!kbaRequestContract.getResponseCode().equalsIgnoreCase("VERIFY_IDENTITY_QUESTIONS"))
                {
                    // Any code other than VERIFY_IDENTITY_QUESTIONS leads to the
                    // questions-unavailable screen. The match ignores case, so
                    // "verify_identity_questions" still opens the questions.
                    startErrorFragment();
                }
                //On Required Questions
                else
                {
                    NavigateToKBAQuestions(kbaRequestContract);
                }
            }
        }
        //On Server Error
        else
        {
            // Any non-success status shows the errorType 2 screen, whatever the request ID.
            startErrorFragment();
        }


    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume()
    {
        super.onResume();
        Bundle bundle = getArguments();
        // Re-read on every resume so the title matches the arguments, for example when returning
        // to this screen from the back stack.
        mErrorType = bundle.getInt("errorType");
        //Retry
        if (mErrorType == 0)
        {
            // Types 0 and 1 share this title. Only the fallback branch shows a different one.
            ActionBarUtil.setNavigationalActionBar(getActivity(), "Unable to Verify");
        }
        //Unable to Verify
        else if (mErrorType == 1)
        {
            ActionBarUtil.setNavigationalActionBar(getActivity(), "Unable to Verify");
        }
        //Repeated Call
        else
        {
            ActionBarUtil.setNavigationalActionBar(getActivity(), "Questions Unavailable");
        }

    }

    /**
     * Method is for 'Call US' button
     *
     * @param callBtn Button
     */
    protected void setCallUsAction(Button callBtn)
    {
        callBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HashMap<String, String> linkTrackEvents = new HashMap<>();
                linkTrackEvents.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_callbtn));
                // The click is tracked before the dialer starts, so it is recorded even if the
                // call fails to launch.
                SiteCatalyst.getInstance().getDataForClick(null, linkTrackEvents, false);
                // ACTION_CALL places the call directly rather than opening the dialer. On Android
                // it needs the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + getString(R.string.contact_no)));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            }
        });
    }

    /**
     * Method is for 'Exit' button
     *
     * @param exitBtn Button
     */
    protected void setExitButtonAction(final Button exitBtn)
    {
        exitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Omniture Response
                SiteCatalyst.getInstance().getDataForClick(exitBtn, null, true);
                startUsernameFragment(false);
            }
        });
    }

    /**
     * Method is for 'Retry' button
     *
     * @param tryAgainBtn Button
     */
    protected void setTryAgainAction(Button tryAgainBtn)
    {
        tryAgainBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap posts a new request and shows the loading indicator again.
                fetchQuestions();
            }
        });
    }

    protected void startErrorFragment()
    {
        final Bundle bundle = new Bundle();
        // Type 2 selects the fallback branch in onCreateView and onResume: the "Questions
        // Unavailable" title and a call button.
        bundle.putInt("errorType", 2);
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final UnverifiedUserFragment unverifiedUserFragment = new UnverifiedUserFragment();
        unverifiedUserFragment.setArguments(bundle);
        // This replaces the current screen in the same container. The new screen goes on the back
        // stack under "identityError".
        fragmentManager.beginTransaction().replace(R.id.container, unverifiedUserFragment)
                .addToBackStack("identityError").
                commit();
    }

}
