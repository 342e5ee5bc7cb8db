/*
 * Turns a list of advisors into a flat list of rows and renders each advisor with a name, title,
 * phone link, contact link and a round photo. getAllAdvisorsByCity sorts the advisors, groups them
 * by city and orders the cities by key. When the search is not by zip, a city name string is put
 * before each group, so the list mixes strings and advisor objects. The holder type is picked by
 * the search mode, not per row. In city mode every row gets a HeaderViewHolder, and binding
 * decides whether the row shows a city header or an advisor card. Taps on the two links call the
 * abstract onClickListener with CONTACT_TYPE_DIAL or CONTACT_TYPE_SCHEDULE.
 */
package com.mobile.tiaa.cref.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.FindMyAdvisor;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class populates the advisor data for recycler view of Find a Advisor
 */
public abstract class FindAnAdvisorsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cached photo height in pixels. Zero means it has not been read yet.
     */
    private int imageHeight;
    private int imageWidth;
    /**
     * Passed as the action argument when the contact link is tapped.
     */
    public static int CONTACT_TYPE_SCHEDULE = 0;
    /**
     * Passed as the action argument when the phone link is tapped.
     */
    public static int CONTACT_TYPE_DIAL = 1;

    private final MainActivity mActivity;

    /**
     * The Cities
     */
    private ArrayList<Object> mCityNames;

    /**
     * On true it is search by zip and no city headers are shown
     */
    private boolean mIsZip;

    public FindAnAdvisorsListAdapter(MainActivity activity, ArrayList<FindMyAdvisor> contract, boolean searchType) {
        // Must be set before getAllAdvisorsByCity runs, because that method reads mIsZip to decide
        // whether to add city headers.
        mIsZip = searchType;
        mCityNames = getAllAdvisorsByCity(contract);
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // The count includes header strings in city mode. getAllAdvisorsByCity always returns a
        // list, so the null branch is not reached from the constructor.
        if (mCityNames != null) {
            return mCityNames.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // A ViewHolder exists only in zip mode, where every entry is an advisor.
        if (holder instanceof ViewHolder) {
            commonViewElements(holder, i);
        } else if (holder instanceof HeaderViewHolder) {
            Object currentObject = mCityNames.get(i);
            TextView cityNameTextView = (TextView) holder.itemView.findViewById(R.id.city_text_view);
            cityNameTextView.setTypeface(MainActivity.appFont_Bold);
            CardView contactCard = (CardView) holder.itemView.findViewById(R.id.prr_card_view);
            // An advisor row in city mode shows the contact card and hides the header text. A
            // string entry does the reverse.
            if (currentObject instanceof FindMyAdvisor) {
                commonViewElements(holder, i);
                contactCard.setVisibility(View.VISIBLE);
                cityNameTextView.setVisibility(View.GONE);

            } else if (currentObject instanceof String) {
                cityNameTextView.setVisibility(View.VISIBLE);
                contactCard.setVisibility(View.GONE);
                cityNameTextView.setText(currentObject.toString());

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.fragment_find_advisor_list_view, viewGroup, false);
        // Chosen by search mode, so a single adapter never mixes the two holder types.
        if (mIsZip) {
            return new ViewHolder(view);
        } else {
            return new HeaderViewHolder(view);
        }
    }

    /**
     * Header View holder for providing header
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View mView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }
    }

    /**
     * Cell drawing routine
     */
    public void commonViewElements(RecyclerView.ViewHolder holder, int position) {
        FindMyAdvisor fmAdvisor = null;
        // City header strings give no advisor, and nothing is drawn for them here.
        if (mCityNames.get(position) instanceof FindMyAdvisor) {
            fmAdvisor = (FindMyAdvisor) mCityNames.get(position);
        }
        if (fmAdvisor != null) {


            TextView advisorName = (TextView) holder.itemView.findViewById(R.id.find_advisor_name);
            advisorName.setTypeface(MainActivity.appFont_medium);


            TextView advisorRole = (TextView) holder.itemView.findViewById(R.id.find_advisor_role);
            advisorRole.setTypeface(MainActivity.appFont_medium);

            TextView contactAdvisorLink = (TextView) holder.itemView.findViewById(R.id.find_advisor_contact_link);
            contactAdvisorLink.setTypeface(MainActivity.appFont_Bold);
            TextView callLink = (TextView) holder.itemView.findViewById(R.id.find_advisor_call_link);
            callLink.setTypeface(MainActivity.appFont_Bold);


            ImageView advisorImage = (ImageView) holder.itemView.findViewById(R.id.find_advisor_image_view);

            advisorName.setText(fmAdvisor.getFullName());
            advisorRole.setText(fmAdvisor.getTitle());
            callLink.setText(fmAdvisor.getPhone());
            // The accessibility text is a dial prefix from resources followed by the phone number.
            callLink.setContentDescription(mActivity.getResources().getString(R.string.accessibility_dial_description) + fmAdvisor.getPhone());

            // Cool, you get to call the advisor
            final FindMyAdvisor finalFmAdvisor = fmAdvisor;
            // Sends the advisor captured at bind time together with the dial action.
            callLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener(finalFmAdvisor, CONTACT_TYPE_DIAL);
                }
            });


            contactAdvisorLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener(finalFmAdvisor, CONTACT_TYPE_SCHEDULE);
                }
            });


            // Falls back to the default drawable when there is no file or the file does not
            // decode, since BitmapFactory.decodeFile returns null for an unreadable image.
            boolean hasImage = false;
            File imageFile = fmAdvisor.getImageFile();
            if (imageFile != null) {
                Bitmap imgBitmap = BitmapFactory.decodeFile(fmAdvisor.getImageFile().getPath());
                if (imgBitmap != null) {
                    hasImage = true;

                    // Both sizes come from the same dimension resource, so the rounded photo is
                    // square.
                    Bitmap crpShape = Utils.getRoundedShape(imgBitmap, getHeight(), getWidth());
                    advisorImage.setImageBitmap(crpShape);

                }
            }

            if (!hasImage) {
                advisorImage.setImageResource(R.drawable.small_advisor_list);
            }
            // A fixed 10-pixel padding on each side, applied to both the photo and the default
            // image.
            advisorImage.setPadding(10, 10, 10, 10);
        }
    }

    /**
     * Sort the advisor list by city, plus headers...
     */
    public ArrayList<Object> getAllAdvisorsByCity(ArrayList<FindMyAdvisor> advisors) {
        // A null input gives an empty list and so no rows.
        ArrayList<Object> advisorList = new ArrayList<>();
        Map<String, ArrayList<FindMyAdvisor>> advisorMap = new LinkedHashMap<>();

        if (advisors != null) {
            //put advisors in city in the form of map
            Collections.sort(advisors);
            for (FindMyAdvisor fmAdvisor : advisors) {
                String city = fmAdvisor.getCity();
                // Only the first advisor seen for a city key builds that key's group. The inner
                // loop then collects every advisor whose city matches while ignoring case.
                if (!advisorMap.containsKey(city)) {
                    ArrayList<FindMyAdvisor> currentAdvisorList = new ArrayList<>();
                    for (FindMyAdvisor eachAdvisor : advisors) {
                        if (eachAdvisor.getCity().equalsIgnoreCase(city)) {
                            currentAdvisorList.add(eachAdvisor);
                        }
                    }
                    advisorMap.put(city, currentAdvisorList);
                }
            }

            // Now put in item list with headers
            TreeMap advisorTreeMap = new TreeMap(advisorMap);
            // Copying into a TreeMap orders cities by String natural order. For example, advisors
            // A and C in Denver and B in Austin give ["Austin", B, "Denver", A, C] in city mode,
            // and [B, A, C] in zip mode.
            Iterator iterator = advisorTreeMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();

                String city = (String) pair.getKey();
                // In zip mode no header strings are added, so every entry is an advisor.
                if (!mIsZip) {
                    advisorList.add(city);
                }
                for (FindMyAdvisor eachAdvisor : (ArrayList<FindMyAdvisor>) pair.getValue()) {
                    advisorList.add(eachAdvisor);
                }
            }
        }
        return advisorList;
    }


    /**
     * Setting the height of the advisor image based on the display resolution
     * @return height
     */
    private int getHeight() {
        // Read from resources on first call and cached afterwards.
        if (imageHeight <= 0) {
            imageHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.advisor_list_image_size);
            return imageHeight;
        }
        return imageHeight;
    }

    /**
     * Setting the width of the advisor image based on the display resolution
     * @return width
     */
    private int getWidth() {
        // Reads the same dimension as the height, cached separately.
        if (imageWidth <= 0) {
            imageWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.advisor_list_image_size);
            return imageWidth;
        }
        return imageWidth;
    }

    /**
     * Handler for contacting the agent
     */
    public abstract void onClickListener(FindMyAdvisor advisor, int action);


}
