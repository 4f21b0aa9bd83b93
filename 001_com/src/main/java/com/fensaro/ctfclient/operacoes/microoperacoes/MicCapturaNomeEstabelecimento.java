/*
 * Asks for the establishment name for a manual technical write-off and stores it in the context's
 * write-off data. It returns FILLED without prompting when a name is already there. It returns
 * USER_CANCEL on the VOLTA key, and otherwise SUCESS.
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

/**
 *
 *{@link MicCapturaNomeEstabelecimento} Captura nome do estabelecimento.
 */
public class MicCapturaNomeEstabelecimento {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		//Recuperando os dados da baixa tecnica manual.
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
		// A name that is already set, even an empty one, skips the prompt.
		if (dadosBaixaTecnicaManual.getNomeEstabelecimento() != null) {
			return FILLED;
		}
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNOMEST_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
				ConstantesApiAc.CAP_NOME_ESTABELECIMENTO, 0x00, true, 0x01, true);
		// The constant goes first, so a null finalizing key just fails the check and does not
		// throw.
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}
		
		// Keeps only the typed tail of the read string; for example 20 characters read with 5
		// typed gives start 15, so the last 5 are kept. Unlike the customer name, the result is
		// not trimmed.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String numNomeEstabelecimento = eventoTeclado.getStringLida().substring(inicioDigitado);
		dadosBaixaTecnicaManual.setNomeEstabelecimento(numNomeEstabelecimento);
		return SUCESS;
	}
}
