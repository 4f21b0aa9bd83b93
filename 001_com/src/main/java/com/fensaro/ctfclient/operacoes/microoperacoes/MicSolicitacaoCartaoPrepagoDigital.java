/*
 * Requests a digital prepaid card, or consults one, through the TEF API. execute sets the
 * operation code from the context's operation type and shows a three-line message chosen by the
 * same type. It then sends the request with the context identification and stores the response in
 * the context. A zero return fills the output data and yields SUCCESS; any other return logs the
 * authorizer response and yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 *
 * Interacao para solicitacao de cartao digital no ctfClient
 *
 */
public class MicSolicitacaoCartaoPrepagoDigital {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Solicita
		// Exibe display
		// Contato com o ApiTefC
		
		entrada.setOperacao(this.getCodigoTransacao(dados));
		
		MessageEnum msg1 = null;
		MessageEnum msg2 = null;
		MessageEnum msg3 = null;
		
		// A consultation shows its own messages, while the card request reuses the generic sending
		// messages.
		if (OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			msg1 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1;
			msg2 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2;
			msg3 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3;
		} else if (OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			msg1 = MessageEnum.ENVTRA_SOLICITACAO1;
			msg2 = MessageEnum.ENVTRA_SOLICITACAO2;
			msg3 = MessageEnum.ENVTRA_SOLICITACAO3;
		}
		
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(msg1)));
		displayModel.addLinha(new Linha(inter.getMessage(msg2)));
		displayModel.addLinha(new Linha(inter.getMessage(msg3)));
		periferico.imprimeDisplay(displayModel);

		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

		Contexto.getContexto().setSaidaApiTefC(saida);

		// The response is already stored in the context, so it stays available after a failed
		// return as well.
		if (saida.getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(saida);
			return SUCCESS;
		} else {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}
	}

	/**
	 * Only the consultation and card request types have codes; any other type throws
	 * IllegalStateException.
	 */
	private String getCodigoTransacao(Process dados) {
		if (OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			return "GK";
		} else if (OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			return "GL";
		}

		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
