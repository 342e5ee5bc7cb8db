/*
 * Shows a pick list of shared folders plus one trailing row for creating a new folder. The folders
 * come from the singleton data handler's communications when the adapter is built. The folder
 * whose id matches the given id, and any folder whose name maps to the TRASH type, are left out.
 * Every row inflates the same layout with two containers, and binding shows one container and
 * hides the other. Taps are passed on to two abstract callbacks that a subclass must implement.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.SharedFolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * CommunicationsFolderListAdapter  is for rendering a folders in
 * to a recycler select a folder for a create new folder to copy a Message.
 */
public abstract class CommunicationsFolderListAdapter extends RecyclerView.Adapter<CommunicationsFolderListAdapter.ViewHolder> {

    /**
     * Filtered and sorted once in the constructor and never reassigned, so changes to the
     * handler's folders after construction do not show until a new adapter is made.
     */
    private ArrayList<SharedFolder> displaySharedFolders;

    public CommunicationsFolderListAdapter(MainActivity activity, String folderId) {
        // The activity argument is not read here; only the handler's current shared folders and
        // the id to exclude shape the list.
        displaySharedFolders =
                getSharedFoldersToDisplay(TiaaCrefDataHandler.getInstance().getCommunications().getSharedFolders(), folderId);
    }

    /**
     * Builds a new list rather than filtering the source, so the handler's own folder list is left
     * untouched.
     */
    private ArrayList<SharedFolder> getSharedFoldersToDisplay(ArrayList<SharedFolder> sharedFolders, String folderId) {
        ArrayList<SharedFolder> sharedFolderList = new ArrayList<>();
        if (sharedFolders == null) {
            // A null source gives an empty list, so getItemCount returns 1 and only the
            // add-new-folder row appears.
            return sharedFolderList;
        }
        for (SharedFolder folder : sharedFolders) {
            // The id match ignores case. For example, with folders "x1" and "x2" plus one named as
            // trash, and folderId "X1", only "x2" is kept.
            if (!folder.getFolderId().equalsIgnoreCase(folderId) && FolderType.getFromName(folder.getFolderName()) != FolderType.TRASH) {
                sharedFolderList.add(folder);
            }
        }
        // Ordered by SharedFolder's own Comparable implementation.
        Collections.sort(sharedFolderList);
        return sharedFolderList;
    }


    @Override
    public int getItemCount() {
        // With 3 folders this returns 4, and position 3 becomes the add row.
        return displaySharedFolders.size() + 1; // Extra cell for add new folder....
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the position equal to the list size, which is the last row, is the add row. Every
        // smaller position indexes a real folder.
        if (position == displaySharedFolders.size()) {
            // Last cell: show the add new folder container only
            holder.sharedFolderContainer.setVisibility(View.GONE);
            holder.createNewFolderContainer.setVisibility(View.VISIBLE);
            holder.createNewFolderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createNewFolderClicked();
                }
            });

        } else {
            // Declared final so the click listener below can capture this exact folder.
            final SharedFolder sharedFolder = displaySharedFolders.get(position);
            holder.sharedFolderContainer.setVisibility(View.VISIBLE);
            holder.createNewFolderContainer.setVisibility(View.GONE);

            holder.folderNameText.setText(sharedFolder.getFolderName());

            holder.sharedFolderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the folder id, not the folder object, to the subclass.
                    folderClicked(sharedFolder.getFolderId());
                }
            });

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one layout holds both the folder container and the add container, so no separate
        // view type is needed.
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.communications_shared_folder_list_view, parent, false);
        return new ViewHolder(vi);
    }

    /**
     * Looks up the row's views once per inflated row, so binding only changes text, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Is the Add New Folder container
        MaterialRippleLayout createNewFolderContainer;
        // Is the normal shared folder container
        MaterialRippleLayout sharedFolderContainer;

        // The Add New Folder Text
        TextView addNewFolderText;
        // The Shared Folder name
        TextView folderNameText;


        public ViewHolder(View itemView) {
            super(itemView);
            // Add new Folder Container
            createNewFolderContainer = (MaterialRippleLayout) itemView.findViewById(R.id.shared_folder_add_new_container);
            // Normal shared folder cell container
            sharedFolderContainer = (MaterialRippleLayout) itemView.findViewById(R.id.shared_folder_container);

            // Add new folder text
            addNewFolderText = (TextView) itemView.findViewById(R.id.shared_folder_new_folder_text);
            // The shared folder name
            folderNameText = (TextView) itemView.findViewById(R.id.shared_folder_name);

            // Set the font to medium
            addNewFolderText.setTypeface(MainActivity.appFont_medium);
            folderNameText.setTypeface(MainActivity.appFont_medium);

        }
    }

    /**
     * Called with no arguments when the trailing add row is tapped.
     */
    public abstract void createNewFolderClicked();

    /**
     * Receives the id of the tapped folder.
     */
    public abstract void folderClicked(String folderId);

}
