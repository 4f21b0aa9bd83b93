/*
 * Asks the operator once for a load code on the keyboard and stores it in the manual technical
 * write-off data held by Contexto. It returns FILLED when a code is already present, USER_CANCEL
 * on the VOLTA key, and SUCESS otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoCarga {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Prepara recursos:
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();

		// Only null counts as unset, so any stored value, even an empty one, skips the prompt.
		if (dadosBaixaTecnicaManual.getCodigoCarga() != null) {
			return FILLED; // se já foi preenchido, retorna
		}

		// Preparando o evento
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODCAR_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
		    ConstantesApiAc.CAP_CODIGO_CARGA, 0, true,
		    1, false);

		// Agora o usuario pode desistir de dar um codigo de carga
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}

		// Lendo codigo de carga digitado:
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		// Only the tail typed in this capture is kept: string length minus typed count gives the
		// start, so 8 characters read with 5 typed starts at 3. There is no retry loop, so the
		// value is stored as read.
		String numCodigoCarga = eventoTeclado.getStringLida().substring(inicioDigitado);

		// Setando os dados no modelo:
		dadosBaixaTecnicaManual.setCodigoCarga(numCodigoCarga);

		return SUCESS;

	}

}
