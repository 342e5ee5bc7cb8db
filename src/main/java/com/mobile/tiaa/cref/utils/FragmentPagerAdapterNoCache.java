/*
 * All fragment adds and removes made during one pager update go into a single transaction:
 * instantiateItem and destroyItem open it lazily through transaction(), and finishUpdate commits
 * it at once and clears it. setPrimaryItem moves menu visibility and the user-visible hint to the
 * current page, and mPrimaryItem remembers that page between calls. Subclasses only supply
 * getItem. Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged destroys
 * every page and builds it again.
 */
package com.mobile.tiaa.cref.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of fragments that builds every page afresh from getItem, instead of finding the
 * fragment an earlier adapter left in the fragment manager; so a new list of pages (offices of
 * another place) shows its own fragments. Pages leaving the pager are removed.
 */
public abstract class FragmentPagerAdapterNoCache extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private Fragment mPrimaryItem;

    public FragmentPagerAdapterNoCache(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a pager without an id would give
        // add nowhere to put them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("The pager needs an id to hold fragments");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // Every new page starts with its menu and user-visible hint off until setPrimaryItem
        // chooses it; the check keeps the current page on if getItem returns that same object.
        if (fragment != mPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mPrimaryItem) {
            if (mPrimaryItem != null) {
                mPrimaryItem.setMenuVisibility(false);
                mPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            // The adds and removes run right away, before the pager lays out its pages, and no
            // exception is thrown when the activity has already saved its state.
            mTransaction.commitNowAllowingStateLoss();
            mTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /** Pages are never reused, so after notifyDataSetChanged every page is built again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }
}
