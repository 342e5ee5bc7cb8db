/*
 * Adjusts only the outgoing direction; unmarshal returns its argument as is.
 */
package org.garmenex.irest.model;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Rounds decimals to two places (half-even) when marshalling.
 */
@XmlType(namespace = "http://esb.garmenex.org/irest-v1/types")
public class BigDecimalScale2RounderAdapter extends XmlAdapter<BigDecimal, BigDecimal> {
	@Override
	public BigDecimal marshal(BigDecimal v) {
		try {
			// For example, 2.345 becomes 2.34 and 2.355 becomes 2.36; a null value throws here, is
			// printed, and is returned as null.
			return v.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	@Override
	public BigDecimal unmarshal(BigDecimal v) {
		return v;
	}
}
