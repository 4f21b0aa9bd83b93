/*
 * Prepares a transaction status query on the shared client context before handing off to the
 * standard execution path. derivedExecute stamps the process key on the context's input, then, if
 * the context's output reports success, copies the transaction code, date, NSU and value from that
 * output into the context and input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

public class MicConsultaStatusTransacao extends MicAbstractTrataRetornoPadrao {

	/**
	 * getCodigoTransacao returns this key whatever process is passed.
	 */
	public static final String TRANSACTION_CODE = OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF();

	@Override
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		return TRANSACTION_CODE;
	}

	@Override
	public String derivedExecute(Process processo) throws ExcecaoNaoLocal {
		ContextoCTFClient contexto = Contexto.getContexto();

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		entrada.setOperacao(processo.getKey());

		SaidaApiTefC saida = contexto.getSaidaApiTefC();

		// Only a TEF_OK return in the output triggers the copies; any other return leaves the
		// input with just the operation key set here.
		if (saida.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()) {

			if (saida.getCodigoTransacao() != null) {
				contexto.setCodigoTransacaoOriginal(saida.getCodigoTransacao());
			}

			if (saida.getDataTransacao() != null) {
				logger.debug("Data transação alterado a partir do retorno da 1F para {}", saida.getDataTransacao());
				entrada.setDataTransacao(saida.getDataTransacao());
			}

			// -1 marks an absent NSU here, whereas the other fields use null.
			if (saida.getNsuDocCancel() != -1) {
				logger.debug("NSU da transação original alterado a partir do retorno da 1F para {}",
						saida.getNsuDocCancel());
				entrada.setNsuCtfTransacaoOriginal(saida.getNsuDocCancel());
			}
			if (saida.getValorTransacao() != null) {
				logger.debug("Valor da transação alterado a partir do retorno da 1F para {}",
						saida.getValorTransacao());
			    entrada.setValorTransacao(saida.getValorTransacao());
			}
		}

		// Runs after the copies, so genericExecute sees the updated input and original transaction
		// code in the shared context.
		return genericExecute(processo);
	}

}
