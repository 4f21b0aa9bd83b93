/*
 * Builds a DUKPT key block from the acquirer output in the shared Contexto and hands it to the
 * pinpad as a generic command. It then enables the pinpad with habilita(4). Any ExcecaoPerifericos
 * is logged and yields ERROR; no integration error is stored in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicHabilitaInjetarChaveDUKPT {

	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Monta o bloco da chave DUKPT (KSN, IPEK e check value) e habilita o pinpad
	 * para o comando generico de injecao.
	 */
	public String execute(ICriptografiaDUKPT dados) {

		ControladorPerifericos perifericos = dados.getPerifericos();

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		StringBuffer buffer = new StringBuffer();
		buffer.append("02"); //KeyBlock Version
		// The length field counts from "K2" onward: 2 + 20 (KSN) + 32 (IPEK) + 8 (check value) =
		// 62.
		buffer.append("062"); //KeyBlock Lenght
		buffer.append("K2");

		// Each value is turned into text and filled with '0' to a fixed width of 20, 32 and 8
		// characters. This keeps the block length matching the declared 062.
		buffer.append(StringUtil.completaString(String.valueOf(saida.getIlksn()), 20,'0', 3));
		buffer.append(StringUtil.completaString(String.valueOf(saida.getIpek()), 32, '0', 3));
		buffer.append(StringUtil.completaString(String.valueOf(saida.getCheckValueIpek()), 8, '0', 3));

		try {
			PinEMV pinEMV = perifericos.getPinpad();
			// The buffer must be set before habilita(4), and the event handler activated, for the
			// enable call to carry the key block.
			pinEMV.setBufferGenericCommand(buffer.toString());
			PerifericoEventHandler.setActive(true);
			pinEMV.habilita(4);
			return SUCCESS;

		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Erro ao habilitar o pin: " + excecaoPerifericos.getMessage());
			return ERROR;
		}

	}

}
