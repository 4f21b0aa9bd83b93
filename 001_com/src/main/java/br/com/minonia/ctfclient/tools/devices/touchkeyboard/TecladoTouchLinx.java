/*
 * Keyboard device that layers the shared ConfiguraTecladoTouchLinx keyboard over the PC keyboard
 * handling of TecladoPC. On enable, it sets up the shared keyboard if that has not happened yet,
 * registers itself as listener, shows the keyboard and sizes the frame. Touched keys reach
 * teclaRecebida through keyTouched. On release, it removes the listener and puts the frame back to
 * its own size.
 */
package br.com.minonia.ctfclient.tools.devices.touchkeyboard;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;
import com.fensaro.ctfclient.tools.devices.generic.TecladoPC;
import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.event.TouchKeyEvent;
import com.belrelia.touchkeyboard.event.TouchKeyboardListener;

import java.awt.Frame;

public class TecladoTouchLinx extends TecladoPC implements TouchKeyboardListener {
	
	public TecladoTouchLinx(ConfiguracaoTeclado config, Frame janela)
			throws ExcecaoPerifericos {
		super(config, janela);
	}

	public TecladoTouchLinx() throws ExcecaoPerifericos {
		
	}

	public void habilita() throws ExcecaoPerifericos {
		// Setup depends on this device's frame, so the first enable is where it is tried.
		if (!ConfiguraTecladoTouchLinx.getInstancia().isConfigurado()) {
			ConfiguraTecladoTouchLinx.getInstancia().configurar(this);
		}
		ConfiguraTecladoTouchLinx configuraTecladoTouchLinx = ConfiguraTecladoTouchLinx.getInstancia();
		// Without the keyboard file nothing was configured, and the keys come from the PC keyboard.
		if (configuraTecladoTouchLinx.isConfigurado()) {
			TouchKeyboard touchKeyboard = configuraTecladoTouchLinx.getTouchKeyboard();
			touchKeyboard.addListener(this);
			// Every enable applies the layout currently held by the shared instance.
			touchKeyboard.setLayout(configuraTecladoTouchLinx.getLayout());
			touchKeyboard.show();
			ConfiguraTecladoTouchLinx.getInstancia().habilitaFrameTeclado();
			this.getFrame().repaint();
		}
		// Called in both cases, so the PC keyboard path is enabled even without the touch
		// keyboard.
		super.habilita();
	}

	public void desabilita() throws ExcecaoPerifericos {
		super.desabilita();		
	}

	public void liberaRecursos() throws ExcecaoPerifericos {
		if (ConfiguraTecladoTouchLinx.getInstancia().isConfigurado()) {
			TouchKeyboard touchKeyboard = ConfiguraTecladoTouchLinx.getInstancia().getTouchKeyboard();
			// After removal, touched keys no longer arrive at this device.
			touchKeyboard.removeListener(this);
			ConfiguraTecladoTouchLinx.getInstancia().desabilitaFrameTeclado();
		}
		super.liberaRecursos();
	}

	public void keyTouched(TouchKeyEvent evt) {
		// Touched key codes follow the same path as keys TecladoPC reads.
		this.teclaRecebida(evt.getKeyCode());		
	}

}
