/*
 * Handler that accepts TCP/IP connections. start builds a Servico from the host and port strings
 * and asks GerenciadorDeAcesso for a server that uses this object as its incoming-connection
 * handler. For each connection the server gets a SocketGetData bound to this handler from
 * getHandlerConexaoEntrada. That runnable calls back fireReadInputStream, which wraps the streams
 * in a HandlerEvent and passes it to fireReadStream. The enable flag makes start a no-op after a
 * successful start, until stop clears it.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.integracao.event.HandlerEvent;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.Servico;
import com.fensaro.ctfclient.tools.communication.access.Conector;
import com.fensaro.ctfclient.tools.communication.access.ExcecaoErroInstanciacaoServidor;
import com.fensaro.ctfclient.tools.communication.access.ExcecaoNenhumaThreadDisponivel;
import com.fensaro.ctfclient.tools.communication.access.GerenciadorDeAcesso;
import com.fensaro.ctfclient.tools.communication.access.Servidor;
import com.fensaro.ctfclient.tools.communication.access.TratadorDeConexoesDeEntrada;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SocketHandler extends Handler implements TratadorDeConexoesDeEntrada {

	private static final Logger logger = LogManager.getLogger( CTFClient.class );

	private static String tipoAcesso = "TCP/IP";

	private Servidor servidor = null;

	private Servico servicoLocal;

	private String port;

	private String strHost;

	private boolean enable;

	private SocketGetData socketGetData;

	private SocketHandler objHandler = this;

	/**
	 * Cria o handler a partir das propriedades "host" e "port".
	 * 
	 * @param properties
	 */
	public SocketHandler(Map<String, String> properties) {
		// The keys "host" and "port" are read as is; a missing key is passed on as null.
		this( properties.get( "host" ), 
			  properties.get( "port" ) );
	}

	public SocketHandler ( String strHost, String port ) {
		this.strHost = strHost;
		this.port = port;
	}

	@Override
	public void start () throws ExcecaoParametroInvalido, ExcecaoErroInstanciacaoServidor {
		// enable is set only at the end of a successful start, so after a failed Servico
		// construction a later call tries again.
		if ( enable )
			return;

		try {
			servicoLocal = new Servico( new Host( strHost ), port );
		}
		catch ( ExcecaoParametroInvalido e ) {
			logger.error( "Erro criando serviço por erros nos parâmetros" );
			// The parameter error is logged and not rethrown, so the caller returns normally with
			// the handler still disabled.
			return;
		}

		// If the server cannot be created, the exception propagates and enable stays false.
		servidor = GerenciadorDeAcesso.getInstanciaServidor( tipoAcesso, servicoLocal, this, 60 );
		logger.info( "Servidor CTFClient aberto." );
		enable = true;
	}

	@Override
	public void stop () {
		// servidor is null until a successful start; then there is no server to close.
		if ( servidor != null )
			servidor.finalizarServidor();
		enable = false;
	}

	@Override
	public SocketGetData getHandlerConexaoEntrada ( final Conector conexao ) throws ExcecaoNenhumaThreadDisponivel {
		try {
			SocketGetData socketGetData = SocketGetData.getInstance( objHandler, conexao );
			logger.info( "Conexão aceita" );
			return socketGetData;
		}
		catch ( IllegalStateException e ) {
			// já existe um cliente executando e nao é permitido outro
			logger.error( "Conexão recusada, já existe um cliente conectado" );
			throw new ExcecaoNenhumaThreadDisponivel( e.getMessage() );
		}
	}

	public SocketGetData getSocketGetData () {
		return socketGetData;
	}

	public void fireReadInputStream ( String dados, OutputStream outputStream ) {
		// getBytes uses the platform's default charset, so non-ASCII text can yield different
		// bytes on different platforms.
		InputStream inputStream = new ByteArrayInputStream( dados.getBytes() );
		HandlerEvent event = new HandlerEvent( this, inputStream, outputStream );
		fireReadStream( event );
	}

	public void fireReadInputStream ( InputStream inputStream, OutputStream outputStream ) {
		HandlerEvent event = new HandlerEvent( this, inputStream, outputStream );
		fireReadStream( event );
	}

}
