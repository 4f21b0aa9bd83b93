package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * @apiNote Classe que gerencia o protocolo de teclado do PC. Permite que outras
 *          classes associem ouvintes a intevalos de sequåncias iniciais de
 *          teclas digitadas.
 * 
 */
public class ProtocoloTecladoPC implements KeyListener, WindowListener {

	/** Estado inicial de recepá‡Æo de caracteres. */
	private static final int ESTADO_ANTES_DADOS = 0;

	/** Estado de recebimento de caracteres. */
	private static final int ESTADO_EM_DADOS = 1;

	/** Indica que a seq. de teclas contém parcialmente um prefixo. */
	private static final int COMP_CONTEM_PARCIAL = 0;

	/** Indica que a seq. de teclas contém integralmente o prefixo. */
	private static final int COMP_CONTEM_INTEGRAL = 1;

	/** Indica que a seq. de teclas nÆo contém o prefixo. */
	private static final int COMP_NAO_CONTEM = 2;

	/** Referåncia para a inståncia do protocolo de teclado. */
	private static ProtocoloTecladoPC proto = null;

	/** Janela que receberá as teclas. */
	private final Frame janela;

	/** Ouvinte padrÆo (ouvinte sem prefixo e sem sufixo). */
	private OuvinteProtocoloTeclado ouvintePadrao = null;

	/** Lista dos ouvintes registrados. */
	private final Vector<OuvinteProtocoloTeclado> ouvintes = new Vector<>();

	/** Estado atual do evento. */
	private int estadoAtual = ESTADO_ANTES_DADOS;

	/** Buffer de teclas recebidas. */
	private final int[] buffer = new int[512];

	/** Quantidade de códigos de teclas no buffer. */
	private int qtdTeclas = 0;

	/** Ouvinte para o evento atual. */
	private OuvinteProtocoloTeclado ouvinteAtual = null;

	/** Momento que ocorreu a última tecla. */
	private long tempoUltimaTecla = 0L;

	/** Thread que gera um evento automático após um determinado timeout. */
	private ThreadDisparaEventoAutomatico threadDispAuto;

	/**
	 * Construtor privado para inståncia de protocolo de teclado.
	 * 
	 * @param janela Janela que receberá as teclas.
	 * 
	 * @throws ExcecaoPerifericos Se nÆo conseguir instanciar o prtocolo de teclado do
	 *         PC.
	 */
	private ProtocoloTecladoPC(Frame janela) throws ExcecaoPerifericos {
		// Registers for key and window events and starts the thread that flushes idle key
		// sequences.
		super();
		try {
			this.janela = janela;
			janela.addKeyListener(this);
			janela.addWindowListener(this);
			threadDispAuto = new ThreadDisparaEventoAutomatico(this);
			threadDispAuto.start();
		} catch (Exception ex) {// NOPMD por catch.general
			throw new ExcecaoPerifericos(
				"PTPC01",
				"Erro ao instanciar protocolo de teclado PC",
				ex
			);
		}
	}

	/**
	 * Retorna a inståncia do protocolo de teclado do PC.
	 * 
	 * @param janela Janela responsável por receber o envio do teclado.
	 * 
	 * @return Retorna a inståncia do protolo de teclado do PC.
	 * 
	 * @throws ExcecaoPerifericos Se nÆo conseguir instanciar o prtocolo de teclado do
	 *         PC.
	 */
	public static ProtocoloTecladoPC getInstancia(Frame janela)
		throws ExcecaoPerifericos {
		// Later calls return the existing instance and ignore janela until liberaRecursos clears
		// proto.
		if (proto == null) {
			proto = new ProtocoloTecladoPC(janela);
		}
		return proto;
	}

