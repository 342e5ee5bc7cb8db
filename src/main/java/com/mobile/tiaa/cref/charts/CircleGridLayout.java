/*
 * Fills a five-row grid of circle indicators from a single count, lighting up to five circles per
 * row so that the count spills from one row into the next. The constructor wraps each LinearLayout
 * child of the given layout in a GridCell. It then sets the labels of the first five rows from
 * string resources in the demibold font and passes each row the number of circles to fill.
 * GridCell looks up its row's five circle views once and switches each one between a filled
 * drawable and a gray one.
 */
package com.mobile.tiaa.cref.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

import java.util.ArrayList;

public class CircleGridLayout {

    LinearLayout circleGridOutBox;
    /**
     * One entry per LinearLayout child, in child order; the constructor indexes the first five
     * directly.
     */
    ArrayList<GridCell> gridCells;

    public CircleGridLayout(Context context, ViewGroup layout, int inData) {

        // Any other layout type leaves both fields null and the views untouched.
        if (layout instanceof LinearLayout) {
            circleGridOutBox = (LinearLayout) layout;
            gridCells = new ArrayList<GridCell>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout child = (LinearLayout) layout.getChildAt(i);
                    gridCells.add(new GridCell(child));
                }
            }
            // Needs at least five LinearLayout children, or get throws IndexOutOfBoundsException.
            // Children after the fifth are wrapped but never labeled or filled.
            gridCells.get(0).dataText.setText(context.getResources().getText(R.string.zero_to_five));
            gridCells.get(1).dataText.setText(context.getResources().getText(R.string.six_to_ten));
            gridCells.get(2).dataText.setText(context.getResources().getText(R.string.eleven_to_fifteen));
            gridCells.get(3).dataText.setText(context.getResources().getText(R.string.sixteen));
            gridCells.get(4).dataText.setText(context.getResources().getText(R.string.twenty_above));
            gridCells.get(0).dataText.setTypeface(MainActivity.appFont_demibold);
            gridCells.get(1).dataText.setTypeface(MainActivity.appFont_demibold);
            gridCells.get(2).dataText.setTypeface(MainActivity.appFont_demibold);
            gridCells.get(3).dataText.setTypeface(MainActivity.appFont_demibold);
            gridCells.get(4).dataText.setTypeface(MainActivity.appFont_demibold);

            // Each branch fills the earlier rows completely and gives the remainder to one row.
            // Example: 13 gives 5, 5, 3, 0, 0 and 18 gives 5, 5, 5, 3, 0. Zero grays the whole
            // grid; a negative count grays rows two to five and leaves row one as it was.
            if (inData <= 5) {
                gridCells.get(0).enabled(inData);
                gridCells.get(1).enabled(0);
                gridCells.get(2).enabled(0);
                gridCells.get(3).enabled(0);
                gridCells.get(4).enabled(0);
            } else if (inData > 5 && inData < 11) {
                gridCells.get(0).enabled(5);
                gridCells.get(1).enabled(inData - 5);
                gridCells.get(2).enabled(0);
                gridCells.get(3).enabled(0);
                gridCells.get(4).enabled(0);
            } else if (inData > 10 && inData < 16) {
                gridCells.get(0).enabled(5);
                gridCells.get(1).enabled(5);
                gridCells.get(2).enabled(inData - 10);
                gridCells.get(3).enabled(0);
                gridCells.get(4).enabled(0);
            } else if (inData > 15 && inData < 21) {
                gridCells.get(0).enabled(5);
                gridCells.get(1).enabled(5);
                gridCells.get(2).enabled(5);
                gridCells.get(3).enabled(inData - 15);
                gridCells.get(4).enabled(0);
            } else if (inData > 20) {
                gridCells.get(0).enabled(5);
                gridCells.get(1).enabled(5);
                gridCells.get(2).enabled(5);
                gridCells.get(3).enabled(5);
                gridCells.get(4).enabled(Math.min(inData - 20, 5));
            }
        }
    }

    /**
     * One row of the grid: its five circles in left-to-right order and its label.
     */
    private class GridCell {
        ArrayList<View> row;
        TextView dataText;

        public GridCell(View view) {
            row = new ArrayList<View>();
            // The ids are looked up inside each row's own subtree, so every row view needs its own
            // children with these five ids and the label id.
            row.add(view.findViewById(R.id.one));
            row.add(view.findViewById(R.id.two));
            row.add(view.findViewById(R.id.three));
            row.add(view.findViewById(R.id.four));
            row.add(view.findViewById(R.id.five));
            dataText = (TextView) view.findViewById(R.id.grid_row1);
        }

        /**
         * Fills the first numEnabled circles and grays the rest. Values above five return early,
         * and values below zero match no case; both leave the backgrounds unchanged.
         */
        public void enabled(int numEnabled) {
            if (numEnabled > 5) {
                return;
            }
            switch (numEnabled) {
                case 0:
                    row.get(0).setBackgroundResource(R.drawable.circle_gray);
                    row.get(1).setBackgroundResource(R.drawable.circle_gray);
                    row.get(2).setBackgroundResource(R.drawable.circle_gray);
                    row.get(3).setBackgroundResource(R.drawable.circle_gray);
                    row.get(4).setBackgroundResource(R.drawable.circle_gray);
                    break;
                case 1:
                    row.get(0).setBackgroundResource(R.drawable.circle);
                    row.get(1).setBackgroundResource(R.drawable.circle_gray);
                    row.get(2).setBackgroundResource(R.drawable.circle_gray);
                    row.get(3).setBackgroundResource(R.drawable.circle_gray);
                    row.get(4).setBackgroundResource(R.drawable.circle_gray);
                    break;
                case 2:
                    row.get(0).setBackgroundResource(R.drawable.circle);
                    row.get(1).setBackgroundResource(R.drawable.circle);
                    row.get(2).setBackgroundResource(R.drawable.circle_gray);
                    row.get(3).setBackgroundResource(R.drawable.circle_gray);
                    row.get(4).setBackgroundResource(R.drawable.circle_gray);
                    break;
                case 3:
                    row.get(0).setBackgroundResource(R.drawable.circle);
                    row.get(1).setBackgroundResource(R.drawable.circle);
                    row.get(2).setBackgroundResource(R.drawable.circle);
                    row.get(3).setBackgroundResource(R.drawable.circle_gray);
                    row.get(4).setBackgroundResource(R.drawable.circle_gray);
                    break;
                case 4:
                    row.get(0).setBackgroundResource(R.drawable.circle);
                    row.get(1).setBackgroundResource(R.drawable.circle);
                    row.get(2).setBackgroundResource(R.drawable.circle);
                    row.get(3).setBackgroundResource(R.drawable.circle);
                    row.get(4).setBackgroundResource(R.drawable.circle_gray);
                    break;
                case 5:
                    row.get(0).setBackgroundResource(R.drawable.circle);
                    row.get(1).setBackgroundResource(R.drawable.circle);
                    row.get(2).setBackgroundResource(R.drawable.circle);
                    row.get(3).setBackgroundResource(R.drawable.circle);
                    row.get(4).setBackgroundResource(R.drawable.circle);
                    break;
            }
        }
    }
}
