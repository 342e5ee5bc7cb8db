/*
 * Fills a right-side navigation list of communications folders, where each row shows a title with
 * an optional count and a tinted type icon. The row matching the current folder is highlighted. An
 * edit-mode flag narrows the list to editable folders by dropping trash, favorites and the folder
 * named "Shared Files". Outside edit mode the whole list passed in is shown. setInEditMode
 * rebuilds the shown list from the stored original list and redraws it. Row taps send the folder
 * object to the supplied interface.
 */
package com.mobile.tiaa.cref.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsFolderRightNavClickedInterface;
import com.mobile.tiaa.cref.model.CommunicationsFolder;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class CommunicationsRightNavMenuAdapter extends RecyclerView.Adapter<CommunicationsRightNavMenuAdapter.MenuItemViewHolder> {

    private ArrayList<CommunicationsFolder> mFolderItemList;
    /**
     * Holds the same list object the caller passed in, not a copy, so in-place sorts below also
     * reorder the caller's list.
     */
    private ArrayList<CommunicationsFolder> mOriginalFolderItemList; // To keep a copy if we are in "edit folders" mode
    private CommunicationsFolderRightNavClickedInterface mInterface;
    private CommunicationsFolder mCurrentFolder;
    private final Activity mActivity;

    /**
     * Starts false, so the constructor always shows the full list.
     */
    private boolean mInEditMode;


    // Data structure to show the items in the right nav
    public CommunicationsRightNavMenuAdapter(final Activity activity,
                                             ArrayList<CommunicationsFolder> folders,
                                             CommunicationsFolderRightNavClickedInterface rightNavInterface,
                                             CommunicationsFolder currentFolder) {
        // Store a copy, we need it if we toggle between edit mode
        mOriginalFolderItemList = folders;
        // Edit mode is still false at this point, so this returns the passed list itself.
        mFolderItemList = getFolderItemList(folders);
        mActivity = activity;
        mInterface = rightNavInterface;

        // With no current folder, the list is sorted and its first entry becomes current. When a
        // current folder is given, the list is left in the caller's order. A null or empty list
        // with no current folder leaves mCurrentFolder null.
        if ((currentFolder == null) && (mFolderItemList != null) && !mFolderItemList.isEmpty()) {
            Collections.sort(mFolderItemList);
            // Default to the first folder if it is null
            mCurrentFolder = mFolderItemList.get(0);
        } else {
            mCurrentFolder = currentFolder;
        }

    }

    // Get the items we are interested, noty all (some we dont edit, for folders
    private ArrayList<CommunicationsFolder> getFolderItemList(ArrayList<CommunicationsFolder> folders) {
        // Outside edit mode, and for null or empty input, the same list object is returned
        // unchanged.
        if ((folders == null) || folders.isEmpty() || !mInEditMode) {
            return folders;
        }

        ArrayList<CommunicationsFolder> items = new ArrayList<>();
        for (CommunicationsFolder folder : folders) {
            if (folder.getFolderType() == FolderType.TRASH) continue;
            if (folder.getFolderType() == FolderType.FAVORITE) continue;
            // The name is compared case-insensitively against the literal "Shared Files".
            if (folder.getFolderName().equalsIgnoreCase("Shared Files")) continue;
            else items.add(folder);
        }
        Collections.sort(items);
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (mFolderItemList == null) ? 0 : mFolderItemList.size();
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {

        final CommunicationsFolder folder = mFolderItemList.get(position);

        // Titles are built like this: a search item "Results" with 5 hits reads "Results (5)",
        // drafts with 2 items read "Drafts (2)", trash, sent, favorites and drafts without items
        // show the bare name, and any other folder with 3 notifications reads "Inbox (3)".
        if (folder.isSearchItem()) {
            holder.navTitle.setText(folder.getFolderName() + " (" + folder.getSearchItems() + ")");
        } else if ((folder.getFolderType() == FolderType.TRASH)
                || (folder.getFolderType() == FolderType.SENT)
                || (folder.getFolderType() == FolderType.FAVORITE)
                || (folder.getFolderType() == FolderType.DRAFT)) {
            if (folder.getFolderType() == FolderType.DRAFT && folder.getItems() != null) {
                holder.navTitle.setText(folder.getFolderName() + " (" + folder.getItems().size() + ")");
            } else {
                holder.navTitle.setText(folder.getFolderName());
            }
        } else {
            holder.navTitle.setText(folder.getFolderName() + " (" + folder.getNotifications() + ")");
        }
        //set text colour based on the selection
        if (folder.isSearchItem()) {
            // Search items are coloured by whether they have hits, never by selection.
            if (folder.getSearchItems() > 0)
                holder.navTitle.setTextColor(mActivity.getResources().getColor(R.color.tiaa_text_color_black));
            else
                holder.navTitle.setTextColor(mActivity.getResources().getColor(R.color.text_color_search));
        } else if (mCurrentFolder.getFolderType() == folder.getFolderType() &&
                mCurrentFolder.getFolderName().equalsIgnoreCase(folder.getFolderName())) {
            // A folder is highlighted only when both its type and its name, ignoring case, match
            // the current folder.
            holder.navTitle.setTextColor(mActivity.getResources().getColor(R.color.highlight_text_color));
        } else {
            holder.navTitle.setTextColor(mActivity.getResources().getColor(R.color.tiaa_text_color_black));
        }

        holder.image.setImageResource(folder.getFolderType().getIcon());

        if (folder.isSearchItem() && folder.getSearchItems() == 0) {
            // A multiply filter with gray dims the icon of a search item with zero hits, and black
            // is applied otherwise. Both branches set a filter so a recycled icon is always reset.
            holder.image.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            holder.image.getDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        }

        Utils.setClickableAndFocusable(holder.itemView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole folder object, captured at bind time, to the interface.
                mInterface.itemClicked(folder);
            }
        });

    }


    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rightNavListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.communication_right_menu_layout_list_item, parent, false);

        return new MenuItemViewHolder(rightNavListItem);
    }


    /**
     * Caches the title and icon views of one row and applies the medium app font once at creation.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView navTitle;
        ImageView image;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            navTitle = (TextView) itemView.findViewById(R.id.right_nav_title_text);
            image = (ImageView) itemView.findViewById(R.id.right_nave_image);
            navTitle.setTypeface(MainActivity.appFont_medium);
        }
    }

    /**
     * Rebuilds from the stored original list, then sorts. In edit mode the list is already sorted,
     * but outside it the full list may be unsorted when a current folder was given.
     * notifyDataSetChanged redraws every row.
     */
    public void setInEditMode(boolean isEditFolders) {
        mInEditMode = isEditFolders;
        // Edit mode is on or off.. refresh the folders
        // READ THE ORIGINAL CACHED COPY
        mFolderItemList = getFolderItemList(mOriginalFolderItemList);
        // Sort it..
        if (mFolderItemList != null) {
            Collections.sort(mFolderItemList);
        }
        notifyDataSetChanged();
    }
}
