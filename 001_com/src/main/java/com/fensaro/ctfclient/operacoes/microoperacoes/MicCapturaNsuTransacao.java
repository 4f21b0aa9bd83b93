/*
 * Gets the CTF NSU of the original transaction and stores it as an int in the transaction entry.
 * It returns FILLED when a positive NSU is already stored. When the integration input carries the
 * NSU, it is validated, and a bad value records an integration error and returns INVALID_NSU_AC.
 * Otherwise the keyboard prompt repeats until isNsuValido accepts the entry, and VOLTA returns
 * USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

/**
 *
 *{@link MicCapturaNsuTransacao} Captura o nsu ctf da transacao original.
 */
public class MicCapturaNsuTransacao implements IExecutable {
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_NSU = "INVALID_NSU";
	public static final String INVALID_NSU_AC = "INVALID_NSU_AC";

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		String nsuTransacao = "";

		// Recuperando os dados de entrada da transacao.
		if (Contexto.getContexto().getEntradaApiTefC().getNsuCtfTransacaoOriginal() > 0) {
			return FILLED;  
		}

		// Recuperando os dados de entrada da transacao.
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isNsuCTFCtrl()) {

			if (!isNsuValido(entradaIntegracao.getNsuCTF())) {
				// The error is stored in the context for the integration caller before
				// INVALID_NSU_AC is returned.
				Contexto.getContexto().setErroIntegracao(
					new CodigoErroIntegracao(CodigoErroIntegracaoEnum.NSU_INVALIDO, inter.getMessage(MessageEnum.CAPNSUTRA_INVALID_NSU)));
				
				return INVALID_NSU_AC;
			}

			nsuTransacao = String.valueOf(entradaIntegracao.getNsuCTF());
		} else {

			ControladorPerifericos perifericos = dado.getPerifericos();

			// Each retry passes the last entry back to the prompt, so an invalid value reappears
			// on screen for correction.
			do {
				LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNSUTRA_TITLE));
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
						displayModel, ConstantesApiAc.CAP_NSU_CTF_CANCELAMENTO, true, 0x07, true, nsuTransacao);

				if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USER_CANCEL;
				}

				nsuTransacao = StringUtil.retornaStringDigitada(
						eventoTeclado.getStringLida(), eventoTeclado.getNumCaracteresDigitados());

			} while (!isNsuValido(nsuTransacao));
		}

		logger.info("execute: Nsu Transacao: {}", nsuTransacao);
		// In the keyboard path the loop guarantees six numeric characters, so parseInt receives a
		// value from 1 to 999999.
		Contexto.getContexto().getEntradaApiTefC().setNsuCtfTransacaoOriginal(Integer.parseInt(nsuTransacao));
		return SUCESS;
	}

	/**
	 * A string is valid only when it is non-blank, numeric, exactly 6 characters long and between
	 * 1 and 999999. For example "000123" gives 123 and is valid, "000000" gives 0 and fails, and
	 * "12345" fails on length.
	 */
	private boolean isNsuValido(String nsu) {
		return StringUtils.isNotBlank(nsu) && StringUtils.isNumeric(nsu) && nsu.length() == 6
				&& isNsuValido(Integer.parseInt(nsu));
	}

	private static boolean isNsuValido(int nsu) {
		return nsu > 0 && nsu <= 999999;
	}
}
