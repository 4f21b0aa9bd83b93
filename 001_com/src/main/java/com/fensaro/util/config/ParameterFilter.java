package com.fensaro.util.config;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Matches child elements named "Parameter"; a non-null nameFilter also requires an equal "name"
 * attribute.
 */
class ParameterFilter extends ElementFilter
{
	private static final long serialVersionUID = 1L;

	String nameFilter;

	/**
	 * Cria uma nova instância de filtro que define o que a busca pode retornar
	 *  apenas parâmetros do tipo Parameter 
	 * @param nameFilter indica o nome do elemento que está sendo procurado
	 */
	public ParameterFilter(String nameFilter)
	{
		super("Parameter");
		this.nameFilter = nameFilter;
	}

	public boolean matches(Object obj)
	{
		if (!super.matches(obj))
		{
			return false;
		}
		if (nameFilter == null)
		{
			return true;
		}

		Element e = (Element) obj;
		// Exact, case-sensitive match. A candidate without a "name" attribute makes
		// getAttributeValue return null and does not match.
		if (nameFilter.equals(e.getAttributeValue("name")))
		{
			return true;
		}
		return false;
	}
}
