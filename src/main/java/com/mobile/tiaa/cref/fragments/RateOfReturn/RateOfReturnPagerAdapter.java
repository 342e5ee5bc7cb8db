package com.mobile.tiaa.cref.fragments.RateOfReturn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.AnnualSummary;
import com.mobile.tiaa.cref.model.QuarterPRRDetail;

import java.util.Arrays;

/**
 * One page per annual summary, ordered newest first by DESCENDING_COMPARATOR. getItem passes only
 * a position, so the arrays stored on the data handler must be in the same order as summaries
 * here.
 */
public class RateOfReturnPagerAdapter extends FragmentStatePagerAdapter {
    private AnnualSummary[] summaries;
    private QuarterPRRDetail[] quaterly;

    public RateOfReturnPagerAdapter(FragmentManager fm, AnnualSummary[] summaries, QuarterPRRDetail[] quaterly) {
        super(fm);
        // A null input becomes an empty array, so getCount returns 0 and no null checks are
        // needed.
        if (summaries == null) this.summaries = new AnnualSummary[0]; //use empty array if null to avoid all the checks
        else
            this.summaries = Arrays.copyOf(summaries, summaries.length);//shallow copy of the caller's array

        Arrays.sort(this.summaries, AnnualSummary.DESCENDING_COMPARATOR); //Keep these appearing in the same order all the time

        if (quaterly == null) this.quaterly = new QuarterPRRDetail[0];
        else
            this.quaterly = Arrays.copyOf(quaterly, quaterly.length);//shallow copy of the caller's array

        // Stored after sorting, so a page's position lines up with the same index that
        // getPageTitle uses.
        TiaaCrefDataHandler.getInstance().setQuarterly(this.quaterly);
        TiaaCrefDataHandler.getInstance().setAnnualSummary(this.summaries);


    }

    @Override
    public int getCount() {
        return summaries.length;
    }

    @Override
    public Fragment getItem(int position) {
        //data source is global so no need to expose those interfaces from here
        return YearsFragment.getInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end falls back to "N/A".
        if (summaries != null && position <= summaries.length - 1) {
            return summaries[position].getYear().toString();
        }
        return "N/A"; //fall back
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After the base class detaches the page, it is also removed from its manager. This is
        // skipped when the fragment no longer has a manager.
        super.destroyItem(container, position, object);
        final FragmentManager manager = ((Fragment) object).getFragmentManager();
        if (manager != null) {
            final FragmentTransaction trans = manager.beginTransaction();
            trans.remove(((Fragment) object));
            trans.commit();
        }
    }


    /**
     * The replacement array is copied and sorted the same way, then notifyDataSetChanged refreshes
     * the pages.
     */
    public void updateQuaterly(QuarterPRRDetail[] quaterly) {
        if (quaterly == null) {
            this.quaterly = new QuarterPRRDetail[0];
        } else {
            this.quaterly = Arrays.copyOf(quaterly, quaterly.length);
        }
        Arrays.sort(this.quaterly, QuarterPRRDetail.DESCENDING_COMPARATOR); //Keep these appearing in the same order all the time
        TiaaCrefDataHandler.getInstance().setQuarterly(this.quaterly);
        notifyDataSetChanged();
    }

    public void updateSummaries(AnnualSummary[] summaries) {
        if (summaries == null) {
            this.summaries = new AnnualSummary[0];
        } else {
            this.summaries = Arrays.copyOf(summaries, summaries.length);
        }
        Arrays.sort(this.summaries, AnnualSummary.DESCENDING_COMPARATOR); //Keep these appearing in the same order all the time
        TiaaCrefDataHandler.getInstance().setAnnualSummary(this.summaries);
        notifyDataSetChanged();
    }


}
