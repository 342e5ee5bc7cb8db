package com.mobile.tiaa.cref.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.fragments.ErrorLoadingFragment;
import com.mobile.tiaa.cref.utils.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * Generic pager adapter class that initializes components based on
 * the constructor used (either Base Fragment objects or class objects must be
 * passed)
 * 
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab class per position. Its length is the tab count, even when a fragment could not be
     * created.
     */
    private final Class[] mClasses;
    /**
     * Fragment per tab index. An index is absent when creation failed, and getItem then falls back
     * to an error fragment.
     */
    private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();

    /**
     * Creates a adapter from a variable number of BaseFragments passed to
     * it. The tabs will be generated from these fragments
     *
     * @param fm
     *        the system's FragmentManager for retrieving/managing
     *        BaseFragment objects
     * @param fragments
     *        an array of BaseFragment objects to be used as tabs
     */
    public TabPagerAdapter(FragmentManager fm, BaseFragment... fragments) {
        super(fm);

        // Classes are taken from the instances so both constructors fill mClasses the same way.
        mClasses = new Class[fragments.length];
        for (int i = 0; i < fragments.length; ++i) {
            mClasses[i] = fragments[i].getClass();
            mFragmentMap.put(i, fragments[i]);
        }
    }

    /**
     * Creates a adapter from a variable number of BaseFragment classes
     * passed to it. The tabs will be generated from these classes
     *
     * @param fm
     *        the system's FragmentManager for retrieving/managing
     *        BaseFragment objects
     * @param fragmentClasses
     *        a set of classes that extend BaseFragment to be used for
     *        tabs
     */
    public TabPagerAdapter(FragmentManager fm, Class<? extends BaseFragment>... fragmentClasses) {
        super(fm);

        mClasses = fragmentClasses;

        for (int i = 0; i < fragmentClasses.length; ++i) {
            try {
                // A failed creation is only logged. That tab still counts but shows
                // ErrorLoadingFragment.
                BaseFragment temp = getFragmentFromManager(fm, i);
                mFragmentMap.put(i, temp);
            } catch (InstantiationException e) {
                Logger.e(getClass().getSimpleName(), e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Retrieves the matching fragment already created by a FragmentManager,
     * or creates a new one using the default constructor if no suitable
     * Fragment is found
     *
     * @param fm
     *        the system's FragmentManager for retrieving/managing
     *        BaseFragment objects
     * @param index
     *        the position of the fragment class to find and/or associate tab with
     * @return a BaseFragment object with default constructor if no match
     *         found
     * @throws IllegalAccessException
     *         if an error occurs creating a new fragment
     * @throws InstantiationException
     *         if an error occurs creating a new fragment
     */
    private BaseFragment getFragmentFromManager(FragmentManager fm, int index) throws IllegalAccessException,
            InstantiationException {
        if (fm != null && fm.getFragments() != null) {
            List<Fragment> fragments = fm.getFragments();

            for (Fragment f : fragments) {
                // Matches on the exact class, so a fragment the manager already holds is reused
                // instead of duplicated. If two tabs share a class, both get the same instance.
                if (f.getClass() == mClasses[index]) return (BaseFragment) f;
            }
        }

        // Requires a public no-argument constructor, or this throws.
        return (BaseFragment) mClasses[index].newInstance();
    }

    @Override
    public int getCount() {
        return mClasses.length;
    }

    @Override
    public BaseFragment getItem(int position) {
        if (mFragmentMap.get(position) != null) { return mFragmentMap.get(position); }

        // Returns a new error fragment on every call for a tab with no fragment.
        return new ErrorLoadingFragment();
    }

    /**
     * Spoken description of a selected tab. For example, position 1 with title "Funds" and three
     * stored fragments gives " Funds Tab 2 of 3 Selected". The total counts only fragments that
     * were created.
     */
    public CharSequence getPageContent(int position) {
        if (mFragmentMap.get(position) != null) { return " "
                + mFragmentMap.get(position).getPageTitle() + " Tab "
                + (position + 1) + " of " + mFragmentMap.size() + " Selected"; }

        return "N/A";
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is padded with one space on each side.
        if (mFragmentMap.get(position) != null) { return " " + mFragmentMap.get(position).getPageTitle() + " "; }

        return "N/A";
    }
}
