/*
 * Defines a local exception that carries only a code string, passed unchanged to ExcecaoLocal.
 */
package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ExcecaoServicoNaoDefinido extends ExcecaoLocal
{
	private static final long serialVersionUID = 1L;
	
	public ExcecaoServicoNaoDefinido( String codigo ) { super( codigo ); }; 
}
