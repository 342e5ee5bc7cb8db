/*
 * Backs a searchable list of state names used to find office locations. The first instance builds
 * a static list of state names from the data handler's offices. Each instance keeps its own
 * filtered copy, which is what the RecyclerView shows. Calling filter rebuilds that copy by
 * case-insensitive substring match and refreshes the list, and each row's text view passes taps to
 * the subclass through onClickListener.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.AllOffices;
import com.mobile.tiaa.cref.model.OfficeState;

import java.util.ArrayList;
import java.util.Locale;

public abstract class FindLocationSearchRecyclerViewAdapter extends RecyclerView.Adapter<FindLocationSearchRecyclerViewAdapter.ViewHolder> {


    /**
     * Shared by all instances. findAllStates runs only while this is null, so the list is filled
     * at most once. It stays null when the offices or their state list are missing, which lets a
     * later construction try again.
     */
    private static ArrayList<String> mSearchPossibilities;
    /**
     * Rows currently shown, in the order of the state list. getItemCount and onBindViewHolder read
     * it, so it must be non-null before the adapter is attached; the constructor makes sure of
     * that through filter.
     */
    private ArrayList<String> mSearchItems;

    /**
     * Constructor
     */
    public FindLocationSearchRecyclerViewAdapter() {
        AllOffices allOffices;
        if (mSearchPossibilities == null) {
            allOffices = TiaaCrefDataHandler.getInstance().getAllOffices();
            findAllStates(allOffices);
        }

        if (mSearchItems == null) {
            // A new instance always has a null list here, so this always runs. It creates the list
            // and fills it with every state, or leaves it empty when no states were found.
            filter("");
        }
    }

    /**
     * Collects the names of all states that have offices
     *
     * @param allOffices object
     */
    private void findAllStates(AllOffices allOffices) {
        if (allOffices != null && allOffices.getOfficeStates() != null) {
            for (int i = 0; i < allOffices.getOfficeStates().size(); i++) {
                // The list is created only once a state is found, so zero states leaves the shared
                // list null rather than empty.
                if (mSearchPossibilities == null) {
                    mSearchPossibilities = new ArrayList<>();
                }
                // Each office state adds its name in list order. A name that appears in two
                // entries is added twice.
                mSearchPossibilities.add(((OfficeState) allOffices.getOfficeStates().get(i)).getState().getName());
            }
        }
    }

    /**
     * Uses to filer or search location
     *
     * @param filterText Used to search location
     */
    public void filter(String filterText) {
        if (mSearchItems == null) {
            mSearchItems = new ArrayList<>();
        }
        // Without known states, the row list stays empty and no change is announced.
        if (mSearchPossibilities == null) {
            return;
        }
        // Both sides are lowercased with the device locale, so matching ignores case. For example,
        // "new" keeps "New York" and "New Jersey" and drops "Texas".
        filterText = filterText.toLowerCase(Locale.getDefault());
        mSearchItems.clear();
        if (filterText.length() == 0) {
            mSearchItems.addAll(mSearchPossibilities);
        } else {
            for (String keyword : mSearchPossibilities) {
                if (keyword.toLowerCase(Locale.getDefault()).contains(filterText)) {
                    mSearchItems.add(keyword);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSearchItems.size();
    }


    /**
     * Holds UI Views
     *
     * @param viewGroup member variable
     * @param i         view type
     * @return returns ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View rowView = inflater.inflate(R.layout.selector_list_item, viewGroup, false);
        return new ViewHolder(rowView);
    }

    /**
     * Binding UI data
     *
     * @param holder   ViewHolder
     * @param position position of the current item
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener is set again on every bind so that a recycled row forwards taps. The view
        // passed on is this text view, whose text is the state name set below.
        TextView mDisplayText = (TextView) holder.itemView.findViewById(R.id.selector_item_text_view);
        mDisplayText.setTypeface(MainActivity.appFont_Bold);
        mDisplayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener(view);
            }
        });
        mDisplayText.setText(mSearchItems.get(position));
    }

    /**
     * Holds the row view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        /**
         * Constructor
         *
         * @param view member variable
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
        }
    }

    /**
     * Called when a state entry is clicked
     *
     * @param view the clicked view
     */
    public abstract void onClickListener(View view);
}
