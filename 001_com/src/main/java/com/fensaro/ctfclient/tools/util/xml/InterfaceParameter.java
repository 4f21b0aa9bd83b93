package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;

/**
 * Implemented by Parameter objects. The interface exists
 * so that ParameterSets can treat ParameterSets and
 * Parameters equally.
 */

public interface InterfaceParameter extends ConfigConstants {

	/**
	 * Detaches an element so it can be reattached elsewhere
	 */
	public void detach();

	public void setContent(String newContent);

	public void attachParameter(InterfaceParameter parameter);

	/**
	 * Parameter moves an element that already has a parent by detaching it first.
	 */
	public void attach(Element newParent);
}
