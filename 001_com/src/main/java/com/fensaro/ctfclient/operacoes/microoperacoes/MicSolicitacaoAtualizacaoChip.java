/*
 * Requests a chip update and reports any failure on the display. The product type is copied from
 * the integration input into the shared API input, and then the inherited genericExecute runs the
 * request. On ERROR, the return code saved in the context picks the message: a timeout gets a
 * confirmation screen, and any other non-OK code gets a two-line "not complete" notice. The
 * transaction code is "5T", and only the chip-update operation type is accepted.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoAtualizacaoChip extends MicAbstractTrataRetornoPadrao {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// The product type is copied only when both the integration input and its product type
		// exist, so any earlier value in the API input is kept otherwise.
		if ((entradaIntegracao != null) && (entradaIntegracao.getTipoProduto() != null)) {
			Contexto.getContexto().getEntradaApiTefC().setTipoProduto(entradaIntegracao.getTipoProduto());
		}

		String retorno = genericExecute(dados);		

		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		if (ERROR.equals(retorno)) {
			// An ERROR whose stored return still equals TEF_OK shows no message at all.
			if (saidaApiTefC.getRetorno() != ApiWebCtfResponse.TEF_OK.getId()) {
				if (saidaApiTefC.getRetorno() == ApiWebCtfResponse.TMOUT.getId()) {					
					showMessageConfirmaDisplay(DisplayDelay.DELAY_5_SECONDS.getValue(), ApiWebCtfResponse.TMOUT.getConsMessage());
				} else {
					showMessageDisplay(DisplayDelay.DELAY_5_SECONDS.getValue(), MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_1, MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_2);
				}
			} 
		}

		return retorno;
	}

	@Override
	protected String getCodigoTransacao(Process dados) {
		// Any operation type other than chip update fails with IllegalStateException.
		if (OperationEnum.OP_ATUALIZACAO_CHIP.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			return "5T";
		}
		throw new IllegalStateException("Codigo da transação não encotrado");
	}
}
