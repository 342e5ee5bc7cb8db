/*
 * Shows one weekly market update at a time in a WebView, taken from the weekly news list held by
 * TiaaCrefDataHandler. index selects the item. It comes from setIndex before the view is created,
 * or from saved state after recreation. The arrow buttons move index within the list bounds, and
 * each move is reported to SiteCatalyst. The seek bar scales the page's text size.
 */
package com.mobile.tiaa.cref.fragments.Insights;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.InsightNews;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InsightWeeklyUpdateDetailFragment extends BaseFragment {
    public static final String TITLE = "Insights";
    /**
     * Position in the weekly news list; it must be valid for that list when onCreateView runs, or
     * the first get call throws.
     */
    int index;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.insight_weekly_news_detail_fragment, container, false);
        if (savedInstanceState != null) {
            // The default is the current field value, so a bundle without the key keeps the index
            // given by setIndex.
            index = savedInstanceState.getInt("index", index);
        }
        ImageView leftArrow = (ImageView) rootView.findViewById(R.id.insights_left_arrow);
        ImageView rightArrow = (ImageView) rootView.findViewById(R.id.insights_right_arrow);
        final WebView detailsWebView = (WebView) rootView.findViewById(R.id.news_detail_webview);
        
        // The list is read once per view creation, and both arrow listeners use this captured
        // reference.
        final ArrayList<InsightNews> weeklyNews = TiaaCrefDataHandler.getInstance().getWeeklyNews();
        detailsWebView.loadUrl(weeklyNews.get(index).getLocationUrl());
        detailsWebView.getSettings().setSupportZoom(true);

        SeekBar seekBar = (SeekBar)rootView.findViewById(R.id.insight_text_seekbar);
        seekBar.setProgress(0);
        // Progress 0 to 50 maps to text zoom 100 to 150 percent; for example, progress 20 gives
        // setTextZoom(120).
        seekBar.setMax(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.v("Seekbar","Value "+progress);
                detailsWebView.getSettings().setTextZoom(progress + 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound check. The pre-decrement moves before loading, so index 2 loads item
                // 1 and stores 1.
                if(index > 0) {
                    detailsWebView.loadUrl(weeklyNews.get(--index).getLocationUrl());

                    HashMap<String, Object> contextData = new HashMap<>();
                    contextData.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_leftarrpw));
                    SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound check: with 5 items, the right arrow stops at index 4.
                if(index < weeklyNews.size()-1) {
                    detailsWebView.loadUrl(weeklyNews.get(++index).getLocationUrl());

                    HashMap<String, Object> contextData = new HashMap<>();
                    contextData.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_rightarrow));
                    SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
                }
            }
        });
        return rootView;
    }

    public void onResume(){
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateView reads back.
        outState.putInt("index", index);
    }

}
