package com.ibm.mask.inumeric;

import java.util.EventListener;

public interface InvalidInputListener extends EventListener {

	/**
	 * INumericBeanInfo registers this method by name, so it must not be renamed.
	 */
	public abstract void invalidCharacterEntered(InvalidInputEvent evt);
}
