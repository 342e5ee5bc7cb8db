/*
 * Shows one news article at a time from the shared news list, with arrow buttons to step between
 * articles and a seek bar to scale the text. currentIndex selects the article; when the article
 * moved to has no detail loaded, a placeholder detail holding its document ID is stored on it and
 * a detail request is sent, and onReceiveEventCallback fills the views on reply. Past the last
 * article the right arrow asks the parent fragment for more news; the GET_INSIGHT_NEWS reply
 * appends them, advances the index and requests the new article's detail. onCreateView reads
 * currentIndex once, so setCurrentIndex must come before it to choose the first article shown.
 */
package com.mobile.tiaa.cref.fragments.Insights;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.InsightNews;
import com.mobile.tiaa.cref.model.InsightNewsDetail;
import com.mobile.tiaa.cref.model.InsightNewsHolder;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InsightNewsDetailFragment extends BaseFragment implements EventCallbackListener {

    public static final String TITLE = "News";

    ArrayList<InsightNews> insightNewsArrayList;
    InsightNewsDetail insightNewsDetail;
    /**
     * Index of the shown article, changed by the arrows, by setCurrentIndex and by the more-news
     * reply.
     */
    int currentIndex = 0;
    /**
     * Set only through setParent; while null, the right arrow does nothing at the last article.
     */
    InsightNewsFragment mParent = null;
    TextView teaserText;
    TextView dateText;
    TextView headerText;
    /**
     * Text sizes in sp are seek-bar progress plus 16 for the date, plus 18 for the body and plus
     * 24 for the header.
     */
    private static final int HEADER_OFFSET = 8;
    private static final int BODY_OFFSET = 2;
    private static final int PROGRESSBAR_OFFSET = 16;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Get the view of this layout and inflate it
        final View newsDetailView = inflater.inflate(R.layout.insight_mod_news_detail_fragment, container, false);
        headerText = (TextView) newsDetailView.findViewById(R.id.insight_news_detail_title);
        dateText = (TextView) newsDetailView.findViewById(R.id.insight_news_detail_date);
        teaserText = (TextView) newsDetailView.findViewById(R.id.insight_news_detail_subject);

        headerText.setTypeface(MainActivity.appFont_Bold);
        dateText.setTypeface(MainActivity.appFont_Bold);
        teaserText.setTypeface(MainActivity.appFont_medium);


        final ImageView leftArrow = (ImageView) newsDetailView.findViewById(R.id.insights_left_arrow);
        final ImageView rightArrow = (ImageView) newsDetailView.findViewById(R.id.insights_right_arrow);

        final SeekBar seekBar = (SeekBar) newsDetailView.findViewById(R.id.insight_text_seekbar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Example: progress 10 gives a 26 sp date, 28 sp body and 34 sp header.
                dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress + PROGRESSBAR_OFFSET));
                teaserText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress + PROGRESSBAR_OFFSET + BODY_OFFSET));
                headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress + PROGRESSBAR_OFFSET + HEADER_OFFSET));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // The listener is attached first, so progress changes go through it; the range becomes 0
        // to 50, putting the header between 24 and 74 sp.
        seekBar.setProgress(0);
        seekBar.setMax(50);

        //Initialize news list
        insightNewsArrayList =  TiaaCrefDataHandler.getInstance().getMODNews();

        // Only this first display uses the list directly; with no list, an empty list or no detail
        // on the item, the views keep their layout text.
        if(insightNewsArrayList != null && !insightNewsArrayList.isEmpty())
        {
            insightNewsDetail = insightNewsArrayList.get(currentIndex).getNewsDetail();
        }
        if(insightNewsDetail != null)
        {
            UpdateNewsDetails(insightNewsDetail);
        }
        leftArrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At the first article the left arrow does nothing.
                if (currentIndex <= 0)
                {
                    return;
                }
                // The index moves before the lookup, so the detail that arrives is shown for the
                // article now at currentIndex.
                final InsightNews insightNews = insightNewsArrayList.get(--currentIndex);
                // No loaded detail: a placeholder built from the document ID is stored on the item
                // and passed to the detail request; otherwise the stored detail is shown straight
                // away.
                if(NullChecker.isNullOrEmpty(insightNews.getNewsDetail()))
                {
                    insightNews.setNewsDetail(new InsightNewsDetail(insightNews.getDocumentID()));
                    executeInsightNewsDetailTask(InsightNewsDetailFragment.this, insightNews.getNewsDetail());
                }
                else
                {
                    UpdateNewsDetails(insightNews.getNewsDetail());
                }
                // Each move records an analytics click event carrying the left-arrow link name.
                final HashMap<String, String> omnitureDataMap = new HashMap<String, String>();
                final String pageName = getResources().getString(R.string.sitecatalyst_leftarrpw);
                omnitureDataMap.put("tiaacref.prop.linktracking", pageName);
                SiteCatalyst.getInstance().getDataForClick(null, omnitureDataMap, false);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At the last article the index stays put and the parent is asked for more news;
                // the index only advances in the GET_INSIGHT_NEWS reply.
                if(currentIndex >= insightNewsArrayList.size() - 1)
                {
                    if(mParent != null)
                    {
                        mParent.onLoadMoreNewsForChild(InsightNewsDetailFragment.this);
                    }
                    return;
                }
                final InsightNews insightNews =  insightNewsArrayList.get(++currentIndex);
                if(NullChecker.isNullOrEmpty(insightNews.getNewsDetail()))
                {
                    insightNews.setNewsDetail(new InsightNewsDetail(insightNews.getDocumentID()));
                    executeInsightNewsDetailTask(InsightNewsDetailFragment.this, insightNews.getNewsDetail());
                }
                else
                {
                    UpdateNewsDetails(insightNews.getNewsDetail());
                }
                final HashMap<String, String> omnitureDataMap = new HashMap<String, String>();
                final String pageName = getResources().getString(R.string.sitecatalyst_rightarrow);
                omnitureDataMap.put("tiaacref.prop.linktracking", pageName);
                SiteCatalyst.getInstance().getDataForClick(null, omnitureDataMap, false);
            }
        });

        return newsDetailView;
    }

    @Override
    public void onReceiveEventCallback(final HttpsConnectionManager.STATUS status, final String statusMessage, final Object responseObject, final REQUEST.REQ_ID reqId)
    {
        // Two replies are handled: a detail reply is shown as it is, and a news-list reply extends
        // the list and requests the next detail.
        if(reqId == REQUEST.REQ_ID.GET_INSIGHT_NEWS_DETAIL)
        {
            stopLoading();
            // On failure an error dialog is shown and the current article stays on screen.
            if(status != HttpsConnectionManager.STATUS.DID_SUCCEED)
            {
                ((MainActivity)getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.", R.string.error_apologies);
                return;
            }

            UpdateNewsDetails((InsightNewsDetail) responseObject);
        }
        else if(reqId == REQUEST.REQ_ID.GET_INSIGHT_NEWS)
        {
            if(status != HttpsConnectionManager.STATUS.DID_SUCCEED)
            {
                // Loading is stopped here only on failure; on success it is stopped by the detail
                // reply that follows.
                stopLoading();
                ((MainActivity)getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.", R.string.error_apologies);
                return;
            }
            final InsightNewsHolder newsHolder = (InsightNewsHolder)responseObject;
            // New items go after the existing ones, so earlier indexes keep their articles; with
            // 10 items at index 9, a page of 10 gives 20 items, index 10, and a detail request for
            // item 10.
            insightNewsArrayList.addAll(newsHolder.getInsightNewsList());
            currentIndex++;
            if(currentIndex <= insightNewsArrayList.size() - 1)
            {
                final InsightNews insightNews =  insightNewsArrayList.get(currentIndex);
                insightNews.setNewsDetail(new InsightNewsDetail(insightNews.getDocumentID()));
                executeInsightNewsDetailTask(InsightNewsDetailFragment.this, insightNews.getNewsDetail());
            }
        }
    }

    /**
     * Header and date are always overwritten, the date parsed with the pattern yyyy-MM-dd HH:mm:ss
     * in the US locale; the body is rendered as HTML only when non-empty, otherwise the earlier
     * body text is left as it was.
     */
    void UpdateNewsDetails(InsightNewsDetail currentNewsDetail)
    {
        headerText.setText(currentNewsDetail.getHeader());
        final String showdate = DateUtils.getStringDate(currentNewsDetail.getDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), false);
        dateText.setText(showdate);

        if(!NullChecker.isNullOrEmpty(currentNewsDetail.getBody()))
        {
            teaserText.setText(Html.fromHtml(currentNewsDetail.getBody()));
        }
    }

    public void setParent(final BaseFragment baseFragment)
    {
        // The class must match exactly, so a subclass of InsightNewsFragment is not kept as
        // parent.
        if(baseFragment.getClass() == InsightNewsFragment.class)
        {
            mParent = (InsightNewsFragment)baseFragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume.
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

    public void setCurrentIndex(int position)
    {
        currentIndex = position;
    }
}
