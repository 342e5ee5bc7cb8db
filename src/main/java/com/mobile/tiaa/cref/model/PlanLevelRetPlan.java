package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * This class handles the data when if there are more than a plan
 * 
 */
public class PlanLevelRetPlan implements Comparable<PlanLevelRetPlan> {

	private String mLastQuarterTotal;
	private String mCurrentQuarterNetChangeAmount;
	private String mPlanName;
	private String mPlanNumber;
	private String mEmployerName;
	private String mEmployerId;
	private String mTotal;
	private String mLastQuarterEndDate;
	private boolean mEmployersPlan;
	/**
	 * This is the raw sum of future allocations over all contracts, used as the divisor in
	 * reEvaluateFutureAllocation().
	 */
	double sumAll;

	private ArrayList<LifeToDateContributionAssetClasses> mLifeToDateContributionAssetClasses;
	private ArrayList<FutureAllocationAssetClasses> mFutureAllocationAssetClasses;
	private ArrayList<ContributionSources> mContributionSources;
	private ArrayList<MonthlyBalance> mMonthlyBalances;
	private boolean mStarPlan;
	private String mVestingPlan;
	private RetAssetClass[] mRetAssetClasses;
	private ArrayList<RetirementContract> mRetirementContracts;
	private RetirementContract mRetirementContract;

	public PlanLevelRetPlan(ArrayList<RetirementContract> ContractList) {
		// The contracts must be set before combine(), which reads mRetirementContracts. The plan
		// name and number come from the first contract only.
		setRetirementContracts(ContractList);
		if(ContractList!=null && ContractList.get(0)!=null){
			this.setPlanName(ContractList.get(0).getPlanName());
			this.setPlanNumber(ContractList.get(0).getPlanNumber());
		}
		combine();

	}

	/*
	 * Arrays utility method to do a automatically resizing array
	 */
	private Object[] addElement(Object[] input, Object objAdd) {

		// This grows the array by one slot per call, copying every element. The returned array has
		// the same runtime component type as the input.
		Object[] output = Arrays.copyOf(input, input.length + 1);

		output[input.length] = objAdd;

		return output;

	}

	/**
	 * Matches are by ticker only (ignoring case). Amounts are merged into the existing entry of
	 * oldList; unmatched investments are appended to oldList.
	 */
	private void addInvestments(ArrayList<Investment> oldList, ArrayList<Investment> newList) {
		Investment sameInvestment = null;
		for (Investment investment : newList) {
			sameInvestment = findSimilarInvestment(oldList, investment);
			if (sameInvestment != null) {
				// Investments contain the same ticker, combine the info then
				mergeInvestment(sameInvestment, investment);
			} else {
				// Nothing in the list contains a similar investment, so just
				// add it to the list
				oldList.add(new Investment(investment));
			}
		}
	}

	/**
	 * Add contribution sources. If a source with the same name and a source
	 * detail exists, add up its totals, details and vesting. Otherwise just
	 * add a copy to the list
	 * 
	 * @param mContributionSources
	 */

	private void addToContributionSources(ArrayList<ContributionSources> mContributionSources) {
		ContributionSources sameSource = null;
		for (ContributionSources perSource : mContributionSources) {
			sameSource = findSimilarContributionSource(this.mContributionSources, perSource);
			// A source is merged only when the matching entry has a source detail. Otherwise
			// another copy with the same name is appended.
			if (sameSource != null && sameSource.getSourceDetail() != null) {
				sameSource.setTotalContribution(sameSource.getTotalContribution() + perSource.getTotalContribution());
				if (perSource.getSourceDetail() != null) {
					sameSource.getSourceDetail().setCurrentBalance(sameSource.getSourceDetail().getCurrentBalance() + perSource.getSourceDetail().getCurrentBalance());
					sameSource.getSourceDetail().setFutureAllocation(sameSource.getSourceDetail().getFutureAllocation() + perSource.getSourceDetail().getFutureAllocation());
					sameSource.getSourceDetail().setLastContribution(sameSource.getSourceDetail().getLastContribution() + perSource.getSourceDetail().getLastContribution());
					sameSource.getSourceDetail().setLifeToDateContributions(sameSource.getSourceDetail().getLifeToDateContributions() + perSource.getSourceDetail().getLifeToDateContributions());
				}

				// When the existing entry has no vesting, it takes the incoming vesting as is.
				// Balances are summed only when both sides have vesting.
				if (sameSource.getVesting() == null) {
					sameSource.setVesting(perSource.getVesting());
				} else {
					if (perSource.getVesting() != null) {
						sameSource.getVesting().setNonVestedBalance(sameSource.getVesting().getNonVestedBalance() + perSource.getVesting().getNonVestedBalance());
						sameSource.getVesting().setVestedBalance(sameSource.getVesting().getVestedBalance() + perSource.getVesting().getVestedBalance());
					}

				}

			} else {
				// A new object is stored so that later totals are summed into it rather than into
				// perSource.
				this.mContributionSources.add(new ContributionSources(perSource));
			}
		}
	}

