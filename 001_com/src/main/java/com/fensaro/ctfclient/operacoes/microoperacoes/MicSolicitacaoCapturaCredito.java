/*
 * Sends a credit-capture request to the TEF API and reports whether it was accepted. execute shows
 * a three-line waiting message and fills the shared request from the context with an operation
 * code, a timeout and the current time. It sends the request with the context identification and
 * replaces the context response with the new one. A zero return code fills the output data and
 * yields SUCCESS; any other code logs the authorizer response and yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

/**
 * Transacao para solicitacao de captura de credito.
 */
public class MicSolicitacaoCapturaCredito {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Sends the request in the context, with the amount, NSU and installments captured before it,
	 * and keeps the response in the context.
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
			
		// Exibe display
		// Contato com o ApiTefC
		
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));		
		periferico.imprimeDisplay(displayModel);
		
		// getCodigoTransacao runs before anything is sent, so an operation type or plan it does
		// not accept aborts with IllegalStateException and nothing reaches the API.
		entrada.setOperacao(this.getCodigoTransacao(dados));
		// The timeout is read from the response already held in the context, so this step must
		// stay before setSaidaApiTefC, which overwrites that response with the new one.
		entrada.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF());
		entrada.setTimestamp(new Date());
		
		SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(
				Contexto.getContexto().getIdentApiTefC(), entrada);
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

		// Only return code 0 counts as success. The response is stored in the context in both
		// cases, so later steps can inspect a failed reply.
		if(saidaApiTefC.getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCCESS;
		} else {
			logger.info("Resposta autorizadora: "+ saidaApiTefC.getCodigoRespostaAutorizadora());
			return ERROR;
		}
	}
	
	/**
	 * Retorna o código da transação de captura de crédito
	 */
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		// Every accepted plan (AVISTA, ADMINISTRADORA, LOJISTA) yields this same code. Any other
		// plan, or an operation type other than credit capture, falls through to the exception.
		String CODIGO_TRANSACAO = "GD";
		if (OperationEnum.OP_CAPTURA_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if(Contexto.getContexto().getPlano() == Plano.AVISTA) {
				return CODIGO_TRANSACAO;
			} else if(Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA) {
				return CODIGO_TRANSACAO;
			} else if(Contexto.getContexto().getPlano() == Plano.LOJISTA) {
				return CODIGO_TRANSACAO;
			}
		}

		throw new IllegalStateException("Código da transação não encotrada");
	}
}
