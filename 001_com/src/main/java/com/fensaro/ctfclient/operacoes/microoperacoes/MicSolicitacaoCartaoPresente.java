/*
 * Sends gift card consultation, recharge and activation requests to the TEF API. derivedExecute
 * sets the operation code from the operation type and fills a missing transaction value from the
 * previous response. It then refreshes encryption data, shows a waiting message and may prompt on
 * the pinpad before sending. The new response replaces the one in the context; a zero return
 * yields SUCCESS and any other yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCartaoPresente extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	/**
	 * Operation codes for each gift card operation, chosen by getCodigoTransacao.
	 */
	private static final String CONSULTA_CARTAO_PRESENTE = "6B";
	private static final String RECARGA_CARTAO_PRESENTE = "E8";
	private static final String ATIVACAO_CARTAO_PRESENTE = "GC";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// The previous response is read before sending so that its value and resend flag can be
		// used; it is overwritten after the call.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		entrada.setOperacao(getCodigoTransacao(dados));

		// A value already set on the request wins; the previous response's value is used only when
		// the request has none.
		if (entrada.getValorTransacao() == null && saida != null && saida.getValorTransacao() != null)
			entrada.setValorTransacao(saida.getValorTransacao());

		// Encryption data is refreshed from the current table before each send.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		periferico.imprimeDisplay(displayModel);

		// The pinpad message is skipped when there is no previous response, or when that response
		// is flagged as a resend after a host denial.
		if (saida != null && !saida.isReenvioNegadaHost())
			tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saida);

		if (saida.getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(saida);
			return SUCCESS;
		} else {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}
	}

	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		// Checks run in order: consultation, recharge, activation. Anything else throws
		// IllegalStateException.
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
			return CONSULTA_CARTAO_PRESENTE;

		if (OperationEnum.OP_RECARGA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
			return RECARGA_CARTAO_PRESENTE;

		if (OperationEnum.OP_ATIVACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
			return ATIVACAO_CARTAO_PRESENTE;

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
