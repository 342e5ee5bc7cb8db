/*
 * Holds the list of Plan objects for an after-tax annuity. setPlans replaces the list reference
 * itself, so passing null undoes the non-null default.
 */
package com.mobile.tiaa.cref.model.ata;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of an after-tax annuity, each with its contract accumulations.
 */
public class PlanAccumulations {
	/**
	 * Starts empty, so callers get a non-null list when the response array is empty.
	 */
	private List<Plan> plans = new ArrayList<Plan>();

	public List<Plan> getPlans() {
		return plans;
	}

	public void setPlans(List<Plan> plans) {
		this.plans = plans;
	}
}
