/*
 * Starts the CTFClient process. It creates the CTFClient singleton, builds the integration
 * configuration, attaches a HandlerManager to the configured Handler and starts it, then starts
 * the HTTP server on a fixed port. The stages run in that order, so the HTTP server opens only
 * after the handler has started. An ExcecaoApiAc in the first stage, or any Exception in the
 * second, ends the process with status 1. With an argument, main prints version or usage text
 * instead.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.httpserver.HttpServerManager;
import com.fensaro.ctfclient.servicos.CTFClient;

import java.lang.management.ManagementFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IntegradorMain {

	private static final Logger logger = LogManager.getLogger(IntegradorMain.class);

	private static final int HTTP_SERVER_PORT = 2580;

	public IntegradorMain() throws ExcecaoApiAc {
		try {
			logger.info( "Java Version: " + System.getProperty( "java.version" ) + " from " + System.getProperty( "java.vendor" ) );
			logger.info( "Abrindo servidor CTFClient..." );
			logger.info( "PID " + ManagementFactory.getRuntimeMXBean().getName() );

			try {
				logger.info( "inicializando instancia do CTFClient..." );
				// Called only to build the singleton before the configuration and handler are
				// created; the returned instance is not kept.
				CTFClient.getInstancia();
				logger.info( "instancia do CTFClient inicializada." );
				ConfiguracaoIntegrador configuracao = ConfiguracaoIntegrador.newInstanceBuild();
				Handler handler = configuracao.getHandlerStream();
				// The listener is registered before start, so it is in place once the handler
				// begins accepting input.
				handler.addHandlerListener( new HandlerManager( configuracao ) );

				handler.start();
			}
			catch ( ExcecaoApiAc e ) {
				e.printStackTrace();
				logger.error( "Erro ao inicializar CTFClient.", e );
				System.exit( 1 );
			}

			try {
				logger.info( "inicializando servidor HTTP" );
				HttpServerManager.getInstance().start( HTTP_SERVER_PORT );
				logger.info( "HTTP Server inicializado" );
			}
			catch ( Exception e ) {
				logger.error( "Erro ao inicializar o HTTPServer: " + e.getMessage(), e );
				System.exit( 1 );
			}
		}
		catch ( ConfiguracaoException e ) {
			logger.error( "Erro no arquivo de configuracao do Integrador", e );
			System.exit( 1 );
		}
		catch ( Throwable e ) {
			// Any other failure is only logged: the constructor returns normally and main does not
			// exit.
			logger.error( e );
		}
	}

	public static void main ( String[] args ) {
		// Only the first argument is checked, ignoring case: "-VERSAO" or "/versao" prints the
		// version, and any other value such as "-h" prints the help text; neither path starts the
		// server.
		if ( args != null && args.length > 0 ) {
			if ( args[0].equalsIgnoreCase( "-versao" ) || args[0].equalsIgnoreCase( "/versao" ) )
				exibeVersao();
			else
				exibeHelp();
		}
		else {
			try {
				new IntegradorMain();
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	private static void exibeVersao () {
		exibeHeader();
		System.out.println( "CTFClient versao      -> " + ControladorConfCTFClient.VERSAO_CLIENT );
		System.out.println( "Certificacao Cielo    -> C0409" );
		System.out.println( "Certificacao Redecard -> C0138" );
		System.out.println( "" );
	}

	private static void exibeHelp () {
		exibeHeader();
		System.out.println( "Uso: java -jar CTFClient.jar <opcao>" );
		System.out.println( "  Onde <opcao> pode ser:" );
		System.out.println( "  -versao        Exibe a versao do CTFClient" );
		System.out.println( "" );
	}

	private static void exibeHeader () {
		System.out.println( "" );
		System.out.println( "Exemplo Software S.A." );
		System.out.println( "" );
	}


}