	/**
	 * Add future allocation. If the class exists, add up the life to date
	 * contrib and the future allocation. Otherwise just add to list
	 * 
	 * @param mFutureAllocationAssetClasses
	 */
	private void addToFutureAssets(ArrayList<FutureAllocationAssetClasses> mFutureAllocationAssetClasses) {
		FutureAllocationAssetClasses sameFutureAllocationClass = null;
		for (FutureAllocationAssetClasses futureClass : mFutureAllocationAssetClasses) {
			sameFutureAllocationClass = findSimilarFutureAllocationClass(this.mFutureAllocationAssetClasses, futureClass);
			if (sameFutureAllocationClass != null) {
				sameFutureAllocationClass.setLtdContribution(sameFutureAllocationClass.getLtdContribution() + futureClass.getLtdContribution());
				// combine future allocation with current
				sameFutureAllocationClass.setFutureAllocation(sameFutureAllocationClass.getFutureAllocation() + futureClass.getFutureAllocation());
			} else {
				// The contract's entry is duplicated so that the percentage rewrite in
				// reEvaluateFutureAllocation() does not touch the contract's own list.
				FutureAllocationAssetClasses tempFuture = futureClass.duplicate(new FutureAllocationAssetClasses());
				this.mFutureAllocationAssetClasses.add(tempFuture);
			}
			// The raw, unnormalised allocation of every contract is counted, whether it was merged
			// or appended.
			sumAll += futureClass.getFutureAllocation();
		}
	}

	/**
	 * Add to the LTD contract tabs. If the asset exist simply add all the
	 * investments to lists. If the asset does not exist, then add to the list
	 * 
	 * @param mLTDAssetClasses
	 */

	private void addToLTDAssets(ArrayList<LifeToDateContributionAssetClasses> mLTDAssetClasses) {
		LifeToDateContributionAssetClasses sameAssetClass = null;
		for (LifeToDateContributionAssetClasses assetClass : mLTDAssetClasses) {
			// See if we have the current class yet
			sameAssetClass = findSimilarLTDAssetClass(this.mLifeToDateContributionAssetClasses, assetClass);

			if (sameAssetClass != null) {
				// did find the class so lets add the investments.
				sameAssetClass.setLtdContribution(sameAssetClass.getLtdContribution() + assetClass.getLtdContribution());
				addInvestments(sameAssetClass.getInvestments(), assetClass.getInvestments());
			} else {
				// Didn't find one , so just add this to the list
				this.mLifeToDateContributionAssetClasses.add(assetClass.duplicate());
			}
		}
	}

	/**
	 * Matching relies on MonthlyBalance.equals via indexOf. Matched balances are summed into the
	 * entry of the second list; unmatched ones are appended as new objects.
	 */
	private void addToMonthlyBalances(ArrayList<MonthlyBalance> cmonthlyBalances, ArrayList<MonthlyBalance> monthlyBalances) {
		int objIndex = 0;
		for (MonthlyBalance balance : cmonthlyBalances) {
			objIndex = monthlyBalances.indexOf(balance);
			if (objIndex != -1) {
				// combine with the existing balance
				combineMonthlyBalances(balance, monthlyBalances.get(objIndex));
			} else {

				monthlyBalances.add(new MonthlyBalance(balance));
			}
		}
	}

