/*
 * Runs the same startup sequence as the command-line entry point, but without the HTTP server and
 * without exiting. It keeps the started Handler so stop can end it later; isAtivo is true only
 * while that handler is held.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.servicos.CTFClient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartupCTFClient {

	private static final Logger logger = LogManager.getLogger( CTFClient.class );

	private Handler handler;

	public StartupCTFClient () {

	}

	public void start () throws Exception {
		try {
			logger.info( "Abrindo servidor CTFClient..." );
			logger.info( "inicializando instancia do CTFClient..." );
			CTFClient.getInstancia();
			logger.info( "instancia do CTFClient inicializada." );

			ConfiguracaoIntegrador configuracao = ConfiguracaoIntegrador.newInstanceBuild();
			handler = configuracao.getHandlerStream();
			handler.addHandlerListener( new HandlerManager( configuracao ) );

			handler.start();
		}
		catch ( Throwable e ) {
			logger.error( e );
			handler = null;
			if ( e instanceof Exception ) {
				throw (Exception) e;
			}
			throw (Error) e;
		}
	}

	public void stop () {
		if ( handler != null ) {
			handler.stop();
			logger.info( "CTFClient finalizado." );
			handler = null;
		}
	}

	public boolean isAtivo () {
		return handler != null;
	}

}
