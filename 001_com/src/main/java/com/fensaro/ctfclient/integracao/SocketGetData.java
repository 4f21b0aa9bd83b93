/*
 * Handles one accepted connection as a Runnable. run fetches the connection's input and output
 * streams and keeps them for the getters. It then passes both to the owning SocketHandler through
 * fireReadInputStream and closes the connection once that call returns. SocketHandler creates one
 * instance per connection through getInstance, passing itself as source.
 */
package com.fensaro.ctfclient.integracao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.communication.access.Conector;
import com.fensaro.ctfclient.tools.communication.access.ExcecaoConexaoNaoEstabelecida;
import com.fensaro.ctfclient.tools.devices.Periferico;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Recebe o stream de entrada e o repassa ao SocketHandler.
 * 
 */
public class SocketGetData implements Runnable {
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( Periferico.class );

	private final Conector conexao;
	private final Object source;

	private InputStream inputStream;
	private OutputStream outputStream;

	private SocketGetData ( Object source, Conector conexao ) {
		this.source = source;
		this.conexao = conexao;
	}

	public static SocketGetData getInstance ( Object source, Conector conexao ) {
		return new SocketGetData( source, conexao );
	}

	/**
	 * Obtém os fluxos da conexao, dispara a leitura e fecha a conexao.
	 */
	@Override
	public void run () {
		try {
			try {
				inputStream = conexao.getFluxoEntrada();
				outputStream = conexao.getFluxoSaida();
			}
			catch ( ExcecaoConexaoNaoEstabelecida e ) {
				logger.error( "Erro de conexao: " + e.getMessage() );
				// Without streams nothing is dispatched, and this path returns before the close
				// step.
				return;
			}

			// A operaçao neste momento somente lê a fila de entrada
			((SocketHandler) source).fireReadInputStream( inputStream, outputStream );

			// Closing happens only after fireReadInputStream returns, so listeners must finish
			// with both streams inside that call.
			try {
				conexao.fechaConexao();
			}
			catch ( ExcecaoConexaoNaoEstabelecida e ) {
				logger.error( "Erro no fechamento da conexao: " + e.getMessage() );
			}
		}
		catch ( Throwable e ) {
			// Also catches a failed cast when source is not a SocketHandler, and anything thrown
			// by listeners; these are only logged and the close step is skipped.
			logger.error( e );
		}
	}

	public InputStream getInputStream () {
		return inputStream;
	}

	public OutputStream getOutputStream () {
		return outputStream;
	}

	public void setTimeout ( int timeout ) {
		try {
			conexao.setTimeout( timeout );
		}
		catch ( ExcecaoParametroInvalido e ) {
			logger.error( "Erro na definicao do timeout: " + e.getMessage() );
		}
	}
}
