/*
 * Lazily built singleton that, when the configuration enables web integration, creates one
 * Terminal per number in a configured "init:end" range. It tracks them in three static
 * collections: available, active, and awaiting confirmation keyed by IdentTransacoes.
 * getTerminalDisponivel moves a terminal to active (status 1), aguardandoConfirmacao registers it
 * (status 2), getTerminalAtivo counts it down, and liberaTerminal returns it to available (status
 * 0). A RunnableTimeOut thread frees terminals whose confirmation takes too long. Without web
 * integration the collections stay null.
 */
package com.fensaro.ctfclient.integracao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTransacoes;
import com.fensaro.ctfclient.servicos.TerminalTransacoes;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gerencia os terminais da fila definida na configuraçao do CTFClient.
 * 
 */
public class TerminalManager {

	/**
	 * Logger
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( TerminalManager.class );

	/**
	 * Instancia unica
	 */
	private static TerminalManager terminalManager = null;

	/**
	 * lista de terminais disponiveis
	 */
	private static List<Terminal> terminaisDisponiveis = null;

	/**
	 * lista de terminais em execuçao
	 */
	private static List<Terminal> terminaisAtivos = null;

	/**
	 * terminais esperando por confirmaçao
	 */
	private static Map<IdentTransacoes, TerminalTransacoes> aguardandoConfimacao = null;

	/**
	 * tratador de timeout
	 */
	private static RunnableTimeOut runnableTimeOut = null;

	private TerminalManager () {
		super();
	}

	/**
	 * Synchronized on the class, so only one caller at a time can run the setup below.
	 */
	public static synchronized TerminalManager getInstance () {

		if ( terminalManager == null ) {
			// Assigned before the configuration is read. A failure below clears it, so the
			// next call reads the configuration again.
			terminalManager = new TerminalManager();

			ControladorConfCTFClient confCTFClient = null;

			try {
				confCTFClient = ControladorConfCTFClient.getInstance();

				if ( confCTFClient.getConfig().isIntegracaoWeb() ) {
					logger.info( "CTFClient configurado para realizar transação com multiplos terminais." );

					terminaisAtivos = new ArrayList<Terminal>();
					terminaisDisponiveis = new ArrayList<Terminal>();
					aguardandoConfimacao = new HashMap<IdentTransacoes, TerminalTransacoes>();

					String range = confCTFClient.getConfig().getFilaTerminais();
					// With "1:5" the loop creates five terminals, 1 to 5 inclusive, each number
					// padded through StringUtil.completaString. When init is greater than end no
					// terminal is created. A value without a colon, or with non-numbers, throws
					// and lands in the catch below.
					String[] arrayRange = range.split( ":" );

					int init = Integer.valueOf( arrayRange[0] ).intValue();
					int end = Integer.valueOf( arrayRange[1] ).intValue();

					logger.info( "range de terminais configurado de -> " + init + " à " + end );

					String estab = confCTFClient.getConfig().getEstabelecimento();
					String loja = confCTFClient.getConfig().getLoja();
					String terminal = "";

					for (int i = init; i <= end; i++) {
						terminal = StringUtil.completaString( String.valueOf( i ), 3, '0', 3 );
						terminaisDisponiveis.add( new Terminal( estab, loja, terminal ) );
						logger.info( "terminal " + terminal + " inicializado." );
					}

					// Obtem as listas/mapas synchronizadas
					terminaisAtivos = Collections.synchronizedList( terminaisAtivos );
					terminaisDisponiveis = Collections.synchronizedList( terminaisDisponiveis );
					aguardandoConfimacao = Collections.synchronizedMap( aguardandoConfimacao );

					// Started after the wrapping, so the timer thread only sees the synchronized
					// map; the configured value is in seconds, as RunnableTimeOut expects.
					runnableTimeOut = new RunnableTimeOut( confCTFClient.getConfig().getTimeOutConfirmacao() );
					Thread t = new Thread( runnableTimeOut );
					t.start();
				}
				else
					logger.error( "CTFClient não foi configurado para realizar multiplas transações" );
			}
			catch ( Exception e ) {
				logger.error( "Não foi possível recuperar o range de terminais permitidos" );
				// This caller still receives the instance, whose collections may be half set up:
				// with a range "abc:5" the lists already exist but are empty and unwrapped, and no
				// timeout thread runs.
				TerminalManager instancia = terminalManager;
				terminalManager = null;
				return instancia;
			}
		}

		return terminalManager;
	}

	/**
	 * Recupera o terminal disponivel
	 * 
	 * @throws InexistentTeminalException
	 *             - se houver erro de gerenciamento de terminais
	 */
	public synchronized Terminal getTerminalDisponivel () throws InexistentTeminalException {
		try {
			Terminal terminal = null;

			synchronized ( terminaisDisponiveis ) {
				// An empty list makes remove(0) throw IndexOutOfBoundsException, which is turned
				// into InexistentTeminalException below.
				terminal = terminaisDisponiveis.remove( 0 );

				synchronized ( terminaisAtivos ) {
					// A terminal that is already active is put back at the end of the available
					// list before failing, so it is not lost.
					if ( terminaisAtivos.contains( terminal ) ) {
						terminaisDisponiveis.add( terminal );
						throw new InexistentTeminalException( "terminal invalido. terminal ja disponivel na lista de ativos: " + terminal );
					}

					terminaisAtivos.add( terminal );
					terminal.setStatus( 1 );
					logger.info( "terminal " + terminal + " configurado para não disponível." );
				}
			}

			return terminal;
		}
		catch ( IndexOutOfBoundsException e ) {
			throw new InexistentTeminalException( "não foi possível atender a solicitação por falta de terminal disponível." );
		}
	}

