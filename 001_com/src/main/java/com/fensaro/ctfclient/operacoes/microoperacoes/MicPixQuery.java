/*
 * Runs a PIX query against the CTF. It rejects the call when the transaction cannot be identified,
 * collects pinpad data where it can, and then hands off to the inherited generic execution using
 * the PIX query transaction code. It depends on the input that MicPixQueryValidation fills in
 * beforehand, either the transaction id with the receiver PSP or the original NSU.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicPixQuery extends MicAbstractTrataRetornoPadrao {
	public static final String ERROR_AC="ERROR_AC";
	
	public String derivedExecute(Process processData) throws ExcecaoNaoLocal {
		EntradaApiTefC ctfIn=Contexto.getContexto().getEntradaApiTefC();
		
		// A complete id-and-PSP pair skips the NSU check. Only when either half is missing must
		// the NSU differ from -1.
		if (ctfIn.getPixTransactionId()==null || ctfIn.getPixPSPReceiver()==null) {
			//Se não tem o NSU e nem o código da transação e o PSP recebedor não tem como identificar a transação
			if(ctfIn.getNsuCtfTransacaoOriginal()==-1) {
				logger.error("Consulta PIX foi chamada sem NSU ou codigo da transacao e PSP");
				Contexto.getContexto().setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONSULTA_PIX_INVALIDA, "CONSULTA PIX INVALIDA"));
				return ERROR_AC;
			}
		}

		try {
			// Pinpad failures are only logged, so the query still goes ahead with whatever data
			// was collected.
			setPinpadData(3);
		} catch(ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + excecaoPerifericos.getMessage());
		}
		return super.genericExecute(processData);
	}

	protected String getCodigoTransacao(Process dados) {
		return OperationEnum.OP_PIX_QUERY.getKeyCTF();
	}
}
