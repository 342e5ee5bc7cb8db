/*
 * Transactions tab for RHSP. It lists pending and recent transactions from the TiaaCrefDataHandler
 * singleton in the base class's RecyclerView. The adapter is created in getAdapter and kept, so
 * that OnDataUpdate can refresh it once the parent RHSPFragment's history request finishes. The
 * fragment marks itself loaded as soon as its view is created, because the parent performs the
 * fetching. A phone link in the list opens the dialer.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.RetAllTransAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseTransactionFragment;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

public class RHSPPendingTransactionsFragment extends BaseTransactionFragment
{
    /**
     * Stays null until getAdapter runs; until then OnDataUpdate does nothing.
     */
    RetAllTransAdapter mAdapter = null;

    public void OnDataUpdate()
    {
        if (mAdapter != null)
        {
            // Failure is shown only when both lists are empty; if either one has entries, both are
            // passed to the adapter.
            if (NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getRHSP().getPendingTransactions()) &&
                    NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getRHSP().getRecentTransactions()))
            {
                mAdapter.updateTransactionsFail();
            }
            else
            {
                mAdapter.updateTransactionsList(TiaaCrefDataHandler.getInstance().getRHSP().getPendingTransactions(),
                        TiaaCrefDataHandler.getInstance().getRHSP().getRecentTransactions());
            }
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        // Anonymous subclass so the phone-number click can start an activity from this fragment.
        mAdapter = new RetAllTransAdapter(TiaaCrefDataHandler.getInstance().getRHSP().getPendingTransactions(),
                TiaaCrefDataHandler.getInstance().getRHSP().getRecentTransactions(), this)
        {
            @Override
            public void phoneNumberClicked()
            {
                try
                {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    startActivityForResult(new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + getActivity().getResources().getString(R.string.ret_pending_transactions_phone_number))),
                            9999);
                }
                catch (ActivityNotFoundException e)
                {
                    // When no app handles the dial intent, the exception is only logged and the
                    // user sees nothing.
                    Logger.v(getClass().getSimpleName(), "Market not found", e);
                }
            }
        };
        return mAdapter;
    }

    @Override
    protected String getListTitle()
    {
        return "Transactions";
    }

    @Override
    protected View.OnClickListener getOnclickListenerForRecentIndicator()
    {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set to LOADED before the loading state is applied, so no spinner is shown while the
        // parent fetches.
        isLoading = DataState.LOADED;
        onLoadingStatusUpdated();
        if (view != null)
        {
            view.findViewById(R.id.list_title).setVisibility(View.GONE);
            /*
             * Add a bottom margin below the last item.
             */
            RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.generic_recycler_view));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);

                    // Only the item at the last adapter position gets the extra bottom inset of
                    // activity_vertical_margin.
                    if (parent.getChildAdapterPosition(view) == mAdapter.getItemCount() - 1)
                    {
                        outRect.bottom = getActivity().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplies the loading state on every resume.
        onLoadingStatusUpdated();
    }
}
