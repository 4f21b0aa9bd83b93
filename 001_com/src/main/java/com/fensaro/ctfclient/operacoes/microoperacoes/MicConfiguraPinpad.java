/*
 * Shows a notice that pinpad communication failed and automatic setup is starting, then asks the
 * pinpad detector for a serial port. When a port is found, the client configuration is pointed at
 * it and the caller's integration error is cleared. Otherwise a second notice asks the operator to
 * check the connection. The result is returned as one of two status strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IConfiguraPinpad;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.ControladorDetectaPinpad;

public class MicConfiguraPinpad {

	public static final String CONFIG_OK = "CONFIG_OK";
	public static final String ERRO = "ERRO";

	/**
	 * executa a chamada
	 * 
	 * @throws Exception
	 */
	public String execute(IConfiguraPinpad dados) throws Exception {
		ControladorPerifericos perifericos = dados.getPerifericos();
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.setDelay(4000L);
		layoutDisplay.addLinha(new Linha("A COMUNICACAO COM O PINPAD FALHOU"));
		layoutDisplay.addLinha(new Linha("A CONFIGURACAO AUTOMATICA", 0, 1));
		layoutDisplay.addLinha(new Linha("SERA INICIALIZADA."));
		layoutDisplay.addLinha(new Linha("POR FAVOR AGUARDE...", 0, 1));
		perifericos.imprimeDisplay(layoutDisplay);

		String portaSerial = ControladorDetectaPinpad.getInstancia().detectaPinpad(perifericos);
		if (portaSerial != null) {
			// the pinpad keeps its configured prompt (MicConfigurePinpad's default when it has none)
			ConfPeriferico pinpad = ControladorConfCTFClient.getInstance().getConfig().getPinPad();
			// The second parameter is used only when a pinpad entry exists with at least four
			// parameters; otherwise the default applies.
			ControladorConfCTFClient.getInstance().configuraPinpad(portaSerial, pinpad != null && pinpad.getParametros().length >= 4 ? pinpad.getParametros()[1] : MicConfigurePinpad.PINPAD_PROMPT_DEFAULT);
			dados.setErroIntegracao(null);
			return MicConfiguraPinpad.CONFIG_OK;
		} else {
			layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("NAO FOI POSSIVEL CONFIGURAR"));
			layoutDisplay.addLinha(new Linha("O PINPAD."));
			layoutDisplay.addLinha(new Linha("POR FAVOR VERIFIQUE SE O MESMO", 0, 1));
			layoutDisplay.addLinha(new Linha("ESTA DEVIDAMENTE CONECTADO."));
			layoutDisplay.addLinha(new Linha("[ENTER] PARA CONTINUAR...", 0, 1));
			// Unlike the first notice, this one waits for the operator's confirmation before ERRO
			// is returned.
			perifericos.confirmaDado(layoutDisplay);

			return MicConfiguraPinpad.ERRO;
		}
	}
}
