/*
 * Turns a JSON benchmark reply into a result count and a list of FundBenchmarkPerf rows, one per
 * element of Results and kept in reply order. The ticker only labels the object, and parsing does
 * not read it.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundBenchmark implements ServiceContract {
	String ticker;
	int resultCount;
	ArrayList<FundBenchmarkPerf> fundBenchmarkPerf;

	public FundBenchmark(String ticker) {
		this.ticker = ticker;
	}

	public FundBenchmark() {

	}

	public ArrayList<FundBenchmarkPerf> getFundBenchmarkPerf() {
		return fundBenchmarkPerf;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setFundBenchmarkPerf(
			ArrayList<FundBenchmarkPerf> fundBenchmarkPerf) {
		this.fundBenchmarkPerf = fundBenchmarkPerf;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public String getTicker() {
		return ticker;
	}

	@Override
	public void parseAndpopulate(String resultString) throws Exception {
		// Null or empty input, or an Errors key, throws "No Data", and malformed JSON throws from
		// the JSONObject constructor.
		if (NullChecker.isNullOrEmpty(resultString)) {
			throw new Exception("No Data");
		}

		JSONObject jsonObject = new JSONObject(resultString);

		if (jsonObject.has("Errors")) {
			throw new Exception("No Data");
		}

		// The count is copied as given and is never checked against the length of Results.
		if (jsonObject.has("ResultsCount")) {
			this.setResultCount(jsonObject.getInt("ResultsCount"));
		}

		// An empty Results array does not throw; it yields an empty list. Without Results, the
		// list from an earlier parse is kept.
		if (jsonObject.has("Results")) {
			JSONArray resultsArray = jsonObject.getJSONArray("Results");
			ArrayList<FundBenchmarkPerf> resultsList = new ArrayList<FundBenchmarkPerf>();

			for (int i = 0; i < resultsArray.length(); i++) {
				JSONObject resultsJSONObject = resultsArray.getJSONObject(i);
				FundBenchmarkPerf fundPerf = new FundBenchmarkPerf();

				// Missing keys leave the row's defaults of null for the strings and 0.0 for the
				// returns. Example: {"Name":"Index A","OneYearReturn":4.2} gives name "Index A", a
				// one-year return of 4.2, and 0.0 for the three-year, five-year, ten-year and
				// since-inception returns.
				if (resultsJSONObject.has("AsOfDate")) {
					fundPerf.setAsOfDate(resultsJSONObject.getString("AsOfDate"));
				}

				if (resultsJSONObject.has("Name")) {
					fundPerf.setName(resultsJSONObject.getString("Name"));
				}

				if (resultsJSONObject.has("OneYearReturn")) {
					fundPerf.setOneYearReturn(resultsJSONObject.getDouble("OneYearReturn"));
				}

				if (resultsJSONObject.has("ThreeYearReturn")) {
					fundPerf.setThreeYearReturn(resultsJSONObject.getDouble("ThreeYearReturn"));
				}

				if (resultsJSONObject.has("FiveYearReturn")) {
					fundPerf.setFiveYearReturn(resultsJSONObject.getDouble("FiveYearReturn"));
				}

				if (resultsJSONObject.has("TenYearReturn")) {
					fundPerf.setTenYearReturn(resultsJSONObject.getDouble("TenYearReturn"));
				}

				if (resultsJSONObject.has("SinceInceptionReturn")) {
					fundPerf.setSinceInceptionReturn(resultsJSONObject.getDouble("SinceInceptionReturn"));
				}

				resultsList.add(fundPerf);
			}
			this.setFundBenchmarkPerf(resultsList);
		}
	}
}
