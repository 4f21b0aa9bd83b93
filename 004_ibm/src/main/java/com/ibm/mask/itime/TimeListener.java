package com.ibm.mask.itime;

import java.util.EventListener;

public interface TimeListener extends EventListener {

	/**
	 * ITimeBeanInfo registers this method by name, so it must not be renamed.
	 */
	public abstract void updateTime(TimeEvent evt);
}
