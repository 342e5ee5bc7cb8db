/*
 * Builds the folder lists shown in the right-hand menu of the communications screens and opens,
 * closes and edits that menu. Static builders turn the shared Communications data into
 * CommunicationsFolder lists for shared files, notifications and secure messages, and
 * populateCommunicationsFolders groups them in a map keyed by type. An instance receives the
 * folder icon through folderIconCallback. That call inflates the menu layout and calls
 * setUpRootView, which picks the list for mCurrentType and attaches it to the RecyclerView through
 * a new adapter. The icon then toggles the panel, the floating button is hidden or shown to match,
 * the edit flag is copied into the adapter, and folder taps are forwarded to the supplied
 * interface.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.actionbar.CommunicationsRightNavViewCallback;
import com.mobile.tiaa.cref.adapters.CommunicationsRightNavMenuAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsFolder;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CommunicationsRightNavHelper implements CommunicationsRightNavViewCallback, CommunicationsFolderRightNavClickedInterface {
    /**
     * Set only in setUpRootView, so filterResults does nothing until the menu layout has been
     * inflated.
     */
    private RecyclerView navItems;
    private RelativeLayout mRightNavFooter;
    private TextView mEditText;
    /**
     * Copied into the adapter by updateAdapter and into each new adapter. While it is true,
     * touching the area outside the panel does not close it.
     */
    private boolean mInEditMode;
    private LinearLayout mRightNavView;
    private CommunicationsRightNavMenuAdapter mAdapter;
    /**
     * The area outside the panel. Its background is darkened in edit mode, and touching it closes
     * the panel.
     */
    private View mCloseRightNavView;

    /**
     * Decides which folder list setUpRootView builds. Changing it through updateCurrentType has no
     * effect on the list until setUpRootView runs again.
     */
    private CommunicationsType mCurrentType;

    private final MainActivity mActivity;
    /**
     * Passed unchanged to every adapter this class creates.
     */
    private CommunicationsFolder mCurrentFolder;
    private CommunicationsFolderRightNavClickedInterface mInterface;
    /**
     * Static, so it is created once when the class is first loaded. withinRange compares every
     * notification against that moment, not against the time of each call.
     */
    private static final Date mToday = new Date();
    private final BaseFragment mFragment;
    /**
     * Set by folderIconCallback. The rotation built by getFolderAnimation swaps its image when the
     * rotation ends, so callers check it for null first.
     */
    private ImageView mIcon;
    private final CommunicationsFABHelper mFABHelper;

    /**
     * The fragment must already be attached to a MainActivity, because its activity is cast to
     * MainActivity here. mFABHelper may be null, and every use checks for that.
     */
    public CommunicationsRightNavHelper(BaseFragment fragment, CommunicationsType currentType, LinearLayout rightNavView, View closeRightNavView, CommunicationsFolderRightNavClickedInterface anInterface, CommunicationsFolder currentFolder, final CommunicationsFABHelper fabHelper) {
        mRightNavView = rightNavView;
        mCloseRightNavView = closeRightNavView;
        mActivity = (MainActivity) fragment.getActivity();
        mCurrentType = currentType;
        mCurrentFolder = currentFolder;
        mFragment = fragment;
        mInterface = anInterface;
        mFABHelper = fabHelper;
    }

    /**
     * Returns the number of searched results that are shared files in this folder. It returns 0
     * when no search list is given.
     */
    private static int countSearchedFilesInFolder(SharedFolder folder, ArrayList<CommunicationsAllMessages> searchedList) {
        // Entries that are not SharedFile objects are skipped, and folder ids are compared
        // ignoring case. For example, searched entries with folder ids "a1" and "A1" plus one
        // message give 2 for a folder with id "a1".
        int count = 0;
        if (searchedList == null) {
            return count;
        }
        for (CommunicationsAllMessages messages : searchedList) {
            if (messages.getOriginal() instanceof SharedFile) {
                if (((SharedFile) (messages.getOriginal())).getFolderId().equalsIgnoreCase(folder.getFolderId())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the first folder whose type is the same enum constant, or null when the list is null
     * or has no match.
     */
    private static CommunicationsFolder containsFolder(FolderType type, ArrayList<CommunicationsFolder> currentFolders) {
        if (currentFolders == null) {
            return null;
        }

        for (CommunicationsFolder folder : currentFolders) {
            if (folder.getFolderType() == type) {
                return folder;
            }
        }

        return null;
    }

    /**
     * Loads a fresh rotation on every call. The icon switches to the open or closed folder image
     * only when the rotation ends, not when it starts.
     */
    private Animation getFolderAnimation(final boolean isOpen) {
        Animation rotate = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_360);

        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isOpen) {
                    mIcon.setImageResource(R.drawable.ic_folder_open_white_24dp);
                } else {
                    mIcon.setImageResource(R.drawable.ic_folder_white_24dp);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rotate;
    }

    /**
     * Always returns exactly two folders, inbox first and then trash, even when notifications is
     * null; in that case both counts are 0. Notifications outside their date range, or filed under
     * any other folder type, are dropped. Each item list is created only when the first
     * notification arrives, so a folder with no notifications has no list. Example: three
     * notifications in range, two in the inbox with one new and one new in trash, give an inbox
     * with 2 items and count 1, and a trash folder with 1 item and count 1.
     */
    private static ArrayList<CommunicationsFolder> getFoldersForNotifications(ArrayList<Notification> notifications) {
        ArrayList<CommunicationsFolder> foldersList = new ArrayList<>();
        CommunicationsFolder inboxFolder = new CommunicationsFolder();
        inboxFolder.setFolderType(FolderType.INBOX);
        inboxFolder.setCommunicationsType(CommunicationsType.NOTIFICATION);

        CommunicationsFolder trashFolder = new CommunicationsFolder();
        trashFolder.setFolderType(FolderType.TRASH);
        trashFolder.setCommunicationsType(CommunicationsType.NOTIFICATION);

        int newTrashCount = 0;
        int newInboxCount = 0;

        if (notifications != null) {
            for (Notification notification : notifications) {
                if (withinRange(notification)) {
                    if (notification.getFolderType() == FolderType.INBOX) {
                        if (inboxFolder.getItems() == null) {
                            inboxFolder.setItems(new ArrayList<Object>());
                        }
                        //noinspection unchecked
                        inboxFolder.getItems().add(notification);
                        if (Utils.isNotificationNew(notification)) {
                            newInboxCount++;
                        }

                    } else if (notification.getFolderType() == FolderType.TRASH) {
                        if (trashFolder.getItems() == null) {
                            trashFolder.setItems(new ArrayList<Object>());
                        }
                        //noinspection unchecked
                        trashFolder.getItems().add(notification);
                        if (Utils.isNotificationNew(notification)) {
                            newTrashCount++;
                        }
                    }
                }
            }
        }

        inboxFolder.setFolderName(FolderType.INBOX.getName());
        inboxFolder.setNotifications(newInboxCount);
        trashFolder.setFolderName(FolderType.TRASH.getName());
        trashFolder.setNotifications(newTrashCount);

        foldersList.add(inboxFolder);
        foldersList.add(trashFolder);
        return foldersList;
    }

    /**
     * Starts with five fixed folders, in this order: inbox, sent, archive, trash, draft. Each
     * message is appended to the folder of its type, and messages with a null type are skipped. A
     * message whose flag marks it as new adds 1 to that folder's count.
     */
    private static ArrayList<CommunicationsFolder> getFoldersForSecureMessages(ArrayList<SecureMessage> messages) {
        ArrayList<CommunicationsFolder> folders = new ArrayList<>();

        folders.add(new CommunicationsFolder(CommunicationsType.MESSAGE, FolderType.INBOX, FolderType.INBOX.getName()));
        folders.add(new CommunicationsFolder(CommunicationsType.MESSAGE, FolderType.SENT, FolderType.SENT.getName()));
        folders.add(new CommunicationsFolder(CommunicationsType.MESSAGE, FolderType.ARCHIVE, FolderType.ARCHIVE.getName()));
        folders.add(new CommunicationsFolder(CommunicationsType.MESSAGE, FolderType.TRASH, FolderType.TRASH.getName()));
        folders.add(new CommunicationsFolder(CommunicationsType.MESSAGE, FolderType.DRAFT, FolderType.DRAFT.getName()));

        if (messages != null) {
            for (SecureMessage message : messages) {
                FolderType messageFolderType = message.getFolderType();
                if (messageFolderType != null) {
                    CommunicationsFolder containedFolder = containsFolder(messageFolderType, folders);
                    // For a type that is not among the five, a folder is created once and appended
                    // after them. Later messages of the same type then find it through
                    // containsFolder.
                    if (containedFolder == null) {
                        CommunicationsFolder folderToAdd = new CommunicationsFolder();
                        folderToAdd.setFolderType(messageFolderType);
                        folderToAdd.setFolderName(messageFolderType.getName());
                        folderToAdd.setCommunicationsType(CommunicationsType.MESSAGE);

                        ArrayList items = new ArrayList();
                        //noinspection unchecked
                        items.add(message);
                        folderToAdd.setItems(items);

                        if (message.isNewFlag()) {
                            folderToAdd.setNotifications(folderToAdd.getNotifications() + 1);
                        }

                        folders.add(folderToAdd);
                    } else {
                        if (containedFolder.getItems() == null) {
                            containedFolder.setItems(new ArrayList<Object>());
                        }
                        //noinspection unchecked
                        ArrayList list = containedFolder.getItems();
                        //noinspection unchecked
                        list.add(message);
                        containedFolder.setItems(list);
                        containedFolder.setCommunicationsType(CommunicationsType.MESSAGE);
                        if (message.isNewFlag()) {
                            containedFolder.setNotifications(containedFolder.getNotifications() + 1);
                        }
                    }
                }
            }
        }

        return folders;
    }

    /**
     * Passes no search list, so each folder gets a search count of 0 and is not marked as a search
     * item.
     */
    private static ArrayList<CommunicationsFolder> getFoldersForSharedFiles(ArrayList<SharedFolder> sharedFolders, ArrayList<SharedFile> sharedFiles) {
        return getFoldersForSharedFiles(sharedFolders, sharedFiles, null);
    }

    /**
     * Returns one folder per SharedFolder, in the given order, followed by an optional favourites
     * folder. When sharedFolders is null it returns an empty list, with no favourites folder. The
     * passed-in objects are changed as well: each matched file is given its folder's type and
     * SharedFolder, and each SharedFolder receives its list of files.
     */
    private static ArrayList<CommunicationsFolder> getFoldersForSharedFiles(ArrayList<SharedFolder> sharedFolders, ArrayList<SharedFile> sharedFiles, ArrayList<CommunicationsAllMessages> searchedList) {
        ArrayList<CommunicationsFolder> folders = new ArrayList<>();

        if (sharedFolders == null) {
            return folders;
        }

        for (SharedFolder folder : sharedFolders) {
            CommunicationsFolder folderToAdd = new CommunicationsFolder();

            // The folder type comes from the folder's display name, and is later copied onto every
            // file matched to this folder.
            FolderType type = FolderType.getFromName(folder.getFolderName());
            folderToAdd.setSearchItems(countSearchedFilesInFolder(folder, searchedList));

            // Marked as a search item whenever a search list is passed, even an empty one.
            folderToAdd.setIsSearchItem((searchedList != null));
            folderToAdd.setFolderType(type);
            folderToAdd.setFolderName(folder.getFolderName());
            folderToAdd.setCommunicationsType(CommunicationsType.SHARED_FILE);
            folderToAdd.setFolderId(folder.getFolderId());

            ArrayList filesForFolder = new ArrayList();
            int folderNotifications = 0;

            if (sharedFiles != null) {
                for (SharedFile shared : sharedFiles) {
                    // Files are matched to folders by id, ignoring case. A file that matches no
                    // folder keeps whatever folder type it had before.
                    if (shared.getFolderId().equalsIgnoreCase(folder.getFolderId())) {
                        filesForFolder.add(shared);
                        shared.setFolderType(type);
                        shared.setSharedFolder(folder);
                        if (Utils.isSharedFileNew(shared)) {
                            folderNotifications++;
                        }
                    }
                }
            }
            folderToAdd.setItems(filesForFolder);
            folder.setSharedFiles(filesForFolder);
            folderToAdd.setNotifications(folderNotifications);

            folders.add(folderToAdd);
        }

        // The favourites folder gathers every favourite file, whatever its folder. It relies on
        // the folder types set in the loop above, so that loop must run first. Favourites in a
        // trash folder are left out.
        CommunicationsFolder folderToAdd = new CommunicationsFolder();
        folderToAdd.setFolderType(FolderType.FAVORITE);
        folderToAdd.setFolderName(FolderType.FAVORITE.getName());
        folderToAdd.setCommunicationsType(CommunicationsType.SHARED_FILE);
        ArrayList filesForFolder = new ArrayList();
        int folderNotifications = 0;
        if (sharedFiles != null) {
            for (SharedFile shared : sharedFiles) {
                if (shared.getFavoriteInd()) {
                    if (shared.getFolderType() != FolderType.TRASH) {
                        filesForFolder.add(shared);
                        if (Utils.isSharedFileNew(shared)) {
                            folderNotifications++;
                        }
                    }
                }
            }
        }
        folderToAdd.setItems(filesForFolder);
        folderToAdd.setNotifications(folderNotifications);

        // The favourites folder is listed only when at least one favourite is outside the trash.
        if (folderToAdd.getItems() != null && !folderToAdd.getItems().isEmpty()) {
            folders.add(folderToAdd);
        }

        return folders;
    }

    /**
     * Each click builds a new action bar helper and opens the create-folder popup with a null
     * argument.
     */
    private View.OnClickListener getNewFolderClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunicationsActionBarHelper actionBarHelper = new CommunicationsActionBarHelper(mActivity);
                actionBarHelper.getCreateNewFolderPopup(null);
            }
        };
    }

    /**
     * Returns an empty map for null data. Otherwise the map has exactly three entries: shared
     * files, notifications and messages. Building the shared file folders also updates the stored
     * files and folders as described above.
     */
    public static HashMap<CommunicationsType, ArrayList<CommunicationsFolder>> populateCommunicationsFolders(Communications communications) {
        if (communications == null) {
            return new HashMap<>();
        }
        ArrayList<CommunicationsFolder> sharedFolders = getFoldersForSharedFiles(communications.getSharedFolders(), communications.getSharedFiles());

        ArrayList<CommunicationsFolder> notificationFolders = getFoldersForNotifications(communications.getNotifications());

        ArrayList<CommunicationsFolder> messageFolders = getFoldersForSecureMessages(communications.getSecureMessages());

        HashMap<CommunicationsType, ArrayList<CommunicationsFolder>> items = new HashMap<>();
        items.put(CommunicationsType.SHARED_FILE, sharedFolders);
        items.put(CommunicationsType.NOTIFICATION, notificationFolders);
        items.put(CommunicationsType.MESSAGE, messageFolders);

        return items;
    }

    /**
     * Recomputes the per-type totals from the stored communications and saves them on the data
     * handler. Nothing changes when there are no communications or no totals.
     */
    public static void refreshNotifications() {
        TiaaCrefDataHandler instance = TiaaCrefDataHandler.getInstance();
        Communications communications = instance.getCommunications();
        if (communications != null) {
            final HashMap<CommunicationsType, String> mFolders = Utils.getTotalNotifications(communications);
            if (mFolders != null) {
                instance.setNotifications(mFolders);
            }
        }
    }

    /**
     * Does nothing before the first adapter exists.
     */
    private void updateAdapter() {
        if (mAdapter != null) {
            mAdapter.setInEditMode(mInEditMode);
        }
    }

    /**
     * Both dates must be present, and the stored moment must fall strictly between them. Example:
     * a start one day before and an end one day after gives true; a null start, or a start equal
     * to that moment, gives false.
     */
    private static boolean withinRange(Notification notification) {
        return (notification.getStartDate() != null && notification.getEndDate() != null && mToday.after(notification.getStartDate()) && mToday.before(notification.getEndDate()));
    }

    /**
     * mEditText is assigned only in setUpRootView, so this must not be called before the menu
     * layout is set up. It restores the label, clears the darkened background and passes the flag
     * to the adapter.
     */
    public void cancelEditMode() {
        mEditText.setText("Edit");
        //noinspection deprecation
        mCloseRightNavView.setBackground(mActivity.getResources().getDrawable(R.color.transparent));
        mInEditMode = false;
        updateAdapter();
    }

    /**
     * Returns early when there is no panel. Otherwise it rotates the icon closed, leaves edit
     * mode, shows the floating button again and hides the panel with the exit animation.
     */
    public void closeRightMenu() {
        if (mRightNavView == null) {
            return;
        }

        if (mIcon != null) {
            mIcon.startAnimation(getFolderAnimation(false));
        }

        if (mInEditMode) {
            cancelEditMode();
        }

        if (mFABHelper != null) {
            mFABHelper.show();
        }

        mRightNavView.setVisibility(View.GONE);
        mRightNavView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.exit_right));
    }

    /**
     * Changes the label to "Cancel" and darkens the area outside the panel. Like cancelEditMode,
     * it needs setUpRootView to have run.
     */
    public void editMode() {
        mInEditMode = true;
        mEditText.setText("Cancel");
        mInEditMode = true;
        //noinspection deprecation
        mCloseRightNavView.setBackground(mActivity.getResources().getDrawable(R.color.dark_transparent_background));
        updateAdapter();
    }

    /**
     * Rebuilds the shared-file folders from the current search results and replaces the adapter,
     * keeping the edit flag. It builds the shared-file list whatever mCurrentType is. It does
     * nothing before the layout is set up or when there is no data.
     */
    public void filterResults() {
        TiaaCrefDataHandler dataHandler = TiaaCrefDataHandler.getInstance();
        Communications communications = dataHandler.getCommunications();
        if (navItems == null || communications == null) {
            return;
        }
        ArrayList<CommunicationsAllMessages> searched = null;
        if (mFragment instanceof CommunicationsMessagesFragment) {
            searched = ((CommunicationsMessagesFragment) mFragment).getListOfSearchedSharedFiles();
        }

        ArrayList<CommunicationsFolder> folders = getFoldersForSharedFiles(communications.getSharedFolders(), communications.getSharedFiles(), searched);
        mAdapter = new CommunicationsRightNavMenuAdapter(mActivity, folders, this, mCurrentFolder);
        mAdapter.setInEditMode(mInEditMode);
        navItems.setAdapter(mAdapter);
    }

    /**
     * The caret is hidden and the icon shown for every type except ALL_MESSAGES.
     */
    @Override
    public void folderIconCallback(ImageView icon, ImageView dropdownRightNavCaret) {
        mIcon = icon;
        mIcon.setImageResource(R.drawable.ic_folder_white_24dp);

        if (mCurrentType != CommunicationsType.ALL_MESSAGES) {
            dropdownRightNavCaret.setVisibility(View.GONE);
            mIcon.setVisibility(View.VISIBLE);
        }

        // Each click updates the floating buttons for the current type, then opens the panel if it
        // is hidden and closes it otherwise.
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFABHelper != null) {
                    mFABHelper.updateButtons(mCurrentType);
                }

                if (mRightNavView.getVisibility() == View.GONE) {
                    openRightMenu();
                } else {
                    closeRightMenu();
                }
            }
        });

        // Removes any earlier menu first, so repeated calls do not stack menus. The panel then
        // starts out hidden.
        if (mRightNavView.getChildCount() != 0) {
            mRightNavView.removeAllViews();
        }

        mRightNavView.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.communication_right_menu_layout, null);

        setUpRootView(view);

        mRightNavView.addView(view);
    }

    /**
     * Each click switches edit mode on or off, depending on the current flag.
     */
    public View.OnClickListener getOnEditClickListener(final TextView editText) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mInEditMode) {
                    editMode();
                } else {
                    CommunicationsRightNavHelper.this.cancelEditMode();
                }
            }
        };
    }

    public boolean isInEditMode() {
        return mInEditMode;
    }

    /**
     * Forwards folder taps from the adapter to the interface given to the constructor.
     */
    @Override
    public void itemClicked(CommunicationsFolder folder) {
        mInterface.itemClicked(folder);
    }

    /**
     * The drawer is closed and the keyboard hidden even when the method then returns early. That
     * happens when there is no panel or when the activity reports that work is in progress.
     */
    public void openRightMenu() {
        mActivity.getNavigationDrawerFragment().closeDrawer();
        mFragment.hideKeyboard();
        if (mRightNavView == null || mActivity.isInProgress()) {
            return;
        }

        if (mIcon != null) {
            mIcon.startAnimation(getFolderAnimation(true));
        }

        if (mFABHelper != null) {
            mFABHelper.hide();
        }
        mRightNavView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.enter));
        mRightNavView.setVisibility(View.VISIBLE);
    }

    public void setUpRootView(View rootView) {
        navItems = ((RecyclerView) rootView.findViewById(R.id.generic_recycler_view));
        Utils.initRecyclerView(navItems, mActivity);

        mRightNavFooter = ((RelativeLayout) rootView.findViewById(R.id.right_nav_footer));
        mEditText = ((TextView) rootView.findViewById(R.id.right_nav_edit_text_button));

        TextView foldersText = ((TextView) rootView.findViewById(R.id.right_nav_title_text));

        foldersText.setTypeface(MainActivity.appFont_medium);
        mEditText.setTypeface(MainActivity.appFont_medium);
        // The header consumes every touch, so touches on it do not reach the views underneath.
        rootView.findViewById(R.id.right_nav_head).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The edit button is hidden by default and shown again only for shared files.
        mEditText.setVisibility(View.GONE);
        TiaaCrefDataHandler dataHandler = TiaaCrefDataHandler.getInstance();
        Communications communications = dataHandler.getCommunications();
        // With no data, the adapter is given a null folder list.
        if (communications == null) {
            mAdapter = new CommunicationsRightNavMenuAdapter(mActivity, null, this, mCurrentFolder);
        } else if (mCurrentType == CommunicationsType.MESSAGE) {
            foldersText.setText("Folders");
            // Message and notification folders offer no edit button, so any earlier edit state is
            // cleared here.
            cancelEditMode();
            ArrayList<CommunicationsFolder> secureMessageFolders = getFoldersForSecureMessages(communications.getSecureMessages());
            mAdapter = new CommunicationsRightNavMenuAdapter(mActivity, secureMessageFolders, this, mCurrentFolder);
        } else if (mCurrentType == CommunicationsType.NOTIFICATION) {
            foldersText.setText("Folders");
            cancelEditMode();
            ArrayList<CommunicationsFolder> notificationFolders = getFoldersForNotifications(communications.getNotifications());
            mAdapter = new CommunicationsRightNavMenuAdapter(mActivity, notificationFolders, this, mCurrentFolder);
        } else if (mCurrentType == CommunicationsType.SHARED_FILE) {
            // Only shared files get the footer with the new-folder button and the edit toggle.
            mRightNavFooter.setVisibility(View.VISIBLE);
            MaterialRippleLayout button = (MaterialRippleLayout) mRightNavFooter.findViewById(R.id.right_nav_new_folder_container);
            button.setOnClickListener(getNewFolderClickListener());
            TextView buttonText = (TextView) button.findViewById(R.id.right_nav_new_folder);
            buttonText.setTypeface(MainActivity.appFont_medium);

            mEditText.setVisibility(View.VISIBLE);
            mEditText.setOnClickListener(getOnEditClickListener(mEditText));
            foldersText.setText("Folders");
            // When there are no shared folders, no new adapter is built, and whatever mAdapter
            // already holds is attached below.
            if (communications.getSharedFolders() != null) {
                ArrayList<CommunicationsAllMessages> searched = null;
                if (mFragment instanceof CommunicationsMessagesFragment) {
                    searched = ((CommunicationsMessagesFragment) mFragment).getListOfSearchedSharedFiles();
                }
                ArrayList<CommunicationsFolder> folders = getFoldersForSharedFiles(communications.getSharedFolders(), communications.getSharedFiles(), searched);
                mAdapter = new CommunicationsRightNavMenuAdapter(mActivity, folders, this, mCurrentFolder);
                mAdapter.setInEditMode(mInEditMode);
            }
        }
        navItems.setAdapter(mAdapter);

        // While the panel is visible, every touch here is consumed, so nothing underneath receives
        // it. The panel closes only when edit mode is off. While the panel is hidden, touches pass
        // through.
        mCloseRightNavView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mRightNavView.getVisibility() == View.VISIBLE) {
                    if (!mInEditMode) {
                        closeRightMenu();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Only stores the type. The folder list follows it on the next setUpRootView, and the floating
     * buttons follow it on the next icon click.
     */
    public void updateCurrentType(CommunicationsType newType) {
        mCurrentType = newType;
    }

    /**
     * Closes the panel if it is open, then always leaves edit mode.
     */
    public void viewWasUpdated() {
        if (mRightNavView != null && mRightNavView.getVisibility() == View.VISIBLE) {
            closeRightMenu();
        }
        cancelEditMode();
    }
}
