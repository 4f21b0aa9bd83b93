/*
 * Runs the terminal's peripherals for payment operations: customer and operator displays,
 * keyboard, card reader, PIN pad, document reader and scanner. Each display, capture and menu
 * method first checks integracaoTranslator. When it is set, the work goes to the
 * ControladorTranslator singleton. Otherwise layouts are printed on the display taken from
 * ConfiguracaoPerifericos, and input is read through one shared EntradaDeDados, where each device
 * getter registers its device on first use. When an operator display is external, menus and
 * confirmations show one entry at a time and page with the left and right keys. liberarRecursos
 * tears down every loaded driver by its key and hides the main window.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoMascaraInvalida;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ExcecaoValorInvalido;
import com.fensaro.ctfclient.gui.TelaPrincipal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc.TipoCampo;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.EntradaDeDados;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.ParametrosEdicaoTeclado;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay;
import com.fensaro.ctfclient.tools.util.ParametrosInternacionalizacao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds mutable per-instance state. configTerminalInterno can flip the Translator flag at runtime,
 * and the main window and customer display are cached after their first lookup.
 */
public class ControladorPerifericosDefault extends ControladorPerifericosHandler {

	/** Defines formas de escrita */
	public static final int WRITE_LEFT_TO_RIGHT = 0;

	/** Da direita para a esquerda. */
	public static final int WRITE_RIGTH_TO_LEFT = 1;

	public static final String DEADLOCK_SET_VISIBLE = "DEADLOCK_SET_VISIBLE";

	private static final Logger logger = LogManager.getLogger(ControladorPerifericosDefault.class);

	/**
	 * Prompt text used by exibeMenuCancelamento, both as the external-display question and as the
	 * local menu title.
	 */
	private static final String MSG_DISPLAY = "OPERACAO CANCELADA?";

	/**
	 * Delegate received at construction; in this class it is only used as the source of
	 * getEventoNaoEsperado for Translator captures.
	 */
	private final ControladorPerifericos controladorPerifericos;

	/**
	 * Source of every device object; each getter asks it again on each call and returns its
	 * current instance.
	 */
	private ConfiguracaoPerifericos configuracaoPerifericos;

	/**
	 * Shared input hub: devices are set and enabled on it, every leDados variant reads from it,
	 * and liberarRecursos detaches devices from it.
	 */
	private EntradaDeDados entradaDeDados;

	/**
	 * Supplies the decimal and group separators that capturaDado writes into the keyboard edit
	 * parameters.
	 */
	private final ParametrosInternacionalizacao internacionalizacao;

	/**
	 * Filled lazily from TelaPrincipal.getInstancia(). In Translator mode it can stay null, and it
	 * is then passed as a null frame to the document reader and keyboard.
	 */
	private TelaPrincipal telaPrincipal;

	/**
	 * When true, display, capture and menu calls go to ControladorTranslator instead of local
	 * devices; configTerminalInterno changes it after construction.
	 */
	private boolean integracaoTranslator;

	/**
	 * Last layout given to imprimeDisplay; it is stored before the mode check, so it is kept in
	 * both Translator and local mode.
	 */
	private LayoutDisplay ultimoDisplay = null;

	/** Atributo DISPLAY. */
	private Display displayCliente;


	/**
	 *
	 * @param controladorPerifericos
	 * @param configuracaoPerifericos
	 * @param integracaoTranslator
	 * @throws ExcecaoNaoLocal
	 */
	public ControladorPerifericosDefault(ControladorPerifericos controladorPerifericos, ConfiguracaoPerifericos configuracaoPerifericos, boolean integracaoTranslator) throws ExcecaoNaoLocal {
		super(controladorPerifericos, configuracaoPerifericos, integracaoTranslator);
		this.controladorPerifericos = controladorPerifericos;
		this.integracaoTranslator = integracaoTranslator;
		// The main window is looked up only in local mode, so building a Translator-mode
		// controller does not touch the Swing singleton.
		if (!integracaoTranslator) {
			telaPrincipal = this.getTelaPrincipal();
		}
		// Each controller gets its own EntradaDeDados; devices are attached to it lazily by the
		// getters below.
		this.entradaDeDados = new EntradaDeDados();
		this.internacionalizacao = new ParametrosInternacionalizacao();
		this.configuracaoPerifericos = configuracaoPerifericos;
	}


	@Override
	public void configTerminalInterno(boolean configTerminalInterno) {
		logger.trace("configTerminalInterno: Inicio");

		logger.debug("configTerminalInterno: configTerminalInterno: " + configTerminalInterno);
		logger.debug("configTerminalInterno: integracaoTranslator: " + integracaoTranslator);
		// true makes the terminal local: it caches the main window and forces the Translator flag
		// off. false turns Translator mode on and hides the window, but only if it was already
		// cached, so it never creates the window just to hide it.
		if (configTerminalInterno) {
			// desabilita integração com Translator.
			telaPrincipal = getTelaPrincipal();
			if (integracaoTranslator) {
				integracaoTranslator = false;
			}
		} else {
			// habilita integração com Translator.
			if (telaPrincipal != null)
				SwingUtilities.invokeLater(() -> {
					getTelaPrincipal().setVisible(false);
				});
			integracaoTranslator = true;
		}
		logger.debug("configTerminalInterno: integracaoTranslator: " + integracaoTranslator);
		logger.trace("configTerminalInterno: Fim");
	}