	/**
	 * Store all data and place the correct attributes if multiple contract
	 * exist.
	 */
	private void combine() {
		// the master combined list
		RetAssetClass[] MasterAssetClassesArray = new RetAssetClass[0];
		Double mLastQtrTotal = 0.0;
		Double mQtrNetChange = 0.0;
		Double mTotal = 0.0;
		boolean mEmployersPlan = true;
		ArrayList<MonthlyBalance> mcMonthlyBalances = new ArrayList<MonthlyBalance>();
		// The lists and sumAll are rebuilt on every call because getRetirementContract() and
		// compareTo() run combine() again. Reusing them would add every contract's amounts a
		// second time.
		this.mLifeToDateContributionAssetClasses = new ArrayList<LifeToDateContributionAssetClasses>();
		this.mContributionSources = new ArrayList<ContributionSources>();
		this.mFutureAllocationAssetClasses = new ArrayList<FutureAllocationAssetClasses>();
		this.sumAll = 0.0;
		String EmployerName = null;
		String mEmployerId = null;
		boolean mStar = false;
		String lastEndDate = null;
		String mvestingPlan = null;
		if (mRetirementContracts != null) {
			for (RetirementContract contract : mRetirementContracts) {
				if (!NullChecker.isNullOrEmpty(contract.getTotal())) {
					mTotal += Double.parseDouble(contract.getTotal());
				}
				if (!NullChecker.isNullOrEmpty(contract.getCurrentQtrNetChangeAmount())) {
					mQtrNetChange += Double.parseDouble(contract.getCurrentQtrNetChangeAmount());
				}
				if (!NullChecker.isNullOrEmpty(contract.getLastQuarterTotal())) {
					mLastQtrTotal += Double.parseDouble(contract.getLastQuarterTotal());
				}
				// Null means no contract gave a date. Once two contracts disagree (ignoring case),
				// the value becomes "" and stays "", because no later date equals "".
				if (!NullChecker.isNullOrEmpty(contract.getLastQuarterEndDate())) {
					if (lastEndDate == null) {
						lastEndDate = contract.getLastQuarterEndDate();
					} else {
						if (!lastEndDate.equalsIgnoreCase(contract.getLastQuarterEndDate())) {
							lastEndDate = "";
						}
					}
				}
				// This is true only if every contract is an employer plan. With no contracts it
				// stays true.
				if (!contract.isEmployersPlan()) {
					mEmployersPlan = false;
				}
				// The first non-empty employer name and id found in list order are kept.
				if (NullChecker.isNullOrEmpty(EmployerName) && !NullChecker.isNullOrEmpty(contract.getEmployerName())) {
					EmployerName = contract.getEmployerName();
				}
				if (NullChecker.isNullOrEmpty(mEmployerId) && !NullChecker.isNullOrEmpty(contract.getEmployerId())) {
					mEmployerId = contract.getEmployerId();
				}
				if (!NullChecker.isNullOrEmpty(contract.getRetAssetClasses())) {
					for (RetAssetClass cloneElement : contract.getRetAssetClasses()) {
						RetAssetClass assetClass = null;
						// The clone is merged, so the master array never holds a contract's own
						// RetAssetClass.
						RetAssetClass firstClone = new RetAssetClass(cloneElement);
						if ((assetClass = containsByType(MasterAssetClassesArray, firstClone)) != null)
						// If MasterAssetClassesArray contains a specific asset
							combineInvestments(assetClass, firstClone);
						// If MasterAssetClassesArray does not contain the given
						// Elements
						else {
							// The cast succeeds only because Arrays.copyOf keeps the runtime type
							// of its input. The master array therefore has to start as a
							// RetAssetClass[], not an Object[].
							MasterAssetClassesArray = (RetAssetClass[]) addElement(
									MasterAssetClassesArray, firstClone);
						}
					}
				}
				if (!NullChecker.isNullOrEmpty(contract.getMonthlyBalances())) {
					addToMonthlyBalances(contract.getMonthlyBalances(), mcMonthlyBalances);
				}

				if (!NullChecker.isNullOrEmpty(contract.getLifeToDateContributionAssetClasses())) {
					addToLTDAssets(contract.getLifeToDateContributionAssetClasses());
				}

				if (!NullChecker.isNullOrEmpty(contract.getContributionSources())) {
					addToContributionSources(contract.getContributionSources());
				}

				if (!NullChecker.isNullOrEmpty(contract.getFutureAllocationAssetClassesAlpha())) {
					addToFutureAssets(contract.getFutureAllocationAssetClassesAlpha());
				}
				
				// The first non-empty vesting plan in list order is kept.
				if(mvestingPlan==null && !NullChecker.isNullOrEmpty(contract.getVestingPlan()))
				{
					mvestingPlan = contract.getVestingPlan();
				}

				// The plan is a star plan if any contract is.
				if(!mStar)
					mStar = contract.isStarPlan();
			}
			
		}
		// This must run after the contract loop, because sumAll is only complete once every
		// contract's future allocations have been added.
		reEvaluateFutureAllocation();
		setEmployerName(EmployerName);
		setEmployerId(mEmployerId);
		setEmployersPlan(mEmployersPlan);
		// Totals are stored as double strings, so a plan with no totals reports "0.0".
		setTotal(String.valueOf(mTotal));
		setRetAssetClasses(MasterAssetClassesArray);
		setLastQuarterEndDate(lastEndDate);
		setLastQuarterTotal(String.valueOf(mLastQtrTotal));
		setCurrentQuarterNetChangeAmount(String.valueOf(mQtrNetChange));
		setMonthlyBalances(mcMonthlyBalances);
		setVestingPlan(mvestingPlan);
		setStarPlan(mStar);

	}

