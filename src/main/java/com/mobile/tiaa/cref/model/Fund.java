/*
 * Groups what is known about one fund under its ticker: asset class, profile, NAV data, risk,
 * monthly and quarterly benchmarks, MorningStar data and a TIAAFund. Each is a plain reference set
 * and read through accessors with no loading or checks, so it stays null until set.
 */
package com.mobile.tiaa.cref.model;

public class Fund {



    TIAAFund mTIAAFund;

    public TIAAFund getTIAAFund() {
        return mTIAAFund;
    }

    public void setTIAAFund(TIAAFund TIAAFund) {
        mTIAAFund = TIAAFund;
    }

    /**
     * The only constructor sets the ticker, so every Fund starts with one, possibly null.
     * setTicker can change it later without touching the parts already attached.
     */
    String ticker;

    AssetClassType categoryClassType;
    FundProfile fundProfile;
    FundAllNavData navData;
    Risk risk;
    /**
     * The monthly and quarterly benchmarks share the FundBenchmark type but are stored separately,
     * so each must be set through its own setter.
     */
    FundBenchmark monthlyBenchmark;
    FundBenchmark quarterlyBenchmark;
    MorningStar morningStar;

    public AssetClassType getCategoryClassType() {
        return categoryClassType;
    }

    public FundProfile getFundProfile() {
        return fundProfile;
    }

    public FundBenchmark getMonthlyBenchmark() {
        return monthlyBenchmark;
    }

    public MorningStar getMorningStar() {
        return morningStar;
    }

    public FundAllNavData getNavData() {
        return navData;
    }

    public FundBenchmark getQuarterlyBenchmark() {
        return quarterlyBenchmark;
    }

    public Risk getRisk() {
        return risk;
    }

    public String getTicker() {
        return ticker;
    }


	public  Fund(String ticker){
		this.ticker=ticker;
    }


    public void setCategoryClassType(
		AssetClassType categoryClassType) {
		this.categoryClassType = categoryClassType;
	}



	public void setFundProfile(FundProfile fundProfile) {
		this.fundProfile = fundProfile;
	}



	public void setMonthlyBenchmark(FundBenchmark monthlyBenchmarks) {
		this.monthlyBenchmark = monthlyBenchmarks;
	}



	public void setMorningStar(MorningStar morningStar) {
		this.morningStar = morningStar;
	}



	public void setNavData(FundAllNavData navdata) {
		this.navData = navdata;
	}



	public void setQuarterlyBenchmark(FundBenchmark quarterlyBenchmark) {
        this.quarterlyBenchmark = quarterlyBenchmark;
    }



    public void setRisk(Risk risk) {
        this.risk = risk;
    }



    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

}
