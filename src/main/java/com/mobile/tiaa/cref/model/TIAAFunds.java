package com.mobile.tiaa.cref.model;

import android.content.Context;
import android.util.Log;

import com.mobile.tiaa.cref.application.MyApplication;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.FileSerializer;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the funds loaded from the MOD_externalization.csv file, grouped by InvestmentType. Only
 * rows whose isDataAtMod() is true and whose investment type is known are kept.
 */
public class TIAAFunds implements ServiceContract {
    /**
     * Enum implementing the InvestmentType used in external display.
     * MOD Data
     */
    public enum InvestmentType {
        MUTUAL_FUNDS("Mutual Funds", "M"),
        VARIABLE_ANNUITIES("Variable Annuities", "V"),
        FIXED_ANNUITIES("Fixed Annuities", "F"),
        REAL_ESTATE_ACCOUNT("Real Estate Account", "R"),
        STABLE_RETURN_STABLE_VALUE("Stable Return / Stable Value", "S"),
        NON_REGISTERED_INVESTMENTS("Non-Registered Investments", "C"),
        INSURANCE("Insurance", "I");

        private String mName;
        private String mCode;

        InvestmentType(String pName, String pCode) {
            this.mName = pName;
            this.mCode = pCode;
        }

        /**
         * Find InvestmentType from a given code string (i.e., M, V)
         *
         * @param pCode code of investment type
         */
        public static InvestmentType fromCode(String pCode) {
            // Matching ignores case, so "m" and "M" both give MUTUAL_FUNDS. A null code, or a code
            // with no match, returns null.
            if (pCode != null) {
                for (InvestmentType investmentType : InvestmentType.values()) {
                    if (pCode.equalsIgnoreCase(investmentType.mCode)) {
                        return investmentType;
                    }
                }
            }

            return null;

        }

        /**
         * Find InvestmentType from a given a name (i.e., Mutual Funds)
         *
         * @param pName name of investment type
         */
        public static InvestmentType fromName(String pName) {
            // Matching ignores case against the display name. A null name, or a name with no
            // match, returns null.
            if (pName != null) {
                for (InvestmentType investmentType : InvestmentType.values()) {
                    if (pName.equalsIgnoreCase(investmentType.mName)) {
                        return investmentType;
                    }
                }
            }

            return null;
        }

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }

        /**
         * The setters change the shared enum constant, so every later fromCode and fromName lookup
         * in the process sees the new value.
         */
        public void setCode(String pCode) {
            this.mCode = pCode;
        }

