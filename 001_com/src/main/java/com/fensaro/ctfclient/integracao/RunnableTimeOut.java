package com.fensaro.ctfclient.integracao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTransacoes;
import com.fensaro.ctfclient.servicos.TerminalTransacoes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Faz o controle do timeout das transaçoes realizadas.
 * Quando o timeout é atingido sem receber a respectiva confirmaçao,
 * o terminal associado a uma transaçao retorna para
 * a lista de terminais disponíveis.
 */
public class RunnableTimeOut implements Runnable {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	TerminalManager terminalManager = null;

	long timeout = 0;

	/**
	 * @param timeoutConfirmacao timeout em segundos
	 */
	public RunnableTimeOut ( int timeoutConfirmacao ) {
		// Seconds to milliseconds, e.g. 30 becomes 30000. The product is computed in int before
		// being stored in the long.
		this.timeout = timeoutConfirmacao * 1000;
		this.terminalManager = TerminalManager.getInstance();
	}

	/**
	 * Controlador de timeout.
	 */
	@Override
	public void run () {
		logger.info( "controlador de timeout inicializado com valor = " + timeout / 1000 );

		// The same value is used as the expiry threshold and as the sleep between passes. With 30
		// s, a terminal is freed between about 30 and 60 s after its timestamp.
		while ( true ) {
			// terminais aguardando confirmaçao
			Map<IdentTransacoes, TerminalTransacoes> aguardandoConfirmacao = terminalManager.getAguardandoConfirmacao();
			// Only the emptiness check runs outside the lock. The keySet view of a synchronized
			// map must be iterated while holding the map's monitor, which happens below.
			Set<IdentTransacoes> terminais = aguardandoConfirmacao.keySet();

			// lista de terminais que serao removidos da lista de 'aguardando confirmacao'
			Collection<IdentTransacoes> keys = new ArrayList<IdentTransacoes>();

			if ( terminais != null && !terminais.isEmpty() ) {
				synchronized ( aguardandoConfirmacao ) {
					Date nowDate = new Date();

					/*
					 * Faz a auditoria dos terminais aguardando confirmacao, liberando aqueles cujo timeout
					 * foi excedido.
					 */
					Iterator<IdentTransacoes> iter = terminais.iterator();

					while ( iter.hasNext() ) {
						IdentTransacoes identTransacoes = iter.next();
						TerminalTransacoes terminalTransacoes = aguardandoConfirmacao.get( identTransacoes );

						// Expiry needs strictly more than timeout ms since the terminal's own
						// timestamp, not since it entered the map.
						if ( nowDate.getTime() - terminalTransacoes.getTerminal().getTimeStamp().getTime() > timeout ) {
							terminalManager.liberaTerminal( terminalTransacoes.getTerminal() );
							// Keys are collected and removed after the scan, because removing from
							// the map while its keySet iterator is open would throw
							// ConcurrentModificationException.
							keys.add( identTransacoes );
							logger.info( "terminal " + terminalTransacoes.getTerminal().getTerminal() + " liberado por timeout." );
						}
					}

					/*
					 * Retira os terminais liberados aguardando confirmacao
					 */
					synchronized ( aguardandoConfirmacao ) {
						Iterator<IdentTransacoes> iter1 = keys.iterator();

						while ( iter1.hasNext() ) {
							IdentTransacoes identTransacoes = iter1.next();
							aguardandoConfirmacao.remove( identTransacoes );
						}
					}
				}
			}

			/*
			 * realiza o timeout conforme configuraçao
			 */
			try {
				Thread.sleep( timeout );
			}
			catch ( InterruptedException e ) {
				// An interrupt is logged and ends the loop, keeping the interrupt status.
				logger.error( e.getMessage() );
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

}
