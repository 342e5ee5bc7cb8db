/*
 * Parses a market-quote JSON response into a list of WorldMarketElement rows, one per entry of its
 * Results array, and also holds a ticker list string that callers set. Each row copies up to eight
 * string fields from its entry and carries a checked flag that starts false and is never read from
 * JSON. The element list is assembled locally and stored only after every entry parses. Parsing
 * never touches tickerList.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldMarkets implements ServiceContract {

    /**
     * Null until a parse that finds a Results array, or a setElements call. Always replaced as a
     * whole, never merged.
     */
    private ArrayList<WorldMarketElement> elements;
    private String tickerList;

    public ArrayList<WorldMarketElement> getElements() {
        return elements;
    }

    public String getTickerList() {
        return tickerList;
    }

    @Override
    public void parseAndpopulate(String data) throws Exception {
        // Null or empty data, or data without a Results key, returns without changing elements.
        if (!NullChecker.isNullOrEmpty(data)) {

            JSONObject rootObj = new JSONObject(data);
            if (rootObj.has("Results")) {
                JSONArray rootArray = rootObj.getJSONArray("Results");
                // Built in a local list so that a JSONException on a later entry leaves the
                // previously stored elements untouched.
                ArrayList<WorldMarketElement> elements = new ArrayList<>();
                for (int i = 0; i < rootArray.length(); i++) {
                    JSONObject elementObj = rootArray.getJSONObject(i);
                    // Inner-class instance bound to this WorldMarkets. Each entry gets one even
                    // when none of its keys are present.
                    WorldMarketElement element = new WorldMarketElement();

                    if (elementObj.has("Name")) {
                        element.setName(elementObj.getString("Name"));
                    }

                    if (elementObj.has("ShortName")) {
                        element.setShortName(elementObj.getString("ShortName"));
                    }

                    if (elementObj.has("Volume")) {
                        element.setVolume(elementObj.getString("Volume"));
                    }

                    // The AsOfDate key is stored in the asOfChange field, and Symbol below is
                    // stored in ticker.
                    if (elementObj.has("AsOfDate")) {
                        element.setAsOfChange(elementObj.getString("AsOfDate"));
                    }

                    if (elementObj.has("Symbol")) {
                        element.setTicker(elementObj.getString("Symbol"));
                    }

                    // Prices and volume are kept as the strings the response gives; no numeric
                    // parsing happens here.
                    if (elementObj.has("PriceLast")) {
                        element.setPriceLast(elementObj.getString("PriceLast"));
                    }

                    if (elementObj.has("PriceChange")) {
                        element.setPriceChange(elementObj.getString("PriceChange"));
                    }

                    if (elementObj.has("PriceChangePercent")) {
                        element.setPriceChangePercent(elementObj.getString("PriceChangePercent"));
                    }

                    elements.add(element);
                }

                // Replacing the list drops any checked flags set on earlier rows, since every row
                // is a new object.
                setElements(elements);
            }
        }
    }

    public void setElements(ArrayList<WorldMarketElement> elements) {
        this.elements = elements;
    }

    public void setTickerList(String tickerList) {
        this.tickerList = tickerList;
    }

    /**
     * Non-static inner class, so constructing one needs an enclosing WorldMarkets instance.
     */
    public class WorldMarketElement {
        private String name;
        private String shortName;
        private String volume;
        private String asOfChange;
        private String ticker;
        private String priceLast;
        private String priceChange;
        private String priceChangePercent;

        /**
         * Selection state, changed only through setChecked; parsing never sets it.
         */
        private boolean checked = false;

        public String getAsOfChange() {
            return asOfChange;
        }

        public String getName() {
            return name;
        }

        public String getPriceChange() {
            return priceChange;
        }

        public String getPriceChangePercent() {
            return priceChangePercent;
        }

        public String getPriceLast() {
            return priceLast;
        }

        public String getShortName() {
            return shortName;
        }

        public String getTicker() {
            return ticker;
        }

        public String getVolume() {
            return volume;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setAsOfChange(String asOfChange) {
            this.asOfChange = asOfChange;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPriceChange(String priceChange) {
            this.priceChange = priceChange;
        }

        public void setPriceChangePercent(String priceChangePercent) {
            this.priceChangePercent = priceChangePercent;
        }

        public void setPriceLast(String priceLast) {
            this.priceLast = priceLast;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }
}