	/**
	 * Recupera o terminal associado ao valor do NSU informado na identificaçao
	 * 
	 * @throws InexistentTeminalException
	 *             - se houver erro de gerenciamento de terminais
	 */
	public TerminalTransacoes getTerminalAtivo ( IdentTransacoes key ) throws InexistentTeminalException {
		return getTerminalAtivo( key, true );
	}

	/**
	 * Recupera o terminal associado ao valor do NSU informado na identificaçao
	 * 
	 * @throws InexistentTeminalException
	 *             - se houver erro de gerenciamento de terminais
	 */
	public TerminalTransacoes getTerminalAtivo ( IdentTransacoes key, boolean removerFilaConfirmacao ) throws InexistentTeminalException {
		TerminalTransacoes terminalTransacoes = null;

		// The lookup and the counter change happen under the map's lock, the same lock
		// RunnableTimeOut holds while removing expired entries.
		synchronized ( aguardandoConfimacao ) {
			terminalTransacoes = aguardandoConfimacao.get( key );

			if ( terminalTransacoes == null )
				throw new InexistentTeminalException( "Não foi encontrado terminal disponível: Estab:" + key.getIdentTerminal().getEstabelecimento() + ", Loja: " + key.getIdentTerminal().getLoja() + ", Fila: " + key.getIdentTerminal().getTerminal() + " para o nsu " + key.getNsu() + "." );

			if ( removerFilaConfirmacao ) {
				// A counter of 2 becomes 1 and the entry stays; a counter of 1 becomes 0 and the
				// entry is removed. The terminal itself is not freed here.
				terminalTransacoes.setNumeroTransacoes( terminalTransacoes.getNumeroTransacoes() - 1 );

				// remove do mapa se nao houver mais transacoes associadas
				if ( terminalTransacoes.getNumeroTransacoes() > 0 )
					aguardandoConfimacao.put( key, terminalTransacoes );
				else
					aguardandoConfimacao.remove( key );
			}
		}

		return terminalTransacoes;
	}

	/**
	 * Libera o terminal.
	 * 
	 * @param terminal
	 */
	public void liberaTerminal ( Terminal terminal ) {
		// The two lists are locked one after the other, never nested. A terminal not found among
		// the active ones is only logged; it is neither made available nor given status 0.
		boolean liberaOK = false;

		synchronized ( terminaisAtivos ) {
			if ( terminaisAtivos.contains( terminal ) ) {
				terminaisAtivos.remove( terminal );
				liberaOK = true;
				logger.info( "terminal " + terminal + " removido da lista de ativos." );
			}
			else {
				logger.error( "terminal nao encontrado na lista de ativos: " + terminal );
			}
		}

		if ( liberaOK ) {
			synchronized ( terminaisDisponiveis ) {
				if ( !terminaisDisponiveis.contains( terminal ) ) {
					terminaisDisponiveis.add( terminal );
					terminal.setStatus( 0 );
					logger.info( "terminal " + terminal + " liberado para disponível." );
				}
				else
					logger.error( "erro no gerenciamento dos terminais. terminal invalido na lista de disponiveis: " + terminal );
			}
		}
	}

	/**
	 * Cadastra um Terminal para aguardar confirmaçao
	 * 
	 * @param terminal
	 */
	public void aguardandoConfirmacao ( IdentTransacoes key, Terminal terminal ) {
		synchronized ( aguardandoConfimacao ) {

			// Repeated calls with the same key count up, 1 then 2 and so on, and keep the Terminal
			// from the first call; a terminal passed later only gets status 2.
			TerminalTransacoes terminalTransacoes = aguardandoConfimacao.get( key );

			int numeroTransacoes = 0;

			if ( terminalTransacoes == null ) {
				terminalTransacoes = new TerminalTransacoes( terminal );
				numeroTransacoes = 1;
			}
			else
				numeroTransacoes = terminalTransacoes.getNumeroTransacoes() + 1;

			terminalTransacoes.setNumeroTransacoes( numeroTransacoes );

			aguardandoConfimacao.put( key, terminalTransacoes );
			terminal.setStatus( 2 );
			logger.info( "terminal " + terminal + " entrando em estado de aguardando confirmação." );
		}
	}

	/**
	 * Returns the live synchronized map, not a copy; callers that iterate it must hold its lock,
	 * as RunnableTimeOut does.
	 */
	protected Map<IdentTransacoes, TerminalTransacoes> getAguardandoConfirmacao () {
		return aguardandoConfimacao;
	}

}