	/**
	 * Verifica se ocorreu timeout desde a última tecla recebida e, nesse caso, entrega
	 * as teclas pendentes ao ouvinte padrÆo, ou ao ouvinte atual se ele nÆo tem sufixo.
	 */
	private synchronized void verificaTimeoutRecebimento() {
		if (qtdTeclas == 0) {
			return; // Nada deve ser feito.
		}
		// After more than 200 ms without a key, every pending key goes to the default listener,
		// or to the current listener when it has no suffix: its sequence ends with the last key.
		// The thread polls every 100 ms, so the flush comes 200 to 300 ms after the last key.
		if (System.currentTimeMillis() - tempoUltimaTecla > 200) {
			if (estadoAtual == ESTADO_EM_DADOS && ouvinteAtual.sufixo == null) {
				geraEventoOuvinteAtual();
			} else {
				geraEventoOuvintePadrao(qtdTeclas);
			}
		}
	}

	/**
	 * Mètodo que captura a tecla pressionada.
	 * 
	 * @param evt Dados do evento do Swing.
	 */
	@Override
	public synchronized void keyPressed(KeyEvent evt) {
		int codTecla;

		// Codes from keys reported without a usable character are offset by 512 to keep them apart
		// from plain characters; F1 (VK_F1 = 112) becomes 624.
		if (evt.getKeyCode() == KeyEvent.VK_UNDEFINED
			&& evt.getKeyChar() != '\0') {
			codTecla = 512 + evt.getKeyChar();
		} else if (evt.getKeyChar() == 0xffff) {
			codTecla = 512 + evt.getKeyCode();
		} else {
			codTecla = evt.getKeyChar();
		}
		trataTeclaRecebida(codTecla);
	}

