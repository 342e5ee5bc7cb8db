/*
 * Builds the navigation menu list from MenuItem values and binds each row to an icon, a label, an
 * accessibility description and a click callback. The constructor splits the items into top and
 * bottom groups and sorts each group with MenuItem.MenuItemComparator. It then joins the two
 * groups around one empty-string entry. getItemViewType maps each entry to a row type, which
 * onCreateViewHolder turns into a layout. onBindViewHolder reads the notification count and the
 * advisor file, which the owner supplies at construction and can clear with clearAdvisorFile. The
 * My Advisor row also reads participant info from the shared data handler and decodes the advisor
 * photo on a background helper. Subclasses supply onClick, which receives the item's own position
 * value.
 */
package com.mobile.tiaa.cref.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.MenuItem;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link MenuListAdapter} is a {@link RecyclerView} adapter for left nav menu
 * items
 */
public abstract class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, where any
     * value other than TOP_LIST or BOTTOM_LIST falls to the divider layout.
     */
    private static final int DIVIDER = 2;
    private static final int BOTTOM_LIST = 1;
    private static final int TOP_LIST = 0;

    private Activity mContext;
    /**
     * Mixed list of MenuItem rows and one String divider; getItemViewType and onBindViewHolder
     * tell them apart with instanceof, so the divider entry must not be a MenuItem.
     */
    private List<Object> mDisplayList;
    /**
     * Null means the count is still loading, so the Message Center row shows its progress bar; "0"
     * (any case) hides the bar, and any other text is shown in the badge.
     */
    private String mNotificationCount;
    /**
     * Read both on the background thread and in postExecute for the My Advisor row, so clearing it
     * between those steps makes the row fall back to the placeholder icon.
     */
    private File mAdvisorFile;
    private static final String ADVISOR_TEXT_UNASSIGNED = "An Advisor is Ready to Help";
    private static final String ADVISOR_TEXT_ORPHANED = "Contact Your Advisory Team";

    /**
     * Creates {@link MenuListAdapter} instance
     *
     * @param context           {@link Activity}
     * @param menuItems         {@link List} of {@link MenuItem}
     * @param notificationCount {@link String}
     * @param advisorFile       {@link File}
     */
    public MenuListAdapter(Activity context, List<MenuItem> menuItems, String notificationCount, File advisorFile) {
        mContext = context;
        // The display list is built once here into a new list, so later changes to menuItems are
        // not reflected in the rows.
        mDisplayList = getDisplayList(menuItems);
        mNotificationCount = notificationCount;
        mAdvisorFile = advisorFile;
    }

    /**
     * Sorts top and bottom menu items separately and joins them with an empty
     * divider entry in between.
     *
     * @param tragetList {@link List} of {@link MenuItem}
     * @return {@link ArrayList} of display entries
     */
    private ArrayList<Object> getDisplayList(List<MenuItem> tragetList) {
        // For items A (top), B (bottom) and C (top), the result is the sorted A and C, then "",
        // then B; the divider is added even when a group is empty, so an empty input still yields
        // one row.
        ArrayList<Object> displayList = new ArrayList<>();
        ArrayList<MenuItem> topList = new ArrayList<>();
        ArrayList<MenuItem> bottomList = new ArrayList<>();
        for (MenuItem item : tragetList) {
            if (item.isTopMenu()) {
                topList.add(item);
            } else {
                bottomList.add(item);
            }
        }
        Collections.sort(topList, new MenuItem.MenuItemComparator());
        Collections.sort(bottomList, new MenuItem.MenuItemComparator());
        displayList.addAll(topList);
        // The empty string is only a marker: getItemViewType returns DIVIDER for it because it is
        // not a MenuItem.
        displayList.add("");
        displayList.addAll(bottomList);
        return displayList;
    }

    /**
     * Clears Advisor File
     */
    public void clearAdvisorFile() {
        // After this, a later bind of the My Advisor row shows the placeholder icon instead of
        // decoding a photo.
        mAdvisorFile = null;
    }

    /**
     * @return Advisor {@link File}
     */
    public File getAdvisorFile() {
        return mAdvisorFile;
    }

    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }

    @Override
    public long getItemId(int arg0) {
        // Uses the row index itself as the item id.
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mDisplayList.get(position);
        if (object instanceof MenuItem) {
            if (((MenuItem) object).isTopMenu()) {
                return TOP_LIST;
            } else {
                return BOTTOM_LIST;
            }
        } else {
            return DIVIDER;
        }
    }

    /**
     * @return the notificationCount
     */
    public String getNotificationCount() {
        return mNotificationCount;
    }

    /**
     * Callback for click
     *
     * @param position position of clicked item
     */
    public abstract void onClick(int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Object listItem = mDisplayList.get(position);
        // Divider rows fail this check and are left as inflated; the holder check also guards the
        // casts below.
        if (listItem instanceof MenuItem && holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).text.setText(((MenuItem) listItem).getName());
            final MenuItem menuItem = (MenuItem) listItem;
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the MenuItem's own position value, not the adapter row index, so the
                    // subclass gets the same value however sorting placed the row.
                    MenuListAdapter.this.onClick(menuItem.getPosition());
                }
            });

            // Switches on the enum constant to pick the icon and content description; the label
            // set above stays, except where the My Advisor branch overwrites it.
            switch ((MenuItem) listItem) {
                case HOME: {
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.account_home);

                    holder.itemView.setContentDescription("Menu Item - Account Home");
                    break;
                }
                case NEWS:
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.news);

                    holder.itemView.setContentDescription("Menu Item - News");
                    break;
                case MARKETS:
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.markets);

                    holder.itemView.setContentDescription("Menu Item - Market Research");
                    break;
                case CONTACT_US:
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.help);

                    holder.itemView.setContentDescription("Menu Item - Contact Us");
                    break;
                case SETTINGS:
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.settings);

                    holder.itemView.setContentDescription("Menu Item - Settings");
                    break;
                case MESSAGE_CENTER:
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.messages);
                    View notificationCountContainer = holder.itemView.findViewById(R.id.notification_circle_container_menu);
                    CircularProgressBar loadingBar = (CircularProgressBar) holder.itemView.findViewById(R.id.loading_bar_menu);
                    TextView notification = (TextView) holder.itemView.findViewById(R.id.notification_text_menu);
                    // Only the progress bar and the badge are toggled here, and the badge
                    // container is made visible only for a non-zero count.
                    if (null == mNotificationCount) {
                        loadingBar.setVisibility(View.VISIBLE);
                    } else if (mNotificationCount.equalsIgnoreCase("0")) {
                        loadingBar.setVisibility(View.GONE);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                        notification.setText(mNotificationCount);
                        // Uses the typeface held statically by MainActivity.
                        notification.setTypeface(MainActivity.appFont_medium);
                        notificationCountContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case FIND_AN_ADVISOR:
                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.missing_advisor_find_an_advisor);
                    holder.itemView.setContentDescription("Menu Item - Find an Advisor");
                    break;
                case MY_ADVISOR:
                    // Participant info is fetched at bind time, so the row reflects the assign
                    // status current when the row is bound again.
                    ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
                    // The placeholder icon is set first so the row has an image while the photo
                    // decodes.
                    if (participantInfo != null && participantInfo.getAssignStatus() == AssignStatus.ASSIGNED) {
                        ((ListItemViewHolder) holder).image.setImageResource(R.drawable.missing_advisor_find_an_advisor);
                        // Loads and rounds the advisor photo off the UI thread
                        new UIBackThreadLoadHelper() {
                            private Bitmap advisorBitmap;

                            @Override
                            public void doInBackgroundThread() {
                                // Runs off the UI thread: decodes the file and, if decoding
                                // returns a bitmap, rounds it to the menu icon size for both width
                                // and height.
                                if (mAdvisorFile != null) {
                                    advisorBitmap = BitmapFactory.decodeFile(mAdvisorFile.getPath());
                                    if (advisorBitmap != null) {
                                        advisorBitmap = Utils.
                                                getRoundedShape(advisorBitmap,
                                                        mContext.getResources().getDimensionPixelSize(
                                                                R.dimen.menu_grid_icon_size),
                                                        mContext.getResources().getDimensionPixelSize(
                                                                R.dimen.menu_grid_icon_size)
                                                );
                                    }
                                }
                            }

                            @Override
                            public void postExecute() {
                                // The file is checked again because clearAdvisorFile may have run
                                // during decoding; if the file is set but decoding returned null,
                                // that null bitmap is passed on as is.
                                if (mAdvisorFile == null) {
                                    ((ListItemViewHolder) holder).image.setImageResource(R.drawable.missing_advisor_find_an_advisor);
                                } else {
                                    ((ListItemViewHolder) holder).image.setImageBitmap(advisorBitmap);
                                }
                                // The special padding is applied after either image, so both
                                // outcomes get the same inset.
                                int iconSpecialPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.menu_grid_icon_special_padding);
                                ((ListItemViewHolder) holder).image.setPadding(iconSpecialPadding, iconSpecialPadding, iconSpecialPadding, iconSpecialPadding);
                            }
                        }.start();
                        holder.itemView.setContentDescription("Menu Item - My Advisor");
                    } else if (participantInfo != null && (participantInfo.getAssignStatus() == AssignStatus.ORPHAN
                            || participantInfo.getAssignStatus() == AssignStatus.UNASSIGNED)) {
                        // Orphaned and unassigned participants get different icons and replace the
                        // MenuItem label with fixed text, which the content description repeats.
                        if (participantInfo.getAssignStatus() == AssignStatus.ORPHAN) {
                            ((ListItemViewHolder) holder).image.setImageResource(R.drawable.contact_advisory_team_start_menu);
                            ((ListItemViewHolder) holder).text.setText(ADVISOR_TEXT_ORPHANED);
                            holder.itemView.setContentDescription("Menu Item - " + ADVISOR_TEXT_ORPHANED);
                        } else {
                            ((ListItemViewHolder) holder).image.setImageResource(R.drawable.missing_advisor_find_an_advisor);
                            ((ListItemViewHolder) holder).text.setText(ADVISOR_TEXT_UNASSIGNED);
                            holder.itemView.setContentDescription("Menu Item - " + ADVISOR_TEXT_UNASSIGNED);
                        }

                    } else {
                        // With no participant info or another status, only the content description
                        // is set here and the label keeps the MenuItem name.
                        holder.itemView.setContentDescription("Menu Item - My Advisor");
                    }
                default:
                    break;


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout; DIVIDER and any unknown type use the divider layout.
        switch (viewType) {
            case TOP_LIST:
                return new TopListItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_grid_list_layout,
                                parent, false));
            case BOTTOM_LIST:
                return new BottomListItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_grid_list_layout_bottom,
                                parent, false));
            default:
                return new DividerItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_grid_list_divider,
                                parent, false));

        }
    }

    /**
     * {@link RecyclerView.ViewHolder} for Top Menu Item
     */
    public class TopListItemViewHolder extends ListItemViewHolder {

        /**
         * @param v {@link View}
         */
        public TopListItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * {@link RecyclerView.ViewHolder} for Bottom Menu Item
     */
    public class BottomListItemViewHolder extends ListItemViewHolder {

        /**
         * @param v {@link View}
         */
        public BottomListItemViewHolder(View v) {
            super(v);
        }

    }

    /**
     * {@link RecyclerView.ViewHolder} for Menu Item
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        /**
         * @param v {@link View}
         */
        public ListItemViewHolder(View v) {
            super(v);
            // Both the top and the bottom layouts must contain gridTV and grid_ico, since both
            // subclasses use this constructor.
            text = (TextView) v.findViewById(R.id.gridTV);
            // Passes the label to Utils to adjust its text size using mContext, the enclosing
            // adapter's activity, which is why holders are inner classes.
            Utils.getTextSizeUnScale(mContext,text);
            image = (ImageView) v.findViewById(R.id.grid_ico);
        }
    }

    /**
     * {@link RecyclerView.ViewHolder} for Divider Menu Item
     */
    public class DividerItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * @param v {@link View}
         */
        public DividerItemViewHolder(View v) {
            super(v);
        }
    }
}
