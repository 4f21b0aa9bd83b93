/*
 * Keyboard device that adds the shared ConfiguraTecladoTouch keyboard on top of the PC keyboard
 * behaviour of TecladoPC. habilita configures the shared keyboard on first use, subscribes this
 * device, shows the keyboard and resizes the frame. keyTouched hands each touched key code to
 * teclaRecebida, and liberaRecursos unsubscribes and restores the frame size.
 */
package br.com.minonia.ctfclient.tools.devices.touchkeyboard;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;
import com.fensaro.ctfclient.tools.devices.generic.TecladoPC;
import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.event.TouchKeyEvent;
import com.belrelia.touchkeyboard.event.TouchKeyboardListener;

import java.awt.Frame;

public class TecladoTouch extends TecladoPC implements TouchKeyboardListener {
	
	public TecladoTouch(ConfiguracaoTeclado config, Frame janela)
			throws ExcecaoPerifericos {
		super(config, janela);
	}

	public TecladoTouch() throws ExcecaoPerifericos {
		
	}

	public void habilita() throws ExcecaoPerifericos {
		// Setup needs this device's frame, so it is first attempted when the device is enabled.
		if (!ConfiguraTecladoTouch.getInstancia().isConfigurado()) {
			ConfiguraTecladoTouch.getInstancia().configurar(this);
		}
		ConfiguraTecladoTouch configuraTecladoTouch = ConfiguraTecladoTouch.getInstancia();
		// Without the keyboard file nothing was configured, and the keys come from the PC keyboard.
		if (configuraTecladoTouch.isConfigurado()) {
			TouchKeyboard touchKeyboard = configuraTecladoTouch.getTouchKeyboard();
			touchKeyboard.addListener(this);
			// The shared layout is reapplied on every enable.
			touchKeyboard.setLayout(configuraTecladoTouch.getLayout());
			touchKeyboard.show();
			ConfiguraTecladoTouch.getInstancia().habilitaFrameTeclado();
			this.getFrame().repaint();
		}
		// Runs whether or not the touch keyboard could be configured.
		super.habilita();
	}

	public void desabilita() throws ExcecaoPerifericos {
		super.desabilita();		
	}

	public void liberaRecursos() throws ExcecaoPerifericos {
		if (ConfiguraTecladoTouch.getInstancia().isConfigurado()) {
			TouchKeyboard touchKeyboard = ConfiguraTecladoTouch.getInstancia().getTouchKeyboard();
			// Unsubscribing stops touched keys from reaching this device after release.
			touchKeyboard.removeListener(this);
			ConfiguraTecladoTouch.getInstancia().desabilitaFrameTeclado();
		}
		super.liberaRecursos();
	}

	public void keyTouched(TouchKeyEvent evt) {
		// The touch key code enters the same path as keys read by TecladoPC.
		this.teclaRecebida(evt.getKeyCode());		
	}

}