	public EntradaDeDados getEntradaDeDados() {
		return this.entradaDeDados;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * getLeitorCartao()
	 */
	@Override
	public ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos {
		// Registration happens only while EntradaDeDados has no card reader. Later calls skip it
		// until liberarRecursos clears the slot.
		if (this.entradaDeDados.getLeitorCartao() == null) {
			ILeitorCartaoHandler cartaoHandler = configuracaoPerifericos.getPerifericoLeitorCartao();
			if (cartaoHandler != null) {
				// Removing before adding leaves the shared PerifericoEventHandler registered once,
				// even if the handler was already listening.
				cartaoHandler.removeListener(PerifericoEventHandler.getInstance(this));
				cartaoHandler.addListener(PerifericoEventHandler.getInstance(this), false);
				this.entradaDeDados.setLeitorCartao(cartaoHandler);
				this.entradaDeDados.habilitaLeitorCartao();
			}
		}
		// The result is read from the configuration again, not from EntradaDeDados, so it is null
		// when no card reader is configured.
		return configuracaoPerifericos.getPerifericoLeitorCartao();
	}

	@Override
	public LeitorDocumento getLeitorDocumento() throws ExcecaoPerifericos {
		if (this.entradaDeDados.getLeitorDocumento() == null) {
			LeitorDocumento leitorDocumento = configuracaoPerifericos.getPerifericoLeitorDocumento();
			if (leitorDocumento != null) {
				// The reader is framed by the cached main window, which may still be null in
				// Translator mode.
				leitorDocumento.setFrame(telaPrincipal);
				this.entradaDeDados.setLeitorDocumento(leitorDocumento);
				this.entradaDeDados.habilitaLeitorDocumento();
			}
		}
		return configuracaoPerifericos.getPerifericoLeitorDocumento();
	}

	@Override
	public Scanner getScanner() throws ExcecaoPerifericos {
		// Same lazy registration as the card reader, but no event listener is attached to the
		// scanner.
		if (this.entradaDeDados.getScanner() == null) {
			Scanner scanner = configuracaoPerifericos.getPerifericoScanner();
			if (scanner != null) {
				this.entradaDeDados.setScanner(scanner);
				this.entradaDeDados.habilitaScanner();
			}
		}
		return configuracaoPerifericos.getPerifericoScanner();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#getPinpad
	 * ()
	 */
	@Override
	public PinEMV getPinpad() throws ExcecaoPerifericos {
		if (this.entradaDeDados.getPin() == null) {
			PinEMV pinEMV = configuracaoPerifericos.getPerifericoPin();
			if (pinEMV != null) {
				// Same remove-then-add pattern as the card reader, so the PIN pad never carries
				// the handler twice.
				pinEMV.removeListener(PerifericoEventHandler.getInstance(this));
				pinEMV.addListener(PerifericoEventHandler.getInstance(this), false);
				this.entradaDeDados.setPin(pinEMV);
				this.entradaDeDados.habilitaPin();
			}
		}
		return configuracaoPerifericos.getPerifericoPin();
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * getTeclado()
	 */
	@Override
	protected Teclado getTeclado() throws ExcecaoPerifericos {

		// Unlike the other getters, the keyboard is fetched first and returned as is; the setup
		// block runs only while EntradaDeDados has no keyboard and one is configured.
		Teclado teclado = configuracaoPerifericos.getPerifericoTeclado();

		if (this.entradaDeDados.getTeclado() == null && teclado != null) {
			try {

				ParametrosEdicaoTeclado parametros = new ParametrosEdicaoTeclado(false, false, true, "ZZZZZZZZZZZZZZ", 1, 0, ",", ".",
						true, "", 0, 0, null, ConstantesApiAc.TODAS_TECLAS, false);
				parametros.ativeSenha('*');
				teclado.defineParametros(parametros);
			} catch (ExcecaoMascaraInvalida e) {
				// A bad mask is reported as device error CPD01, so callers see it as a peripheral
				// failure.
				throw new ExcecaoPerifericos("CPD01", "Erro na obtencao do teclado", e.getMessage());
			}

			teclado.setFrame(telaPrincipal);
			// Typed characters echo on the customer display. Calling getDisplay here may also make
			// the main window visible.
			teclado.adicionaDisplayEco(getDisplay());
			if (isDisplayExterno()) {
				// With an external operator display, keystrokes echo there too. getDisplayOperador
				// also enables it.
				teclado.adicionaDisplayEco(getDisplayOperador());
			}
			this.entradaDeDados.setTeclado(teclado);
			this.entradaDeDados.habilitaTeclado();
			// The keyboard is enabled only after EntradaDeDados holds it, so its events have a
			// reader.
			teclado.habilita();
		}
		return teclado;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * getDisplay()
	 */
	@Override
	protected Display getDisplay() throws ExcecaoPerifericos {
		// The display is fetched again whenever the window is hidden. After liberarRecursos hides
		// it, the next call shows it and binds the panel again. The cast makes a customer display
		// that is not a JPanelDisplay fail with ClassCastException.
		if (displayCliente == null || !this.getTelaPrincipal().isVisible()) {
			// Showing is queued on the event thread, while setDisplay below runs at once on the
			// calling thread.
			SwingUtilities.invokeLater(() -> {
				getTelaPrincipal().setVisible(true);
			});
			displayCliente = configuracaoPerifericos.getPerifericoDisplayCliente();
			getTelaPrincipal().setDisplay((JPanelDisplay)displayCliente);
		}
		return displayCliente;
	}


	/**
	 * Enables the operator display on every call and returns null when none is configured.
	 */
	public Display getDisplayOperador() throws ExcecaoPerifericos {
		Display display = configuracaoPerifericos.getPerifericoDisplayOperador();
		if (display != null) {
			display.habilita();
		}
		return display;
	}


	public boolean isDisplayExterno() {
		return configuracaoPerifericos.isDisplayExterno();
	}


	/**
	 * Lazy lookup of the main-window singleton, shared by the display, visibility and release
	 * code.
	 */
	private TelaPrincipal getTelaPrincipal() {
		if (this.telaPrincipal == null) {
			this.telaPrincipal = TelaPrincipal.getInstancia();
		}
		return this.telaPrincipal;
	}

	@Override
	public LayoutDisplay getUltimoDisplay() {
		return ultimoDisplay;
	}


	/**
	 * Imprime display.
	 *
	 * @param layoutDisplay
	 *            the display
	 * @return the int
	 * @throws ExcecaoNaoLocal
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#imprimeDisplay(com.fensaro.ctfclient.tools.devices.display.LayoutDisplay)
	 */
	@Override
	public int imprimeDisplay(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
		// Saved before the branch so getUltimoDisplay reflects the latest request in either mode.
		ultimoDisplay = layoutDisplay;

		logger.debug("imprimeDisplay: integracaoTranslator " + integracaoTranslator);
		if (integracaoTranslator) {
			// In Translator mode the return value is whatever exibeDisplay gives, not the row
			// count computed below.
			return ControladorTranslator.getInstancia().exibeDisplay(layoutDisplay);
		} else {
			try {
				// Both displays are cleared first, so each layout starts on an empty screen.
				limpaDisplay();
				Collection<Linha> linhas = layoutDisplay.getLinhas();
				// linhaAtual tracks the display row. Each line first adds its own skip, is printed,
				// then linhaAtual advances by one, so the result is the next free row. From first
				// row 0, lines with skips 0 and 1 print at rows 0 and 2 and return 3.
				int linhaAtual = layoutDisplay.getPrimeiraLinha();
				Display display = getDisplay();
				Display displayOperador = getDisplayOperador();
				for (Linha linha : linhas) {
					linhaAtual = linhaAtual + linha.getPularLinha();
					display.imprimeEm(linhaAtual, linha.getColuna(), linha.getTexto());
					if (isDisplayExterno()) {
						// The operator display mirrors only rows 0 and 1, and only lines with
						// non-null text. With first row 0 and skips 0 and 1, only the first line,
						// at row 0, reaches it.
						if (linha.getTexto() != null && linhaAtual < 2)
							displayOperador.imprimeEm(linhaAtual, linha.getColuna(), linha.getTexto());
					}
					linhaAtual++;
				}
				// A positive delay either blocks with Thread.sleep, or, when the layout allows
				// cancelling, waits through EntradaDeDados.leValor with the delay; the event that
				// read returns is discarded.
				if (layoutDisplay.getDelay() > 0) {
					if (!layoutDisplay.isCancelarDelay()) {
						try {
							Thread.sleep(layoutDisplay.getDelay());
						} catch (InterruptedException e) {
							// An interrupt only ends the wait early; the method still returns the
							// row count.
							logger.debug("Espera interrompida: " + e.getMessage());
						}
					} else {
						leDados(new long[] { 1 }, layoutDisplay.getDelay());
					}
				}
				return linhaAtual;
			} catch (ExcecaoPerifericos e) {
				// Device errors reach callers as ExcecaoNaoLocal, the only checked exception this
				// method declares.
				throw new ExcecaoNaoLocal(e);
			}
		}
	}


	@Override
	public void printPNG(String header, String footer1, String footer2, byte[] image) throws ExcecaoNaoLocal {
		try {
			Display display = getDisplay();
			display.limpa();
			// The customer display is cleared, then shows the header and footers with the image
			// read from the QR code path held by ControladorPersistencia.
			display.printPNG(header, footer1, footer2, ControladorPersistencia.getInstance().getQrCodeImagePath());
		} catch (ExcecaoPerifericos e) {
			throw new ExcecaoNaoLocal(e);
		}
	}

	/**
	 * Imprime com delay não blocante.
	 *
	 * @param layoutDisplay
	 *            the display
	 * @throws ExcecaoNaoLocal
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#imprimeComDelayNaoBlocante(com.fensaro.ctfclient.tools.devices.display.LayoutDisplay)
	 */
	@Override
	public void imprimeComDelayNaoBlocante(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
		// Nothing is printed here; it only waits on EntradaDeDados for the layout's delay, with
		// peripheral set {1}.
		leDados(new long[] { 1 }, layoutDisplay.getDelay());
	}

	/**
	 * @param layoutDisplay
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#confirmaDado(LayoutDisplay layoutDisplay)
	 */
	@Override
	public synchronized EventoDispositivoEntrada confirmaDado(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
		logger.debug("confirmaDado: integracaoTranslator " + integracaoTranslator);
		if (integracaoTranslator) {
			return ControladorTranslator.getInstancia().confirmaDado(layoutDisplay);
		} else {
			// Default keys that end the confirmation; the external-display loop widens them with
			// the arrow keys.
			String[] teclasFinalizadoras = new String[] { "ENTRA", "VOLTA" };

			if (isDisplayExterno()) {
				try {

					// faz navegação se existirem mais de 2 linhas
					int linhaVisivel = 1;
					LayoutDisplay layoutOriginal = layoutDisplay;
					while (true) {
						String navegacao = "";
						if (layoutOriginal.getLinhas().size() > 2) {
							if (linhaVisivel == 1) {
								navegacao = " [->]";
								teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "TECLA_DIREITA" };
							} else if (linhaVisivel == layoutOriginal.getLinhas().size() - 1) {
								navegacao = " [<-]";
								teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "TECLA_ESQUERDA" };
							} else {
								navegacao = " [<- / ->]";
								teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "TECLA_ESQUERDA", "TECLA_DIREITA" };
							}
						}
						// The two-line screen is rebuilt on every pass from layoutOriginal, which keeps
						// the original layout.
						layoutDisplay = new LayoutDisplay();

						// get(0) needs at least one line; an empty layout throws
						// IndexOutOfBoundsException, which is logged and rethrown below.
						Linha linha = layoutOriginal.getLinhas().get(0);
						layoutDisplay.addLinha(new Linha(linha.getTexto() + navegacao));

						if (layoutOriginal.getLinhas().size() > 1) {
							linha = layoutOriginal.getLinhas().get(linhaVisivel);
							layoutDisplay.addLinha(new Linha(linha.getTexto()));
						}
						// The cast assumes the captured event is a keyboard event.
						EventoTeclado evt = (EventoTeclado) capturaDadoDisplayExterno(layoutDisplay, null, teclasFinalizadoras);
						// At the first or last line, an arrow key leaves linhaVisivel unchanged
						// and the same screen is captured again.
						if (evt.getTeclaFinalizadora().equals("TECLA_ESQUERDA")) {
							if (linhaVisivel > 1) {
								linhaVisivel--;
							}
							continue;
						} else if (evt.getTeclaFinalizadora().equals("TECLA_DIREITA")) {
							if (linhaVisivel < layoutOriginal.getLinhas().size() - 1) {
								linhaVisivel++;
							}
							continue;
						} else {
							// ENTRA and VOLTA end the loop and return the captured event
							// unchanged.
							return evt;
						}
					}
				} catch (Exception e) {
					// The error is logged and rethrown as the same object. Java's precise rethrow
					// keeps the declared exception ExcecaoNaoLocal.
					logger.error("Erro durante a confirmação de dado: " + e.getMessage());
					throw e;
				}
			}
			// Local screen: the whole layout is printed and input is read on the row after it,
			// with default keys, leading zeros allowed and right-to-left filling.
			return capturaDado(layoutDisplay, null, -1, 1, teclasFinalizadoras, 0, true, false, "", false, new long[] { 1 }, false);
		}

	}

	/**
	 * Captura dado display externo.
	 *
	 * @param layoutDisplay
	 *            the display
	 * @param campo
	 *            the campo
	 * @return the evento dispositivo entrada
	 * @throws ExcecaoNaoLocal
	 */
	public synchronized EventoDispositivoEntrada capturaDadoDisplayExterno(LayoutDisplay layoutDisplay, TipoCampo campo,
			String[] teclasFinalizadoras) throws ExcecaoNaoLocal {
		// The last line is used: editAttr gets its text length and pularLinha is false, so editing
		// stays on the last printed row. For lines "TITULO [->]" and "ITEM A", editAttr is 6. An
		// empty layout leaves i at 0 and get(0) throws.
		int i = layoutDisplay.getLinhas().size();
		if (i > 0) {
			i--;
		}
		Linha linha = layoutDisplay.getLinhas().get(i);
		return capturaDado(layoutDisplay, campo, -1, 1, teclasFinalizadoras, linha.getTexto().length(), false,
				true, "", false, new long[] { 1 }, false);
	}

	public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay, TipoCampo campo, String[] teclas)
			throws ExcecaoNaoLocal {
		// Defaults: no size limit, left-to-right, editing on the row after the layout, leading
		// zeros accepted, writing from the left, peripheral set {1}, no '*' mask.
		return capturaDado(layoutDisplay, campo, -1, 1, teclas, 0, true, true, "", true, new long[] { 1 }, false);

	}

