/*
 * Lists strings as selector rows in a RecyclerView and passes the tapped row's text to
 * onItemClicked, which each subclass implements. The list given to the constructor is kept as the
 * same reference and must be non-null, because getItemCount reads its size.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

import java.util.ArrayList;

/**
 * Abstract class for array list item selection
 */
public abstract class PopupSelectorRecyclerViewAdapter extends RecyclerView.Adapter{
    ArrayList<String> mArrayList;


    protected PopupSelectorRecyclerViewAdapter(ArrayList<String> arrayList) {
        mArrayList = arrayList;
    }
    @Override
    public int getItemCount() {
        return mArrayList.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.selector_item_text_view);
        textView.setTypeface(MainActivity.appFont_Bold);
        // The listener reads the text back from the clicked view instead of keeping the index, so
        // it reports whatever string the row displays when it is tapped.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v.findViewById(R.id.selector_item_text_view);
                onItemClicked(textView.getText().toString());
            }
        });
        textView.setText(mArrayList.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View viewHolderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selector_list_item, viewGroup, false);
        return new ViewHolder(viewHolderView);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Receives the exact string shown in the tapped row.
     */
    public abstract void onItemClicked(String selectedItem);
}
