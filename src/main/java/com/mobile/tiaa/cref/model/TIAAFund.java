/*
 * Models one fund's identifiers, classification, inception date and disclosure texts. It is built
 * by one of three constructors: empty, from a JSON object keyed by the JSON_PARSER_* names, or
 * from a CSV row read through the N_* column indexes. toJSON writes the same keys the JSON
 * constructor reads and formats the inception date in the US FULL date style that getDate tries
 * first, so a serialized fund can be parsed back. Category and investment type are kept as enums
 * resolved through fromCode on AssetClassType and TIAAFunds.InvestmentType.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fund, parsed either from JSON or from a row of the fund CSV data.
 */
public class TIAAFund {

    private static final String JSON_PARSER_FUND_NAME = "fund_name";
    /**
     * Read only by the JSON constructor and never written by toJSON. When both are present,
     * external_ticker_symbol wins because it is read afterwards.
     */
    private static final String JSON_PARSER_DEFAULT_TICKER_SYMBOL = "tickerID";
    private static final String JSON_PARSER_TICKER_SYMBOL = "ticker_symbol";
    private static final String JSON_PARSER_EXTERNAL_TICKER_SYMBOL = "external_ticker_symbol";
    private static final String JSON_PARSER_CATEGORY_CLASS_TYPE = "category_class_type";
    private static final String JSON_PARSER_DATA_AT_MOD = "data_at_mod";
    private static final String JSON_PARSER_FUND_CUSIP = "fund_cusip";
    private static final String JSON_PARSER_FUND_FAMILY_CODE = "family_code";
    private static final String JSON_PARSER_FUND_INCEPTION_DATE = "inception_date";
    private static final String JSON_PARSER_INVESTMENT_TYPE = "investment_type";
    private static final String JSON_PARSER_PRODUCT_DISCLOSURE = "product_disclosure";
    private static final String JSON_PARSER_RISK_DISCLOSURE = "risk_disclosure";
    private static final String JSON_PARSER_SHARE_CLASS_DISCLOSURE = "share_class_disclosure";
    private static final String JSON_PARSER_BENCHMARK_DISCLOSURE_I = "benchmark_1_disclosure";
    private static final String JSON_PARSER_BENCHMARK_DISCLOSURE_II = "benchmark_2_disclosure";

    /**
     * Index in a row of the CSV data
     */
    private static int N_TICKER_SYMBOL = 0;
    /**
     * Columns 3, 8 and 11 to 15 are never read. The highest index read is 20, so a row must hold
     * at least 21 entries.
     */
    private static final int N_FUND_FAMILY_CODE = 1;
    private static final int N_FUND_NAME = 2;
    private static final int N_FUND_INCEPTION_DATE = 4;
    private static final int N_FUND_CUSIP = 5;
    private static final int N_CATEGORY_CLASS_CODE = 6;
    private static final int N_EXTERNAL_TICKER_SYMBOL = 7;
    private static final int N_INVESTMENT_TYPE = 9;
    private static final int N_DATA_AT_MOD = 10;
    private static final int N_PRODUCT_DISCLOSURE = 16;
    private static final int N_RISK_DISCLOSURE = 17;
    private static final int N_SHARE_CLASS_DISCLOSURE = 18;
    private static final int N_BENCHMARK_DISCLOSURE_I = 19;
    private static final int N_BENCHMARK_DISCLOSURE_II = 20;

    public String getBenchmark1Disclosure() {

        return mBenchmark1Disclosure;
    }

    public String getBenchmark2Disclosure() {

        return mBenchmark2Disclosure;
    }

    public AssetClassType getCategoryClassType() {

        return mCategoryClassType;
    }

    /**
     * Reads inception_date and first parses it in the US FULL style, the form toJSON writes. On
     * ParseException it logs and falls back to the Date(String) constructor. If that rejects the
     * text with IllegalArgumentException, it logs and returns null. A missing key still throws
     * JSONException to the caller.
     */
    public Date getDate(final JSONObject json) throws JSONException {

        try {
            try {
                final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.US);
                return dateFormat.parse(json.getString(JSON_PARSER_FUND_INCEPTION_DATE));
            }
            catch (final ParseException e) {
                Logger.e(getClass().getSimpleName(), "failure parsing date - " + e.getMessage());
                // The legacy java.util.Date string parser accepts some other formats, and throws
                // IllegalArgumentException for text it cannot read, which is caught below.
                return new Date(json.getString(JSON_PARSER_FUND_INCEPTION_DATE));
            }
        }
        catch (final IllegalArgumentException e) {
            Logger.e(getClass().getSimpleName(), "crash in TIAAFund - " + e.getMessage());
        }

