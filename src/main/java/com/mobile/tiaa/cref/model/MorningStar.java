/*
 * Holds rating data for one fund, filled from a JSON service response by parseAndpopulate. The
 * parser throws a plain Exception for an empty response, an error payload or an empty results
 * list. Otherwise it copies fields from the first entry of the results array only. A rating is set
 * only when its key is present: an unreadable rating becomes -1 and an absent one stays 0, so
 * callers can tell the two cases apart. The parser never sets the ticker, which comes only from
 * the constructor or the setter.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MorningStar represents Morning Star data. An instance of this class represents a fund and is identified by ticker.
 * 
 */
public class MorningStar implements ServiceContract

{
	String mAsOfDate;
	String mCategory;
	/**
	 * Each star rating holds 0 when the response had no such key, and -1 when the key was present
	 * but getInt could not convert its value.
	 */
	int mRating10Year;
	/**
	 * The total counts are kept as strings, just as the response gives them, and stay null when
	 * absent.
	 */
	String mRating10YearTotalCount;
	int mRating3Year;
	String mRating3YearTotalCount;
	int mRating5Year;
	String mRating5YearTotalCount;
	int mRatingOverall;
	String mRatingOverallTotalCount = null;
	String mTicker;

	public MorningStar()
	{

	}

	public MorningStar(final String ticker)
	{
		mTicker = ticker;
	}

	public String getAsOfDate()
	{
		return (mAsOfDate);
	}

	public String getCategory()
	{
		return (mCategory);
	}

	public int getRating10Year()
	{
		return (mRating10Year);
	}

	public String getRating10YearTotalCount()
	{
		return mRating10YearTotalCount;
	}

	public int getRating3Year()
	{
		return (mRating3Year);
	}

	public String getRating3YearTotalCount()
	{
		return mRating3YearTotalCount;
	}

	public int getRating5Year()
	{
		return (mRating5Year);
	}

	public String getRating5YearTotalCount()
	{
		return mRating5YearTotalCount;
	}

	public int getRatingOverall()
	{
		return (mRatingOverall);
	}

	public String getRatingOverallTotalCount()
	{
		return mRatingOverallTotalCount;
	}

	public String getTicker()
	{
		return (mTicker);
	}

	@Override
	public void parseAndpopulate(final String response) throws Exception
	{
		JSONObject json;
		// A response that NullChecker reports as null or empty is rejected before parsing, so the
		// caller gets "No Data" instead of a JSONException.
		if (NullChecker.isNullOrEmpty(response))
		{
			throw new Exception("No Data");
		}
		json = new JSONObject(response);
		// Any "Errors" key, whatever its value, is treated as no data.
		if (json.has("Errors"))
		{
			throw new Exception("No Data");
		}
		// With no "Results" key the method returns normally and leaves every field unchanged. An
		// empty results array, by contrast, throws below.
		if (json.has("Results"))
		{
			final JSONArray results = json.getJSONArray("Results");
			if (results.length() > 0)
			{
				// Only the first result is read, and any further entries are ignored.
				final JSONObject result = results.getJSONObject(0);

				if (result.has("RatingOverall"))
				{
					try
					{
						this.setRatingOverall(result.getInt("RatingOverall"));
					}
					catch (Exception ex)
					{
						// A present rating that getInt cannot convert, such as a JSON null, is
						// stored as -1 so it stays distinct from a missing rating, which is 0.
						this.setRatingOverall(-1);
					}
				}
				if (result.has("RatingOverallTotalCount"))
				{
					// The string fields have no fallback like the ratings do. A JSONException from
					// getString here is not caught, and it propagates with the fields above
					// already changed.
					this.setRatingOverallTotalCount(result.getString("RatingOverallTotalCount"));
				}
				if (result.has("Rating3Year"))
				{
					try
					{
						this.setRating3Year(result.getInt("Rating3Year"));
					}
					catch (Exception ex)
					{
						this.setRating3Year(-1);
					}
				}
				if (result.has("Rating3YearTotalCount"))
				{
					this.setRating3YearTotalCount(result.getString("Rating3YearTotalCount"));
				}
				if (result.has("Rating5Year"))
				{
					try
					{
						this.setRating5Year(result.getInt("Rating5Year"));
					}
					catch (Exception ex)
					{
						this.setRating5Year(-1);
					}
				}
				if (result.has("Rating5YearTotalCount"))
				{
					this.setRating5YearTotalCount(result.getString("Rating5YearTotalCount"));
				}
				if (result.has("Rating10Year"))
				{
					try
					{
						this.setRating10Year(result.getInt("Rating10Year"));
					}
					catch (Exception ex)
					{
						this.setRating10Year(-1);
					}
				}
				if (result.has("Rating10YearTotalCount"))
				{
					this.setRating10YearTotalCount(result.getString("Rating10YearTotalCount"));
				}
				if (result.has("AsOfDate"))
				{
					this.setAsOfDate(result.getString("AsOfDate"));
				}
				if (result.has("Category"))
				{
					this.setCategory(result.getString("Category"));
				}

			}
			else
			{
				throw new Exception("No Data");
			}
		}

	}

	public void setAsOfDate(final String asOfDate)
	{
		mAsOfDate = asOfDate;
	}

	public void setCategory(final String category)
	{
		mCategory = category;
	}

	public void setRating10Year(final int rating10Year)
	{
		mRating10Year = rating10Year;
	}

	public void setRating10YearTotalCount(final String rating10YearTotalCount)
	{
		mRating10YearTotalCount = rating10YearTotalCount;
	}

	public void setRating3Year(final int rating3Year)
	{
		mRating3Year = rating3Year;
	}

	public void setRating3YearTotalCount(final String rating3YearTotalCount)
	{
		mRating3YearTotalCount = rating3YearTotalCount;
	}

	public void setRating5Year(final int rating5Year)
	{
		mRating5Year = rating5Year;
	}

	public void setRating5YearTotalCount(final String rating5YearTotalCount)
	{
		mRating5YearTotalCount = rating5YearTotalCount;
	}

	public void setRatingOverall(final int ratingOverall)
	{
		mRatingOverall = ratingOverall;
	}

	public void setRatingOverallTotalCount(final String ratingOverallTotalCount)
	{
		mRatingOverallTotalCount = ratingOverallTotalCount;
	}

	public void setTicker(final String ticker)
	{
		mTicker = ticker;
	}

}