        public void setName(String pName) {
            this.mName = pName;
        }
    }

    /**
     * custom sorter to sort TIAA funds by investment type
     * MOD Data
     */
    public class CustomFundSorter implements Comparator<TIAAFund> {
        @Override
        public int compare(TIAAFund fund, TIAAFund otherFund) {
            // Enum compareTo orders by declaration, so funds sort as MUTUAL_FUNDS first and
            // INSURANCE last. Both funds must have a non-null investment type.
            return fund.getInvestmentType().compareTo(otherFund.getInvestmentType());
        }
    }

    private static final String FILENAME = "MOD_externalization.csv";

    /**
     * Stays null until parseCSVFromLocal reads its first line. Every lookup treats a null map as
     * having no data.
     */
    private HashMap<InvestmentType, ArrayList<TIAAFund>> mTIAAFunds;

    /**
     *
     * Return the Cusip id from the Ticker Symbol
     *
     * @param sCusubTicker external Ticker Symbol
     * @return String containing Cusip id if the Ticker Symbol is a match
     */
    public String getCuspIdByTicker(final String sCusubTicker) {
        // Returns the CUSIP of the first match found while walking HashMap values, and that order
        // is not defined. If nothing matches, or the map is null, the result is "" rather than
        // null.
        if (mTIAAFunds != null) {
            for (ArrayList<TIAAFund> tiaaFundList : this.mTIAAFunds.values()) {
                for (TIAAFund fund : tiaaFundList) {
                    if (fund.getExternalTickerSymbol().equalsIgnoreCase(sCusubTicker) && fund.isDataAtMod()) {
                      return fund.getFundCusip();

                    }
                }
            }
        }
        return "";
    }

    /**
     * Return the full investment details TIAA funds from the Ticker Symbol
     *
     * @param pTickerSymbol external Ticker Symbol
     * @return tiaa funds external data and return empty fund if not currently data is not at mod.
     * MOD Data
     */
    public TIAAFund getExternalFundByTicker(String pTickerSymbol) {
        // Matches on the external ticker. On a miss or a null ticker this never returns null: it
        // builds a placeholder fund with both tickers set to the input and AssetClassType.NONE.
        if (mTIAAFunds != null && pTickerSymbol != null) {
            for (final ArrayList<TIAAFund> tiaaFundList : mTIAAFunds.values()) {
                for (final TIAAFund tiaaFund : tiaaFundList) {
                    if (tiaaFund.getExternalTickerSymbol().equalsIgnoreCase(pTickerSymbol) && tiaaFund.isDataAtMod()) {
                        return tiaaFund;
                    }
                }
            }
        }

        final TIAAFund tiaaFund = new TIAAFund();
        tiaaFund.setTickerSymbol(pTickerSymbol);
        tiaaFund.setExternalTickerSymbol(pTickerSymbol);
        tiaaFund.setCategoryClassType(AssetClassType.NONE);
        return tiaaFund;
    }


    /**
     * Return the full investment details TIAA funds from the Ticker Symbol
     *
     * @param tickerSymbol Ticker symbol
     * @return tiaa funds external data and return empty fund if not currently data is not at mod.
     * MOD Data
     */
    public TIAAFund getFundByTicker(final String tickerSymbol) {
        // Matches on the internal ticker. A null or empty ticker skips the search and still
        // returns the placeholder fund.
        if (mTIAAFunds != null && !NullChecker.isNullOrEmpty(tickerSymbol)) {
            for (final ArrayList<TIAAFund> tiaaFundList : this.mTIAAFunds.values()) {
                for (final TIAAFund tiaaFund : tiaaFundList) {

                    if (tickerSymbol.equalsIgnoreCase(tiaaFund.getTickerSymbol()) && tiaaFund.isDataAtMod()) {
                        return tiaaFund;
                    }
                }
            }
        }

        final TIAAFund tiaaFund = new TIAAFund();
        tiaaFund.setTickerSymbol(tickerSymbol);
        tiaaFund.setExternalTickerSymbol(tickerSymbol);
        tiaaFund.setCategoryClassType(AssetClassType.NONE);
        return tiaaFund;
    }

    /**
     *
     * Return the Disclosure details from the Ticker Symbol
     *
     * @param pTickerSymbol Param in the Ticker Symbol
     * @return disclosure if the Ticker Symbol is a match
     */
    public String getFundDisclosuresByTicker(String pTickerSymbol) {
        if (mTIAAFunds != null) {
            for (final ArrayList<TIAAFund> tiaaFundList : this.mTIAAFunds.values()) {
                for (final TIAAFund fund : tiaaFundList) {
                    // Unlike the other lookups, this one does not check isDataAtMod.
                    if (fund.getExternalTickerSymbol().equalsIgnoreCase(pTickerSymbol)) {
                        return fund.getDisclosure();
                    }
                }
            }
        }
        return "";
    }

    /**
     * returns an instance of the TIAA funds based on Investment Type key
     *
     * @return mTIAAFunds
     * MOD Data
     */
    public HashMap<InvestmentType, ArrayList<TIAAFund>> getTIAAFunds() {
        return this.mTIAAFunds;
    }

    /**
     * check if a tickerSymbol has MOD data
     *
     * @param tickerSymbol Ticker symbol
     * @return true if there is data at mod
     * MOD Data
     */
    public boolean hasMODData(String tickerSymbol) {

        if (mTIAAFunds != null) {
            for (final ArrayList<TIAAFund> tiaaFundList : this.mTIAAFunds.values()) {
                for (final TIAAFund fund : tiaaFundList) {
                    // A null ticker can never match, so the result is false.
                    if (tickerSymbol != null) {
                        if (tickerSymbol.equalsIgnoreCase(fund.getTickerSymbol()) && fund.isDataAtMod()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * check if a ticker symbol is a proprietary fund
     *
     * @param tickerSymbol Ticker symbol
     * @return true if the fund Family code is TIA
     * MOD Data
     */
    public boolean isPropFund(final String tickerSymbol) {
        if (mTIAAFunds != null && !NullChecker.isNullOrEmpty(tickerSymbol)) {
            for (final ArrayList<TIAAFund> tiaaFundList : mTIAAFunds.values()) {
                for (final TIAAFund fund : tiaaFundList) {
                    if (tickerSymbol.equalsIgnoreCase(fund.getTickerSymbol()) && fund.isDataAtMod()) {
                        // The method returns on the first fund whose ticker matches. Only that
                        // fund's family code decides the result.
                        return fund.getFundFamilyCode().equalsIgnoreCase("TIA");
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void parseAndpopulate(final String pCSVFeed) throws Exception {
        FileSerializer serializer = new FileSerializer(MyApplication.getContext(), FILENAME);
        // A null or empty feed skips saving, but parsing below runs either way.
        if (NullChecker.isNullOrEmpty(pCSVFeed)) {
            //no need to invoke saveFile
        } else {
            serializer.saveFile(pCSVFeed);
        }
        parseCSVFromLocal(MyApplication.getContext());
    }

    /**
     * Parse the CSV from local storage.
     *
     * @param mContext application context
     * MOD Data
     */
    public void parseCSVFromLocal(final Context mContext) {
        CSVReader reader;
        StringReader csvReader;

        try {
            // Reads FILENAME as parseAndpopulate saved it, else from the app's assets.
            csvReader = new StringReader(new FileSerializer(mContext, FILENAME).loadFile());
            reader = new CSVReader(csvReader);
            this.mTIAAFunds = null;

            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                // the first line only creates the map and is not parsed as a fund
                if (this.mTIAAFunds == null) {
                    this.mTIAAFunds = new HashMap<InvestmentType, ArrayList<TIAAFund>>();
                } else {
                    final TIAAFund fund = new TIAAFund(nextLine);
                    // Rows without MOD data, or whose investment type is null, are dropped without
                    // notice.
                    if (fund.isDataAtMod()) {
                        if (fund.getInvestmentType() != null) {
                            if (mTIAAFunds.containsKey(fund.getInvestmentType())) {
                                mTIAAFunds.get(fund.getInvestmentType()).add(fund);
                            } else {
                                ArrayList<TIAAFund> tiaaFunds = new ArrayList<TIAAFund>();
                                tiaaFunds.add(fund);
                                mTIAAFunds.put(fund.getInvestmentType(), tiaaFunds);
                            }
                        }
                    }
                }
            }
        } catch (IOException | CsvValidationException e) {
            // A read or CSV error is only logged. Rows read before the failure stay in the map.
            Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    public void setTIAAFunds(final HashMap<InvestmentType, ArrayList<TIAAFund>> pTIAAFunds) {
        this.mTIAAFunds = pTIAAFunds;
    }
}