	/**
	 * Implementa a mÃquina de estados para tratamento das teclas recebidas.
	 * 
	 * @param codTecla Código da tecla recebida.
	 */
	private synchronized void trataTeclaRecebida(int codTecla) {
		buffer[qtdTeclas++] = codTecla;
		tempoUltimaTecla = System.currentTimeMillis();
		boolean naoIdent;

		switch (estadoAtual) {
		case ESTADO_ANTES_DADOS:
			ouvinteAtual = null;
			naoIdent = true;
			// If no listener matches the buffer even partially, the first key goes to the default
			// listener and matching is retried on the rest. When some listener matches partially,
			// the keys stay buffered and the method waits for more.
			while (naoIdent) {
				synchronized (ouvintes) {
					for (OuvinteProtocoloTeclado o : ouvintes) {
						int ret = o.comparaPrefixo(buffer, qtdTeclas);
						if (ret == COMP_CONTEM_INTEGRAL) {
							ouvinteAtual = o;
							estadoAtual = ESTADO_EM_DADOS;
							return;
						}
						// naoIdent stays true only if every listener reports COMP_NAO_CONTEM.
						naoIdent &= ret == COMP_NAO_CONTEM;
					}
				}
				if (naoIdent) {
					geraEventoOuvintePadrao(1);
					if (qtdTeclas == 0) {
						naoIdent = false;
					}
				}
			}
			break;
		case ESTADO_EM_DADOS:
			// Each new key must be in the listener's scope, prefix or suffix, and the keys after
			// the prefix may number at most tamMaxSeq. Otherwise the whole buffer, prefix
			// included, goes to the default listener.
			boolean noEscopo = ouvinteAtual.noEscopo(buffer[qtdTeclas - 1]);
			boolean tamValido =
				qtdTeclas - ouvinteAtual.prefixo.length <= ouvinteAtual.tamMaxSeq;
			if (!tamValido || !noEscopo) {
				geraEventoOuvintePadrao(qtdTeclas);
			} else {
				// A listener with a null suffix never completes here. Its keys leave only through
				// the size or scope checks or the timeout.
				if (ouvinteAtual.contemSufixo(buffer, qtdTeclas)) {
					geraEventoOuvinteAtual();
				} else if (qtdTeclas == buffer.length) {
					geraEventoOuvintePadrao(qtdTeclas);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gera um evento ao ouvinte padrÆo com uma quantidade específica de teclas.
	 * 
	 * @param qtd Quantidade de teclas contidas.
	 */
	private void geraEventoOuvintePadrao(int qtd) {
		if (ouvintePadrao != null) {
			// Without a default listener the keys are discarded, but the buffer is still consumed.
			int[] tmp = new int[qtd];
			System.arraycopy(buffer, 0, tmp, 0, qtd);
			EventoSequenciaTeclado ev = new EventoSequenciaTeclado(this, tmp, qtd);
			ouvintePadrao.listener.codigoDigitado(ev);
		}
		qtdTeclas -= qtd;
		// The state returns to ESTADO_ANTES_DADOS only when the buffer empties; otherwise the
		// remaining keys move to the front.
		if (qtdTeclas == 0) {
			estadoAtual = ESTADO_ANTES_DADOS;
		} else {
			for (int i = 0; i < qtdTeclas; i++) {
				buffer[i] = buffer[i + qtd];
			}
		}
	}

	/**
	 * Gera um evento ao ouvinte atual.
	 */
	private void geraEventoOuvinteAtual() {
		if (ouvinteAtual != null) {
			// The event carries only the keys between prefix and suffix. With a 1-key prefix, a
			// 1-key suffix and 6 keys buffered, it gets 4 keys starting at index 1.
			int tamDados =
				qtdTeclas - ouvinteAtual.prefixo.length
					- (ouvinteAtual.sufixo == null ? 0 : ouvinteAtual.sufixo.length);
			int[] tmp = new int[tamDados];
			System.arraycopy(buffer, ouvinteAtual.prefixo.length, tmp, 0, tamDados);
			EventoSequenciaTeclado ev = new EventoSequenciaTeclado(this, tmp, tamDados);
			ouvinteAtual.listener.codigoDigitado(ev);
		}
		qtdTeclas = 0;
		estadoAtual = ESTADO_ANTES_DADOS;
	}

	/**
	 * Libera os recursos do protocolo de teclado.
	 * 
	 * @throws ExcecaoPerifericos Se nÆo conseguir liberar os recursos do protocolo de
	 *         teclado.
	 */
	public void liberaRecursos() throws ExcecaoPerifericos {
		janela.removeKeyListener(this);
		janela.removeWindowListener(this);
		// The thread stops at its next loop check, within about 100 ms. Clearing proto makes
		// getInstancia build a new instance.
		threadDispAuto.finalizar();
		threadDispAuto = null;
		proto = null;
	}

	/**
	 * Adiciona um ouvinte associado a um par de sequåncia de comeáo e término.
	 * 
	 * @param prefixo Sequåncia que inicia o evento.
	 * @param sufixo Sequåncia que finaliza o evento.
	 * @param tam Tamanho máximo da sequåncia de teclas recebidas.
	 * @param escopo Lista dos valores que fazem parte da sequåncia.
	 * @param ouvinte Ouvinte aos eventos de digitaá‡Æo de teclas.
	 */
	public void addProtocoloTecladoPCListener(
		int[] prefixo,
		int[] sufixo,
		int tam,
		int[] escopo,
		ProtocoloTecladoPCListener ouvinte
	) {
		OuvinteProtocoloTeclado o =
			new OuvinteProtocoloTeclado(prefixo, sufixo, tam, escopo, ouvinte);
		synchronized (ouvintes) {
			// Registering with both prefix and suffix null replaces the single default listener.
			if (prefixo == null && sufixo == null) {
				// Ouvinte padrÆo.
				ouvintePadrao = o;
			} else {
				ouvintes.add(o);
			}
		}
	}

	/**
	 * Remove um ouvinte registrado.
	 * 
	 * @param ouvinte Ouvinte aos eventos de digitaá‡Æo de teclas.
	 */
	public void removeProtocoloTecladoPCListener(ProtocoloTecladoPCListener ouvinte) {
		synchronized (ouvintes) {
			OuvinteProtocoloTeclado o;
			// Removes only the first registration of this listener, compared by identity. The
			// default listener is never removed here.
			for (int i = 0; i < ouvintes.size(); i++) {
				o = ouvintes.get(i);
				if (o.listener == ouvinte) {
					ouvintes.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Este mètodo nÆo está sendo utilizado pois implementamos o comportamento
	 * keyPressed.
	 * 
	 * @param evt Dados referente ao evento de liberaá‡Æo da tecla, sendo: - Tecla
	 *        pressionada. - Tipo de evento. - Fonte da ocorráncia.
	 */
	@Override
	public void keyReleased(KeyEvent evt) {
		// Etapa nÆo necessária
	}

	/**
	 * Este método nÆo está sendo utilizado pois implementamos o comportamento
	 * keyPressed.
	 * 
	 * @param evt Dados do evento de digitaá‡Æo da tecla.
	 */
	@Override
	public void keyTyped(KeyEvent evt) {
		// Etapa nÆo necessária
	}

	/** Verifica janela ativa. */
	@Override
	public void windowActivated(WindowEvent evt) {
		((Frame) evt.getSource()).requestFocus();
	}

	/** Verifica janela fechada. */
	@Override
	public void windowClosed(WindowEvent evt) {
		// Etapa nÆo necessária
	}

	/** Verificar o fechamento da janela. */
	@Override
	public void windowClosing(WindowEvent evt) {
		// Etapa nÆo necessária
	}

	/** Verificar se a janela foi desativada. */
	@Override
	public void windowDeactivated(WindowEvent evt) {
		// Etapa nÆo necessária
	}

	/** Verificar Eventos de Reconstruá‡Æo. */
	@Override
	public void windowDeiconified(WindowEvent evt) {
		// Etapa nÆo necessária
	}

	/** Verificar Eventos de Iconificaá‡Æo. */
	@Override
	public void windowIconified(WindowEvent evt) {
		// Etapa nÆo necessária
	}

	/** Verificar se a janela foi Aberta. */
	@Override
	public void windowOpened(WindowEvent evt) {
		// Etapa nÆo necessária
	}

	/**
	 * Classe responsável por dispara evento automático, apás determinado intervalo fixo.
	 */
	static class ThreadDisparaEventoAutomatico extends Thread {

		/** Protocolo para execuá‡Æo. */
		ProtocoloTecladoPC proto;

		/** Indicativo de execuá‡Æo. */
		boolean finalizada = false;

		/**
		 * Construtor da classe.
		 * 
		 * @param proto Protocolo para execuá‡Æo.
		 */
		public ThreadDisparaEventoAutomatico(ProtocoloTecladoPC proto) {
			super();
			this.proto = proto;
		}

		/** Sinaliza o término da thread. */
		public void finalizar() {
			finalizada = true;
		}

		/** Verifica o Tempo de Execuá‡Æo em while. */
		@Override
		public void run() {
			// Checks for idle key sequences every 100 ms until finalizar is called.
			while (!finalizada) {
				proto.verificaTimeoutRecebimento();
				try {
					Thread.sleep(100);
				} catch (Exception ex) {// NOPMD por catch.general
					// NOP
				}
			}
		}
	}

	/**
	 * Classe responsável por obter os listeners de teclado do PC.
	 * 
	 */
	class OuvinteProtocoloTeclado {

		/** Prefixo dos códigos de teclas. */
		public int[] prefixo;

		/** Sufixo dos códigos de teclas. */
		public int[] sufixo;

		/** Ouvinte. */
		public ProtocoloTecladoPCListener listener;

		/** Escopo dos códigos possíveis de estarem na sequåncia. */
		private final int[] escopo;

		/** Tamanho máximo da sequåncia. */
		private final int tamMaxSeq;

		/**
		 * Construtor da classe.
		 * 
		 * @param prefixo Prefixo que identifica o incio da sequåncia, se null a
		 *        sequåncia inicia com o primeiro código digitado.
		 * @param sufixo Sufixo que identifica o fim da sequåncia, se null a sequåncia
		 *        finaliza com a última tecla se ninguém mais estiver interessado.
		 * @param tamMax Tamanho mwximo da sequåncia.
		 * @param escopo Códigos que podem comparecer na sequåncia entre o início e o fim
		 *        necessariamente sem outros, se null todos possíveis.
		 * @param ouvinte Escuta dos códigos enviados via teclado do PC.
		 */
		public OuvinteProtocoloTeclado(
			int[] prefixo,
			int[] sufixo,
			int tamMax,
			int[] escopo,
			ProtocoloTecladoPCListener ouvinte
		) {
			this.prefixo = prefixo;
			this.sufixo = sufixo;
			this.listener = ouvinte;
			// Limited to 512, the key buffer length.
			if (tamMax > buffer.length) {
				tamMax = buffer.length;
			}
			this.tamMaxSeq = tamMax;
			this.escopo = escopo;
		}

		/** Verifica se o valor está contido no escopo, no prefixo ou no sufixo. */
		public boolean noEscopo(int valor) {
			boolean noEscopo = false;
			int i = 0;
			// A null escopo adds no codes, so only prefix and suffix codes then count as in scope.
			while (!noEscopo && escopo != null && i < escopo.length) {
				noEscopo = escopo[i] == valor;
				i++;
			}
			i = 0;
			while (!noEscopo && prefixo != null && i < prefixo.length) {
				noEscopo = prefixo[i] == valor;
				i++;
			}
			i = 0;
			while (!noEscopo && sufixo != null && i < sufixo.length) {
				noEscopo = sufixo[i] == valor;
				i++;
			}
			return noEscopo;
		}

		/**
		 * Compara a sequåncia de teclas informada com a sequåncia definida pelo prefixo.
		 * 
		 * @param seq Buffer de entrada de teclas.
		 * @param tam Tamanho do buffer de entrada de teclas.
		 * 
		 * @return <i>COMP_NAO_CONTEM</i> Se a sequåncia nÆo contém o prefixo. <br>
		 *         <i>COMP_CONTEM_INTEGRAL</i> Se a sequåncia contém integralmente o
		 *         prefixo. <br>
		 *         <i>COMP_CONTEM_PARCIAL</i> Se a sequåncia contém parcialmente o
		 *         prefixo.
		 */
		public int comparaPrefixo(int[] seq, int tam) {
			// A listener without a prefix never claims keys in ESTADO_ANTES_DADOS.
			if (prefixo == null) {
				return COMP_NAO_CONTEM;
			}
			// With prefix {A, B}: {A} is partial, {A, B, ...} is integral, and {A, C} does not
			// match.
			int tamanho = Math.min(tam, prefixo.length);
			boolean ok = true;
			int i = 0;
			while (ok && i < tamanho) {
				ok = prefixo[i] == seq[i];
				i++;
			}
			if (tam >= prefixo.length) {
				return (ok ? COMP_CONTEM_INTEGRAL : COMP_NAO_CONTEM);
			}

			return (ok ? COMP_CONTEM_PARCIAL : COMP_NAO_CONTEM);
		}

		/**
		 * Verifica se a sequåncia de teclas contém o sufixo definido para o ouvinte.
		 * 
		 * @param seq Buffer de entrada de teclas.
		 * @param tam Tamanho do buffer de entrada de teclas.
		 * 
		 * @return <code>true</code> Caso a sequåncia contenha o sufixo.
		 */
		public boolean contemSufixo(int[] seq, int tam) {
			if (sufixo != null && sufixo.length <= tam) {
				boolean contemSufixo = true;
				int i = 0;
				while (contemSufixo && i < sufixo.length) {
					// Compares the suffix with the last sufixo.length keys of the buffer.
					contemSufixo = sufixo[i] == seq[(tam - sufixo.length) + i];
					i++;
				}
				return contemSufixo;
			}
			return false;
		}
	}
}
