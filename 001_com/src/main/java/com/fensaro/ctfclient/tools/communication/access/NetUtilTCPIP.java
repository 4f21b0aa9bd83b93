/*
 * TCP/IP helpers that reduce host names to their IP address text and test whether a TCP service
 * accepts connections. getServicoUnico relies on getHostUnico for the host. servicoAtivo probes
 * the service by opening and then closing a connection through ConectorTCPIP.
 */
package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.Servico;

import java.net.InetAddress;
import java.net.UnknownHostException;

class NetUtilTCPIP extends NetUtil
{
	public NetUtilTCPIP() { }
	
	public Host getHostUnico( Host host ) throws ExcecaoImpossivelEncontrarHost
	{
		String endereco = host.getEndereco();		
		
		if ( endereco.equals( "127.0.0.1" ) || endereco.equalsIgnoreCase( "localhost" ) )
		{
			try
			{
				endereco = InetAddress.getLocalHost().getHostAddress();
			}
			catch ( UnknownHostException e )
			{
				// If the local host cannot be resolved, the loopback literal is kept as a fallback
				// instead of failing.
				endereco = "127.0.0.1";
			}
		}
		else
		{
			try
			{
				InetAddress ia = InetAddress.getByName( endereco );
				endereco = ia.getHostAddress();
			}
			catch ( UnknownHostException e )
			{
				// Any other name that DNS cannot resolve is reported with the name as it was
				// given.
				throw new ExcecaoImpossivelEncontrarHost( "COM032", endereco, "", e );
			}
		}
		
		Host retorno = null;
		
		try
		{
			retorno = new Host( endereco );
		}
		catch ( ExcecaoParametroInvalido e ) { }
		
		return retorno;
	}

	public Servico getServicoUnico( Servico servico ) throws ExcecaoImpossivelEncontrarHost
	{
		Servico retorno=null;
		
		try
		{
			// Only the host is normalised; the service identifier is kept unchanged.
			retorno = new Servico( getHostUnico( servico.getHost() ), servico.getIdentificadorServico() );
		}
		catch ( ExcecaoParametroInvalido e )
		{
			throw new ExcecaoImpossivelEncontrarHost( "COM032", servico.getHost().getEndereco(), "", e );
		}
		
		return retorno;
	}

	public boolean servicoAtivo( Servico servico ) throws ExcecaoParametroInvalido
	{
		// The service counts as active only if a connection both opens and closes without error;
		// any exception while opening gives false.
		ConectorTCPIP conector = new ConectorTCPIP( servico );
		boolean ativo = true;
		
		try
		{
			conector.abreConexao();
		}
		catch ( Exception e )
		{
			ativo = false;
		}
		
		if ( ativo )
		{
			try 
			{ 
				conector.fechaConexao();
			} 
			catch ( ExcecaoConexaoNaoEstabelecida e ) 
			{ 
				ativo = false; 
			} 
		} 
			
		return ativo;
	}

}
