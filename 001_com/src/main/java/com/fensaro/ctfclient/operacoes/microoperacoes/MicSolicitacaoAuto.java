/*
 * Sends an automatic transaction request, either a normal one or a balance inquiry, through the
 * TEF API. It fills the shared API input from the Contexto with the product type, operation code,
 * crypto table data and promotional-platform support flags. It then shows the waiting screens,
 * calls apitef.solicitacao, stores the reply and maps its return code to SUCCESS or ERROR. The
 * context's "resend after host denial" flag changes the flow: the screens are skipped and the
 * reply is neither stored nor checked.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoAuto extends MicAbstractBase {


	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// This value is overwritten by the solicitacao reply before it is ever read.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();

		if ((entradaIntegracao != null)
				&& (entradaIntegracao.getTipoProduto() != null)) {
			entrada.setTipoProduto(entradaIntegracao.getTipoProduto());
		}

		// The operation code is resolved before anything is shown or sent, so an unsupported
		// operation type aborts here with IllegalStateException.
		entrada.setOperacao(getCodigoTransacao(dados));

		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		ConfCTFClient conf =  ControladorConfCTFClient.getInstance().getConfig();
		
		// The acquirer-side flag comes from configuration, while the client side always declares
		// that it supports the promotional platform.
		entrada.setAcSuportaPlataformaPromocional(conf.isAcSuportaPlataformaPromocional());
		
		entrada.setClientSuportaPlataformaPromocional(true);

		// The resend flag is read from the reply already held in the context, not from the reply
		// received below, so both screen checks and the post-send check all see the same value.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay displayModel = new LayoutDisplay();

			displayModel.addLinha(new Linha(inter
					.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter
					.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter
					.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

			periferico.imprimeDisplay(displayModel);
		}

		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			tryShowMessagePinpad(inter
					.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}

		saida = dados.getApitef().solicitacao(
				Contexto.getContexto().getIdentApiTefC(), entrada);

		// When the resend flag is set, the new reply is not put into the context and the method
		// returns SUCCESS whatever its return code.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {

			Contexto.getContexto().setSaidaApiTefC(saida);

			// Any non-zero return counts as ERROR; the reply has already been stored, so later
			// steps can still read its return and authorizer code.
			if (saida.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
				return ERROR;
			}

			// Output data is filled in from the reply only on the success path.
			VerifyContentUtil.preencheDadosSaida(saida);

			return SUCCESS;
		}

		return SUCCESS;
	}

	/**
	 * Maps OP_AUTO to "5U" and the balance-inquiry variant to "7I"; any other operation type
	 * throws.
	 */
	protected String getCodigoTransacao(Process dado)
			throws IllegalStateException {
		if (OperationEnum.OP_AUTO.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			return "5U";
		}else if (OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {
			return "7I";			
		} else {
			throw new IllegalStateException(
					"Codigo da transação não encotrada");
		}
	}
}
