package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Accepts Parameter elements with optional name filter.
 */
class ParameterFilter extends ElementFilter {
	private static final long serialVersionUID = 3818043571709528831L;
	/**
	 * The required value of the name attribute (null accepts any name)
	 */
	String nameFilter;
	/**
	 * Creates a new Parameter Filter with a name filter
	 * equal to the string given (may be null)
	 */
	public ParameterFilter(String nameFilter) {
		super(ConfigConstants.PARAMETER_ELEMENT);
		this.nameFilter = nameFilter;
	}
	/**
	 * Accepts Parameter elements with optional name filter.
	 */
	@Override
	public boolean matches(Object obj) {
		// The base filter already requires an element named PARAMETER_ELEMENT.
		if (!super.matches(obj)) return false;
		if (nameFilter == null) return true;
		Element e = (Element)obj;
		// The name match is exact and case-sensitive.
		if (nameFilter.equals(e.getAttributeValue("name"))) {
			return true;
		} else {
			return false;
		}
	}
}
