package com.ibm.mask.idate;

import java.util.EventListener;

public interface DateListener extends EventListener {

	/**
	 * IDateBeanInfo registers this method by name, so it must not be renamed.
	 */
	public abstract void updateDate(DateEvent evt);
}
