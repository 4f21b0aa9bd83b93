/*
 * JDOM filter that keeps only ParameterSet elements. With a non-null name, it keeps only those
 * whose name attribute equals that name exactly. ParameterSet lookups apply it to direct children.
 */
package com.minonia.atualizador.util.xml.config;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

class ParameterSetFilter extends ElementFilter {

	private static final long serialVersionUID = 4508488338098182600L;
	
	String nameFilter;
	
	public ParameterSetFilter(String nameFilter) {
		super(ConfigConstants.PARAMETERSET_ELEMENT);

		this.nameFilter = nameFilter;
	}
	
	public boolean matches(Object obj) {
		if (!super.matches(obj)) return false;
		// A null filter matches every ParameterSet element, which getAllParameterSets depends on.
		if (this.nameFilter == null) return true;
		Element e = (Element) obj;
		// An element with no name attribute yields null here and does not match.
		if (this.nameFilter.equals(e.getAttributeValue("name")))
			return true;
		else
			return false;
	}
	
}
