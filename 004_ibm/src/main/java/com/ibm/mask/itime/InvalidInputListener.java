package com.ibm.mask.itime;

import java.util.EventListener;

public interface InvalidInputListener extends EventListener {

	/**
	 * ITimeBeanInfo registers this method by name, so it must not be renamed.
	 */
	public abstract void invalidCharacterEntered(InvalidInputEvent evt);
}
