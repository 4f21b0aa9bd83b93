/*
 * Sends a query request through the process's API TEF and reduces the reply to SUCESS or ERROR.
 * genericExecute fills the shared EntradaApiTefC from Contexto with the client start date,
 * timeout, operation, queried transaction code and multi-EC data. realizaSolicitacao then sends
 * that entry and records the reply in Contexto. Subclasses implement execute and supply the
 * operation and transaction code. UNECESSARY is never returned by this class's code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public abstract class MicAbstractEnvioConsulta {

	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String ERROR = "ERROR";
	
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	protected abstract String getCodigoTransacao(Process dados);
	protected abstract String getOperacao();

	public abstract String execute(Process dados) throws ExcecaoNaoLocal;

	public String genericExecute(Process dados) throws ExcecaoNaoLocal {

		// This is the shared Contexto entry, so every field set below stays on it for later steps.
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		imprimeDisplaySemIntegracaoWeb(dados);
		entrada.setDataCliente(dados.getStartProcess());
		entrada.setTimeoutCtf(15);
		entrada.setOperacao(getOperacao());

		String codigoTransacao = getCodigoTransacao(dados);
		// A null code leaves whatever operacaoConsultada the shared entry already held.
		if (codigoTransacao != null) {
			entrada.setOperacaoConsultada(codigoTransacao);
		}
		setDadosMultiECEntradaApiTefc(entrada);
		SaidaApiTefC saidaApiTefC = realizaSolicitacao(dados, entrada);
		// Retorno 0 is the only approval, and in that case the reply is not stored with
		// setSaidaApiTefC. On failure it is stored there as well as in saidaConsulta.
		if (saidaApiTefC.getRetorno() == 0) {
			logger.info(getOperacao() + " APROVADA");
			return SUCESS;
		} else {
			logger.info(getOperacao() + " NÃO APROVADA RETORNO :" + saidaApiTefC.getRetorno() + " CODIGO DETALHE "
					+ saidaApiTefC.getCodigoErro());
		}
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		return ERROR;
	}

	/**
	 * The reply is stored as saidaConsulta whatever its result, before the caller inspects it.
	 */
	protected SaidaApiTefC realizaSolicitacao(Process dados, EntradaApiTefC entrada) {
		SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(),
				entrada);
		Contexto.getContexto().setSaidaConsulta(saidaApiTefC);
		return saidaApiTefC;
	}

	protected void setDadosMultiECEntradaApiTefc(EntradaApiTefC entrada) throws ExcecaoNaoLocal {
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// The multi-EC fields are written only when the configuration enables multi-EC; they are
		// never reset to false here.
		if (conf.isMultiEC()) {
			entrada.setMultiEC(true);
			entrada.setCodigoGrupoMultiEC(conf.getCodigoGrupoMultiEC());
		}
	}

	/**
	 * The title is shown only when web integration is off.
	 */
	protected void imprimeDisplaySemIntegracaoWeb(Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		if (!conf.isIntegracaoWeb()) {
			LayoutDisplay displayModel = new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.ENVIO1G_TITLE));
			dados.getPerifericos().imprimeDisplay(displayModel);
		}
	}

}
