/*
 * Shows one "call us" card for each entry in an ordered list of product classes, taking each
 * card's texts from a contact map keyed by class simple name. The constructor builds that list
 * from the user's products, then appends each standard class not yet present, so RHSP sits in two
 * consecutive slots. onBindViewHolder picks the card's key, adding "2" when the entry repeats the
 * previous entry's name. It then fills nine text views from the matching ContactUsNumber and shows
 * or hides them by whether they have text. Tapping either phone number sends an analytics click
 * event.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.Brokerage;
import com.mobile.tiaa.cref.model.ContactUsNumber;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.model.LifeInsurance;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.ProductAccBase;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CallUsRecyclerViewAdapter extends RecyclerView.Adapter<CallUsRecyclerViewAdapter.ViewHolder> {

    /**
     * Keyed by class simple name, plus a "2"-suffixed key for the second of two consecutive
     * same-class cards, such as "RHSP2".
     */
    private HashMap<String, ContactUsNumber> mContactUsNumberHashMap;
    /**
     * Card order: each entry becomes one card at the same position. The same list object is handed
     * to every ViewHolder.
     */
    private ArrayList<Class<? extends ProductAccBase>> mClasses;

    public CallUsRecyclerViewAdapter() {
        Products products = TiaaCrefDataHandler.getInstance().getProducts();
        mContactUsNumberHashMap = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getCallUsHashMap();
        // When there is no call-us map, mClasses stays null and getItemCount reports no items.
        if (mContactUsNumberHashMap != null) {
            if (products != null && products.getProductList() != null && products.getProductList().size() > 0) {
                // Only the seven listed classes are taken from the products, and any other product
                // type adds nothing. Each matching product adds one entry, so two Retirement
                // products give two Retirement cards.
                for (ProductAccBase productAccBase : products.getProductList()) {
                    if (mClasses == null) {
                        mClasses = new ArrayList<>();
                    }
                    // RHSP is added twice so that two cards follow each other. The first binds to
                    // key "RHSP"; the second repeats the previous name, so it binds to "RHSP2".
                    if (productAccBase.getClass() == RHSP.class) {
                        mClasses.add(RHSP.class);
                        mClasses.add(RHSP.class);
                    } else if (productAccBase.getClass() == Retirement.class || productAccBase.getClass() == DepositAccount.class
                            || productAccBase.getClass() == Brokerage.class || productAccBase.getClass() == MutualFund.class
                            || productAccBase.getClass() == LifeInsurance.class || productAccBase.getClass() == AfterTaxAnnuity.class) {
                        mClasses.add(productAccBase.getClass());
                    }
                }
                // These checks append the standard classes the user does not hold, after the
                // user's own. Example: products [Brokerage] give Brokerage, Retirement,
                // DepositAccount, RHSP, RHSP, MutualFund, LifeInsurance, AfterTaxAnnuity,
                // EducationSavings, Beneficiaries, Trust.
                if (!mClasses.contains(Retirement.class)) {
                    mClasses.add(Retirement.class);
                }
                if (!mClasses.contains(DepositAccount.class)) {
                    mClasses.add(DepositAccount.class);
                }
                if (!mClasses.contains(RHSP.class)) {
                    mClasses.add(RHSP.class);
                    mClasses.add(RHSP.class);
                }
                //for Brokerage
                if (!mClasses.contains(Brokerage.class)) {
                    mClasses.add(Brokerage.class);
                }

                if (!mClasses.contains(MutualFund.class)) {
                    mClasses.add(MutualFund.class);
                }
                if (!mClasses.contains(LifeInsurance.class)) {
                    mClasses.add(LifeInsurance.class);
                }
                if (!mClasses.contains(AfterTaxAnnuity.class)) {
                    mClasses.add(AfterTaxAnnuity.class);
                }
                //These are always added.
                mClasses.add(EducationSavings.class);
                mClasses.add(Beneficiaries.class);
                // The loop above never adds Trust, so it ends up as the last entry.
                if (!mClasses.contains(Trust.class)) {
                    mClasses.add(Trust.class);
                }
            } else {
                // With no products, the list holds the same eleven entries in the default order.
                mClasses = new ArrayList<>();
                mClasses.add(Retirement.class);
                mClasses.add(DepositAccount.class);
                mClasses.add(RHSP.class);
                mClasses.add(RHSP.class);
                mClasses.add(Brokerage.class);
                mClasses.add(MutualFund.class);
                mClasses.add(LifeInsurance.class);
                mClasses.add(AfterTaxAnnuity.class);
                mClasses.add(EducationSavings.class);
                mClasses.add(Beneficiaries.class);
                mClasses.add(Trust.class);
            }
        }
    }

    /**
     * Newlines become <br/> before HTML parsing, since fromHtml would otherwise collapse them into
     * ordinary whitespace.
     */
    private Spanned getHtmlVersion(String message) {
        return Html.fromHtml(message.replaceAll("\\n", "<br/>"));
    }

    /**
     * Holds the nine text views of one card. The class list lets onBindViewHolder read the card's
     * own class and the class before it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mHeaderText;
        private TextView mSpecialMessage;
        private TextView mSpecialMessage2;
        private TextView mPhoneNumber;
        private TextView mPhoneNumber2;
        private TextView mBody;
        private TextView mBody2;
        private TextView mSpecialMessageAboveNumber;
        private TextView mSpecialMessageAboveNumber2;
        private View mView;
        private ArrayList<Class<? extends ProductAccBase>> mClass;

        public ViewHolder(View itemView, ArrayList<Class<? extends ProductAccBase>> classes) {
            super(itemView);
            mView = itemView;
            mClass = classes;
            mHeaderText = (TextView) itemView.findViewById(R.id.call_us_card_header);
            mSpecialMessage = (TextView) itemView.findViewById(R.id.call_us_card_special_message);
            mSpecialMessage2 = (TextView) itemView.findViewById(R.id.call_us_card_special_message2);
            mPhoneNumber = (TextView) itemView.findViewById(R.id.call_us_card_phone_number);
            mPhoneNumber2 = (TextView) itemView.findViewById(R.id.call_us_card_phone_number2);
            mBody = (TextView) itemView.findViewById(R.id.call_us_card_body);
            mBody2 = (TextView) itemView.findViewById(R.id.call_us_card_body2);
            mSpecialMessageAboveNumber = (TextView) itemView.findViewById(R.id.call_us_card_special_message_above);
            mSpecialMessageAboveNumber2 = (TextView) itemView.findViewById(R.id.call_us_card_special_message_above2);

            // Typefaces are read from static fields on MainActivity each time a holder is built.
            mHeaderText.setTypeface(MainActivity.appFont_Bold);
            mSpecialMessageAboveNumber.setTypeface(MainActivity.appFont_medium);
            mSpecialMessageAboveNumber2.setTypeface(MainActivity.appFont_medium);
            mPhoneNumber.setTypeface(MainActivity.appFont_Bold);
            mPhoneNumber2.setTypeface(MainActivity.appFont_Bold);
            mSpecialMessage.setTypeface(MainActivity.appFont_medium);
            mSpecialMessage2.setTypeface(MainActivity.appFont_medium);
            mBody.setTypeface(MainActivity.appFont_medium);
            mBody2.setTypeface(MainActivity.appFont_medium);

            // Only the two number views report taps, and both are handled by onClick below.
            mPhoneNumber.setOnClickListener(this);
            mPhoneNumber2.setOnClickListener(this);
        }

        public TextView getBody() {
            return mBody;
        }

        public TextView getBody2() {
            return mBody2;
        }

        public TextView getHeaderText() {
            return mHeaderText;
        }

        public TextView getPhoneNumber() {
            return mPhoneNumber;
        }

        public TextView getPhoneNumber2() {
            return mPhoneNumber2;
        }

        public TextView getSpecialMessage() {
            return mSpecialMessage;
        }

        public TextView getSpecialMessage2() {
            return mSpecialMessage2;
        }

        public TextView getSpecialMessageAboveNumber() {
            return mSpecialMessageAboveNumber;
        }

        public TextView getSpecialMessageAboveNumber2() {
            return mSpecialMessageAboveNumber2;
        }

        @Override
        public void onClick(View v) {
            // The tapped view's text becomes the value of the phone-call event sent to
            // SiteCatalyst, or an empty string if the view is not a TextView.
            String clickString = "";
            if (v instanceof TextView) {
                clickString = ((TextView) v).getText().toString();
            }
            HashMap clickEvent = new HashMap<>();
            clickEvent.put("tiaacref.event.phonecallinitiated", clickString);
            SiteCatalyst.getInstance().getDataForClick(null, clickEvent, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card inflates the same layout. Since getItemViewType returns the position,
        // viewType here is the card's index, and it goes to Utils.fixCardLayoutParams together
        // with the total count.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_us_card_layout, parent, false);
        Utils.fixCardLayoutParams(view, viewType, mClasses.size());
        return new ViewHolder(view, mClasses);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The presence check uses the unsuffixed name. Example: in [..., RHSP, RHSP, ...], the
        // second RHSP's previous entry has the same name, so its lookup key becomes "RHSP2".
        String name = holder.mClass.get(position).getSimpleName();
        if (mContactUsNumberHashMap.containsKey(name)) {
            if (position > 0) {
                Class<? extends ProductAccBase> previous = holder.mClass.get(position - 1);
                if (name.equalsIgnoreCase(previous.getSimpleName())) {
                    name = name + "2";
                }
            }
            ContactUsNumber contactUsNumber = mContactUsNumberHashMap.get(name);
            holder.getSpecialMessageAboveNumber().setText(getHtmlVersion(contactUsNumber.getMessageAboveNumber()));
            holder.getSpecialMessageAboveNumber2().setText(getHtmlVersion(contactUsNumber.getMessageAboveNumber2()));
            holder.getHeaderText().setText(getHtmlVersion(contactUsNumber.getHeader()));
            holder.getSpecialMessage().setText(getHtmlVersion(contactUsNumber.getMessageBelowNumber()));
            holder.getSpecialMessage2().setText(getHtmlVersion(contactUsNumber.getMessageBelowNumber2()));
            holder.getPhoneNumber().setText(getHtmlVersion(contactUsNumber.getPhoneNumber()));
            holder.getPhoneNumber2().setText(getHtmlVersion(contactUsNumber.getPhoneNumber2()));
            holder.getBody().setText(getHtmlVersion(contactUsNumber.getBody()));
            holder.getBody2().setText(getHtmlVersion(contactUsNumber.getBody2()));
        } else {
            // Cards whose class has no entry in the map are hidden entirely, but the text checks
            // below still run on their views.
            holder.mView.setVisibility(View.GONE);
        }
        // The first below-number message is hidden when empty. The other optional views are only
        // switched to visible when they have text and are never hidden here.
        if (NullChecker.isNullOrEmpty(holder.getSpecialMessage().getText().toString())) {
            holder.getSpecialMessage().setVisibility(View.GONE);
        }
        if (!NullChecker.isNullOrEmpty(holder.getSpecialMessage2().getText().toString())) {
            holder.getSpecialMessage2().setVisibility(View.VISIBLE);
        }
        if (!NullChecker.isNullOrEmpty(holder.getBody2().getText().toString())) {
            holder.getBody2().setVisibility(View.VISIBLE);
        }
        if (!NullChecker.isNullOrEmpty(holder.getPhoneNumber2().getText().toString())) {
            holder.getPhoneNumber2().setVisibility(View.VISIBLE);
        }
        if (!NullChecker.isNullOrEmpty(holder.getSpecialMessageAboveNumber().getText().toString())) {
            holder.getSpecialMessageAboveNumber().setVisibility(View.VISIBLE);
        }
        if (!NullChecker.isNullOrEmpty(holder.getSpecialMessageAboveNumber2().getText().toString())) {
            holder.getSpecialMessageAboveNumber2().setVisibility(View.VISIBLE);
        }
        // Runs after the text is set so the links cover the final text; Utils.stripUnderlines is
        // then applied to the same four views.
        Linkify.addLinks(holder.mPhoneNumber, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(holder.mPhoneNumber2, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(holder.mSpecialMessage, Linkify.ALL);
        Linkify.addLinks(holder.mSpecialMessage2, Linkify.ALL);
        Utils.stripUnderlines(holder.mPhoneNumber);
        Utils.stripUnderlines(holder.mPhoneNumber2);
        Utils.stripUnderlines(holder.mSpecialMessage);
        Utils.stripUnderlines(holder.mSpecialMessage2);

    }

    @Override
    public int getItemCount() {
        // Zero when the constructor found no call-us map and left mClasses null.
        return (mClasses != null ? mClasses.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the recycled-view pool only reuses a holder for
        // the same position. The type also serves as the index for fixCardLayoutParams.
        return position;
    }

    /**
     * Empty marker subclasses. Only their simple names matter, as map keys for cards that are not
     * tied to a held product.
     */
    public class Beneficiaries extends ProductAccBase {

    }

    public class EducationSavings extends ProductAccBase {

    }
}