	/**
	 * Treat this method as a sudo adder. Add the parameters in this class to be
	 * added in ret asset holder
	 * 
	 * @param mRetAssetClasses
	 * @param mMasterAssetClassesArray
	 */

	private void combineInvestments(RetAssetClass mRetAssetClasses,
			RetAssetClass mMasterAssetClassesArray) {
		if (mRetAssetClasses == null || mMasterAssetClassesArray == null) {
			return;
		}
		// Both investment arrays are concatenated, then deduplicated by name and ticker. The first
		// occurrence is kept and later ones are merged into it. Each entry is copied first, so
		// neither input's investments are changed until the result replaces the first argument's
		// investments.
		Investment[] investments = new Investment[mRetAssetClasses
				.getInvestments().length
				+ mMasterAssetClassesArray.getInvestments().length];
		// Add both list of investments
		System.arraycopy(mRetAssetClasses.getInvestments(), 0, investments, 0,
				mRetAssetClasses.getInvestments().length);
		System.arraycopy(mMasterAssetClassesArray.getInvestments(), 0,
				investments, mRetAssetClasses.getInvestments().length,
				mMasterAssetClassesArray.getInvestments().length);
		Investment[] singleInvestments = new Investment[0];
		Investment tempInvestment = null;
		for (Investment singleInvestment : investments) {
			tempInvestment = new Investment(singleInvestment);
			if (!mergeIfContainsInvestment(singleInvestments, tempInvestment)) {
				singleInvestments = (Investment[]) addElement(
						singleInvestments, tempInvestment);
			}
		}
		mRetAssetClasses.setInvestmentsAndTotal(singleInvestments);
	}

	/**
	 * Add the current balances of the two monthly balance objects
	 * 
	 * @param monthlyBalance
	 * @param tomonthlyBalance
	 */
	private void combineMonthlyBalances(MonthlyBalance monthlyBalance, MonthlyBalance tomonthlyBalance) {
		// Only the second argument is updated; the first is left unchanged.
		double totalBalance = monthlyBalance.getBalance() + tomonthlyBalance.getBalance();

		double totalLTDBalance = monthlyBalance.getLtdContributionBalance() + tomonthlyBalance.getLtdContributionBalance();

		tomonthlyBalance.setBalance(totalBalance);
		tomonthlyBalance.setLtdContributionBalance(totalLTDBalance);

	}