	public synchronized EventoDispositivoEntrada capturaO(LayoutDisplay layoutDisplay, TipoCampo campo, String[] teclas)
			throws ExcecaoNaoLocal {
		// Passes exactly the same defaults as the three-argument capturaDado.
		return capturaDado(layoutDisplay, campo, -1, 1, teclas, 0, true, true, "", true, new long[] { 1 }, false);

	}


	@Override
	protected synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay, TipoCampo campo, int tamMaximoEdicao,
			int escreveEsquerdaDireita, String[] teclas, int editAttr, boolean pularLinha, boolean aceitaZerosEsq, String valorDefault,
			boolean escreveEsq, long[] perifericos, boolean mascaraSenha) throws ExcecaoNaoLocal {
		try {
			logger.debug("capturaDado: integracaoTranslator: " + integracaoTranslator);
			if (integracaoTranslator) {
				// Translator captures get a callback to the delegate controller's
				// getEventoNaoEsperado.
				ControladorTranslator.EventoNaoEsperadoHandler handler = controladorPerifericos::getEventoNaoEsperado;
				return ControladorTranslator.getInstancia().capturaDado(layoutDisplay, campo, aceitaZerosEsq, perifericos,
						entradaDeDados, handler);
			} else {
				// With no layout, nothing is printed and editing happens on row 0.
				int linhaEdicao = 0;
				if (layoutDisplay != null) {
					int linhasUtilizadas = imprimeDisplay(layoutDisplay);
					// pularLinha picks between the first free row and the last printed one. If
					// imprimeDisplay returns 3, editing is at row 3, or at row 2 without the skip.
					if (pularLinha) {
						linhaEdicao = linhasUtilizadas;
					} else {
						linhaEdicao = linhasUtilizadas - 1;
					}
				}
	
				Teclado teclado = getTeclado();
				try {
					boolean sentidoEsquerdaDireita = escreveEsquerdaDireita != 0;
					String mascaraEdicao = "";
					if (campo != null) {
						// obtem mascara do pinpad com um unico caracter para gerar a mascara de edicao
						if (tamMaximoEdicao > 0) {
							String valorMascara = campo.getMascaraEdicao().substring(0, 1);
							mascaraEdicao = StringUtils.repeat(valorMascara, tamMaximoEdicao);
						} else {
							mascaraEdicao = campo.getMascaraEdicao();
						}
					}
					// The keyboard's own parameter object is changed in place, then applied again
					// with defineParametros.
					ParametrosEdicaoTeclado parametros = teclado.getParametros();
					parametros.setParametros(aceitaZerosEsq, false, sentidoEsquerdaDireita, mascaraEdicao, linhaEdicao,
							editAttr, internacionalizacao.getSeparadorDecimal(), internacionalizacao.getSeparadorGrupo(),
							escreveEsq, "", 0, 0, valorDefault, teclas, false);
	
					// The password flag picks the echo character: '*' when masking, 'ª' otherwise.
					if (mascaraSenha) {
						parametros.ativeSenha('*');
					} else {
						parametros.ativeSenha('ª');
					}
					teclado.defineParametros(parametros, true);
				} catch (ExcecaoMascaraInvalida erroMascara) {
					// An invalid mask is only logged; the read below still runs.
					logger.error("mascara não foi válida.", erroMascara);
				}
	
				return leDados(perifericos);
			}
		} catch (ExcecaoPerifericos e) {
			throw new ExcecaoNaoLocal(e);
		}
	}


	@Override
	public void eventoPOSTef(EventoDispositivoEntrada ev) {
		// Puts an externally produced event into EntradaDeDados, the same object leDadosPOSTef
		// reads from.
		entradaDeDados.eventoOcorrido(ev);
	}


	@Override
	public synchronized EventoDispositivoEntrada capturaPOSTef(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
		// Prints the layout, makes sure the keyboard is registered (failures are only logged),
		// then blocks reading peripheral set {1}.
		this.imprimeDisplay(layoutDisplay);
		try {
			getTeclado();
		} catch (ExcecaoPerifericos e) {
			logger.error("erro ao capturar teclado", e);
		}
		return this.leDadosPOSTef();
	}
	

	@Override
	@Deprecated
	public int imprimeMenu(LayoutMenu menu) throws ExcecaoNaoLocal {
		// Old integer form: VOLTA gives -1; otherwise the read string is parsed as the chosen item
		// number. A non-numeric read throws NumberFormatException.
		EventoTeclado evTeclado = imprimeMenu(menu, new String[0], null);

		if (evTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return -1;
		}
		return Integer.parseInt(evTeclado.getStringLida());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @seecom.csi.ctfclient.operacoes.ControladorPerifericos#imprimeMenu(com.fensaro.
	 * ctfclient.tools.devices.display.LayoutMenu,
	 * com.fensaro.ctfclient.info.constantes.ConstantesApiAc.TipoCampo)
	 */
	@Override
	public EventoTeclado imprimeMenu(LayoutMenu layoutMenu, String[] mensagemCaptura, TipoCampo campoCaptura)
			throws ExcecaoNaoLocal {
		logger.debug("imprimeMenu: integracaoTranslator: " + integracaoTranslator);
		if (integracaoTranslator) {
			// With a capture field, the Translator receives a flat layout of title lines, item
			// texts, then capture messages, read as data with peripheral set {1} and no
			// unexpected-event handler.
			if (campoCaptura != null) {
				LayoutDisplay layoutDisplay = new LayoutDisplay();
				if (layoutMenu.getTitulo() != null) {
					for (String txtLinha : layoutMenu.getTitulo()) {
						layoutDisplay.addLinha(new Linha(txtLinha));
					}
				}
				if (layoutMenu.getItens() != null) {
					for (Linha linha : layoutMenu.getItens()) {
						layoutDisplay.addLinha(new Linha(linha.getTexto()));
					}
				}
				if (mensagemCaptura != null) {
					for (String txtLinha : mensagemCaptura) {
						layoutDisplay.addLinha(new Linha(txtLinha));
					}
				}
				return (EventoTeclado) ControladorTranslator.getInstancia().capturaDado(layoutDisplay, campoCaptura, false,
						new long[] { 1 }, entradaDeDados, null);
			} else {
				return ControladorTranslator.getInstancia().exibeMenu(layoutMenu);
			}
		} else {

			logger.debug("imprimeMenu: isDisplayExterno: " + isDisplayExterno());
			// External operator display: one item at a time under the first title line, paged with
			// the arrow keys.
			if (isDisplayExterno()) {
				try {
					int opcaoVisivel = 1;
					while (true) {
						String navegacao = "";
						String[] teclasFinalizadoras;
						if (opcaoVisivel == 1) {
							navegacao = " [->]";
							teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "TECLA_DIREITA" };
						} else if (opcaoVisivel == layoutMenu.getItens().size()) {
							navegacao = " [<-]";
							teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "TECLA_ESQUERDA" };
						} else {
							navegacao = " [<- / ->]";
							teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "TECLA_ESQUERDA", "TECLA_DIREITA" };
						}

						LayoutDisplay display = new LayoutDisplay();
						// Only the first title line is used; without a title, the item text is the
						// only line shown.
						if (layoutMenu.getTitulo() != null)
							display.addLinha(new Linha(layoutMenu.getTitulo()[0] + navegacao));
						
						ItemMenu itemMenu = layoutMenu.getItens().get(opcaoVisivel - 1);
						display.addLinha(new Linha(itemMenu.getTexto()));

						
						// The caller's campoCaptura is replaced by a single-character 'Z' field
						// for each screen.
						campoCaptura = new TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(),
								ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), "Z");
						

						EventoTeclado evt = (EventoTeclado) capturaDadoDisplayExterno(display, campoCaptura,
								teclasFinalizadoras);
						switch (evt.getTeclaFinalizadora()) {
						case "TECLA_ESQUERDA":
							if (opcaoVisivel > 1) {
								opcaoVisivel--;
							}
							continue;
						case "TECLA_DIREITA":
							if (opcaoVisivel < layoutMenu.getItens().size()) {
								opcaoVisivel++;
							}
							continue;
						case "ENTRA":
							// ENTRA returns a new event whose read string is the 1-based number of
							// the item shown, such as "2" for the second item.
							return new EventoTeclado(opcaoVisivel + "", "ENTRA", 1);
						default:
							// VOLTA, or any other ending key, returns the captured event as is.
							return evt;
						}
					}
				} catch (Exception e) {
					logger.error("erro ao capturar teclas em display externo.", e);
					throw e;
				}
			}
			String[] teclasFinalizadoras = null;
			// Menus with item keys end on VOLTA, and each item's key is added later. A capture
			// field also allows ENTRA. Otherwise there are no ending keys.
			if (layoutMenu.isHabilitaItemFinalizador()) {
				teclasFinalizadoras = new String[] { "VOLTA" };
			} else if (campoCaptura != null) {
				teclasFinalizadoras = new String[] { "VOLTA", "ENTRA" };
			}
			return imprimeMenuFisico(layoutMenu, mensagemCaptura, campoCaptura, teclasFinalizadoras);
		}
	}

	/**
	 * Draws a paged menu on the local display: title rows, the items of the current page, a
	 * MAIS/VOLTAR footer and up to three capture message lines. It then reads one key, which moves
	 * the page, returns the event, or starts the menu again.
	 */
	private EventoTeclado imprimeMenuFisico(LayoutMenu layoutMenu, String[] mensagemCaptura, TipoCampo campoCaptura,
			String[] teclasFinalizadoras)
			throws ExcecaoNaoLocal {
		limpaDisplay();

		String[] teclasNavegacao = new String[] { "TECLA_ESQUERDA", "TECLA_DIREITA" };
		String mascaraTeclado = "Z";
		// Screen layout: items start under the title, capture messages at row 13, editing at row
		// 14.
		int paginaAtual = 1;
		int qtdItens = layoutMenu.getItens().size();
		int maximoItens1Pagina = 10;
		int maximoItensPagina = 10;
		int linhaMensagemCaptura = 13;
		int linhaEdicao = 14;
		// With item keys, the first page has 9 items and later pages 12, matching the one- and
		// two-character masks set below.
		if (layoutMenu.isHabilitaItemFinalizador()) {
			maximoItens1Pagina = 9;
			maximoItensPagina = 12;
		} else {
			if (campoCaptura != null) {
				mascaraTeclado = campoCaptura.getMascaraEdicao();
			}
			// Each extra capture message line takes one item slot. Three lines give 8 items per
			// page and messages from row 11. With fewer items than that, messages start one row
			// below the last item.
			if (mensagemCaptura != null && mensagemCaptura.length > 1) {
				maximoItensPagina -= (mensagemCaptura.length - 1);
				maximoItens1Pagina = maximoItensPagina;
				linhaMensagemCaptura -= (mensagemCaptura.length - 1);
				if (qtdItens < maximoItens1Pagina) {
					linhaMensagemCaptura = layoutMenu.getTitulo().length + qtdItens + 1;
				}
			}
		}

		int totalPaginas = 1;
		// Pages = 1 + ceil(remaining items / page size). With item keys and 25 items: (25-9)/12 =
		// 1.33, rounded up to 2, so 3 pages.
		if (qtdItens > maximoItens1Pagina) {
			double paginasRestantes = Double.parseDouble(String.valueOf(qtdItens - maximoItens1Pagina))
					/ Double.parseDouble(String.valueOf(maximoItensPagina));
			totalPaginas += BigDecimal.valueOf(Math.ceil(paginasRestantes)).intValue();
		}

		paginas: while (true) {
			int qtdItensPagina = 0;
			List<ItemMenu> itensMenu;
			// Pages from 2 on start after the first page. Page 3 of that 25-item menu starts at
			// 9+12 = 21 and ends at min(33, 25) = 25.
			if (paginaAtual >= 2) {
				qtdItensPagina = maximoItensPagina;
				int idxInicial;
				if (layoutMenu.isHabilitaItemFinalizador()) {
					// From page 2 on, item keys can take two characters, so the mask widens to
					// "ZZ"; page 1 goes back to "Z".
					mascaraTeclado = "ZZ";
					idxInicial = maximoItens1Pagina + (qtdItensPagina * (paginaAtual - 2));
				} else {
					// Without item keys, the first page and later pages have the same size, so
					// maximoItensPagina also gives the first-page offset.
					idxInicial = maximoItensPagina + (qtdItensPagina * (paginaAtual - 2));
				}
				int idxFinal;
				if ((idxInicial + qtdItensPagina) > qtdItens) {
					idxFinal = idxInicial + (qtdItens - idxInicial);
				} else {
					idxFinal = idxInicial + qtdItensPagina;
				}
				itensMenu = layoutMenu.getItens().subList(idxInicial, idxFinal);
				qtdItensPagina = itensMenu.size();
			} else {
				if (layoutMenu.isHabilitaItemFinalizador()) {
					mascaraTeclado = "Z";
				}
				qtdItensPagina = Math.min(qtdItens, maximoItens1Pagina);
				itensMenu = layoutMenu.getItens().subList(0, qtdItensPagina);
			}

			ItemMenu[] arrayMenuItens = new ItemMenu[qtdItensPagina];

			String[] teclas;
			if (layoutMenu.isHabilitaItemFinalizador()) {
				// Key list order: navigation keys first, then ending keys, then (only for menus
				// with item keys) one key per item on this page.
				teclas = new String[qtdItensPagina + (teclasFinalizadoras != null ? teclasFinalizadoras.length : 0)
						+ teclasNavegacao.length];

			} else {
				teclas = new String[(teclasFinalizadoras != null ? teclasFinalizadoras.length : 0) + teclasNavegacao.length];
			}

			System.arraycopy(teclasNavegacao, 0, teclas, 0, teclasNavegacao.length);

			if (teclasFinalizadoras != null) {
				int x = teclasNavegacao.length;
				for (int i = 0; i < teclasFinalizadoras.length; i++, x++) {
					teclas[x] = teclasFinalizadoras[i];
				}
			}
			int idxFinalizadoras = (teclasNavegacao.length + (teclasFinalizadoras != null ? teclasFinalizadoras.length : 0));
			for (int i = 0; i < itensMenu.size(); i++, idxFinalizadoras++) {
				ItemMenu item = itensMenu.get(i);
				if (layoutMenu.isHabilitaItemFinalizador()) {
					teclas[idxFinalizadoras] = item.getTeclaFinalizadora();
				}
				arrayMenuItens[i] = item;
			}

			try {
				boolean autoSkip = layoutMenu.isHabilitaItemFinalizador();
				// Auto-skip is on only for menus with item keys, so a complete key entry ends the
				// read without ENTRA.
				ParametrosEdicaoTeclado param = new ParametrosEdicaoTeclado(true, false, true, mascaraTeclado,
						linhaEdicao, 0, ",", ".", autoSkip, "", 0, 0, "", teclas, true);
				Teclado teclado = getTeclado();
				teclado.defineParametros(param, true);

				limpaDisplay();
				Display display = getDisplay();
				// The title must be non-null here, since its length sets the loop and the first
				// item row.
				for (int indiceTitulo = 0; indiceTitulo < layoutMenu.getTitulo().length; indiceTitulo++) {
					display.imprimeEm(indiceTitulo, 0, layoutMenu.getTitulo()[indiceTitulo]);
				}

				int linha = layoutMenu.getTitulo().length;
				for (int indiceItem = 0; indiceItem < arrayMenuItens.length; indiceItem++, linha++) {
					String opcao = "";
					ItemMenu item = arrayMenuItens[indiceItem];
					if (layoutMenu.isHabilitaItemFinalizador()) {
						opcao = "[" + item.getTeclaFinalizadora() + "] - ";
					}
					opcao += item.getTexto();
					display.imprimeEm(linha, item.getColuna(), opcao);
				}
				if (totalPaginas > 1) {
					if (paginaAtual == 1) {
						// The footer goes on row 14, the same row used as the edit line.
						display.imprimeEm(14, 0, "                           MAIS ->");
					} else if (paginaAtual == totalPaginas) {
						display.imprimeEm(14, 0, "<- VOLTAR                         ");
					} else {
						display.imprimeEm(14, 0, "<- VOLTAR                  MAIS ->");
					}
				}
				if (mensagemCaptura != null) {
					// No more than three message lines are drawn, however many are given.
					int length = Math.min(mensagemCaptura.length, 3);
					for (int indiceMensagem = 0; indiceMensagem < length; indiceMensagem++) {
						display.imprimeEm(linhaMensagemCaptura + indiceMensagem, 0, mensagemCaptura[indiceMensagem]);
					}
				}

				EventoTeclado ev = (EventoTeclado) leDados(new long[] { 1 });

				limpaDisplay();
				// VOLTA, the arrows and, for menus without item keys, any other event are decided
				// on the first pass. With item keys, an event is returned only when its read
				// string matches one of the keys in the list.
				for (String tecla : teclas) {
					if (ev.getTeclaFinalizadora().equals("VOLTA")) {
						return ev;
					} else if (ev.getTeclaFinalizadora().equals("TECLA_ESQUERDA")) {
						if ((paginaAtual - 1) >= 1) {
							paginaAtual--;
						}
						continue paginas;
					} else if (ev.getTeclaFinalizadora().equals("TECLA_DIREITA")) {
						if ((paginaAtual + 1) <= totalPaginas) {
							paginaAtual++;
						}
						continue paginas;
					} else {
						if (!layoutMenu.isHabilitaItemFinalizador()) {
							return ev;
						} else {
							if (tecla != null && tecla.equals(ev.getStringLida())) {
								return ev;
							}
						}
					}
				}
			} catch (ExcecaoMascaraInvalida e) {
				logger.warn("Erro em ControladorPerifericosDefault.imprimeMenuFisico: " + e.getMessage());
				// Mask errors reach callers as device error CPD01 wrapped in ExcecaoNaoLocal.
				throw new ExcecaoNaoLocal(new ExcecaoPerifericos("CPD01", "Erro na definicao dos parametros do teclado", e.getMessage()));
			} catch (ExcecaoPerifericos e) {
				throw new ExcecaoNaoLocal(e);
			}
			// nenhuma tecla reconhecida: reinicia o menu a partir da primeira pagina
			return imprimeMenuFisico(layoutMenu, mensagemCaptura, campoCaptura, teclasFinalizadoras);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * exibeMenuCancelamento()
	 */
	@Override
	public int exibeMenuCancelamento() throws ExcecaoNaoLocal {
		int opcao;
		// Asks until the answer is 1 or 2, so VOLTA or an invalid entry shows the question again.
		do {
			logger.debug("exibeMenuCancelamento: isDisplayExterno: " + isDisplayExterno());
			if (isDisplayExterno()) {
				LayoutDisplay display = new LayoutDisplay(MSG_DISPLAY + " " + "1-SIM / 2-NAO");
				TipoCampo campo = new TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(),
						ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), "Z");
				String[] teclasFinalizadoras = new String[] { "ENTRA", "VOLTA", "1", "2" };
				EventoTeclado evt = (EventoTeclado) capturaDado(display, campo, teclasFinalizadoras);
				// Only the characters typed at the end of the read string are parsed. "1" with one
				// typed character gives "1". VOLTA with nothing typed gives "", which fails to
				// parse and becomes 0.
				int inicioDigitado = evt.getStringLida().length() - evt.getNumCaracteresDigitados();
				String dadoDigitado = evt.getStringLida().substring(inicioDigitado);
				try {
					opcao = Integer.parseInt(dadoDigitado);
				} catch (NumberFormatException e) {
					opcao = 0;
					logger.error("erro ao capturar opção digitada", e);
				}
			} else {
				LayoutMenu layoutMenu = new LayoutMenu(MSG_DISPLAY, true);
				layoutMenu.addItem(new ItemMenu("SIM", "1"));
				layoutMenu.addItem(new ItemMenu("NAO", "2"));

				logger.debug("exibeMenuCancelamento: integracaoTranslator: " + integracaoTranslator);
				if (integracaoTranslator) {
					EventoTeclado eventoTeclado = ControladorTranslator.getInstancia().exibeMenu(layoutMenu);
					// In Translator mode VOLTA maps to -1, which keeps the loop going.
					if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
						opcao = -1;
					} else {
						opcao = Integer.parseInt(eventoTeclado.getStringLida());
					}
				} else {
					// Local mode uses the integer imprimeMenu, whose -1 for VOLTA also repeats the
					// question.
					opcao = imprimeMenu(layoutMenu);
				}
			}
		} while (opcao != 1 && opcao != 2);
		return opcao;
	}

	/**
	 * @param perifericos
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	private EventoDispositivoEntrada leDados(long[] perifericos) throws ExcecaoNaoLocal {
		// Reads the next event from the given peripherals; invalid values are rethrown as
		// ExcecaoNaoLocal.
		try {
			return entradaDeDados.leValor(perifericos);
		} catch (ExcecaoValorInvalido e) {
			throw new ExcecaoNaoLocal(e);
		}
	}


	/**
	 * @param perifericos
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	private EventoDispositivoEntrada leDados(long[] perifericos, long delay) throws ExcecaoNaoLocal {
		// Same as the other leDados, but passes a wait time in milliseconds to EntradaDeDados.
		try {
			return entradaDeDados.leValor(perifericos, delay);
		} catch (ExcecaoValorInvalido e) {
			throw new ExcecaoNaoLocal(e);
		}
	}
	

	/**
	 * Public read from peripheral set {1}, used by capturaPOSTef after the display is printed.
	 */
	public EventoDispositivoEntrada leDadosPOSTef() throws ExcecaoNaoLocal {
		try {
			long[] perifericos = { 1 };
			return entradaDeDados.leValor(perifericos);
		} catch (ExcecaoValorInvalido e) {
			throw new ExcecaoNaoLocal(e);
		}
	}


	@Override
	public void limpaDisplay() throws ExcecaoNaoLocal {
		logger.debug("limpaDisplay: integracaoTranslator " + integracaoTranslator);
		// Clears the Translator display or the local screens, depending on the current mode.
		if (integracaoTranslator) {
			ControladorTranslator.getInstancia().limpaDisplay();
		} else {
			limpaDisplayIgnorandoLock();
		}
	}

	private void limpaDisplayIgnorandoLock() throws ExcecaoNaoLocal {
		try {
			// The local named displayOperador holds the customer display from getDisplay. The real
			// operator display is cleared second, only when it is external. Each cursor goes back
			// to 0,0.
			Display displayOperador = getDisplay();
			displayOperador.limpa();
			displayOperador.posicionaCursor(0, 0);
			if (this.isDisplayExterno()) {
				Display display = getDisplayOperador();
				display.limpa();
				display.posicionaCursor(0, 0);
			}
		} catch (ExcecaoPerifericos e) {
			throw new ExcecaoNaoLocal(e);
		}
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * liberarRecursos()
	 */
	@Override
	public void liberarRecursos() throws ExcecaoPerifericos {
		// Full release that also frees the PIN pad library through liberaRecursos(true).
		liberarRecursos(true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * liberarRecursos(boolean)
	 */
	@Override
	public void liberarRecursos(boolean liberaBBComp) throws ExcecaoPerifericos {

		// Each driver is released only if the configuration reports its key as loaded, so calling
		// this twice does not release anything twice.
		if (configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")) {
			logger.debug("liberando driver pinpad");
			if (entradaDeDados.getPin() != null) {
				entradaDeDados.desabilitaPin();
				entradaDeDados.setPin(null);
			}
			// The PIN pad must be a BibliotecaPinpad for this cast. When liberaBBComp is false it
			// is released but stays registered in the configuration.
			BibliotecaPinpad pinEMV = (BibliotecaPinpad) configuracaoPerifericos.getPerifericoPin();
			pinEMV.liberaRecursos(liberaBBComp);
			if (liberaBBComp) {
				configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
			}
			logger.debug("driver pinpad liberado");
		}

		if (configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")) {
			logger.debug("liberando driver leitor cartão");
			if (entradaDeDados.getLeitorCartao() != null) {
				entradaDeDados.desabilitaLeitorCartao();
				entradaDeDados.setLeitorCartao(null);
			}
			ILeitorCartaoHandler cartaohandler = configuracaoPerifericos.getPerifericoLeitorCartao();
			cartaohandler.liberaRecursos();
			// The card reader is always unregistered, unlike the PIN pad above.
			configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
			logger.debug("driver leitor cartão liberado");
		}

		if (configuracaoPerifericos.perifericoCarregado("DRIVER_LEITOR_DOCUMENTO")) {
			logger.debug("liberando driver leitor documento");
			if (entradaDeDados.getLeitorDocumento() != null) {
				entradaDeDados.desabilitaLeitorDocumento();
				entradaDeDados.setLeitorDocumento(null);
			}
			LeitorDocumento leitorDocumento = configuracaoPerifericos.getPerifericoLeitorDocumento();
			leitorDocumento.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("DRIVER_LEITOR_DOCUMENTO");
			logger.debug("driver leitor documento liberado");
		}

		if (configuracaoPerifericos.perifericoCarregado("DRIVER_SCANNER")) {
			logger.debug("liberando driver scanner");
			if (entradaDeDados.getScanner() != null) {
				entradaDeDados.desabilitaScanner();
				entradaDeDados.setScanner(null);
			}
			Scanner scanner = configuracaoPerifericos.getPerifericoScanner();
			scanner.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("DRIVER_SCANNER");
			logger.debug("driver leitor scanner liberado");
		}

		if (configuracaoPerifericos.perifericoCarregado("DRIVER_TECLADO")) {
			logger.debug("liberando driver teclado");
			if (entradaDeDados.getTeclado() != null) {
				entradaDeDados.desabilitaTeclado();
				entradaDeDados.setTeclado(null);
			}
			Teclado teclado = configuracaoPerifericos.getPerifericoTeclado();
			// The keyboard is detached from EntradaDeDados, loses its customer display echo, and
			// is disabled before its resources are freed.
			teclado.removeDisplayEco(configuracaoPerifericos.getPerifericoDisplayCliente());
			teclado.desabilita();
			teclado.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("DRIVER_TECLADO");
			logger.debug("driver leitor teclado liberado");
		}

		if (configuracaoPerifericos.perifericoCarregado("DRIVER_DISPLAY_CLIENTE")) {
			logger.debug("liberando driver display cliente");
			Display display = configuracaoPerifericos.getPerifericoDisplayCliente();
			display.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("DRIVER_DISPLAY_CLIENTE");
			logger.debug("driver display cliente liberado");
		}

		if (configuracaoPerifericos.perifericoCarregado("DRIVER_DISPLAY_OPERADOR")) {
			logger.debug("liberando driver display operador");
			Display display = configuracaoPerifericos.getPerifericoDisplayOperador();
			// The operator display is cleared before release, so it does not keep the last screen.
			display.limpa();
			display.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("DRIVER_DISPLAY_OPERADOR");
			logger.debug("driver display operador liberado");
		}
		logger.debug("liberarRecursos: integracaoTranslator: " + integracaoTranslator);
		// The window is hidden only in local mode and only if it was cached, so it is not created
		// just to be hidden.
		if (!integracaoTranslator) {
			if (telaPrincipal != null) {
				SwingUtilities.invokeLater(() -> {
					getTelaPrincipal().setVisible(false);
				});
			}
		}

		// The Fusion controller's socket is closed only while still open.
		if (!ControladorFusion.getInstancia().isClosed()) {
			logger.debug("liberando controlador fusion");
			ControladorFusion.getInstancia().fecharSocket();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("CTFClient -> visible = false");
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.ControladorPerifericos#
	 * liberarRecursosPinCartao()
	 */
	@Override
	public void liberarRecursosPinCartao() throws ExcecaoPerifericos {

		// Releases only the PIN pad and the card reader. Unlike liberarRecursos, the PIN pad goes
		// through PinEMV.liberaRecursos() with no argument and is always unregistered.
		if (configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")) {
			if (entradaDeDados.getPin() != null) {
				entradaDeDados.desabilitaPin();
				entradaDeDados.setPin(null);
			}
			PinEMV pinEMV = configuracaoPerifericos.getPerifericoPin();
			pinEMV.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
		}

		if (configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")) {
			if (entradaDeDados.getLeitorCartao() != null) {
				entradaDeDados.desabilitaLeitorCartao();
				entradaDeDados.setLeitorCartao(null);
			}
			ILeitorCartaoHandler cartaoHandler = configuracaoPerifericos.getPerifericoLeitorCartao();
			cartaoHandler.liberaRecursos();
			configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
		}
	}


	@Override
	public boolean perifericoCarregado(String valor) {
		// Asks the configuration whether a driver key is loaded.
		return configuracaoPerifericos.perifericoCarregado(valor);
	}

}
