/*
 * Turns a JSON service response into a list of PRRDetail objects plus a response status and code,
 * on top of the fields inherited from Performance. parseAndpopulate is the entry point: it reads
 * ResponseStatus, then walks ParticipantPRRDetails, RetirementPRRDetails and PRRDetails, and hands
 * off to parsePRRDetails only when PRRDetail is present. parsePRRDetails resets prrDetails and
 * calls parsePRRDetail once per entry. parsePRRDetail appends a new PRRDetail before filling it,
 * and creates the yearly and quarterly lists just before the helpers that append to them run.
 * Those helpers therefore depend on that order. A second constructor copies the fields of a plain
 * Performance.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceContract extends Performance implements ServiceContract{

	String responseCode;
	String status;
	/**
	 * Null until parsePRRDetails runs; it stays null on a new object whose response has no
	 * PRRDetail, so getPrrDetails can return null.
	 */
	ArrayList<PRRDetail> prrDetails;
	
	/**
	 * Requires prrDetails to be non-null. The new entry is added before any field is read, so if a
	 * getter throws part way, the list keeps a partly filled PRRDetail and the exception reaches
	 * the caller. Each key is optional, but a present key holding the wrong JSON type makes
	 * getJSONObject or getString throw JSONException.
	 */
	private void parsePRRDetail(JSONArray prrDetailsArry,int i) throws Exception{
		    PRRDetail prrDetailObj = new PRRDetail();
		    this.prrDetails.add(prrDetailObj);
		    JSONObject prrDetailJSON = prrDetailsArry.getJSONObject(i);
		    
		    if (prrDetailJSON.has("RecordType")) {
		        prrDetailObj.setRecordType(prrDetailJSON.getString("RecordType"));
		    }
		    if (prrDetailJSON.has("PRRDateSelectionRange")) {
		        // The start and end dates are independent: either one may be missing and the other
		        // is still read.
		        if (prrDetailJSON.getJSONObject("PRRDateSelectionRange").has("PRRStartDate")) {
		            prrDetailObj.setPRRStartDate((prrDetailJSON.getJSONObject("PRRDateSelectionRange").getString("PRRStartDate")));
		        }
		        if (prrDetailJSON.getJSONObject("PRRDateSelectionRange").has("PRREndDate")) {
		            prrDetailObj.setPRREndDate(prrDetailJSON.getJSONObject("PRRDateSelectionRange").getString("PRREndDate"));
		        }
		    }
		    if (prrDetailJSON.has("CustomDateRangePRR")) {
		        if (prrDetailJSON.getJSONObject("CustomDateRangePRR").has("CustomPRR")) {
		            // A custom PRR is read only when CustomPRR is nested inside
		            // CustomDateRangePRR; a CustomPRR at the top level of the entry is ignored.
		            prrDetailObj.setCustomPRR(prrDetailObj.instantiatePRRObject(prrDetailJSON.getJSONObject("CustomDateRangePRR").getJSONObject("CustomPRR")));
		        }
		    }
		    if (prrDetailJSON.has("YTDPRR")) {
		        // Each period value (year to date, one, three and five years) is converted by
		        // PRRDetail's own instantiatePRRObject and stored in its matching setter.
		        prrDetailObj.setYTDPRR(prrDetailObj.instantiatePRRObject(prrDetailJSON.getJSONObject("YTDPRR")));
		    }
		    if (prrDetailJSON.has("OneYRPRR")) {
		        prrDetailObj.setOneYRPRR(prrDetailObj.instantiatePRRObject(prrDetailJSON.getJSONObject("OneYRPRR")));
		    }
		    if (prrDetailJSON.has("ThreeYRPRR")) {
		        prrDetailObj.setThreeYRPRR(prrDetailObj.instantiatePRRObject(prrDetailJSON.getJSONObject("ThreeYRPRR")));
		    }
		    if (prrDetailJSON.has("FiveYRPRR")) {
		        prrDetailObj.setFiveYRPRR(prrDetailObj.instantiatePRRObject(prrDetailJSON.getJSONObject("FiveYRPRR")));
		    }

		    if (prrDetailJSON.has("ContractDetails")) {
		       // ContractDetails is converted by the PRRDetail instance itself, like the period
		       // values above.
		       prrDetailObj.setContractDetails(prrDetailObj.instantiateContractDetailsObj(prrDetailJSON.getJSONObject("ContractDetails")));
		    }

		    if (prrDetailJSON.has("PerformanceHistoryPRRDetails")) {
		        JSONObject performanceHistory = prrDetailJSON.getJSONObject("PerformanceHistoryPRRDetails");

		        /**
		         * Yearly Details
		         */
		        if (performanceHistory.has("YearsPRRDetails")) {
		            if(performanceHistory.getJSONObject("YearsPRRDetails").has("YearlyPRRDetails")) {

		                // A fresh list is installed before any yearly entry is parsed, because
		                // parseYearlyDetail appends to whatever getYearlyPRRDetails returns.
		                prrDetailObj.setYearlyPRRDetails(new ArrayList<AnnualSummary>());

		                // get returns the raw value so the array and single-object forms can be
		                // told apart. Any other type, such as a string, leaves the new list empty.
		                Object yearlyArrayObj = performanceHistory.getJSONObject("YearsPRRDetails").get("YearlyPRRDetails");

		                if (yearlyArrayObj instanceof JSONArray) {
		                    // Entries keep JSON order: an array of three objects yields three
		                    // AnnualSummary entries at indexes 0 to 2.
		                    for (int j = 0; j < ((JSONArray) yearlyArrayObj).length(); j++) {
		                        parseYearlyDetail((JSONArray) yearlyArrayObj, prrDetailObj, j);
		                    }
		                }
		                //if only single object received for yearly
		                else if (yearlyArrayObj instanceof JSONObject) {
		                    parseYearlyDetail((JSONObject) yearlyArrayObj, prrDetailObj);
		                }
		            }
		        }

		        /**
		         * Quaterly Details
		         */

		        if (performanceHistory.has("QuartersPRRDetails")) {

		            if (performanceHistory.getJSONObject("QuartersPRRDetails").has("QuarterPRRDetails")) {

		                // Set before the loop because parsePRRQuarterly appends to
		                // getQuatersPRRDetails.
		                prrDetailObj.setQuatersPRRDetails(new ArrayList<QuarterPRRDetail>());

		                // As with the yearly data, a value that is neither an array nor an object
		                // leaves the quarterly list empty.
		                Object quaterlyArrayObj = performanceHistory.getJSONObject("QuartersPRRDetails").get("QuarterPRRDetails");

		                if (quaterlyArrayObj instanceof JSONArray) {

		                    for (int j = 0; j < ((JSONArray) quaterlyArrayObj).length(); j++) {
		                        parsePRRQuarterly((JSONArray) quaterlyArrayObj, prrDetailObj, j);
		                    }
		                }
		                //if only single object received for quaterly
		                else if (quaterlyArrayObj instanceof JSONObject) {
		                    parsePRRQuarterly((JSONObject) quaterlyArrayObj, prrDetailObj);
		                }
		            }

		        }
		    }
	}
	
	
	/**
	 * "PRRDetail" may be a single object or an array. optJSONObject returns null for an array,
	 * which selects the array branch. The single-object branch is parsed the same way as an array
	 * entry.
	 */
	private void parsePRRDetails(JSONObject resultJSON) throws Exception {
		
		// The list is reset on every call, so earlier parse results are discarded and not merged.
		this.prrDetails = new ArrayList<PRRDetail>();
		
		JSONObject objectJsonObject = resultJSON.getJSONObject("PRRDetails").optJSONObject("PRRDetail");
		if(objectJsonObject!=null){
			// The single object is wrapped in a one-element array so it goes through the same
			// parser. It becomes index 0 of the list that was just reset, which is why get(0)
			// below finds it.
			parsePRRDetail(new JSONArray().put(objectJsonObject), 0);
		    PRRDetail prrDetailsObj = this.prrDetails.get(0);
			
			if (objectJsonObject.has("PRRDateSelectionRange")) {
		        if (objectJsonObject.getJSONObject("PRRDateSelectionRange").has("PRRStartDate")) {
		        	prrDetailsObj.setPRRStartDate((objectJsonObject.getJSONObject("PRRDateSelectionRange").getString("PRRStartDate")));
		        }
		        if (objectJsonObject.getJSONObject("PRRDateSelectionRange").has("PRREndDate")) {
		        	prrDetailsObj.setPRREndDate(objectJsonObject.getJSONObject("PRRDateSelectionRange").getString("PRREndDate"));
		        }
		    }
			   if (objectJsonObject.has("CustomDateRangePRR")) {
			        if (objectJsonObject.getJSONObject("CustomDateRangePRR").has("CustomPRR")) {
			        	prrDetailsObj.setCustomPRR(prrDetailsObj.instantiatePRRObject(objectJsonObject.getJSONObject("CustomDateRangePRR").getJSONObject("CustomPRR")));
			        }
			    }
		}
		else{
			// Reached when PRRDetail is not an object. getJSONArray throws JSONException if it is
			// not an array either, for example a plain string.
			JSONArray jsonArray = resultJSON.getJSONObject("PRRDetails").getJSONArray("PRRDetail");
		

		prrDetails = new ArrayList<>();

			/**
			 * PRR detail
			 */

			for (int i = 0; i < jsonArray.length(); i++) {

				// Entries are appended in array order, so prrDetails index i matches JSON index i.
				parsePRRDetail(jsonArray,i);

			}
		}
	}

	/**
	 * Picks element i and delegates to the single-object overload. getJSONObject throws if that
	 * element is not an object.
	 */
	private void parsePRRQuarterly(JSONArray prrQuaterlyArray, PRRDetail prrDetails, int i) throws JSONException
	{
		JSONObject singleQuaterlyObj = prrQuaterlyArray.getJSONObject(i);
		parsePRRQuarterly(singleQuaterlyObj,prrDetails);
	}
	
	/**
	 * Every value is kept as a string, including Year and QuarterNumber. Each key is optional, and
	 * an absent key leaves that property at the QuarterPRRDetail default.
	 */
	private void parsePRRQuarterly(JSONObject singleQuaterlyObj, PRRDetail prrDetails) throws JSONException {

		QuarterPRRDetail quarterPRRObj = new QuarterPRRDetail();
		prrDetails.getQuatersPRRDetails().add(quarterPRRObj);

		if (singleQuaterlyObj.has("StartingBalance")) {
			quarterPRRObj.setStartingBalance(singleQuaterlyObj
					.getString("StartingBalance"));
		}
		if (singleQuaterlyObj.has("EndingBalance")) {
			quarterPRRObj.setEndingBalance(singleQuaterlyObj
					.getString("EndingBalance"));
		}
		if (singleQuaterlyObj.has("PersonalRateOfReturn")) {
			quarterPRRObj.setPersonalRateOfReturn(singleQuaterlyObj
					.getString("PersonalRateOfReturn"));
		}
		if (singleQuaterlyObj.has("SupressionCode")) {
			quarterPRRObj.setSupressionCode(singleQuaterlyObj
					.getString("SupressionCode"));
		}
		if (singleQuaterlyObj.has("Year")) {
			quarterPRRObj.setYear(singleQuaterlyObj.getString("Year"));
		}
		if (singleQuaterlyObj.has("ChangeInBalance")) {
			quarterPRRObj.setChangeInBalance(singleQuaterlyObj
					.getString("ChangeInBalance"));
		}
		if (singleQuaterlyObj.has("QuarterNumber")) {
			quarterPRRObj.setQuarterNumber(singleQuaterlyObj
					.getString("QuarterNumber"));
		}
		if (singleQuaterlyObj.has("StartDate")) {
			quarterPRRObj.setStartDate(singleQuaterlyObj.getString("StartDate"));
		}
		if (singleQuaterlyObj.has("EndDate")) {
			quarterPRRObj.setEndDate(singleQuaterlyObj.getString("EndDate"));
		}
	}
	
	

	private void parseYearlyDetail(JSONArray yearlyDetailJSONArray, PRRDetail prrDetails, int i) throws JSONException
	{
	    JSONObject singleYearlyObj = yearlyDetailJSONArray.getJSONObject(i);
	    parseYearlyDetail(singleYearlyObj, prrDetails);
	}

    /**
     * StartingBalance is stored as the beginning balance and PersonalRateOfReturn as the rate of
     * return. Unlike the quarterly parser, Year is read with getInt, so a value that cannot be
     * read as a number throws JSONException.
     */
    private void parseYearlyDetail(JSONObject singleYearlyObj, PRRDetail prrDetails) throws JSONException {
        AnnualSummary yearlyPRRObj = new AnnualSummary();
        prrDetails.getYearlyPRRDetails().add(yearlyPRRObj);

        if (singleYearlyObj.has("StartingBalance")) {
            yearlyPRRObj.setBeginningBalance(singleYearlyObj.getString("StartingBalance"));
        }
        if (singleYearlyObj.has("EndingBalance")) {
            yearlyPRRObj.setEndingBalance(singleYearlyObj.getString("EndingBalance"));
        }
        if (singleYearlyObj.has("PersonalRateOfReturn")) {
            yearlyPRRObj.setRateOfReturn(singleYearlyObj.getString("PersonalRateOfReturn"));
        }
        if (singleYearlyObj.has("SupressionCode")) {
            yearlyPRRObj.setSuppressionCode(singleYearlyObj.getString("SupressionCode"));
        }
        if (singleYearlyObj.has("Year")) {
            yearlyPRRObj.setYear(singleYearlyObj.getInt("Year"));
        }
        if (singleYearlyObj.has("ChangeInBalance")) {
            yearlyPRRObj.setChangeInBalance(singleYearlyObj.getString("ChangeInBalance"));
        }
    }

	public ArrayList<PRRDetail> getPrrDetails() {
		return prrDetails;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Malformed JSON throws from the JSONObject constructor. A response without ResponseStatus
	 * throws "No Data". Status and code are stored before the detail walk, so they are kept even
	 * if detail parsing throws later. If an intermediate level is missing, prrDetails is left
	 * untouched.
	 */
	@Override
	public void parseAndpopulate(String responseString) throws Exception
	{
		JSONObject object = new JSONObject(responseString);

		if (!object.has("ResponseStatus")) {
			throw new Exception("No Data");
		}
		JSONObject respStats = object.getJSONObject("ResponseStatus");
		
		if (respStats.has("Status")) {
			setStatus(respStats.getString("Status"));
		}
		if (respStats.has("ResponseCode")) {
			setResponseCode(respStats.getString("ResponseCode"));
		}
		if (object.has("ParticipantPRRDetails")) {
	          JSONObject participantPRRDetails = object.getJSONObject("ParticipantPRRDetails");
        	  if (participantPRRDetails.has("RetirementPRRDetails")) {
        		  JSONObject retirementPRRDetials = participantPRRDetails.getJSONObject("RetirementPRRDetails");
        		        if (retirementPRRDetials.has("PRRDetails")) {
        		        	if (retirementPRRDetials.getJSONObject("PRRDetails").has("PRRDetail")) {
        		        		// The RetirementPRRDetails object is passed in, and
        		        		// parsePRRDetails looks up PRRDetails inside it again.
        		        		parsePRRDetails(retirementPRRDetials);
        		        	}  	
        		        }
          	  }	  
		}
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public PerformanceContract() {
		super();
	}

	
	/**
	 * Copies the five inherited fields directly. summaries is assigned by reference, so both
	 * objects share one array. responseCode, status and prrDetails start null.
	 */
	public PerformanceContract(Performance performance) {
		super();
		this.prr = performance.prr;
		this.startDate = performance.startDate;
		this.endDate = performance.endDate;
		this.summaries = performance.summaries;
		this.suppressionCode = performance.suppressionCode;
	}

}
