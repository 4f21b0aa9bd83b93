/*
 * Holds the state shared by every listening server: the local service, the incoming-connection
 * handler, the connection limit, and a stop flag. The constructor checks the arguments and stores
 * them. Subclasses read the fields while serving and extend finalizarServidor to release their own
 * resources.
 */
package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Servico;

public abstract class Servidor
{	
	/**
	 * The default of 100 applies only until the constructor stores the validated value of 1 or
	 * more.
	 */
	protected int maxConexoes = 100;
	protected Servico servicoLocal = null;
	/**
	 * Read by subclass loops to decide whether to keep serving; once set to true by
	 * finalizarServidor it is never reset.
	 */
	protected boolean servidorFinalizado = false;
	protected TratadorDeConexoesDeEntrada tratadorConexoes = null;
	
	public Servidor( Servico local, 
					 TratadorDeConexoesDeEntrada tratador,
					 int maxConexoes ) throws ExcecaoParametroInvalido, ExcecaoErroInstanciacaoServidor
	{
		// validação dos parâmetros...
		if ( local == null )
			throw new ExcecaoParametroInvalido( "COM009" );
		
		if ( tratador == null )
			throw new ExcecaoParametroInvalido( "COM031" );
		
		if ( maxConexoes < 1 )
			throw new ExcecaoParametroInvalido( "COM037" );
		
		this.servicoLocal = local;
		this.tratadorConexoes = tratador;
		this.maxConexoes = maxConexoes;
	}
	
	public void finalizarServidor()
	{
		this.servidorFinalizado = true;
	}
	
	public int getMaxConexoes() { return maxConexoes; }
	
}
