/*
 * Defines a fixed set of mail folder kinds, each with a display name, an icon drawable resource
 * and a sort rank. The ranks run from 1 to 7 but not in declaration order, so sort by getOrder
 * rather than ordinal.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.NullChecker;

public enum FolderType {
    INBOX ("Inbox", R.drawable.ic_mail_black_24dp, 1),
    DRAFT ("Draft", R.drawable.ic_drafts_black_24dp, 2),
    SENT ("Sent", R.drawable.ic_send_black_24dp, 3),
    TRASH ("Trash", R.drawable.ic_delete_black_24dp, 6),
    ARCHIVE ("Archive", R.drawable.ic_archive_black_24dp, 7),
    FAVORITE ("Favorites", R.drawable.ic_star_border_black_24dp, 5),
    OTHER ("Other", R.drawable.ic_folder_black_24dp, 4);

    private String mName;
    private int mIcon;
    private int mOrder;

    FolderType(String name, int icon, int order) {
        mName = name;
        mIcon = icon;
        mOrder = order;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * These setters change the one shared constant for every caller, and changing a name also
     * changes what getFromName matches.
     */
    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /**
     * Matches the display name ignoring case and falls back to OTHER for null, empty or unknown
     * input: "favorites" gives FAVORITE, but "Favorite" gives OTHER.
     */
    public static FolderType getFromName(String name) {
        FolderType folderType = FolderType.OTHER;

        if (!NullChecker.isNullOrEmpty(name)) {
            for (FolderType folderTypeItem : FolderType.values()) {
                if (folderTypeItem.getName().equalsIgnoreCase(name)) {
                    folderType = folderTypeItem;
                    break;
                }
            }
        }

        return folderType;
    }
}
