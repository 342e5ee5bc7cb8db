/*
 * Configures the support action bar of the main activity for each kind of screen: the home bar,
 * the home bar with a new-message badge, back-arrow bars with a title and optional subtitle, a
 * close bar, and message bars with action icons. Each setter puts a custom view layout on the bar,
 * fills in its texts, attaches click listeners, and sets the bar color. Icon listeners that start
 * work ignore taps while the activity reports work in progress. Two static fields are shared
 * across calls: a cached new-message count that populateNewNotifications draws into the badge, and
 * a last title that lets the navigational setters skip a redraw. Some setters keep the current
 * custom view when checkForLastId reports a match; the others inflate a new one on every call.
 */
package com.mobile.tiaa.cref.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.NavigationDrawerFragment;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.actionbar.CommunicationsActionBarCallback;
import com.mobile.tiaa.cref.actionbar.CommunicationsRightNavViewCallback;
import com.mobile.tiaa.cref.actionbar.PopupViewCallback;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionBarUtil {
    /**
     * Compared ignoring case by the three navigational setters, which return without changing the
     * bar when it equals the new title. Both home setters reset it to null, so the next
     * navigational call always redraws.
     */
    private static String mLastTitle = null;
    /**
     * Cached badge count as text, shared by all activities. Null means the count is still loading,
     * "0" means no new messages, and any other value is shown as the count.
     */
    private static String totalNewNotifications = null;

    /**
     * True only when the activity, its bar and a custom view all exist and the custom view's id
     * equals the given value. Callers pass the layout they want; on true they keep the present
     * view and only clear its animation, and on false they inflate the layout and fade it in.
     */
    private static boolean checkForLastId(int id, Activity activity) {
        if (activity != null && getActionBar(activity) != null && getActionBar(activity).getCustomView() != null && getActionBar(activity).getCustomView().getId() == id) {
            return true;
        }
        return false;
    }

    /**
     * The cast throws ClassCastException for an activity that is not an AppCompatActivity. The
     * result is null when no support action bar has been set.
     */
    public static ActionBar getActionBar(Activity actLocal) {
        return ((AppCompatActivity) actLocal).getSupportActionBar();
    }

    /**
     * Builds the tap handler for the folder dropdown in the all-messages bar. A layout id of 0
     * means no popup, so the tap does nothing. A popup is also skipped while the main activity is
     * busy.
     */
    public static View.OnClickListener getAllMenuNavListener(final PopupViewCallback popupViewCallback, final Activity activity, final View anchorView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupViewCallback.viewLayoutId() != 0) {
                    if (!((MainActivity) activity).isInProgress()) {
                        PopupWindow popup = new PopupWindow(activity);
                        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, so the popup has no layout params until
                        // setContentView. The callback fills the view and receives the popup, for
                        // example so that it can dismiss it later.
                        final View popupView = layoutInflater.inflate(popupViewCallback.viewLayoutId(), null);
                        popupViewCallback.viewCallback(popupView, popup);
                        // Focusable lets the popup take key events such as back. The transparent
                        // background draws only the inflated view and lets a touch outside close
                        // the popup.
                        popup.setFocusable(true);
                        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                        popup.setContentView(popupView);
                        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Offsets are in pixels: 20 to the right of the anchor's left edge and 8
                        // up from its bottom edge.
                        popup.showAsDropDown(anchorView, 20, -8);
                    }
                }
            }
        };
    }

    /**
     * Passes the view id that was registered, not the id of the view handed to onClick, so one
     * callback can tell the icons apart. Taps made while the activity is busy are dropped.
     */
    private static View.OnClickListener getClickListener(final int id, final CommunicationsActionBarCallback callback, final MainActivity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isInProgress()) {
                    callback.iconClickCallback(id, v);
                }
            }
        };
    }

    public static Toolbar getToolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    /**
     * Draws the cached count into the badge views, which are looked up through the whole activity.
     * A count of "3" shows "3" in the circle, sets the description to the new-messages text
     * followed by " 3", and hides the loading bar. "0" hides both the circle and the loading bar.
     * Null hides the circle and shows the loading bar. The badge steps run only when the text view
     * and the circle are both found. The activity's menu is updated in every case, with null
     * passed through as it is.
     */
    private static void populateNewNotifications(final Activity activity) {
        final TextView newNotificationTextView = (TextView) activity.findViewById(R.id.notification_text);
        final View newNotificationCircle = activity.findViewById(R.id.notification_circle_container);
        final ProgressBar loadingBar = (ProgressBar) activity.findViewById(R.id.loading_bar);

        if (totalNewNotifications != null && !totalNewNotifications.equalsIgnoreCase("0")) {
            if (newNotificationTextView != null && newNotificationCircle != null) {
                newNotificationTextView.setText(totalNewNotifications);
                newNotificationTextView.setContentDescription(activity.getResources().getString(R.string.accessibility_message_center_icon_new_messages) + " " + totalNewNotifications);
                newNotificationTextView.setTypeface(MainActivity.appFont_medium);
                newNotificationCircle.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        } else if (totalNewNotifications != null && totalNewNotifications.equalsIgnoreCase("0")) {
            if (newNotificationTextView != null && newNotificationCircle != null) {
                newNotificationCircle.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
            }
        } else {
            if (newNotificationTextView != null && newNotificationCircle != null) {
                newNotificationCircle.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
        ((MainActivity) activity).updateNotificationsInMenu(totalNewNotifications);
    }

    public static void setActionBar(Activity activity, Toolbar toolbar) {
        // Unlike getActionBar, this checks the type first, so a null or non-AppCompat activity is
        // left as it was.
        if (activity != null && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }

    /**
     * Shows the message-list bar: a back arrow, a tappable title that opens the folder popup, a
     * right folder icon, and a middle logo. The callback decides what the folder icons do.
     */
    public static void setAllMessagesActionBar(final Activity activity, String title, String folderName, PopupViewCallback popupViewCallback, CommunicationsRightNavViewCallback rightNavCallback) {
        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        // When the same layout is already on the bar, it is kept and its views are filled in
        // again, so listeners are set again rather than added twice.
        if (!checkForLastId(R.layout.actionbar_custom_view_all_messages, activity)) {
            actionBar.setCustomView(R.layout.actionbar_custom_view_all_messages);
            actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
            actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        } else {
            actionBar.getCustomView().clearAnimation();
        }

        View custom_view = actionBar.getCustomView();
        TextView messagesTitleTextView = (TextView) custom_view.findViewById(R.id.actionbar_title);
        messagesTitleTextView.setText(title);
        messagesTitleTextView.setTypeface(MainActivity.appFont_medium);
        messagesTitleTextView.setIncludeFontPadding(false);
        TextView messageFolderTextView = (TextView) custom_view.findViewById(R.id.actionbar_folder_name);
        // With a null or empty folder name, the folder text and its visibility stay as the layout
        // or an earlier call left them.
        if (!NullChecker.isNullOrEmpty(folderName)) {
            messageFolderTextView.setText(folderName);
            messageFolderTextView.setTypeface(MainActivity.appFont_medium);
            messageFolderTextView.setIncludeFontPadding(false);
            messageFolderTextView.setVisibility(View.VISIBLE);
        }

        View clickableTitle = custom_view.findViewById(R.id.clickable_container);
        TextView clickableTitleTextView = (TextView) clickableTitle.findViewById(R.id.actionbar_title);
        // The description joins the dropdown text, the title read back from inside the clickable
        // container, and the word " selected", with no space added after the dropdown text.
        clickableTitle.setContentDescription(activity.getResources().getString(R.string.accessibility_message_dropdown)
                + clickableTitleTextView.getText() + " selected");
        clickableTitle.setOnClickListener(getAllMenuNavListener(popupViewCallback, activity, clickableTitle));
        clickableTitle.setFocusable(true);
        clickableTitle.setClickable(true);

        ImageView rightIcon = (ImageView) custom_view.findViewById(R.id.actionbar_folder);
        ImageView middleNavigationIcon = (ImageView) custom_view.findViewById(R.id.actionBarLogo);
        rightIcon.setClickable(true);
        rightIcon.setFocusable(true);
        middleNavigationIcon.setFocusable(true);
        // Called after the icons are made clickable and focusable, so the callback can set their
        // listeners and images.
        rightNavCallback.folderIconCallback(rightIcon, middleNavigationIcon);
        middleNavigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is recorded for tracking before the busy check, so taps that are then
                // ignored are still counted.
                HashMap<String, String> contextData = new HashMap<>();
                contextData.put("tiaacref.prop.linktracking", activity.getResources().getString(R.string.sitecatalyst_tiaaLogo));
                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);

                if (((MainActivity) activity).isInProgress()) {
                    return;
                }

                // A signed-in user is sent to startPductsFragment, which first shows any landing
                // fragments; otherwise the username screen is started.
                if (((MainActivity) activity).isLoggedIn()) {
                    startPductsFragment(activity);
                } else {
                    ((MainActivity) activity).startUsernameFragment();
                }
            }
        });
        setDefaultBackgroundColor(actionBar, activity);
    }

    /**
     * Shows an empty bar whose home button is a close icon, on a white background. It also tells
     * the activity the bar does not come from the message center.
     */
    public static void setCloseActionBar(final Activity activity) {
        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        if (!checkForLastId(R.layout.actionbar_custom_view_empty_action, activity)) {
            actionBar.setCustomView(R.layout.actionbar_custom_view_empty_action);
            actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        } else {
            actionBar.getCustomView().clearAnimation();
        }
        ((MainActivity) activity).setActionBarFromCommCenter(false);
        // Resources.getColor without a theme is deprecated on newer APIs but still returns the
        // color.
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.cardview_white_background)));
    }

    public static void setDefaultBackgroundColor(ActionBar actionBar, Activity act) {
        actionBar.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.tiaa_primary_color)));
    }

    /**
     * Toggles between the two favorite icons inside the current custom view. When the bar has no
     * custom view, or the view lacks the favorite container or either icon, nothing changes.
     * Calling it does not inflate anything, so a bar with the favorite icons must already be on
     * screen.
     */
    public static void setFavoriteUnfavoriteIcon(Activity activity, boolean isFavorite) {
        View custom_view = getActionBar(activity).getCustomView();
        if (custom_view != null) {
            View favoriteUnfavoriteContainer = custom_view.findViewById(R.id.actionbar_favorite);
            if (favoriteUnfavoriteContainer != null) {
                View favoriteIcon = favoriteUnfavoriteContainer.findViewById(R.id.actionbar_favorite_checked);
                View unFavoriteIcon = favoriteUnfavoriteContainer.findViewById(R.id.actionbar_favorite_unchecked);
                if (favoriteIcon != null && unFavoriteIcon != null) {
                    if (isFavorite) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                        unFavoriteIcon.setVisibility(View.GONE);
                    } else {
                        favoriteIcon.setVisibility(View.GONE);
                        unFavoriteIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public static void setHomeActionBar(final Activity activity) {
        // With fragment animations disabled, the bar is left exactly as it is, including the last
        // title.
        if (FragmentUtils.isDisableFragmentAnimations())
            return;

        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(false);

        // The toolbar title is cleared so that only the custom home view is shown.
        getToolbar(activity).setTitle("");
        // Inflated on every call, with no check for the current view, so the fade-in always
        // replays.
        actionBar.setCustomView(R.layout.actionbar_custom_view_home);
        actionBar.getCustomView().findViewById(R.id.bar_right_icon).setVisibility(View.INVISIBLE);
        actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        NavigationDrawerFragment navigationDrawerFragment = ((MainActivity) activity).getNavigationDrawerFragment();
        if (navigationDrawerFragment != null) {
            // Sets up the drawer again for the home bar, and only when the activity has a drawer
            // fragment.
            navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) activity.findViewById(R.id.drawer_layout), R.string.navigation_drawer_open);
        }

        mLastTitle = null;
        setDefaultBackgroundColor(actionBar, activity);
    }

    /**
     * Home bar with the message icon and badge. The listener, when given, handles the info button;
     * a null listener hides that button.
     */
    public static void setHomeActionWithMessagesBar(final Activity activity, View.OnClickListener clickListener) {
        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(false);

        if (!checkForLastId(R.layout.actionbar_custom_view_home_with_messages, activity)) {
            actionBar.setCustomView(R.layout.actionbar_custom_view_home_with_messages);
            actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        } else {
            actionBar.getCustomView().clearAnimation();
        }

        // These views are found through the activity rather than the custom view, which works
        // because the custom view is inside the activity's layout once it is on the bar.
        ImageView rightIconView = (ImageView) activity.findViewById(R.id.bar_right_icon);

        // Draws the badge from whatever count is cached now. The badge is redrawn later through
        // updateNewNotifications.
        populateNewNotifications(activity);

        ImageView infoHomePageButton = (ImageView) activity.findViewById(R.id.actionbar_info_button);
        if (clickListener != null) {
            infoHomePageButton.setOnClickListener(clickListener);
        } else {
            infoHomePageButton.setVisibility(View.GONE);
        }

        rightIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before the message screen starts, so it is not left open on
                // top of it.
                if (((MainActivity) activity).getNavigationDrawerFragment() != null) {
                    ((MainActivity) activity).getNavigationDrawerFragment().closeDrawer();
                }
                ((MainActivity) activity).startCommunicationsFragment();
            }
        });

        NavigationDrawerFragment navigationDrawerFragment = ((MainActivity) activity).getNavigationDrawerFragment();
        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) activity.findViewById(R.id.drawer_layout), R.string.navigation_drawer_open);
            navigationDrawerFragment.closeDrawer();
        }

        mLastTitle = null;
        setDefaultBackgroundColor(actionBar, activity);

        // Zero elevation removes the bar's shadow on this screen only. The other setters do not
        // set elevation back.
        actionBar.setElevation(0.0f);
    }

    /**
     * Back-arrow bar with a title and no subtitle. The layout is inflated and fades in on every
     * call that is not skipped by the last-title or animation check.
     */
    public static void setNavigationalActionBar(final Activity activity, String title) {
        if ((mLastTitle != null && mLastTitle.equalsIgnoreCase(title)) || (FragmentUtils.isDisableFragmentAnimations()))
            return;

        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        actionBar.setCustomView(R.layout.actionbar_custom_view_navigational);
        actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        View custom_view = actionBar.getCustomView();
        TextView textView = (TextView) custom_view.findViewById(R.id.actionbar_title);
        TextView subTitle = (TextView) custom_view.findViewById(R.id.actionbar_subtitle);
        // The subtitle is hidden here because the same layout also serves
        // setNavigationalActionBarWithSubTitle.
        subTitle.setVisibility(View.GONE);
        textView.setText(title);
        textView.setTypeface(MainActivity.appFont_roboto_medium);
        textView.setIncludeFontPadding(false);

        ImageView middleNavigationIcon = (ImageView) custom_view.findViewById(R.id.actionBarLogo);
        middleNavigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> contextData = new HashMap<>();
                contextData.put("tiaacref.prop.linktracking", activity.getResources().getString(R.string.sitecatalyst_tiaaLogo));
                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);

                if (((MainActivity) activity).isInProgress()) {
                    return;
                }

                if (((MainActivity) activity).isLoggedIn()) {
                    startPductsFragment(activity);
                } else {
                    ((MainActivity) activity).startUsernameFragment();
                }
            }

        });
        setDefaultBackgroundColor(actionBar, activity);
    }

    /**
     * Same bar as the overload above, but a logo tap calls the given listener instead of choosing
     * a screen itself. This version uses a different font, does not hide the subtitle, does not
     * set the bar color, and does not check whether the activity is busy.
     */
    public static void setNavigationalActionBar(final Activity activity, String title, final HomeClickListener homeClickListener) {
        if ((mLastTitle != null && mLastTitle.equalsIgnoreCase(title)) || (FragmentUtils.isDisableFragmentAnimations()))
            return;

        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        actionBar.setCustomView(R.layout.actionbar_custom_view_navigational);
        actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        View custom_view = actionBar.getCustomView();
        TextView textView = (TextView) custom_view.findViewById(R.id.actionbar_title);
        textView.setText(title);
        textView.setTypeface(MainActivity.appFont_medium);
        textView.setIncludeFontPadding(false);

        ImageView middleNavigationIcon = (ImageView) custom_view.findViewById(R.id.actionBarLogo);
        middleNavigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> contextData = new HashMap<>();
                SiteCatalyst siteCatalyst = SiteCatalyst.getInstance();

                contextData.put("tiaacref.prop.linktracking", activity.getResources().getString(R.string.sitecatalyst_tiaaLogo));
                siteCatalyst.getDataForClick(null, contextData, false);
                // With a null listener, the tap is only recorded for tracking.
                if (homeClickListener != null) {
                    homeClickListener.onHomeBtnClick();
                }
            }
        });
    }

    /**
     * Back-arrow bar with a grey subtitle under the title. A null subtitle hides it; an empty
     * string still makes it visible, with no text.
     */
    public static void setNavigationalActionBarWithSubTitle(final Activity activity, String title, String subTitle) {
        if ((mLastTitle != null && mLastTitle.equalsIgnoreCase(title)) || (FragmentUtils.isDisableFragmentAnimations()))
            return;

        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        actionBar.setCustomView(R.layout.actionbar_custom_view_navigational);
        actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        View custom_view = actionBar.getCustomView();
        TextView textView = (TextView) custom_view.findViewById(R.id.actionbar_title);
        TextView subTitleTextView = (TextView) custom_view.findViewById(R.id.actionbar_subtitle);
        textView.setText(title);
        textView.setTypeface(MainActivity.appFont_roboto_medium);
        textView.setIncludeFontPadding(false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.actionbar_title);
        layoutParams.addRule(RelativeLayout.START_OF, R.id.actionBarLogo);

        subTitleTextView.setGravity(Gravity.TOP);
        subTitleTextView.setTextColor(ContextCompat.getColor(activity, R.color.tiaa_grey_unselected_tab_color));
        if (subTitle != null) {
            subTitleTextView.setVisibility(View.VISIBLE);
            subTitleTextView.setText(subTitle);
            subTitleTextView.setTypeface(MainActivity.appFont_roboto_light);
        } else {
            subTitleTextView.setVisibility(View.GONE);
        }

        ImageView middleNavigationIcon = (ImageView) custom_view.findViewById(R.id.actionBarLogo);
        middleNavigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> contextData = new HashMap<>();
                contextData.put("tiaacref.prop.linktracking", activity.getResources().getString(R.string.sitecatalyst_tiaaLogo));
                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);

                if (((MainActivity) activity).isInProgress()) {
                    return;
                }

                if (((MainActivity) activity).isLoggedIn()) {
                    startPductsFragment(activity);
                } else {
                    ((MainActivity) activity).startUsernameFragment();
                }
            }

        });
        setDefaultBackgroundColor(actionBar, activity);
    }

    /**
     * Makes the toolbar the support action bar again, with a plain title and a menu, instead of a
     * custom view.
     */
    public static void setNavigationalWithCustomIcons(Activity activity, String title, final int menu_id, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {


        // The bar being replaced takes its custom view off the toolbar, where it would hide the title.
        getActionBar(activity).setDisplayShowCustomEnabled(false);
        Toolbar toolbar = getToolbar(activity);
        toolbar.setTitle(title);
        // The menu is inflated and its click handler set before the toolbar becomes the support
        // action bar.
        toolbar.inflateMenu(menu_id);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        setActionBar(activity, toolbar);
        // The new bar shows the custom views that the next screens set on it.
        getActionBar(activity).setDisplayShowCustomEnabled(true);
    }

    /**
     * Message-reading bar. The caller chooses the layout and lists the ids of the views that act
     * as buttons. The home button shows a close icon and the background is white.
     */
    public static void setSecureMessageReadActionBar(final Activity activity, int total_message_count, final CommunicationsActionBarCallback callback, int custom_view_id, int... clickableViews) {
        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        if (!checkForLastId(custom_view_id, activity)) {
            actionBar.setCustomView(custom_view_id);
            actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        } else {
            actionBar.getCustomView().clearAnimation();
        }

        View customView = actionBar.getCustomView();

        TextView totalMessageTextView = (TextView) customView.findViewById(R.id.actionbar_count);

        // A count of 0 hides the count and clears the message-center flag. Any other value,
        // including a negative one, is shown as text, so 5 shows "5" and sets the flag.
        if (total_message_count == 0) {
            ((MainActivity) activity).setActionBarFromCommCenter(false);
            totalMessageTextView.setVisibility(View.GONE);
        } else {
            ((MainActivity) activity).setActionBarFromCommCenter(true);
            totalMessageTextView.setVisibility(View.VISIBLE);
            totalMessageTextView.setTypeface(MainActivity.appFont_medium);
            totalMessageTextView.setText(String.valueOf(total_message_count));
        }
        // Each listed id found in the custom view becomes clickable and focusable and gets a
        // listener that reports that id. Ids not found are skipped, and no ids means no listeners.
        for (int i : clickableViews) {
            View view = customView.findViewById(i);

            if (view != null) {
                Utils.setClickableAndFocusable(view);
                view.setOnClickListener(getClickListener(i, callback, (MainActivity) activity));
            }
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.cardview_white_background)));
    }

    /**
     * Same as the overload above with a count of 0, so the count is hidden and the message-center
     * flag is cleared.
     */
    public static void setSecureMessageReadActionBar(final Activity activity, final CommunicationsActionBarCallback callback, int custom_view_id, int... clickableViews) {
        setSecureMessageReadActionBar(activity, 0, callback, custom_view_id, clickableViews);
    }

    /**
     * Message-list selection bar. Only the icons whose ids appear in the given list are shown and
     * made active.
     */
    public static void setSecureMessageReadActionBarForAllMessages(final Activity activity, int total_message_count, final CommunicationsActionBarCallback callback, ArrayList<Integer> visibleViewIds) {
        ActionBar actionBar = getActionBar(activity);

        ((MainActivity) activity).setActionBarNavigational(true);

        if (!checkForLastId(R.layout.actionbar_custom_view_all_messages_select_view, activity)) {
            actionBar.setCustomView(R.layout.actionbar_custom_view_all_messages_select_view);
            actionBar.getCustomView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);
        } else {
            actionBar.getCustomView().clearAnimation();
        }

        View customView = actionBar.getCustomView();

        TextView totalMessageTextView = (TextView) customView.findViewById(R.id.actionbar_count);

        if (total_message_count == 0) {
            ((MainActivity) activity).setActionBarFromCommCenter(false);
            totalMessageTextView.setVisibility(View.GONE);
        } else {
            ((MainActivity) activity).setActionBarFromCommCenter(true);
            totalMessageTextView.setVisibility(View.VISIBLE);
            totalMessageTextView.setTypeface(MainActivity.appFont_medium);
            totalMessageTextView.setText(String.valueOf(total_message_count));
        }
        // Every child of the icon container is hidden first, then shown again only if its id is in
        // the list. For children A, B and C with the list [C], A and B become GONE and only C is
        // visible with a listener. Each pass checks one child against every id, and the list must
        // be non-null whenever the container has children.
        LinearLayout linearLayout = (LinearLayout) customView.findViewById(R.id.actionbar_all_icon_container);
        if (linearLayout != null && linearLayout.getChildCount() > 0) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View view = linearLayout.getChildAt(i);
                view.setVisibility(View.GONE);
                int child_view_id = view.getId();
                for (int j = 0; j < visibleViewIds.size(); j++) {
                    int id = visibleViewIds.get(j);
                    if (id == child_view_id) {
                        view.setVisibility(View.VISIBLE);
                        Utils.setClickableAndFocusable(view);
                        view.setOnClickListener(getClickListener(id, callback, (MainActivity) activity));
                        break;
                    }
                }
            }
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.cardview_white_background)));
    }

    /**
     * Only stores the value. The badge changes on the next populateNewNotifications call, made by
     * setHomeActionWithMessagesBar or updateNewNotifications.
     */
    public static void setTotalNewNotifications(String new_notifications) {
        totalNewNotifications = new_notifications;
    }

    /**
     * Shows every LandingFragment in the fragment manager, each in its own committed transaction,
     * before asking the activity to start the screen with false.
     */
    private static void startPductsFragment(final Activity activity) {
        FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        for (Fragment fragment : fragments) {
            if (fragment instanceof LandingFragment) {
                fragmentManager.beginTransaction().show(fragment).commit();
            }
        }
        ((MainActivity) activity).startPductsFragment(false);
    }

    /**
     * Nothing happens for a null activity. The cached count map from the data handler is used
     * first. If it is missing, it is built from the communications once all their data has
     * arrived; otherwise their unread-count map is used when present. Either map is stored back in
     * the handler.
     */
    public static void updateNewNotifications(Communications communications, Activity mActivity) {
        if (mActivity != null) {
            HashMap<CommunicationsType, String> hashMap = TiaaCrefDataHandler.getInstance().getNotifications();

            if (hashMap == null) {
                if (Utils.hasReceivedAllData(communications)) {
                    hashMap = Utils.getTotalNotifications(communications);
                    TiaaCrefDataHandler.getInstance().setNotifications(hashMap);
                } else if (communications != null) {
                    if (communications.getUnreadCommunicationsCount() != null) {
                        hashMap = communications.getUnreadCommunicationsCount();
                        TiaaCrefDataHandler.getInstance().setNotifications(hashMap);
                    }
                }
            }

            // If no map could be found or built, the badge and cached count are left as they were.
            // An ALL_MESSAGES value that is missing from the map stores null, which shows the
            // loading bar.
            if (hashMap != null) {
                String totalNotifications = hashMap.get(CommunicationsType.ALL_MESSAGES);
                totalNewNotifications = totalNotifications;
                populateNewNotifications(mActivity);
            }
        }
    }

    /**
     * Called on a logo tap by the setNavigationalActionBar overload that takes a listener, after
     * the tap is recorded for tracking.
     */
    public interface HomeClickListener {
        void onHomeBtnClick();
    }
}
