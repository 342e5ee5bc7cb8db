/*
 * Pairs an Li model with an elapsed value kept as a string; both are null until set, and this
 * class parses no JSON itself.
 */
package com.mobile.tiaa.cref.model.li;

public class Resp {

	private String elapsed;

	private Li li;

	public String getElapsed() {
		return elapsed;
	}

	public Li getLi() {
		return li;
	}

	public void setElapsed(String elapsed) {
		this.elapsed = elapsed;
	}

	public void setLi(Li li) {
		this.li = li;
	}

	@Override
	public String toString() {
		return "ClassPojo [li = " + li + ", elapsed = " + elapsed + "]";
	}
}
