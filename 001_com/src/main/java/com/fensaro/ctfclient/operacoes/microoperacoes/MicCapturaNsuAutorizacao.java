/*
 * Gets the authorizer NSU for the transaction entry. It returns UNECESSARY when the output does
 * not ask for it. In multi-terminal integration it takes the code from the integration input
 * without prompting. Otherwise it returns FILLED if the entry already has a value, or prompts on
 * the pinpad; an empty entry shows an error, and the confirm key then yields INVALID_CODIGO while
 * any other key yields USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 *
 *{@link MicCapturaNsuAutorizacao} Captura o nsu da autorizadora
 */
public class MicCapturaNsuAutorizacao {
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CODIGO = "INVALID_CODIGO";
	public static final String UNECESSARY = "UNECESSARY";

	public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		if (!Contexto.getContexto().getSaidaApiTefC().isCapturaNsuAutorizacao()) {
			return UNECESSARY;
		}
		
		// This check runs before the FILLED test, so in multi-terminal mode it overwrites any
		// value already stored.
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
			String nsuAutorizadora = Contexto.getContexto().getEntradaIntegracao().getCodigoAutorizacao();
			// Codes shorter than 9 characters are padded with '0' to length 9 (mode 3); a null
			// code is stored as null and still returns SUCESS.
			if (nsuAutorizadora != null && nsuAutorizadora.length() < 9) {
				nsuAutorizadora = StringUtil.completaString(nsuAutorizadora, 9, '0', 3);
			}
			
    		Contexto.getContexto().getEntradaApiTefC().setNsuAutorizacao(nsuAutorizadora);
			return SUCESS;
		}
		
		// Recuperando os dados de entrada da transacao.
		if (Contexto.getContexto().getEntradaApiTefC().getNsuAutorizacao() != null) {
			return FILLED;
		}

		ControladorPerifericos perifericos = dado.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODAUT_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
				displayModel, ConstantesApiAc.CAP_NSU_AUTORIZADORA, true, 0x0a, true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String codigoAutorizacao = eventoTeclado.getStringLida().substring(inicioDigitado);

		// CAP_CODAUT_ERROR
		if (codigoAutorizacao.equals("")) {
			// INVALID_CODIGO is returned only when the error screen is closed with ENTRA; any
			// other key ends the flow as USER_CANCEL.
			if (exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPCODAUT_ERROR)).equals("ENTRA")) {
				return INVALID_CODIGO;
			}
			return USER_CANCEL;
		}

		// Salvando o dado capturado.
		Contexto.getContexto().getEntradaApiTefC().setNsuAutorizacao(codigoAutorizacao);
		return SUCESS;
	}

	/**
	 * Shows msg as a confirmation screen and returns the key that closed it.
	 */
	private String exibeMensagem(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(msg);
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);
		return eventoTeclado.getTeclaFinalizadora();
	}
}
