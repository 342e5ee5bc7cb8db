/*
 * Holds a list title row and fills it at construction: the title text view gets the app-wide font
 * kept on MainActivity and the given text, so each holder shows one fixed title.
 */
package com.mobile.tiaa.cref.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(View view, String titleText) {
        super(view);
        ((TextView) view.findViewById(R.id.title)).setTypeface(MainActivity.appFont_lyon_regular);
        ((TextView) view.findViewById(R.id.title)).setText(titleText);

    }

}
