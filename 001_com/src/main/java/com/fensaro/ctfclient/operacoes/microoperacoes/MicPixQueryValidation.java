/*
 * Chooses how a PIX query will identify its transaction and copies that identifier into the CTF
 * input. When no source has one it returns REQUEST_NSU, so the flow can ask for it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicPixQueryValidation implements IExecutable {

	public static final String SUCCESS = "SUCCESS";
	public static final String REQUEST_NSU = "REQUEST_NSU";

	public String execute(Process processData) {
		//Dados ctfIn da CTFApi, usados para o processamento da transação perante o ctf.
		EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
		// Sources are tried in priority order: the id and PSP held in the context, then the same
		// pair from the integration input when both control flags are set, then the integration
		// input's NSU. Only the first match is copied.
		if (Contexto.getContexto().getPixTransactionId() != null && Contexto.getContexto().getPixReceiverPSP() != null) {
			ctfIn.setPixTransactionId(Contexto.getContexto().getPixTransactionId());
			ctfIn.setPixPSPReceiver(Contexto.getContexto().getPixReceiverPSP());
		} else if (entradaCTFClientCtrl!=null && entradaCTFClientCtrl.isPixTransactionIdCtrl() && entradaCTFClientCtrl.isPixReceiverPSPCtrl()) {
			ctfIn.setPixTransactionId(entradaCTFClientCtrl.getPixTransactionId());
			ctfIn.setPixPSPReceiver(entradaCTFClientCtrl.getPixReceiverPSP());
		} else if (entradaCTFClientCtrl!=null && entradaCTFClientCtrl.isNsuCTFCtrl()) {
			ctfIn.setNsuCtfTransacaoOriginal(entradaCTFClientCtrl.getNsuCTF());
		} else {
			return REQUEST_NSU;
		}
		return SUCCESS;
	}
}
