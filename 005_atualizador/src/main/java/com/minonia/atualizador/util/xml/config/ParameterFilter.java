package com.minonia.atualizador.util.xml.config;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

class ParameterFilter extends ElementFilter {

	private static final long serialVersionUID = 3818043571709528831L;
	String nameFilter;
	
	public ParameterFilter(String nameFilter) {
		super(ConfigConstants.PARAMETER_ELEMENT);

		this.nameFilter = nameFilter;
	}
	
	/**
	 * Only Parameter elements match. A null filter accepts all of them; otherwise the name
	 * attribute must equal it exactly, case included.
	 */
	public boolean matches(Object obj) {
		if (!super.matches(obj)) return false;
		if (this.nameFilter == null) return true;
		Element e = (Element) obj;

		// An element with no name attribute yields null here and does not match.
		if (this.nameFilter.equals(e.getAttributeValue("name"))) return true;
		else return false;
	}

}
