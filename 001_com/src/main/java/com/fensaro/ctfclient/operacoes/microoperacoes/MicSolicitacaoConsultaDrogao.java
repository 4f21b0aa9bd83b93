/*
 * Sends the Drogao query or payment request to the TEF API and records its result in the shared
 * context. It sets the transaction code from the current operation type, copies complementary TEF
 * data from the integration input, and shows waiting messages on the display and the pinpad. When
 * the saved output marks a resend of a host-denied transaction, the screens are skipped, the new
 * response is not stored and SUCCESS is returned whatever its return code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operacao de Solitacao da consulta para a operacao Drogao.
 *
 */
public class MicSolicitacaoConsultaDrogao extends MicAbstractBase {

	/**
	 * Saida.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Saida em caso de erro na solicitacao.
	 */
	public static final String ERROR = "ERROR";

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// Throws IllegalStateException before anything is sent when the operation type matches
		// none of the three Drogao operations.
		entrada.setOperacao(getCodigoTransacao(dados));

		// Both the integration input and its complementary data must be present; otherwise the
		// entrada keeps whatever complementary data it already holds.
		if (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().getDadosComplementaresTef() != null)
			entrada.setDadosComplementaresTef(Contexto.getContexto().getEntradaIntegracao().getDadosComplementaresTef());

		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			periferico.imprimeDisplay(displayModel);
		}

		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}

		// The request is sent in every case, including a resend of a host-denied transaction.
		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			Contexto.getContexto().setSaidaApiTefC(saida);

			// A nonzero return is a failure; the response was already stored above, so later steps
			// can read the authorizer response code.
			if (saida.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
				return ERROR;
			}

			VerifyContentUtil.preencheDadosSaida(saida);
		}

		return SUCCESS;
	}

	/**
	 * Retorna o código da transação.
	 * 
	 * @param dado
	 *            - processo de pagamento.
	 * @return código da transação.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dado) throws IllegalStateException {

		// The first operation description equal to the context's operation type picks the code; an
		// unknown or null type reaches the exception below.
		if (OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3R";
		}
		if (OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3S";
		}

		if (OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3T";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
