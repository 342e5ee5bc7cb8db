/*
 * Backs an autocomplete list of State names, showing each state's name in a row_state layout. Its
 * filter matches a case-insensitive prefix against the full list captured at construction. It then
 * replaces the adapter's contents with the matches, which getView reads back by position.
 */
package com.mobile.tiaa.cref.fragments.FindAnAdvisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends ArrayAdapter<State> {
    Context context;
    int resource, textViewResourceId;
    List<State> items, tempItems, suggestions;
    /**
     * Static flag set to true once any row with a non-null state is bound; nothing here resets it.
     */
    public static boolean isStateAligned = false;

    public StateAdapter(Context context, int resource, int textViewResourceId, List<State> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<>(items); // separate copy, so filtering still sees all states after the adapter is cleared
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_state, parent, false);
        }
        // items is the list handed to the superclass, so the clear and add calls in publishResults
        // change what each position returns here.
        final State state = items.get(position);
        if (state != null) {
            TextView txtName = (TextView) view.findViewById(R.id.lbl_name);
            if (txtName != null) {
                txtName.setText(state.getName());
            }
            isStateAligned = true;
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Returned by getFilter; convertResultToString makes a picked suggestion appear as its name.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((State) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<State> suggestions = new ArrayList<>();
                for (State people : tempItems) {
                    // Case-insensitive prefix match on the name: New York and Nevada match "ne",
                    // while Maine does not.
                    if (people.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // Each run builds its own suggestions list.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields empty results with count 0, so publishResults leaves
                // the list as it was.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<State> filterList = (ArrayList<State>) results.values;
            // The list is replaced only when there is at least one match, so a prefix with no
            // matches keeps the previous suggestions. The change is announced after each added
            // state.
            if (results != null && results.count > 0) {
                clear();
                for (State people1 : filterList) {
                    add(people1);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
