package com.ibm.mask.inumeric;

import java.util.EventListener;

public interface NumericRangeListener extends EventListener {

	/**
	 * INumericBeanInfo registers valueTooLarge and valueTooSmall by name, so they must not be
	 * renamed.
	 */
	public abstract void valueTooLarge(NumericRangeEvent evt);

	public abstract void valueTooSmall(NumericRangeEvent evt);
}
