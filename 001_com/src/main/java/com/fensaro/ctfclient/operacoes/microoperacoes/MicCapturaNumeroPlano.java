/*
 * Fills in the plan number of a private-label financing plan, trying in turn an existing value,
 * the integration input and keyboard capture, and returns a status string telling the caller which
 * path ended it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IDadoPlano;
import com.fensaro.ctfclient.operacoes.model.IPlanoPrivateLabel;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroPlano {

	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";
	public static final String NUMERO_PLANO_INVALIDO = "NUMERO_INVALIDO";
	public static final String NUMERO_PLANO_INVALIDO_AC = "NUMERO_INVALIDO_AC";
	
	
	
	public String execute(IDadoPlano dados) throws ExcecaoApiAc{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		IPlanoPrivateLabel planoPrivateLabel = (IPlanoPrivateLabel) dados.getTipoFinanciamento();
		
		// A number that is already set is left untouched and reported as FILLED, so no prompt is
		// shown.
		if (!planoPrivateLabel.getNumeroPlano().equals("")) {
			return FILLED;
		}
		
		// Integration input is used only when its control flag is on, and its number is copied
		// without any device interaction.
		if (dados.getEntradaIntegracao() != null && dados.getEntradaIntegracao().isNumeroPlanoCtrl()) {
			planoPrivateLabel.setNumeroPlano(dados.getEntradaIntegracao().getNumeroPlano());
			
			return SUCESS;
		}		
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMPLA_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_PLANO, true, 14, true);
		
		// Ending with the "VOLTA" key leaves the plan number empty.
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USERCANCEL;
		} else {
			// Only the trailing typed characters are kept; for example, a read string "000123"
			// with 3 typed gives start 3 and number "123".
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();	
			String numPlano = eventoTeclado.getStringLida().substring(inicioDigitado);
			planoPrivateLabel.setNumeroPlano(numPlano);
		}
		
		return SUCESS;
	}

}
