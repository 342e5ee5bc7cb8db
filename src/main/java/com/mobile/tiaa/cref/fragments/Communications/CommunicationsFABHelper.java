/*
 * Runs the floating action button of a communications screen. updateButtons resets the button and
 * attaches a click listener chosen by screen type. On the message screens a tap expands a menu:
 * the holder layout gets mini buttons for up to three recent advisors and, on the all-messages
 * screen, an upload button, and a dim overlay appears behind them. The view tag records collapsed
 * or expanded state, and mIsTransparent records whether the overlay is open. The overlay touch
 * listener and the background helpers share mIsTransparent. While the menu is open, a touch on the
 * overlay re-runs updateButtons without animation. The snackbar methods shift the button up and
 * back.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnykov.fab.FloatingActionButton;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.animation.ShrinkAndGrowAnimation;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.FolderType;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.FABAnimationHelper;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;

public class CommunicationsFABHelper {

    /**
     * PLUS and MINUS are stored as the main button's view tag. The icon listeners test only for
     * PLUS, ignoring case, and treat a null tag the same way, so any other tag means expanded.
     * COMPOSE and UPLOAD are the label texts shown next to the buttons.
     */
    private final static String PLUS = "Plus_TAG";
    private final static String COMPOSE = "Compose";
    private final static String MINUS = "Minus_TAG";
    private final static String UPLOAD = "Upload";
    private final View mCancelView;
    private final FloatingActionButton mFloatingActionButton;
    private final LinearLayout mFloatingActionButtonLayoutHolder;
    private final LayoutInflater mInflater;
    private final MainActivity mActivity;
    private final CommunicationsMessagesFragment mFragment;
    private final TextView mLeftText;
    private FABAnimationHelper mFABAnimationHelper;
    /**
     * True while the overlay is clear and the menu is closed. changeBackgroundColor clears it;
     * removeBackgroundColor and resetButtons set it; the overlay touch listener reads it.
     */
    private boolean mIsTransparent = true;

    /**
     * leftText gets its typeface here at once, so it must be non-null; the animation helper is
     * built around the holder layout.
     */
    public CommunicationsFABHelper(final FloatingActionButton floatingActionButton, final LinearLayout floatingActionButtonLayoutHolder,
                                   final View cancelView, final TextView leftText, final LayoutInflater inflater,
                                   final MainActivity activity, final CommunicationsMessagesFragment fragment) {
        mFloatingActionButton = floatingActionButton;
        mFloatingActionButtonLayoutHolder = floatingActionButtonLayoutHolder;
        mInflater = inflater;
        mActivity = activity;
        mFragment = fragment;
        mCancelView = cancelView;
        mLeftText = leftText;
        mLeftText.setTypeface(MainActivity.appFont_medium);
        mFABAnimationHelper = new FABAnimationHelper(floatingActionButtonLayoutHolder, mActivity);
    }

    /**
     * While closed the listener returns false, so the touch falls through to the views beneath.
     * While open it consumes the touch and rebuilds the buttons for the captured type without
     * animation. Each updateButtons call replaces this listener, so it always uses the latest
     * type.
     */
    private void addTouchListenerToCloseWhenClickedOutside(final CommunicationsType communicationsType) {
        mCancelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsTransparent) {
                    return false;
                } else {
                    mIsTransparent = true;
                    updateButtons(communicationsType, false);
                    return true;
                }
            }
        });
    }

    /**
     * Expands the menu on the all-messages screen. The icon changes to compose only when the
     * shrink half ends, but the listener, mini buttons and overlay change at once. The new main
     * listener opens a new message with advisor 0, so after expanding, a second tap on the main
     * button composes; closing then happens through the overlay touch.
     */
    private void animateAndShowLargeButton() {
        new ShrinkAndGrowAnimation(mFloatingActionButton) {
            @Override
            public void onShrinkingEnd() {
                showComposeLargeButton();
            }
        }.startAnimation();
        mFloatingActionButton.setOnClickListener(getNewMessageListener(0));
        clearLinearLayout();
        inflateAdvisorsButtons();
        inflateUploadButton();
        mFABAnimationHelper.animateLinearLayout();
        changeBackgroundColor();
    }

    /**
     * Same expansion as animateAndShowLargeButton, but without the upload button; used by the
     * single-message screen.
     */
    private void animateAndShowMessageButton() {
        new ShrinkAndGrowAnimation(mFloatingActionButton) {
            @Override
            public void onShrinkingEnd() {
                showComposeLargeButton();
            }
        }.startAnimation();
        mFloatingActionButton.setOnClickListener(getNewMessageListener(0));
        clearLinearLayout();
        inflateAdvisorsButtons();
        mFABAnimationHelper.animateLinearLayout();
        changeBackgroundColor();
    }

    /**
     * Collapses the menu. The rotate animation's end listener restores the plus icon and sets the
     * tag to PLUS, so until the rotation ends the tag stays MINUS.
     */
    private void animateAndShowPlusButton() {
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
        animation.setAnimationListener(getMinusAnimationListener());
        mFloatingActionButton.startAnimation(animation);
        mFABAnimationHelper.animateLinearLayoutDown();
        clearLinearLayout();
        removeBackgroundColor();
    }

    /**
     * Dims the overlay and marks the menu open, so the next overlay touch closes it.
     */
    private void changeBackgroundColor() {
        mCancelView.setBackground(mActivity.getResources().getDrawable(R.color.light_transparent_background));
        mIsTransparent = false;
    }

    private void clearLinearLayout() {
        mFloatingActionButtonLayoutHolder.removeAllViews();
    }

    /**
     * Picks a colour from the advisor_colors array. An index past the end wraps modulo length
     * minus one; with 4 colours, i=5 gives 5%3=2. If the array resource is missing, the primary
     * light colour is used instead.
     */
    private int getColor(final int i) {
        try {
            final int array[] = mActivity.getResources().getIntArray(R.array.advisor_colors);
            if (i > array.length - 1) {
                return array[i % (array.length - 1)];
            } else {
                return array[i];
            }
        } catch (Resources.NotFoundException e) {
            return mActivity.getResources().getColor(R.color.tiaa_primary_light);
        }
    }

    /**
     * The advisor number is passed on to the create fragment; the main compose button and its
     * label both pass 0.
     */
    private View.OnClickListener getNewMessageListener(final int advisor) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.startCommunicationsCreateFragment(CommunicationsCreateEditMessageFragment.CommunicationsMessageType.NEW_MESSAGE, advisor);
            }
        };
    }

    /**
     * Walks the contacts in order and keeps the first three distinct advisors that match. Contacts
     * [A, x, A, B, C, D], where x matches no advisor, give [A, B, C]. It returns an empty list
     * when either input is null or empty. The duplicate check relies on Advisor equality.
     */
    private ArrayList<Advisor> getRecentAdvisors(final ArrayList<String> recentContacts, final ArrayList<Advisor> advisors) {
        final ArrayList<Advisor> recentAdvisors = new ArrayList<>();
        if ((advisors == null || advisors.size() == 0) || (recentContacts == null || recentContacts.isEmpty())) {
            return recentAdvisors;
        }
        for (final String contact : recentContacts) {
            if (recentAdvisors.size() < 3) {
                final Advisor isAdvisor = isAnAdvisor(contact, advisors);
                if (isAdvisor != null) {
                    if (!recentAdvisors.contains(isAdvisor)) {
                        recentAdvisors.add(isAdvisor);
                    }
                }
            } else {
                return recentAdvisors;
            }
        }
        return recentAdvisors;
    }

    /**
     * Collects the distinct recipient lines of SENT messages from the shared data handler, in list
     * order. It returns an empty list when there are no communications or no secure messages.
     */
    private ArrayList<String> getRecentContacts() {
        final ArrayList<String> recentContacts = new ArrayList<>();
        final Communications recentMessages = TiaaCrefDataHandler.getInstance().getCommunications();
        if (recentMessages == null || recentMessages.getSecureMessages() == null) {
            return recentContacts;
        }
        final ArrayList<SecureMessage> secureMessages = recentMessages.getSecureMessages();
        for (SecureMessage message : secureMessages) {
            if (message.getFolderType() == FolderType.SENT) {
                final String toLine = message.getToLine();
                if (!recentContacts.contains(toLine)) {
                    recentContacts.add(toLine);
                }
            }
        }
        return recentContacts;
    }

    /**
     * Adds one mini button per recent advisor to the holder, but only when
     * Utils.isIASUserAndHasAdvisors() is true. The advisor list comes from the primary and
     * coverage team built by AdvisoryUtility.
     */
    private void inflateAdvisorsButtons() {
        final ArrayList<String> recentContacts = getRecentContacts();
        final ArrayList<Advisor> advisors =
                AdvisoryUtility.constructPrimaryAndCoverageTeamEmail(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());
        final ArrayList<Advisor> recentAdvisors = getRecentAdvisors(recentContacts, advisors);
        if (Utils.isIASUserAndHasAdvisors()) {
            for (int i = 0; i < recentAdvisors.size(); i++) {
                final Advisor advisor = recentAdvisors.get(i);
                final String name = advisor.getDisplayName();
                // Inflated without a parent and attached to the holder at the end of the loop.
                final View currentView = mInflater.inflate(R.layout.communications_small_action_button, null);

                final FloatingActionButton floatingActionButton = (FloatingActionButton) currentView.findViewById(R.id.fab_mini);
                // The colour index starts at 1, so the first advisor uses array entry 1.
                floatingActionButton.setColorNormal(getColor(i + 1));
                floatingActionButton.setColorPressed(getColor(i + 1));
                // The image is set in a posted runnable on the button's thread. It decodes the
                // advisor's image file and rounds it to 1.02 times the mini size; a 40px size
                // gives 40.8, cast to 40. If there is no file or decoding returns null, the
                // missing-advisor drawable is used.
                floatingActionButton.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean setImageResource = false;
                        if (advisor.getImageFile() != null) {
                            final String uri = advisor.getImageFile().getPath();
                            final Bitmap bmp = BitmapFactory.decodeFile(uri);
                            if (bmp != null) {
                                final Bitmap colorResult = Utils.getRoundedShape(bmp,
                                        (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.fab_size_mini) * 1.02),
                                        (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.fab_size_mini) * 1.02));
                                floatingActionButton.setImageBitmap(colorResult);
                                setImageResource = true;
                            }
                        }
                        if (!setImageResource) {
                            floatingActionButton.setImageResource(R.drawable.missing_advisor_fab);
                        }
                    }
                });
                // The same description, the accessibility string, a space and the advisor name,
                // goes on both the button and its label.
                final String contentDescription = mActivity.getResources().getString(R.string.accessibility_message_center_fab_advisor) + " " + name;
                floatingActionButton.setContentDescription(contentDescription);
                // The advisor number from Utils.getAdvisorInt goes to the button. The label's
                // ripple wrapper gets the same listener, so tapping the name also composes to that
                // advisor.
                floatingActionButton.setOnClickListener(getNewMessageListener(Utils.getAdvisorInt(advisor)));
                final TextView text = (TextView) currentView.findViewById(R.id.fab_left_text);
                text.setText(name);
                text.setContentDescription(contentDescription);
                text.setTypeface(MainActivity.appFont_medium);
                Utils.setMaterialRippleLayoutToClickable(text, mActivity);
                if (text.getParent() instanceof MaterialRippleLayout) {
                    ((MaterialRippleLayout) text.getParent()).setOnClickListener(getNewMessageListener(Utils.getAdvisorInt(advisor)));
                }
                mFloatingActionButtonLayoutHolder.addView(currentView);
            }
        }
    }

    /**
     * Adds the upload mini button with no condition; both the button and its label's ripple
     * wrapper open the upload fragment.
     */
    private void inflateUploadButton() {
        final View currentView = mInflater.inflate(R.layout.communications_small_action_button, null);
        final FloatingActionButton floatingActionButton = (FloatingActionButton) currentView.findViewById(R.id.fab_mini);
        floatingActionButton.setColorNormal(mActivity.getResources().getColor(R.color.comm_shared_file_icon_color));
        floatingActionButton.setColorPressed(mActivity.getResources().getColor(R.color.comm_shared_file_icon_color));
        final String contentDescription = mActivity.getResources().getString(R.string.accessibility_message_center_fab_upload_screen);
        floatingActionButton.setContentDescription(contentDescription);
        floatingActionButton.setImageResource(R.drawable.ic_file_upload_white_24dp);
        floatingActionButton.setOnClickListener(getNewUploadListener());
        final TextView text = (TextView) currentView.findViewById(R.id.fab_left_text);
        text.setText(UPLOAD);
        text.setContentDescription(contentDescription);
        text.setTypeface(MainActivity.appFont_medium);
        Utils.setMaterialRippleLayoutToClickable(text, mActivity);
        if (text.getParent() instanceof MaterialRippleLayout) {
            ((MaterialRippleLayout) text.getParent()).setOnClickListener(getNewUploadListener());
        }
        mFloatingActionButtonLayoutHolder.addView(currentView);
    }

    /**
     * Checks each advisor in turn, first by display name and then by email, ignoring case, and
     * returns the first match. It returns null when nothing matches or the contact is null or
     * empty. advisors must be non-null; getRecentAdvisors ensures this.
     */
    private Advisor isAnAdvisor(final String recentContact, final ArrayList<Advisor> advisors) {
        Advisor isAdvisor = null;
        if (!NullChecker.isNullOrEmpty(recentContact)) {
            for (final Advisor advisor : advisors) {
                if (recentContact.equalsIgnoreCase(advisor.getDisplayName())) {
                    isAdvisor = advisor;
                    break;
                }
                if (recentContact.equalsIgnoreCase(advisor.getEmail())) {
                    isAdvisor = advisor;
                    break;
                }
            }
        }
        return isAdvisor;
    }

    /**
     * Clears the overlay and marks the menu closed, so overlay touches pass through again.
     */
    private void removeBackgroundColor() {
        mCancelView.setBackground(mActivity.getResources().getDrawable(R.color.transparent));
        mIsTransparent = true;
    }

    /**
     * When animated, this goes through show(), which does nothing on notification screens and
     * empties the holder; otherwise it only makes both views visible. It then restores the base
     * state: a null tag, which counts as collapsed, a blue button with the plus icon, and a hidden
     * compose label. The hidden container is the label's grandparent when a ripple layout wraps
     * it, otherwise its parent.
     */
    private void resetButtons(boolean animated) {
        if (animated) {
            show();
        } else {
            mFloatingActionButton.setVisibility(View.VISIBLE);
            mFloatingActionButtonLayoutHolder.setVisibility(View.VISIBLE);
        }
        mIsTransparent = true;
        mFloatingActionButton.setTag(null);
        mFloatingActionButton.setColorNormal(mActivity.getResources().getColor(R.color.blue_dark));
        mFloatingActionButton.setColorPressed(mActivity.getResources().getColor(R.color.blue_dark));
        mFloatingActionButton.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_fab_home_screen));
        mFloatingActionButton.setImageResource(R.drawable.ic_add_white_24dp);
        mFloatingActionButton.setOnLongClickListener(null);
        mLeftText.setVisibility(View.INVISIBLE);
        if (mLeftText.getParent() instanceof MaterialRippleLayout) {
            ((View) mLeftText.getParent().getParent()).setVisibility(View.INVISIBLE);
        } else {
            ((View) mLeftText.getParent()).setVisibility(View.INVISIBLE);
        }
        mFABAnimationHelper.animateLinearLayoutDown();
    }

    /**
     * Runs when the shrink half ends. It dismisses any current snackbar and sets the tag to MINUS,
     * so the next icon-listener tap takes the collapse branch. It then turns the button red and
     * shows the Compose label, whose ripple wrapper opens a new message with advisor 0.
     */
    private void showComposeLargeButton() {
        final Snackbar currentSnackbar = SnackbarManager.getCurrentSnackbar();
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
        mFloatingActionButton.setImageResource(R.drawable.ic_create_white_24dp);
        mFloatingActionButton.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_fab_compose));
        mFloatingActionButton.setTag(MINUS);
        mFloatingActionButton.setColorNormal(mActivity.getResources().getColor(R.color.color_red));
        mFloatingActionButton.setColorPressed(mActivity.getResources().getColor(R.color.color_red));
        mLeftText.setVisibility(View.VISIBLE);
        mLeftText.setText(COMPOSE);
        mLeftText.setContentDescription("Compose new message");
        Utils.setMaterialRippleLayoutToClickable(mLeftText, mActivity);
        if (mLeftText.getParent() instanceof MaterialRippleLayout) {
            ((View) mLeftText.getParent().getParent()).setVisibility(View.VISIBLE);
            ((MaterialRippleLayout) mLeftText.getParent()).setOnClickListener(getNewMessageListener(0));
        }
    }

    /**
     * Only acts while a snackbar is showing. It lifts the button by a third of the snackbar
     * height: 144px gives -144/3 = -48. The move starts after 100ms, lasts 300ms and keeps its end
     * position; the translation property is also set to the same value.
     */
    public void adjustHeightForSnackbar() {
        final Snackbar currentSnackbar = SnackbarManager.getCurrentSnackbar();
        if (currentSnackbar != null) {
            final int height = -currentSnackbar.getHeight() / 3;
            final Animation animation = new TranslateAnimation(0, 0, 0, height);
            animation.setDuration(300L);
            animation.setStartOffset(100L);
            animation.setFillAfter(true);
            mFloatingActionButton.startAnimation(animation);
            mFloatingActionButton.setTranslationY(height);
        }
    }

    /**
     * If the tag is null or PLUS, the menu expands with the upload button; otherwise it collapses.
     */
    public OnClickListener getAllMessageIconListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFloatingActionButton.getTag() == null || (mFloatingActionButton.getTag() instanceof String &&
                        ((String) mFloatingActionButton.getTag()).equalsIgnoreCase(PLUS))) {
                    animateAndShowLargeButton();
                } else {
                    animateAndShowPlusButton();
                }
            }
        };
    }

    /**
     * Uses the same tag test as the all-messages listener. Its collapse branch matches
     * animateAndShowPlusButton, except that it does not empty the holder.
     */
    public OnClickListener getMessageIconListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFloatingActionButton.getTag() == null || (mFloatingActionButton.getTag() instanceof String &&
                        ((String) mFloatingActionButton.getTag()).equalsIgnoreCase(PLUS))) {
                    animateAndShowMessageButton();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
                    animation.setAnimationListener(getMinusAnimationListener());
                    mFloatingActionButton.startAnimation(animation);
                    mFABAnimationHelper.animateLinearLayoutDown();
                    removeBackgroundColor();
                }
            }
        };
    }

    /**
     * Only the end callback acts: it restores the plus icon and marks the button collapsed.
     */
    public AnimationListener getMinusAnimationListener() {
        return new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFloatingActionButton.setImageResource(R.drawable.ic_add_white_24dp);
                mFloatingActionButton.setTag(PLUS);
            }
        };
    }

    public OnClickListener getNewUploadListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.startCommunicationsUploadFileFragment();
            }
        };
    }

    /**
     * Does nothing on notification screens. The holder is emptied at once, but both views are set
     * GONE only when the slide-out animation ends.
     */
    public void hide() {
        if (mFragment.getType() == CommunicationsType.NOTIFICATION) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_out_bottom);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mFloatingActionButton.setVisibility(View.GONE);
                mFloatingActionButtonLayoutHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mFloatingActionButton.startAnimation(animation);
        clearLinearLayout();
    }

    /**
     * Animates from the current translation back to 0 after 150ms over 300ms, then sets the
     * translation property to 0.
     */
    public void resetHeightForSnackbar() {
        final Animation animation = new TranslateAnimation(0, 0, mFloatingActionButton.getTranslationY(), 0);
        animation.setDuration(300L);
        animation.setStartOffset(150L);
        animation.setFillAfter(true);
        mFloatingActionButton.startAnimation(animation);
        mFloatingActionButton.setTranslationY(0);
    }

    /**
     * Does nothing on notification screens. Both views become visible before the slide-in starts,
     * and the holder is emptied, so any expanded mini buttons disappear.
     */
    public void show() {
        if (mFragment.getType() == CommunicationsType.NOTIFICATION) {
            return;
        }
        mFloatingActionButton.setVisibility(View.VISIBLE);
        mFloatingActionButtonLayoutHolder.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
        clearLinearLayout();
        mFloatingActionButton.startAnimation(animation);
    }

    /**
     * Defaults to the animated reset.
     */
    public void updateButtons(final CommunicationsType communicationsType) {
        updateButtons(communicationsType, true);
    }

    /**
     * Order matters here. The overlay listener is bound to this type and the overlay made clear
     * before resetButtons restores the base state. Notification screens force the non-animated
     * path, which makes the views visible directly, and the NOTIFICATION case below then hides
     * them.
     */
    public void updateButtons(final CommunicationsType communicationsType, boolean animated) {
        addTouchListenerToCloseWhenClickedOutside(communicationsType);
        mCancelView.setBackground(mActivity.getResources().getDrawable(R.color.transparent));
        if (communicationsType == CommunicationsType.NOTIFICATION) {
            animated = false;
        }
        resetButtons(animated);
        switch (communicationsType) {
            case ALL_MESSAGES:
                // The plus icon is swapped in at the shrink midpoint. No colour is set, so the
                // blue from resetButtons stays, and the listener toggles the menu that includes
                // the upload button.
                new ShrinkAndGrowAnimation(mFloatingActionButton) {
                    @Override
                    public void onShrinkingEnd() {
                        mFloatingActionButton.setImageResource(R.drawable.ic_add_white_24dp);
                    }
                }.startAnimation();
                mFloatingActionButton.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_fab_home_screen));
                mFloatingActionButton.setOnClickListener(getAllMessageIconListener());
                break;
            // Same as ALL_MESSAGES, but it sets blue explicitly and the menu it toggles has no
            // upload button.
            case MESSAGE:
                new ShrinkAndGrowAnimation(mFloatingActionButton) {
                    @Override
                    public void onShrinkingEnd() {
                        mFloatingActionButton.setImageResource(R.drawable.ic_add_white_24dp);
                    }
                }.startAnimation();
                mFloatingActionButton.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_fab_home_screen));
                mFloatingActionButton.setColorNormal(mActivity.getResources().getColor(R.color.blue_dark));
                mFloatingActionButton.setColorPressed(mActivity.getResources().getColor(R.color.blue_dark));
                mFloatingActionButton.setOnClickListener(getMessageIconListener());
                break;
            // No menu here: the button itself opens the upload fragment.
            case SHARED_FILE:
                mFloatingActionButton.setImageResource(R.drawable.ic_file_upload_white_24dp);
                mFloatingActionButton.setColorNormal(mActivity.getResources().getColor(R.color.comm_shared_file_icon_color));
                mFloatingActionButton.setColorPressed(mActivity.getResources().getColor(R.color.comm_shared_file_icon_color));
                mFloatingActionButton.setContentDescription(mActivity.getResources().getString(R.string.accessibility_message_center_fab_upload_screen));
                mFloatingActionButton.setOnClickListener(getNewUploadListener());
                break;
            // Both the button and the holder are hidden on notification screens.
            case NOTIFICATION:
                mFloatingActionButton.setVisibility(View.GONE);
                mFloatingActionButtonLayoutHolder.setVisibility(View.GONE);
                break;
        }
    }
}
