package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
 * Esta classe implementa um teclado de PC. Esta classe faz o tratamento de
 * erros de maneira diferente do das outras implementacoes.
 * 
 * @see Teclado
 */
public class TecladoPC extends Teclado implements ProtocoloTecladoPCListener {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	//guarda a referencia para o protocolo
	private ProtocoloTecladoPC proto;

	/**
	 * Cria um {@link Teclado} sem o frame ou configuracao especificados.
	 * @throws ExcecaoPerifericos 
	 */
	public TecladoPC() throws ExcecaoPerifericos {
		super();
	}
 
	/**
	 * Cria um {@link Teclado} com o frame e a configuracao especificados.
	 * 
	 * @param configuracao Configuracao do teclado
	 * @param frame        Frame ao qual o teclado deve ser associado
	 * 
	 * @see ConfiguracaoTeclado
	 */
	public TecladoPC(ConfiguracaoTeclado configuracao, Frame frame) throws ExcecaoPerifericos {
		super(configuracao, frame);
	}

	/**
	 * Desabilita o teclado fisico.
	 */
	@Override
	public void desabilita() throws ExcecaoPerifericos {
		// The flag is cleared before the base class runs, so it already reads false during
		// super.desabilita().
		super.setHabilitado(false);
		super.desabilita();
	}

	/**
	 * Realiza a inicializacao para tratamento do teclado.
	 */
	@Override
	public void habilita() throws ExcecaoPerifericos {
		// This only sets the flag. Keys reach this object through the protocol listener registered
		// in setFrame.
		super.setHabilitado(true);
	}

	/**
	 * Builds one int code per key. Keys with no virtual code use 0x200 plus the character, and
	 * Shift adds 0x100. For example, 'a' (97) gives 0x261, and Shift+'a' gives 0x361. Keys with a
	 * virtual code use that code instead.
	 */
	public void keyPressed(KeyEvent evt) {
		int result = 0;
		if (evt.getKeyCode() == 0 && evt.getKeyChar() != 0)
			result = 0x200 + evt.getKeyChar();
		else
			result = evt.getKeyCode();
		if (evt.isShiftDown())
			result += 0x100;

		logger.debug("code = " + result);
		
		super.teclaRecebida(result);
	}

	public void keyReleased(KeyEvent evt) {
		// NOOP
	}

	public void keyTyped(KeyEvent evt) {
		// NOOP
	}

	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {
		// Disables first, then releases base resources, then unregisters the listener. proto is
		// null if no frame was ever set.
		this.desabilita();
		super.liberaRecursos();		
		if (proto != null)
			proto.removeProtocoloTecladoPCListener(this);
	}

	/**
	 * Gives focus back to the frame whenever its window is activated. The event source is assumed
	 * to be a Frame.
	 */
	public void windowActivated(WindowEvent evt) {
		((Frame) evt.getSource()).requestFocus();
	}

	public void windowClosed(WindowEvent evt) {
		// NOOP
	}

	public void windowClosing(WindowEvent evt) {
		// NOOP
	}

	public void windowDeactivated(WindowEvent evt) {
		// NOOP
	}

	public void windowDeiconified(WindowEvent evt) {
		// NOOP
	}

	public void windowIconified(WindowEvent evt) {
		// NOOP
	}

	public void windowOpened(WindowEvent evt) {
		// NOOP
	}

	/**
	 * Only the first getNumCaracteresDigitados() entries of the read sequence are forwarded, in
	 * order.
	 */
	public void codigoDigitado(EventoSequenciaTeclado ev) {
		int[] resposta = ev.getSeqLida();
		int tamResp = ev.getNumCaracteresDigitados();
		for (int i = 0; i < tamResp; i++) {
			teclaRecebida(resposta[i]);
		}
	}
	
	 
	/** @see Teclado#setFrame(Frame) */
	@Override
	public void setFrame(Frame frame) {
		super.setFrame(frame);
		/* Neste ponto conectamos no singleton do tratador de protocolo de teclados de PC */
		if (getFrame() == null) return;
		// Registers this keyboard on the shared protocol instance for the frame. A failure is only
		// logged, so setFrame never throws.
		try {
			proto = ProtocoloTecladoPC.getInstancia(frame);
			proto.addProtocoloTecladoPCListener(null, null, 1, null, this);
		} catch (ExcecaoPerifericos e) {
			logger.warn("Erro ao tentar ajustar o frame do Teclado PC: " + e.getMessage());
		}

	}

}
