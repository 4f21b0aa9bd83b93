package com.ibm.mask.idate;

import java.util.EventListener;

public interface InvalidInputListener extends EventListener {

	/**
	 * IDateBeanInfo registers this method by name, so it must not be renamed.
	 */
	public abstract void invalidCharacterEntered(InvalidInputEvent evt);
}