        return null;
    }

    /**
     * Joins the non-empty disclosures in a fixed order: product, risk, share class, benchmark 1,
     * benchmark 2. Each one is followed by a newline. For example, product "P" and risk "R" alone
     * give "P\nR\n".
     */
    public String getDisclosure() {

        // Starting from the empty string means a fund with no disclosures yields "" rather than
        // null.
        String disclosure = "";

        if (!NullChecker.isNullOrEmpty(getProductDisclosure())) {
            disclosure += getProductDisclosure() + "\n";
        }

        if (!NullChecker.isNullOrEmpty(getRiskDisclosure())) {
            disclosure += getRiskDisclosure() + "\n";
        }

        if (!NullChecker.isNullOrEmpty(getShareClassDisclosure())) {
            disclosure += getShareClassDisclosure() + "\n";
        }

        if (!NullChecker.isNullOrEmpty(getBenchmark1Disclosure())) {
            disclosure += getBenchmark1Disclosure() + "\n";
        }

        if (!NullChecker.isNullOrEmpty(getBenchmark2Disclosure())) {
            disclosure += getBenchmark2Disclosure() + "\n";
        }

        return disclosure;
    }

    public String getExternalTickerSymbol() {

        return mExternalTickerSymbol;
    }

    public String getFundCusip() {

        return mFundCusip;
    }

    public String getFundFamilyCode() {

        return mFundFamilyCode;
    }

    public Date getFundInceptionDate() {

        return mFundInceptionDate;
    }

    public String getFundName() {

        return mFundName;
    }

    public TIAAFunds.InvestmentType getInvestmentType() {

        return mInvestmentType;
    }

    public String getProductDisclosure() {

        return mProductDisclosure;
    }

    public String getRiskDisclosure() {

        return mRiskDisclosure;
    }

    public String getShareClassDisclosure() {

        return mShareClassDisclosure;
    }

    public String getTickerSymbol() {

        return mTickerSymbol;
    }

    public boolean isDataAtMod() {

        return mDataAtMod;
    }

    public void setBenchmark1Disclosure(final String disclosure) {

        mBenchmark1Disclosure = disclosure;
    }

    public void setBenchmark2Disclosure(final String disclosure) {

        mBenchmark2Disclosure = disclosure;
    }

    public void setCategoryClassType(final AssetClassType code) {

        mCategoryClassType = code;
    }

    public void setDataAtMod(final boolean enabled) {

        mDataAtMod = enabled;
    }

    public void setExternalTickerSymbol(final String symbol) {

        mExternalTickerSymbol = symbol;
    }

    public void setFundCusip(final String cusip) {

        mFundCusip = cusip;
    }

    public void setFundFamilyCode(final String familyCode) {

        mFundFamilyCode = familyCode;
    }

    public void setFundInceptionDate(final Date inceptionDate) {

        mFundInceptionDate = inceptionDate;
    }

    public void setFundName(final String name) {

        mFundName = name;
    }

    public void setInvestmentType(final TIAAFunds.InvestmentType type) {

        mInvestmentType = type;
    }

    public void setProductDisclosure(final String disclosure) {

        mProductDisclosure = disclosure;
    }

    public void setRiskDisclosure(final String disclosure) {

        mRiskDisclosure = disclosure;
    }

    public void setShareClassDisclosure(final String disclosure) {

        mShareClassDisclosure = disclosure;
    }

    public void setTickerSymbol(final String symbol) {

        mTickerSymbol = symbol;
    }

    public String toJSON() throws JSONException {

        final JSONObject fundData = new JSONObject();
        fundData.put(JSON_PARSER_FUND_NAME, getFundName());
        // The ticker is written under ticker_symbol and the external ticker under
        // external_ticker_symbol, never under tickerID.
        fundData.put(JSON_PARSER_TICKER_SYMBOL, getTickerSymbol());
        fundData.put(JSON_PARSER_EXTERNAL_TICKER_SYMBOL, getExternalTickerSymbol());

        // Codes are written only when the enum is set. The JSON constructor reads the category
        // back with getInt and the investment type with getString, so getCode values must
        // round-trip through the matching fromCode.
        if (getCategoryClassType() != null) {
            fundData.put(JSON_PARSER_CATEGORY_CLASS_TYPE, getCategoryClassType().getCode());
        }

        // Always written, so a fund that never had the flag set serializes it as false.
        fundData.put(JSON_PARSER_DATA_AT_MOD, isDataAtMod());
        fundData.put(JSON_PARSER_FUND_CUSIP, getFundCusip());
        fundData.put(JSON_PARSER_FUND_FAMILY_CODE, getFundFamilyCode());

        if (getFundInceptionDate() != null) {
            // Uses the same FULL US style as getDate's first attempt, so a round trip does not
            // depend on the fallback parser.
            fundData.put(JSON_PARSER_FUND_INCEPTION_DATE,
                DateFormat.getDateInstance(DateFormat.FULL, Locale.US).format(getFundInceptionDate()));
        }

        if (getInvestmentType() != null) {
            fundData.put(JSON_PARSER_INVESTMENT_TYPE, getInvestmentType().getCode());
        }

        fundData.put(JSON_PARSER_PRODUCT_DISCLOSURE, getProductDisclosure());
        fundData.put(JSON_PARSER_RISK_DISCLOSURE, getRiskDisclosure());
        fundData.put(JSON_PARSER_SHARE_CLASS_DISCLOSURE, getShareClassDisclosure());
        fundData.put(JSON_PARSER_BENCHMARK_DISCLOSURE_I, getBenchmark1Disclosure());
        fundData.put(JSON_PARSER_BENCHMARK_DISCLOSURE_II, getBenchmark2Disclosure());

        // Returns the serialized text rather than the JSONObject, so callers that need an object
        // must parse it again.
        return fundData.toString();
    }

    /** @type String */
    private String mTickerSymbol;

    /** @type String */
    private String mFundFamilyCode;

    /** @type String */
    private String mFundName;

    /** @type Date */
    private Date mFundInceptionDate;

    /** @type String */
    private String mFundCusip;

    /** @type AssetClassType */
    private AssetClassType mCategoryClassType;

    /** @type String */
    private String mExternalTickerSymbol;

    /** @type InvestmentType */
    private TIAAFunds.InvestmentType mInvestmentType;

    /** @type boolean */
    private boolean mDataAtMod;

    /** @type String */
    private String mProductDisclosure = "";

    /** @type String */
    private String mRiskDisclosure = "";

    /** @type String */
    private String mShareClassDisclosure = "";

    /** @type String */
    private String mBenchmark1Disclosure = "";

    /** @type String */
    private String mBenchmark2Disclosure = "";

    /** Default CTOR */
    public TIAAFund() {
    }

    /**
     * Used when parsing from a JSON object
     */
    public TIAAFund(final JSONObject attributes) throws JSONException {

        // A null argument leaves the fund as the default constructor would, with all disclosures
        // still "".
        if (attributes != null) {

            if (attributes.has(JSON_PARSER_FUND_NAME)) {
                setFundName(attributes.getString(JSON_PARSER_FUND_NAME));
            }

            if (attributes.has(JSON_PARSER_TICKER_SYMBOL)) {
                setTickerSymbol(attributes.getString(JSON_PARSER_TICKER_SYMBOL));
            }

            // This runs before the external_ticker_symbol check so that key overrides tickerID
            // when both exist. Swapping the two blocks would reverse the precedence.
            if (attributes.has(JSON_PARSER_DEFAULT_TICKER_SYMBOL)) {
                setExternalTickerSymbol(attributes.getString(JSON_PARSER_DEFAULT_TICKER_SYMBOL));
            }

            if (attributes.has(JSON_PARSER_EXTERNAL_TICKER_SYMBOL)) {
                setExternalTickerSymbol(attributes.getString(JSON_PARSER_EXTERNAL_TICKER_SYMBOL));
            }

            if (attributes.has(JSON_PARSER_CATEGORY_CLASS_TYPE)) {
                // getInt requires a numeric value, unlike the string-coded investment type below.
                setCategoryClassType(AssetClassType.fromCode(attributes.getInt(JSON_PARSER_CATEGORY_CLASS_TYPE)));
            }

            if (attributes.has(JSON_PARSER_DATA_AT_MOD)) {
                setDataAtMod(attributes.getBoolean(JSON_PARSER_DATA_AT_MOD));
            }

            if (attributes.has(JSON_PARSER_FUND_CUSIP)) {
                setFundCusip(attributes.getString(JSON_PARSER_FUND_CUSIP));
            }

            if (attributes.has(JSON_PARSER_FUND_FAMILY_CODE)) {
                setFundFamilyCode(attributes.getString(JSON_PARSER_FUND_FAMILY_CODE));
            }

            if (attributes.has(JSON_PARSER_FUND_INCEPTION_DATE)) {
                // getDate can return null, so the inception date may stay null even when the key
                // is present.
                setFundInceptionDate(getDate(attributes));
            }

            if (attributes.has(JSON_PARSER_INVESTMENT_TYPE)) {
                setInvestmentType(TIAAFunds.InvestmentType.fromCode(attributes.getString(JSON_PARSER_INVESTMENT_TYPE)));
            }

            if (attributes.has(JSON_PARSER_PRODUCT_DISCLOSURE)) {
                setProductDisclosure(attributes.getString(JSON_PARSER_PRODUCT_DISCLOSURE));
            }

            if (attributes.has(JSON_PARSER_RISK_DISCLOSURE)) {
                setRiskDisclosure(attributes.getString(JSON_PARSER_RISK_DISCLOSURE));
            }

            if (attributes.has(JSON_PARSER_SHARE_CLASS_DISCLOSURE)) {
                setShareClassDisclosure(attributes.getString(JSON_PARSER_SHARE_CLASS_DISCLOSURE));
            }

            if (attributes.has(JSON_PARSER_BENCHMARK_DISCLOSURE_I)) {
                setBenchmark1Disclosure(attributes.getString(JSON_PARSER_BENCHMARK_DISCLOSURE_I));
            }

            if (attributes.has(JSON_PARSER_BENCHMARK_DISCLOSURE_II)) {
                setBenchmark2Disclosure(attributes.getString(JSON_PARSER_BENCHMARK_DISCLOSURE_II));
            }
        }
    }

    /**
     * TIAAFund CTOR - parses a row of the CSV data
     */
    public TIAAFund(final String[] fields) {

        // Each column is copied only when it is non-null and non-empty. A blank cell leaves the
        // field at its default: null for text and enums, false for dataAtMod, "" for disclosures.
        if (!NullChecker.isNullOrEmpty(fields[N_TICKER_SYMBOL])) {
            mTickerSymbol = fields[N_TICKER_SYMBOL];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_TICKER_SYMBOL])) {
            mExternalTickerSymbol = fields[N_EXTERNAL_TICKER_SYMBOL];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_FUND_FAMILY_CODE])) {
            mFundFamilyCode = fields[N_FUND_FAMILY_CODE];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_FUND_NAME])) {
            mFundName = fields[N_FUND_NAME];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_FUND_INCEPTION_DATE])) {
            // Expects a two-digit day, a three-letter English month and a two-digit year separated
            // by hyphens, parsed through DateUtils.getDateFromString.
            mFundInceptionDate = DateUtils.getDateFromString(fields[N_FUND_INCEPTION_DATE], new SimpleDateFormat(
                "dd-MMM-yy", Locale.US));
        }

        if (!NullChecker.isNullOrEmpty(fields[N_FUND_CUSIP])) {
            mFundCusip = fields[N_FUND_CUSIP];
        }

        // The column title is skipped instead of being parsed as a code
        if (!NullChecker.isNullOrEmpty(fields[N_CATEGORY_CLASS_CODE])
            && !fields[N_CATEGORY_CLASS_CODE].equalsIgnoreCase("CATEGORY_CLASS_CDE")) {
            // Any other non-numeric text makes Integer.parseInt throw NumberFormatException out of
            // the constructor.
            mCategoryClassType = AssetClassType.fromCode(Integer.parseInt(fields[N_CATEGORY_CLASS_CODE]));
        }

        if (!NullChecker.isNullOrEmpty(fields[N_INVESTMENT_TYPE])) {
            // Unlike the category, the investment type code is passed to fromCode as text with no
            // numeric parsing.
            mInvestmentType = TIAAFunds.InvestmentType.fromCode(fields[N_INVESTMENT_TYPE]);
        }

        if (!NullChecker.isNullOrEmpty(fields[N_DATA_AT_MOD])) {
            // Only "Y" in either case sets the flag. Any other non-empty value, such as "N",
            // stores false.
            mDataAtMod = fields[N_DATA_AT_MOD].equalsIgnoreCase("Y");
        }

        // Disclosure columns 16 to 20 fill the five texts that getDisclosure joins and toJSON
        // writes.
        if (!NullChecker.isNullOrEmpty(fields[N_PRODUCT_DISCLOSURE])) {
            mProductDisclosure = fields[N_PRODUCT_DISCLOSURE];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_RISK_DISCLOSURE])) {
            mRiskDisclosure = fields[N_RISK_DISCLOSURE];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_SHARE_CLASS_DISCLOSURE])) {
            mShareClassDisclosure = fields[N_SHARE_CLASS_DISCLOSURE];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_BENCHMARK_DISCLOSURE_I])) {
            mBenchmark1Disclosure = fields[N_BENCHMARK_DISCLOSURE_I];
        }

        if (!NullChecker.isNullOrEmpty(fields[N_BENCHMARK_DISCLOSURE_II])) {
            mBenchmark2Disclosure = fields[N_BENCHMARK_DISCLOSURE_II];
        }
    }
}
