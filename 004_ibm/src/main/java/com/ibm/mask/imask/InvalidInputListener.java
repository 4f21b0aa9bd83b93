/*
 * Callback interface that IMaskBeanInfo exposes as the bean's invalidInput event set.
 */
package com.ibm.mask.imask;

import java.util.EventListener;

public interface InvalidInputListener extends EventListener {

	public abstract void invalidCharacterEntered(InvalidInputEvent evt);
}
