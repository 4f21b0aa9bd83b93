/*
 * Listens for TCP connections on the port named by the local service and hands each one to the
 * incoming-connection handler. The constructor validates the port, opens the ServerSocket and
 * starts a fixed pool of control threads. Each thread loops: it accepts a socket, wraps it in
 * ConectorTCPIP, and runs the handler's task inline until finalizarServidor sets the stop flag and
 * closes the socket.
 */
package com.fensaro.ctfclient.tools.communication.access;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.Servico;
import com.fensaro.ctfclient.tools.devices.Periferico;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class ServidorTCPIP extends Servidor
{
	/**
	 * Number of control threads started by each server.
	 */
	private static int NUM_THD_CTRL = 4;	
	private Vector<ThreadControleServico> threadsControle;
	private ServerSocket socketServidor;

	public ServidorTCPIP( Servico local, 
						  TratadorDeConexoesDeEntrada tratador,
						  int maxConexoes ) throws ExcecaoParametroInvalido, ExcecaoErroInstanciacaoServidor
	{
		super( local, tratador, maxConexoes );
				
		int numPorta = 0;
		
		// validação dos parâmetros...
		if ( local == null )
			throw new ExcecaoParametroInvalido( "COM009" );
					
		// The limit is also capped at 65535, on top of the parent's lower bound.
		if ( maxConexoes < 1 || maxConexoes > 65535 )
			throw new ExcecaoParametroInvalido( "COM037" );
		
		try
		{
			// The service identifier must be a decimal port number; any parse failure, including
			// null, becomes COM038.
			numPorta = Integer.parseInt( this.servicoLocal.getIdentificadorServico() ); 
		}
		catch ( Throwable e )
		{
			throw new ExcecaoParametroInvalido( "COM038" );
		}
		
		// Port 0 is allowed, and ServerSocket then picks a free ephemeral port.
		if ( numPorta < 0 || numPorta > 65535 )
			throw new ExcecaoParametroInvalido( "COM038" );
		
		// tentando criar o servidor...
		try
		{
			// maxConexoes is passed as the backlog of pending connections, not as a limit on
			// connections being handled.
			socketServidor = new ServerSocket( numPorta, maxConexoes );
			// A timeout of 0 makes accept block with no limit until a client arrives or the socket
			// is closed.
			socketServidor.setSoTimeout(0);
		}
		catch ( IOException e )
		{
			throw new ExcecaoErroInstanciacaoServidor( e );
		}
				
		// instanciando threads de controle do socket...
		threadsControle = new Vector<ServidorTCPIP.ThreadControleServico>();
		
		// The threads start inside the constructor, so the server is already accepting once the
		// constructor returns.
		for ( int i=0; i < ServidorTCPIP.NUM_THD_CTRL; i++ )
		{
			ThreadControleServico t = new ThreadControleServico( i );
			t.start();
			threadsControle.add(t);
		}		
	}
	
	public void finalizarServidor()
	{
		super.finalizarServidor();
		
		try
		{
			// Closing the socket makes any blocked accept throw, which lets the control threads
			// see the stop flag.
			this.socketServidor.close();
		}
		catch ( IOException e ) { }
	}
	
	public Host normalizaHost( Host host )
	{			
		return null;
	}	
	
	private class ThreadControleServico extends Thread
	{
		public ThreadControleServico( int numThread ) { }
		
		public void run()
		{
			while ( ! servidorFinalizado )
			{
				try
				{
					// Accepting and running the handler both happen under this lock, so while one
					// connection is handled the other control threads wait.
					synchronized ( socketServidor )
					{
						Socket cliente = socketServidor.accept();
						
						try
						{
							Conector conexao = new ConectorTCPIP( cliente );
							Runnable run = tratadorConexoes.getHandlerConexaoEntrada( conexao );							
							run.run();
						}
						catch ( Exception e )
						{
							// A failure in building or running the handler is logged and the
							// client socket is closed, so the thread goes on accepting.
							MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( Periferico.class );
							logger.warn( "Erro na manipulacao da conexao de controle: " + e.getMessage() );   
							try { cliente.close(); } catch ( IOException ce ) { }
						}						
					}
				}
				catch( Throwable t )
				{
					// Any other error, such as accept failing after the socket is closed, pauses
					// the thread for 100 ms before it re-checks the stop flag.
					try { Thread.sleep( 100 ); } catch ( Exception e ) { } 
				}
			}
		}
	}
}