	/**
	 * Check if a LS Asset class is contained in the Array This is a good static
	 * method for testing
	 * 
	 * 
	 * @param masterList
	 * @param containedSlot
	 * @return the asset class with the same name, or null
	 */
	private RetAssetClass containsByType(RetAssetClass[] masterList, RetAssetClass containedSlot) {
		if (containedSlot == null || masterList == null) {
			return null;
		}

		for (RetAssetClass slot : masterList) {
			if (slot.getName() == containedSlot.getName() || (slot.getName() != null && slot.getName().equals(containedSlot.getName()))) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * 
	 * This should be a static method for testing
	 * 
	 * 
	 * @param masterList
	 * @param containedSlot
	 * @return
	 */

	private ContributionSources findSimilarContributionSource(ArrayList<ContributionSources> masterList, ContributionSources containedSlot) {
		if (containedSlot == null)
			return null;

		for (ContributionSources slot : masterList) {
			if (slot.getSourceName().equalsIgnoreCase(containedSlot.getSourceName())) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * 
	 * This should be a static method for testing
	 * 
	 * 
	 * @param masterList
	 * @param containedSlot
	 * @return
	 */

	private FutureAllocationAssetClasses findSimilarFutureAllocationClass(ArrayList<FutureAllocationAssetClasses> masterList, FutureAllocationAssetClasses containedSlot) {
		if (containedSlot == null)
			return null;

		for (FutureAllocationAssetClasses slot : masterList) {
			if (slot.getName().equalsIgnoreCase(containedSlot.getName())) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * Find an investment with the same ticker in the list. Also, this should
	 * be a static method for testing
	 * 
	 * @param masterList
	 * @param investment
	 * @return the investment found in the list, or null
	 */
	private Investment findSimilarInvestment(ArrayList<Investment> masterList, Investment investment) {
		if (investment == null)
			return null;
		for (Investment slot : masterList) {
			if (slot.getTicker().equalsIgnoreCase(investment.getTicker())) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * 
	 * This should be a static method for testing
	 * 
	 * 
	 * @param masterList
	 * @param containedSlot
	 * @return
	 */

	private LifeToDateContributionAssetClasses findSimilarLTDAssetClass(ArrayList<LifeToDateContributionAssetClasses> masterList, LifeToDateContributionAssetClasses containedSlot) {
		if (containedSlot == null)
			return null;

		for (LifeToDateContributionAssetClasses slot : masterList) {
			if (slot.getName().equalsIgnoreCase(containedSlot.getName())) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * A non-employer plan with exactly one contract uses that contract's issue date. Otherwise
	 * this returns the latest issue date among all loaded contracts with the plan's employer id.
	 * It returns null when no date parses.
	 */
	private Date getMostRecentContractIssueDate(PlanLevelRetPlan Plan) {

		Date mostRecentDate = null;
		if (Plan == null)
			return mostRecentDate;
		if (!Plan.isEmployersPlan() && !NullChecker.isNullOrEmpty(Plan.getRetirementContracts()) && Plan.getRetirementContracts().size() == 1)
			return DateUtils.getDateFromString(Plan.getRetirementContracts().get(0).getContractIssueDate(), new SimpleDateFormat(RetirementContract.DATE_FORMAT, Locale.US));
		RetirementContract targetContract = Plan.getRetirementContract();
		if (TiaaCrefDataHandler.getInstance().getRetirement() == null
				|| TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts() == null
				|| TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts().isEmpty()) {
			// If the retirement data is not populated just return out the
			// date of the contract
			return DateUtils.getDateFromString(targetContract.getContractIssueDate(), new SimpleDateFormat(RetirementContract.DATE_FORMAT, Locale.US));
		}
		for (RetirementContract contract : TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts()) {
			if (NullChecker.isNullOrEmpty(contract.getContractIssueDate())) {
				continue;
			}
			// only compare issue dates of the same employer
			if (contract.getEmployerId() == null || !contract.getEmployerId().equalsIgnoreCase(targetContract.getEmployerId())) {
				continue;
			}
			// A new SimpleDateFormat is built for each parse because SimpleDateFormat instances
			// are not thread-safe.
			Date contractDate = DateUtils.getDateFromString(contract.getContractIssueDate(), new SimpleDateFormat(RetirementContract.DATE_FORMAT, Locale.US));
			if (mostRecentDate == null && contractDate != null) {
				mostRecentDate = contractDate;
			} else if (mostRecentDate != null && contractDate != null && contractDate.after(mostRecentDate)) {
				mostRecentDate = contractDate;
			}
		}

		return mostRecentDate;
	}

	/**
	 * Returns the contract only if the plan has exactly one contract.
	 * 
	 * @param plan
	 * @return
	 */
	private RetirementContract getRetirementContractFromPlan(PlanLevelRetPlan plan) {
		// Returns null unless the plan holds exactly one contract.
		if (plan == null || plan.getRetirementContracts() == null || plan.getRetirementContracts().size() != 1)
			return null;
		return plan.getRetirementContracts().get(0);
	}

	/**
	 * Check if an investment is contained in the array. If it is, merge the 2
	 * Also, this should be a static method for testing
	 * 
	 * @param masterList
	 * @param investment
	 * @return true if the investment is found in the array
	 */
	private boolean mergeIfContainsInvestment(Investment[] masterList,
			Investment investment) {
		// Matching needs both name and ticker (ignoring case). addInvestments() matches on ticker
		// only.
		for (Investment slot : masterList) {
			if (investment.getName().equalsIgnoreCase(slot.getName())
					&& investment.getTicker().equalsIgnoreCase(
							slot.getTicker())) {
				// Other contract has similar investments, so combine info into
				// contract.
				mergeInvestment(slot, investment);
				return true;
			}
		}
		return false;
	}

	/*
	 * Adds the amounts of the second investment to the first one and copies
	 * its descriptive values.
	 */
	private void mergeInvestment(Investment newInvestment, Investment oldInvestment) {
		// The first argument receives the sums. Empty amounts count as 0, and sums are stored as
		// double strings: "100" plus "" gives "100.0". Descriptive fields are taken from the
		// second argument.
		newInvestment.setEmployeeAmount(String.valueOf(parseDouble(oldInvestment.getEmployeeAmount()) + parseDouble(newInvestment.getEmployeeAmount())));
		newInvestment.setTotal(String.valueOf(parseDouble(oldInvestment.getTotal()) + parseDouble(newInvestment.getTotal())));
		newInvestment.setUnits(String.valueOf(parseDouble(oldInvestment.getUnits()) + parseDouble(newInvestment.getUnits())));

		newInvestment.setBrokerage(oldInvestment.isBrokerage());
		newInvestment.setName(oldInvestment.getName());
		newInvestment.setTicker(oldInvestment.getTicker());
		newInvestment.setUnitValue(oldInvestment.getUnitValue());
		newInvestment.setUnitValueNA(oldInvestment.isUnitValueNA());
		newInvestment.setLtdContribution(oldInvestment.getLtdContribution()	+ newInvestment.getLtdContribution());
		newInvestment.setLtdChange(oldInvestment.getLtdChange() + newInvestment.getLtdChange());
	}

	/**
	 * A null or empty string gives 0.0. Non-numeric text throws NumberFormatException.
	 */
	private double parseDouble(String value){

		if(NullChecker.isNullOrEmpty(value ))
			return 0.0d;
		return Double.parseDouble(value)  ;
	}

	/**
	 * Method that will sort and recompute the percentage based amount
	 * 
	 * 
	 */
	private void reEvaluateFutureAllocation() {
		// Re evaluate the future allocation with total percentages
		for (FutureAllocationAssetClasses futureClass : this.mFutureAllocationAssetClasses) {
			// Each merged allocation becomes its share of the raw sum, as a percentage. For
			// example, contracts with X=60, Y=40 and X=100 give X=160, Y=40 and sumAll=200, so X
			// becomes 80 and Y becomes 20. If entries exist but their raw values sum to 0, each
			// becomes NaN.
			futureClass.setFutureAllocation((futureClass.getFutureAllocation() * 100) / sumAll);
		}

		// Sort the list by the display order, ascending
		Collections.sort(this.mFutureAllocationAssetClasses, new Comparator<FutureAllocationAssetClasses>() {
			@Override
			public int compare(FutureAllocationAssetClasses arg0, FutureAllocationAssetClasses arg1) {
				return arg0.getDisplayOrder() - arg1.getDisplayOrder();
			}
		});
	}

	@Override
	public int compareTo(PlanLevelRetPlan another) {
		// Both sides are recombined here through getRetirementContract(), so a sort re-runs
		// combine() for each comparison.
		RetirementContract firstRetContract = getRetirementContract(); 
		RetirementContract SecondRetContract = another.getRetirementContract(); 

		boolean isfirstEmp = firstRetContract.isEmployersPlan();
		boolean issecondEmp = SecondRetContract.isEmployersPlan();
		// First step should be employer compare then from there we compare date
		// issued
		// Forcing Employers Plan to be first
		if (isfirstEmp && !issecondEmp)
			return -1;
		if (!isfirstEmp && issecondEmp)
			return 1;
		// Both not employers then compare the single contracts
		if (!isfirstEmp) {
			RetirementContract firstContract = getRetirementContractFromPlan(this);
			RetirementContract secondContract = getRetirementContractFromPlan(another);
			if (firstContract == null || secondContract == null)
				return 0;
			return firstContract.compareTo(secondContract);
		}
		// compare the issue dates then employerName then
		// Planname then planNumber.
		Date firstIssue = getMostRecentContractIssueDate(this);
		Date secondIssue = getMostRecentContractIssueDate(another);
		int dateCompare = 0;
		if (firstIssue == null && secondIssue != null) {
			dateCompare = -1;
		} else if (firstIssue != null && secondIssue == null) {
			dateCompare = 1;
		} else if (firstIssue != null && secondIssue != null) {
			// The operands are reversed so that the later issue date sorts first. A plan with no
			// date sorts before any dated plan.
			dateCompare = secondIssue.compareTo(firstIssue);
		}

		if (dateCompare != 0) {
			return dateCompare;
		}
		String employerName = this.getEmployerName();
		String employerNameAnother = another.getEmployerName();
		int compareEmployer = 0;
		if (employerName != null && employerNameAnother != null) {
			compareEmployer = employerName.compareTo(employerNameAnother);
		} else if (employerName == null && employerNameAnother != null) {
			compareEmployer = -1;
		} else if (employerName != null && employerNameAnother == null) {
			compareEmployer = 1;
		}

		if (compareEmployer != 0) {
			return compareEmployer;
		}

		String planName = this.getPlanName();
		String planNameAnother = another.getPlanName();
		int compareName = 0;
		if (planName != null && planNameAnother != null) {
			compareName = planName.compareTo(planNameAnother);
		} else if (planName == null && planNameAnother != null) {
			compareName = -1;
		} else if (planName != null && planNameAnother == null) {
			compareName = 1;
		}

		if (compareName != 0) {
			return compareName;
		}
		// finally planNumber
		String planNumber = this.getPlanNumber();
		String planNumberAnother = another.getPlanNumber();
		if (planNumber != null && planNumberAnother != null) {
			compareEmployer = planNumber.compareTo(planNumberAnother);
		} else if (planNumber == null && planNumberAnother != null) {
			compareEmployer = -1;
		} else if (planNumber != null && planNumberAnother == null) {
			compareEmployer = 1;
		} else {
			compareEmployer = 0;
		}

		return compareEmployer;

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		PlanLevelRetPlan another = (PlanLevelRetPlan) obj;
		// Non-employer plans are equal only through their single contracts' plan keys. Employer
		// plans compare name, number, employer name and employer id.
		if(!this.mEmployersPlan)
			return 	this.isEmployersPlanEquals(another);
		if (mPlanName != null ? !mPlanName.equals(another.mPlanName) : another.mPlanName != null)
			return false;
		if (mPlanNumber != null ? !mPlanNumber.equals(another.mPlanNumber) : another.mPlanNumber != null)
			return false;
		if (mEmployerName != null ? !mEmployerName.equals(another.mEmployerName) : another.mEmployerName != null)
			return false;
		return !(mEmployerId != null ? !mEmployerId.equals(another.mEmployerId) : another.mEmployerId != null);
	}

	public ArrayList<ContributionSources> getContributionSources() {
		return mContributionSources;
	}

	public String getCurrentQuarterNetChangeAmount() {
		return mCurrentQuarterNetChangeAmount;
	}

	public String getEmployerId() {
		return mEmployerId;
	}

	public String getEmployerName() {
		return mEmployerName;
	}

	public ArrayList<FutureAllocationAssetClasses> getFutureAllocationAssetClasses() {
		return mFutureAllocationAssetClasses;
	}

	public String getLastQuarterEndDate() {
		return mLastQuarterEndDate;
	}

	public String getLastQuarterTotal() {
		return mLastQuarterTotal;
	}

	public ArrayList<LifeToDateContributionAssetClasses> getLifeToDateContributionAssetClasses() {
		return mLifeToDateContributionAssetClasses;
	}

	public ArrayList<MonthlyBalance> getMonthlyBalances() {
		return mMonthlyBalances;
	}

	public String getPlanName() {
		return mPlanName;
	}

	public String getPlanNumber() {
		return mPlanNumber;
	}

	public RetAssetClass[] getRetAssetClasses() {
		return mRetAssetClasses;
	}

	/**
	 * Every call re-runs combine() and wraps this plan in a new RetirementContract. Lists obtained
	 * earlier from the getters are therefore no longer the ones this object holds.
	 */
	public RetirementContract getRetirementContract() {
		// redo all map computations
		combine();
		// now wrap this plan in a contract value object
		RetirementContract contract = new RetirementContract();
		contract.setPlan(this);
		setRetirementContract(contract);
		return mRetirementContract;
	}

	public ArrayList<RetirementContract> getRetirementContracts() {
		// Callers get a new list, so changing it does not change this plan's contracts.
		return new ArrayList<RetirementContract>(mRetirementContracts);
	}

	public String getTotal() {
		return mTotal;
	}

	public String getVestingPlan() {
		return mVestingPlan;
	}

	@Override
	public int hashCode() {
		int result = (mPlanName != null ? mPlanName.hashCode() : 0);
		result = 31 * result + (mPlanNumber != null ? mPlanNumber.hashCode() : 0);
		result = 31 * result + (mEmployerName != null ? mEmployerName.hashCode() : 0);
		result = 31 * result + (mEmployerId != null ? mEmployerId.hashCode() : 0);
		return result;
	}

	public boolean isEmployersPlan() {
		return mEmployersPlan;
	}
	
	public boolean isEmployersPlanEquals(PlanLevelRetPlan planLevel){
		// Only two plans that each hold exactly one contract can match here. The plan keys are
		// compared ignoring case.
		if(mRetirementContracts !=null && mRetirementContracts.size()==1 && planLevel.mRetirementContracts != null  && planLevel.mRetirementContracts.size()==1 ){			
			return Utils.getPlanKey(mRetirementContracts.get(0)).equalsIgnoreCase(Utils.getPlanKey(planLevel.mRetirementContracts.get(0)));
		}
		return false;
	}

	public boolean isStarPlan() {
		return mStarPlan;
	}

	/**
	 * 
	 * @param contributionSources
	 *            the contributionSources to set
	 */
	public void setContributionSources(ArrayList<ContributionSources> contributionSources) {
		this.mContributionSources = contributionSources;
	}

	public void setCurrentQuarterNetChangeAmount(String currentQuarterNetChangeAmount) {
		this.mCurrentQuarterNetChangeAmount = currentQuarterNetChangeAmount;
	}

	public void setEmployerId(String employerId) {
		this.mEmployerId = employerId;
	}

	public void setEmployerName(String employerName) {
		this.mEmployerName = employerName;
	}

	public void setEmployersPlan(boolean employersPlan) {
		mEmployersPlan = employersPlan;
	}

	/**
	 * 
	 * @param futureAllocationAssetClasses
	 *            the mFutureAllocationAssetClasses to set
	 */
	public void setFutureAllocationAssetClasses(ArrayList<FutureAllocationAssetClasses> futureAllocationAssetClasses) {
		this.mFutureAllocationAssetClasses = futureAllocationAssetClasses;
	}

	public void setLastQuarterEndDate(String lastQuarterEndDate) {
		this.mLastQuarterEndDate = lastQuarterEndDate;
	}

	public void setLastQuarterTotal(String lastQuarterTotal) {
		this.mLastQuarterTotal = lastQuarterTotal;
	}

	/**
	 * 
	 * @param lifeToDateContributionAssetClasses
	 *            the mLifeToDateContributionAssetClasses to set
	 */
	public void setLifeToDateContributionAssetClasses(ArrayList<LifeToDateContributionAssetClasses> lifeToDateContributionAssetClasses) {
		this.mLifeToDateContributionAssetClasses = lifeToDateContributionAssetClasses;
	}

	/**
	 * 
	 * @param monthlyBalances
	 *            the mMonthlyBalances to set
	 */
	public void setMonthlyBalances(ArrayList<MonthlyBalance> monthlyBalances) {
		this.mMonthlyBalances = monthlyBalances;
	}

	public void setPlanName(String planName) {
		this.mPlanName = planName;
	}

	public void setPlanNumber(String planNumber) {
		this.mPlanNumber = planNumber;
	}

	public void setRetAssetClasses(RetAssetClass[] retAssetClasses) {
		if (retAssetClasses != null) {
			// A shallow copy is stored. A null argument leaves the previous array in place.
			this.mRetAssetClasses = Arrays.copyOf(retAssetClasses, retAssetClasses.length);
		}
	}

	public void setRetirementContract(RetirementContract retirementContract) {
		this.mRetirementContract = retirementContract;
	}

	public void setRetirementContracts(ArrayList<RetirementContract> contracts) {
		this.mRetirementContracts = contracts;
	}

	public void setStarPlan(boolean starPlan) {
		this.mStarPlan = starPlan;
	}

	public void setTotal(String Total) {
		this.mTotal = Total;
	}

	public void setVestingPlan(String vestingPlan) {
		this.mVestingPlan = vestingPlan;
	}

}
