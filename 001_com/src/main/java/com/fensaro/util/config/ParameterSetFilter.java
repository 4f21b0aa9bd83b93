package com.fensaro.util.config;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Matches child elements named "ParameterSet"; a null nameFilter accepts all of them.
 */
class ParameterSetFilter extends ElementFilter
{
	private static final long serialVersionUID = 1L;
	
	String nameFilter;

	/**
	 * Cria uma nova instância de filtro que define o que a busca pode retornar
	 * apenas parâmetros do tipo ParameterSet 
	 * @param nameFilter indica o nome do elemento que está sendo procurado
	 */
	public ParameterSetFilter(String nameFilter)
	{
		super("ParameterSet");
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
		// Exact, case-sensitive match. A candidate without a "name" attribute does not
		// match.
		if ( nameFilter.equals(e.getAttributeValue("name")))
		{
			return true;
		}
		return false;
	}
}
