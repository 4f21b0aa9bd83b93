package com.ibm.mask.inumeric;

import java.util.EventObject;

/**
 * Reports a value outside the range of an INumeric: the code is 0 when the value is below the
 * minimum and 1 when it is above the maximum; the event carries the range it broke.
 */
public class NumericRangeEvent extends EventObject {

	private int code;
	private double minValue;
	private double maxValue;

	public NumericRangeEvent(INumeric source, int code, double minValue, double maxValue) {
		super(source);
		this.code = code;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getCode() {
		return code;
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}
}
