package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Matches child elements named "ParameterSet"; a non-null nameFilter also requires an equal "name"
 * attribute.
 */
class ParameterSetFilter extends ElementFilter {

	private static final long serialVersionUID = 4508488338098182600L;

	String nameFilter;

	/**
	 * Cria uma nova instância de filtro que define o que a busca pode retornar
	 * apenas parâmetros do tipo ParameterSet
	 * 
	 * @param nameFilter
	 *            indica o nome do elemento que está sendo procurado
	 */
	public ParameterSetFilter(String nameFilter) {
		super("ParameterSet");
		this.nameFilter = nameFilter;

	}

	@Override
	public boolean matches(Object obj) {
		if (super.matches(obj) == false)
			return false;
		// A null filter matches every ParameterSet child regardless of its name.
		if (nameFilter == null)
			return true;
		else {
			Element e = (Element) obj;

			// Exact, case-sensitive comparison. A candidate without a "name" attribute does not
			// match.
			if (nameFilter.equals(e.getAttributeValue("name")))
				return true;
			else
				return false;
		}

	}

}
