/*
 * Drives right-swipe-to-archive for the message list through ItemTouchHelper. Each gesture first
 * asks getSwipeDirs whether the row may move, which depends on the refresh layout being idle and
 * on the adapter's isSwipeable. While a row is swiped right, onChildDrawOver lays the shared peek
 * view over that row with inset bounds, an archive background and a shrinking icon, and it hides
 * the peek in any other state. When the swipe completes, onSwiped hides the peek and asks the
 * adapter to archive the message at the holder's position. The list's adapter must be a
 * CommunicationsAllMessagesAdapter holding its own ViewHolder type, as the swipe paths cast to
 * both.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.CommunicationsAllMessagesAdapter;

public class CommunicationsMessageTouchHelper extends ItemTouchHelper.SimpleCallback
{
    /**
     * One view shared by all rows; it is moved onto whichever row is being swiped.
     */
    private RelativeLayout mCommCenterPeek;
    /**
     * While this reports refreshing, no row can be swiped.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Source of the adapter; the callbacks read it instead of their recyclerView argument.
     */
    private RecyclerView mRecyclerView;
    private Activity mActivity;

    public CommunicationsMessageTouchHelper(int dragDirs, int swipeDirs, RelativeLayout commCenterPeek, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, Activity activity) {
        super(dragDirs, swipeDirs);
        mCommCenterPeek = commCenterPeek;
        mSwipeRefreshLayout = swipeRefreshLayout;
        mRecyclerView = recyclerView;
        mActivity = activity;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Returning 0 turns swiping off for this row; otherwise only right swipes are allowed, so
        // left swipes never start.
        if (!mSwipeRefreshLayout.isRefreshing() && ((CommunicationsAllMessagesAdapter)mRecyclerView.getAdapter()).isSwipeable(((CommunicationsAllMessagesAdapter.ViewHolder) viewHolder).getHolderPosition())) {
            return ItemTouchHelper.RIGHT;
        }
        else {
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returning false rejects every drag move, so rows are never reordered.
        return false;
    }



    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        if (viewHolder != null) {
            View mView = viewHolder.itemView;
            // dX > 0 means the row has moved right; a drag, an idle state or a row back at its
            // start hides the peek.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mView != null && dX > 0 && ((CommunicationsAllMessagesAdapter)mRecyclerView.getAdapter()).isSwipeable(((CommunicationsAllMessagesAdapter.ViewHolder) viewHolder).getHolderPosition())) {
                int horizontalOffset = getActivity().getResources().getDimensionPixelSize(R.dimen.comm_center_peek_horizontal_offsets);
                int verticalOffset = getActivity().getResources().getDimensionPixelSize(R.dimen.comm_center_peek_vertical_offsets);
                // Bounds are set directly and inset by the offsets, e.g. a row from 0 to 1080 with
                // a 16-pixel horizontal offset gives a peek from 16 to 1064.
                mCommCenterPeek.setLeft(horizontalOffset + mView.getLeft());
                mCommCenterPeek.setRight(mView.getRight() - horizontalOffset);
                mCommCenterPeek.setBottom(mView.getBottom() - verticalOffset);
                mCommCenterPeek.setTop(mView.getTop() + verticalOffset);
                // The layout params keep the full row size, unlike the inset bounds set above.
                mCommCenterPeek.getLayoutParams().height = mView.getHeight();
                mCommCenterPeek.getLayoutParams().width = mView.getWidth();
                mCommCenterPeek.setBackground(getActivity().getResources().getDrawable(R.color.comm_center_archive));
                mCommCenterPeek.setVisibility(View.VISIBLE);
                ImageView imageLeft = (ImageView) mCommCenterPeek.findViewById(R.id.comm_center_peek_image_left);
                // Shrink the peek icon as the item is swiped further to the right
                float scale = (mView.getRight() - mView.getLeft() - 10.0f * dX / 12.0f) / (mView.getRight() - mView.getLeft());
                // For a row 1200 pixels wide, dX 600 gives (1200 - 500) / 1200, about 0.58; a full
                // swipe of 1200 gives 200 / 1200, about 0.17.
                imageLeft.setScaleX(scale);
                imageLeft.setScaleY(scale);
            } else {
                mCommCenterPeek.setVisibility(View.GONE);
            }

        } else {
            mCommCenterPeek.setVisibility(View.GONE);
        }
        // The default drawing runs after the peek is placed or hidden, on every call.
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction)
    {
        // The peek is hidden first so it is not left over the row being archived.
        mCommCenterPeek.setVisibility(View.GONE);
        int position = ((CommunicationsAllMessagesAdapter.ViewHolder) holder).getHolderPosition();
        ((CommunicationsAllMessagesAdapter) mRecyclerView.getAdapter()).archiveMessageAtPosition(position);
    }
}
