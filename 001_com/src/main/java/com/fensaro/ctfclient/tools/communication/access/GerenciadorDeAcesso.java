/*
 * Maps an access-type name to the classes registered for it, and builds connectors, servers and
 * network helpers from those classes by reflection. Each factory method checks its arguments and
 * looks the name up in the fixed TIPOS_DE_ACESSO table through getTipoDeAcesso. It then calls the
 * matching public constructor and turns reflection failures into the instantiation exception for
 * that kind of object. Only the "TCP/IP" entry is registered, so it is the only name any factory
 * accepts. The connector and server factories are static synchronized, so concurrent creations
 * through them run one at a time.
 */
package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Servico;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class GerenciadorDeAcesso
{
	/////////////////
	// CONSTANTES //
	///////////////
	
	public static final String ACESSO_TCPIP = "TCP/IP";
	
	/**
	 * Binds the "TCP/IP" name to the server, connector and helper classes that the factories below
	 * instantiate.
	 */
	private static final TipoDeAcesso TIPO_ACESSO_TCPIP = new TipoDeAcesso( ACESSO_TCPIP, 
																			ServidorTCPIP.class,
																			ConectorTCPIP.class,
																			NetUtilTCPIP.class );
	
	/**
	 * Lookup table scanned linearly by getTipoDeAcesso and getTiposDeAcesso; a new access type
	 * only works once it is added here.
	 */
	private static final TipoDeAcesso[] TIPOS_DE_ACESSO = 
	{
		TIPO_ACESSO_TCPIP
	};

	/////////////
	// MÉTODOS //
	///////////
    
    public static final synchronized Conector getInstanciaConector( String tipoAcesso,
    															    Servico remoto ) throws ExcecaoParametroInvalido,
    															    										ExcecaoErroInstanciacaoConector 
	{
    	// validação...
    	if ( tipoAcesso == null )
    		throw new ExcecaoParametroInvalido( "COM010" );
    	if ( remoto == null )
    		throw new ExcecaoParametroInvalido( "COM009" );
    	
    	// The name is checked before the lookup, so a null name gets its own code instead of the
    	// unknown-type code.
    	Conector conector = null;    	
    	TipoDeAcesso acesso = getTipoDeAcesso( tipoAcesso );    
    	
    	// se não existe tal tipo de acesso...
    	if ( acesso == null )
    		throw new ExcecaoParametroInvalido( "COM006" );
    	
    	try
    	{
    		// Requires a public constructor taking exactly one Servico; if there is none,
    		// getConstructor fails and the catch below wraps the error.
    		Constructor<?> construtor = acesso.getClasseConector().getConstructor( new Class[]{ Servico.class } );
    		conector = ( Conector ) construtor.newInstance( new Object[]{ remoto } );
    	}
    	catch ( Exception e )
    	{
    		// Any failure, including an exception thrown inside the connector constructor and
    		// wrapped by reflection, reaches the caller as ExcecaoErroInstanciacaoConector.
    		throw new ExcecaoErroInstanciacaoConector( e );
    	}
    	
    	return conector;
    	
	}
    
    /**
     * Variant for connectors bound to both a local and a remote service; it looks up a (Servico,
     * Servico) constructor.
     */
    public static final synchronized Conector getInstanciaConector( String tipoAcesso,
    															    Servico local, 
    															    Servico remoto ) throws ExcecaoParametroInvalido,
    															    										ExcecaoErroInstanciacaoConector
    {
    	// validação...
    	if ( tipoAcesso == null )
    		throw new ExcecaoParametroInvalido( "COM010" );
    	
    	// Both services are mandatory, and either one missing gives the same code.
    	if ( local == null || remoto == null )
    		throw new ExcecaoParametroInvalido( "COM009" );    	

    	Conector conector = null;    	
    	
    	TipoDeAcesso acesso = getTipoDeAcesso( tipoAcesso );    
    	
    	// se não existe tal tipo de acesso...
    	if ( acesso == null )
    		throw new ExcecaoParametroInvalido( "COM006" );
    	
    	try
    	{
    		Constructor<?> construtor = acesso.getClasseConector().getConstructor( new Class[]{ Servico.class, Servico.class } );
    		conector = ( Conector ) construtor.newInstance( new Object[]{ local, remoto } );
    	}
    	catch ( Exception e )
    	{
    		throw new ExcecaoErroInstanciacaoConector( e );
    	}
    	
    	return conector;    	
    }
    
    /**
     * Returns null for a null or unregistered name, and the factories turn that null into COM006.
     */
    private static final TipoDeAcesso getTipoDeAcesso( String tipoAcesso ) 
	{
		if ( tipoAcesso == null )
			return null;
				
		TipoDeAcesso tipo=null;
		
		// The comparison is exact and case-sensitive, so "tcp/ip" does not match "TCP/IP". The
		// loop has no break, so if a name were listed twice the last entry would win.
		for ( int i = 0; i < TIPOS_DE_ACESSO.length; i++ ) 
			if ( TIPOS_DE_ACESSO[i].getNome().equals( tipoAcesso ) )
				tipo = TIPOS_DE_ACESSO[i];
	
		return tipo;
	}
    
    /**
     * Builds a fresh array on each call, so callers can modify it without touching the table.
     */
    public static final String[] getTiposDeAcesso() 
	{
		String [] lista = new String[TIPOS_DE_ACESSO.length];
		
		for ( int i = 0; i < TIPOS_DE_ACESSO.length; i++ )
			lista[i] = TIPOS_DE_ACESSO[i].getNome();
		
		return lista;
	}
    
    public static final synchronized Servidor getInstanciaServidor( String tipoAcesso,
    														        Servico local,
    														        TratadorDeConexoesDeEntrada tratadorConexoes,
    														        int maxConexoes ) throws ExcecaoParametroInvalido,
    																						 ExcecaoErroInstanciacaoServidor 
	{
    	// validação...
    	if ( tipoAcesso == null ) 
    		throw new ExcecaoParametroInvalido( "COM010" );
    	
    	if ( local == null )
    		throw new ExcecaoParametroInvalido( "COM009" );
    	
    	if ( tratadorConexoes == null )
    		throw new ExcecaoParametroInvalido( "COM031" );
    	
    	// A limit of 0 or below is rejected here, before any reflection is attempted.
    	if ( maxConexoes < 1 )
    		throw new ExcecaoParametroInvalido( "COM037" );
    	    	
    	Servidor servidor = null;    	
    	TipoDeAcesso acesso = getTipoDeAcesso( tipoAcesso );
     	if ( acesso == null )
    		throw new ExcecaoParametroInvalido( "COM006" );
    	
    	try
    	{    		    		
    		// The constructor is looked up with the primitive int.class, so the Servidor subclass
    		// must declare an int parameter, not Integer.
    		Constructor<?> construtor = acesso.getClasseServidor().getConstructor( new Class[]{ Servico.class , 
    																						    TratadorDeConexoesDeEntrada.class,
    																						    int.class } );
    		
    		try 
    		{
    			// Reflection unboxes the Integer into the int parameter.
    			servidor = ( Servidor ) construtor.newInstance( new Object[]{ local, tratadorConexoes , new Integer( maxConexoes )  } );
    		}
    		catch( InvocationTargetException e)
    		{
    			// Reflection wraps constructor exceptions; unwrapping lets a parameter error
    			// raised inside the server constructor (for example a bad port) reach the caller
    			// as ExcecaoParametroInvalido. Other causes end up as
    			// ExcecaoErroInstanciacaoServidor.
    			Throwable t = e.getTargetException();
    			
    			if ( t instanceof ExcecaoParametroInvalido )    			
    				throw ( ExcecaoParametroInvalido ) t;
    			else if ( t instanceof ExcecaoErroInstanciacaoServidor )
    				throw ( ExcecaoErroInstanciacaoServidor ) t;
    			else
    				throw new ExcecaoErroInstanciacaoServidor( t );
    		}
    	}
    	catch ( ExcecaoParametroInvalido e )
    	{
    		// Rethrown as is, so that the generic catch below does not rewrap it as an
    		// instantiation error.
    		throw e;
    	}
    	catch ( Exception e )
    	{
    		throw new ExcecaoErroInstanciacaoServidor( e );
    	}
    	
    	return servidor;     	
    	
	}
    
    public static final NetUtil getInstanciaNetUtil( String tipoAcesso ) throws ExcecaoParametroInvalido,
    																			ExcecaoErroInstanciacaoNetUtil
    {
    	if ( tipoAcesso == null )
    		throw new ExcecaoParametroInvalido( "COM010" );
    	
    	NetUtil retorno = null;
    	
    	TipoDeAcesso acesso = getTipoDeAcesso( tipoAcesso );
    	
    	if ( acesso == null )
    		throw new ExcecaoParametroInvalido( "COM006" );
    	
    	try
    	{
    		// Needs a public no-argument constructor.
    		Constructor<?> construtor = acesso.getClasseNetUtil().getConstructor( new Class[] { } );
    		retorno = ( NetUtil ) construtor.newInstance( new Object[] { } );
    	}
    	catch ( Exception e )
    	{
    		throw new ExcecaoErroInstanciacaoNetUtil( e );
    	}
    	
    	return retorno;    	
    }
}
