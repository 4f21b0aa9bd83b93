/*
 * Declares the network helpers for one access type: reducing a host or service to a single address
 * form, and testing whether a service answers.
 */
package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.Servico;

public abstract class NetUtil 
{	
	public abstract Host getHostUnico( Host host ) throws ExcecaoImpossivelEncontrarHost;
	
	public abstract Servico getServicoUnico( Servico servico ) throws ExcecaoImpossivelEncontrarHost;
	
	public abstract boolean servicoAtivo( Servico servico ) throws ExcecaoParametroInvalido;
}
