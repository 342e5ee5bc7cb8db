/*
 * Sizes the padding around scrollable content so it sits below a stacked header area and can
 * scroll across the whole window. getTopHeight sums the header, sliding-tab and chart or
 * since-changed heights, and getFinalChange works out the display height left over after a given
 * content height. The recycler-view methods turn these into top and bottom offsets held by a
 * SpacesItemDecoration; passing back the returned decoration updates it in place rather than
 * adding another. The scroll-view method applies the leftover as a minimum height instead.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.views.TIAAObservableRecyclerView;

public class ObservableUtils {

	/**
	 * Returns null when activity is null. Otherwise the bottom offset is just two card margins,
	 * with no display-height term.
	 */
	public static SpacesItemDecoration enableFullWindowScrollingWithRecyclerView(final TIAAObservableRecyclerView recyclerView,
	                                                                             final MainActivity activity,
	                                                                             final boolean hasGraph,
	                                                                             final boolean hasChangeData,
	                                                                             final boolean enlargedTabAndHeader,
	                                                                             SpacesItemDecoration itemDecoration) {
		if (activity == null) {
			return null;
		}

		int topHeight = getTopHeight(activity, hasGraph, hasChangeData, enlargedTabAndHeader);
		int marginTop = activity.getResources().getDimensionPixelOffset(R.dimen.cardview_marginTop);
		// A graph removes two top margins, otherwise half of one by integer division: for a 5 px
		// margin, that is 10 px versus 2 px.
		topHeight = hasGraph ?
				topHeight - marginTop * 2 : topHeight - marginTop / 2;

		int marginBottom = 0;
		marginBottom += marginTop * 2;

		// After a reused decoration's fields change, invalidateItemDecorations makes the recycler
		// recompute item offsets.
		if (itemDecoration == null) {
			itemDecoration = new SpacesItemDecoration(topHeight, marginBottom, recyclerView);
			recyclerView.addItemDecoration(itemDecoration);
		} else {
			itemDecoration.thisBottom = marginBottom;
			itemDecoration.thisTop = topHeight;

			recyclerView.invalidateItemDecorations();
		}
		recyclerView.setAdjustedHeight(topHeight);
		return itemDecoration;
	}

	public static SpacesItemDecoration enableFullWindowScrolling(final TIAAObservableRecyclerView recyclerView,
	                                                             final MainActivity activity,
	                                                             final boolean hasGraph,
	                                                             final boolean hasChangeData,
	                                                             final boolean enlargedTabAndHeader,
	                                                             SpacesItemDecoration itemDecoration) {
		if (activity == null) {
			return null;
		}

		int topHeightChange;
		int topHeight = getTopHeight(activity, hasGraph, hasChangeData, enlargedTabAndHeader);
		// More than six adapter items adds no extra bottom space. Otherwise the top height plus
		// the first child's height counts as content. With no children laid out, content is 0 px,
		// so the extra is the full display height adjusted for chart and header.
		if (recyclerView.getChildCount() > 0) {
			if (recyclerView.getAdapter().getItemCount() > 6) {
				topHeightChange = 0;

			} else {
				int subCardOrGraphHeight = recyclerView.getChildAt(0).getHeight();
				topHeightChange = getFinalChange(activity, hasGraph, hasChangeData, topHeight + subCardOrGraphHeight, enlargedTabAndHeader);
			}

		} else {
			topHeightChange = getFinalChange(activity, hasGraph, hasChangeData, 0, enlargedTabAndHeader);
		}

		int marginTop = activity.getResources().getDimensionPixelOffset(R.dimen.cardview_marginTop);
		topHeight = hasGraph ?
				topHeight - marginTop * 2 : topHeight - marginTop / 2;

		int marginBottom = topHeightChange;
		marginBottom += marginTop * 2;

		if (itemDecoration == null) {
			itemDecoration = new SpacesItemDecoration(topHeight, marginBottom, recyclerView);
			recyclerView.addItemDecoration(itemDecoration);
		} else {

			itemDecoration.thisBottom = marginBottom;
			itemDecoration.thisTop = topHeight;

			recyclerView.invalidateItemDecorations();
		}
		recyclerView.setAdjustedHeight(topHeight);
		return itemDecoration;
	}

	/**
	 * Without a graph, grows the header's current layout height by the dated header dimension
	 * minus the plain one. For example, 100 px becomes 130 px for dimensions of 80 and 50 px. Each
	 * call adds the difference again.
	 */
	public static void fixHeaderHeight(View relativeLayout,
		                                  final Context context,
		                                  final boolean hasGraph) {
		if (!hasGraph) {
			View header = relativeLayout.findViewById(R.id.pducts_header_height);

			header.getLayoutParams().height = header.getLayoutParams().height +
					(int) context.getResources().getDimensionPixelSize(R.dimen.pducts_header_height_width_date) -
					(int) context.getResources().getDimensionPixelSize(R.dimen.pducts_header_height);

			header.requestLayout();
		}
	}


	public static void enableFullWindowScrolling(final ObservableScrollView observableScrollView,
	                                             final MainActivity activity,
	                                             final boolean hasGraph,
	                                             final boolean hasChangeData,
	                                             final boolean enlargedTabAndHeader) {
		// Posted so the first child's height is read after layout, not at call time. Only a
		// positive leftover becomes the minimum height of the adjustable_height child.
		observableScrollView.post(new Runnable() {
			@Override
			public void run() {
				int subCardOrGraphHeight = observableScrollView.getChildAt(0).getHeight();

				int finalChange = getFinalChange(activity,
						hasGraph,
						hasChangeData,
						subCardOrGraphHeight,
						enlargedTabAndHeader);
				if (finalChange > 0) {
					observableScrollView.findViewById(R.id.adjustable_height).setMinimumHeight(finalChange);
				}
			}
		});
	}

	/**
	 * Pixel height above the content: header plus tabs, plus the chart when hasGraph or else the
	 * since-changed row when hasChangeData. enlargedTabAndHeader swaps in the dated header
	 * dimension.
	 */
	public static int getTopHeight(final MainActivity activity,
	                               final boolean hasGraph,
	                               final boolean hasChangeData,
	                               final boolean enlargedTabAndHeader) {
		int chartHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_chart_height);
		int sinceChangeHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_since_changed_height);
		int slidingTabsHeight = activity.getResources().getDimensionPixelSize(R.dimen.sliding_tab_height);
		int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_header_height);
		if (enlargedTabAndHeader) {
			headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_header_height_width_date);
		}

		int topHeight;
		if (hasGraph) {
			topHeight = chartHeight + slidingTabsHeight + headerHeight;

		} else if (hasChangeData) {
			topHeight = sinceChangeHeight + slidingTabsHeight + headerHeight;

		} else {
			topHeight = slidingTabsHeight + headerHeight;
		}
		return topHeight;
	}

	/**
	 * Display height minus y, plus the chart when hasGraph, minus the header less the tabs'
	 * negating margin. For example, a 1920 px display, y of 900, chart 300, header 200 and margin
	 * 20 give 1920 - 900 + 300 - 180 = 1140.
	 */
	public static int getFinalChange(MainActivity activity,
	                                 boolean hasGraph,
	                                 boolean hasChangeData,
	                                 int y,
	                                 boolean enlargedTabAndHeader) {
		int change;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		change = metrics.heightPixels - y;

		int chartHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_chart_height);
		if (!hasGraph) {
			chartHeight = 0;
		}
		int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_header_height);
		if (enlargedTabAndHeader){
			headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.pducts_header_height_width_date);
		}

		// Header height, reduced by the negative top margin of the sliding tabs
		int negatingMarginTop = activity.getResources().getDimensionPixelSize(R.dimen.sliding_tab_negating_marginTop);

		change = change + chartHeight - (headerHeight - negatingMarginTop);

		return change;
	}

	/**
	 * Offsets only adapter position 0 (thisTop) and the last position (thisBottom), so a single
	 * item gets both. The fields are package-visible so ObservableUtils can update them in place.
	 */
	public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private final RecyclerView.Adapter mAdapter;
		int thisTop;
		int thisBottom;

		public SpacesItemDecoration(int top, int bottom, TIAAObservableRecyclerView recyclerView) {
			thisTop = top;
			thisBottom = bottom;
			// The adapter must already be set, since the last position is judged against the one
			// captured here.
			mAdapter = recyclerView.getAdapter();
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
		                           RecyclerView parent, RecyclerView.State state) {
			// Add top margin only for the first item
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.top = thisTop;
			}

			if (parent.getChildAdapterPosition(view) == mAdapter.getItemCount() - 1) {
				outRect.bottom = thisBottom;
			}
		}
	}
}
