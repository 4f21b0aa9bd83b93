/*
 * Builds a promotional-products discount request on the shared context entry, sends it
 * synchronously and maps the reply to SUCCESS or ERROR. execute fills the entry in order:
 * operation code, operator registration, client date and timeout. It then shows a three-line
 * waiting message, calls solicitacao and stores the reply in the context before checking it. The
 * class has no parent, and getCodigoTransacao is the single hook a subclass can override.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoDescontoProdutosPromocionais {

	/**
	 * The only two values execute returns.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	
	/**
	 * Takes its logger under the CTFClientCore class, not this one, so its entries appear under
	 * that name.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos periferico = dados.getPerifericos();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// Always "AG" here unless a subclass overrides getCodigoTransacao.
		entrada.setOperacao(getCodigoTransacao(dados));

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		// The operator registration is copied only when integration input exists and its control
		// flag is set; otherwise the entry keeps whatever value it already held.
		if(entradaIntegracao != null) {
			if(entradaIntegracao.isMatriculaOperadorCtrl()) {
				entrada.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
			}
		}
		
		// Without integration input the client date falls back to the process start time.
		if(entradaIntegracao != null){
			entrada.setDataCliente(entradaIntegracao.getDataAbertura());
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

		// A zero or negative configured timeout falls back to 15. For example, a config value of 0
		// gives 15 and a value of 40 gives 40.
		if (conf.getTimeOutDefault() > 0) {
			entrada.setTimeoutCtf(conf.getTimeOutDefault());
		} else {
			entrada.setTimeoutCtf(15);
		}
		
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));

		// Displayed before the request so the message is up while solicitacao is running.
		periferico.imprimeDisplay(displayModel);
		
		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		
		// Stored before the result check, so the context holds the reply on both outcomes.
		Contexto.getContexto().setSaidaApiTefC(saida);

		// Any non-zero retorno counts as ERROR, and the authorizer response code is logged.
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}

		return SUCCESS;
	}

	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		return "AG";
	}

}
