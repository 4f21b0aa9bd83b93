/*
 * Loads the Multi-EC establishment list from the TEF API page by page and stores it in the
 * ControladorMultiEC singleton for later operations. It first decides whether the query applies:
 * multi-EC must be enabled in configuration, the integration operation must not be terminal
 * configuration or pinpad data capture, and the terminal must be a common Multi-EC terminal. Each
 * request carries the index returned by the previous response, and the loop runs while the
 * response asks for more loading, allowing up to three consecutive failed attempts. Pages are
 * collected in memory and published only when the final response succeeds with a non-empty list.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.excecoes.TamanhoInvalidoEstabelecimentosMultiEcException;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Micro operacao de <b>Solicitação Consulta Estabelecimentos Multi-EC<b>.
 *
 */
public class MicSolicitacaoConsultaEstabelecimentosMultiEC {

	/**
	 * Concentrando as saídas do processo.
	 */
	public static final String SUCCESS = "SUCCESS";
	/**
	 * NOT_REQUIRED skips the query, ERROR reports a failed authorizer response, and ERROR_AC
	 * covers a missing integration input or an unusable result.
	 */
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String ERROR = "ERROR";
	public static final String ERROR_AC = "ERROR_AC";

	/**
	 * Logger
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Execute.
	 * 
	 * @param dados
	 * @return {@link String}
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		ContextoCTFClient contexto = Contexto.getContexto();
		EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
		// Se não tiver a configuração multi-EC segue, retornando NOT_REQUIRED
		if (!config.isMultiEC()) {
			// Checked before the integration input, so with multi-EC disabled a missing input
			// still yields NOT_REQUIRED rather than ERROR_AC.
			return NOT_REQUIRED;
		}

		EntradaApiTefC entrada = new EntradaApiTefC();

		if (entradaIntegracao != null) {
			/**
			 * Nas operações OP_CONFIGURACAO_TERMINAL e OP_CAPTURA_DADO_PINPAD a consulta não é executada.
			 */

			if (entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() || entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey()) {
				return NOT_REQUIRED;
			}

			if (!ControladorMultiEC.isTerminalComumMultiEC(entradaIntegracao.getIdentTerminal())) {
				return NOT_REQUIRED;
			}

			entrada.setDataCliente(entradaIntegracao.getDataAbertura());
		} else {
			// Without integration input there is no terminal to check, so the run ends with
			// ERROR_AC without setting an integration error.
			return ERROR_AC;
		}

		// Antes de fazer uma nova solicitação, limpa a lista de estabelecimento Multi-EC
		// previamente persistida
		logger.debug("Apagando lista de Estabelecimentos Multi-EC persistida...");
		// Runs only after every skip check has passed, so a skipped run keeps the previous list,
		// while a run that fails later leaves it cleared.
		ControladorMultiEC.clean();
		ControladorPerifericos periferico = dados.getPerifericos();
		entrada.setOperacao(getCodigoTransacao(dados));
		entrada.setMultiEC(config.isMultiEC());
		entrada.setCodigoGrupoMultiEC(config.getCodigoGrupoMultiEC());

		if (config.getTimeOutDefault() > 0) {
			entrada.setTimeoutCtf(config.getTimeOutDefault());
		} else {
			// A zero or negative configured timeout falls back to 15.
			entrada.setTimeoutCtf(15);
		}

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA3)));
		periferico.imprimeDisplay(displayModel);

		SaidaApiTefC saida;
		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		int retries = 0;
		int maxRetries = 3;
		boolean continuaCarga = false;
		// The first request uses index 0; later requests use the index sent back in each
		// successful response.
		int indiceConsulta = 0;
		List<EstabelecimentoMultiEC> listEstabelecimentos = new ArrayList<EstabelecimentoMultiEC>();
		String mensagem;
		// Loop para solicitar as consultas enquanto a resposta for com indicação de continuar
		// carregando
		do {
			entrada.setIndiceCargaTabelaPin(indiceConsulta);
			logger.info("Solicitando consulta de estabelecimentos comerciais sequencial: " + indiceConsulta + ".");
			saida = dados.getApitef().solicitacao(ident, entrada);
			// Read before the return code is checked; on failure it is forced to true below, so
			// the same page is requested again.
			continuaCarga = saida.isSolicitaCargaTabela();

			if (saida.getRetorno() == 0) {

				// Reseta o contador de tentativas para tentar requisição novamente em caso de
				// erro na próxima resposta
				retries = 0;

				// A resposta traz o proximo indice a ser consultado
				indiceConsulta = saida.getIndiceTabelaPinpad();

				// Recupera os estabelecimentos obtidos na consulta
				List<EstabelecimentoMultiEC> listEstabelecimentosMultiEC = null;

				try {
					listEstabelecimentosMultiEC = saida.getListEstabelecimentosMultiEC();
				} catch (TamanhoInvalidoEstabelecimentosMultiEcException e) {
					if (e.getMessage() != null) {
						mensagem = e.getMessage();
					} else {
						mensagem = "ERRO AO EFETUAR A CONSULTA DE ESTABELECIMENTOS MULTI-EC";
					}
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5400, mensagem));
					// An invalid list size stops the whole load with ERRO_5400, discarding the
					// pages already collected in this run.
					return ERROR_AC;
				}

				listEstabelecimentos.addAll(listEstabelecimentosMultiEC);

				// Atualiza o display para o usuário
				displayModel = new LayoutDisplay();
				displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA1)));
				displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA2)));
				displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA3) + " (" + indiceConsulta + ")"));
				periferico.imprimeDisplay(displayModel);

			} else {
				// The index is not advanced, so the retry resends the same page; a success resets
				// the counter, so only three failures in a row stop the loop, e.g. fail, success,
				// fail, fail, fail counts 1, 0, 1, 2, 3 and ends.
				retries++;
				logger.warn("Erro na tentativa da consulta. Efetuando tentativa " + retries + " de " + maxRetries + ".");
				continuaCarga = true;
			}
		} while (retries < maxRetries && continuaCarga);

		// After the loop this holds only when the retries ran out; the request and the last failed
		// response go into the context, and the collected pages are not published.
		if (saida.getRetorno() != 0) {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			Contexto.getContexto().atualizaEntradaApiTefC(entrada);
			Contexto.getContexto().setSaidaApiTefC(saida);
			return ERROR;
		}

		// A successful final response can still bring no establishments, which is treated as a
		// local error.
		if (listEstabelecimentos.size() == 0) {
			logger.error("Nenhum terminal foi retornado na Consulta de Estabelecimentos Multi-EC");
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5400, "NENHUM TERMINAL FOI RETORNADO NA CONSULTA MULTI-EC"));
			return ERROR_AC;
		}

		logger.info("Foram recebidos " + listEstabelecimentos.size() + " terminais Multi-EC");
		DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC = new DadosEstabelecimentosMultiEC();
		dadosEstabelecimentosMultiEC.setCodigoGrupo(config.getCodigoGrupoMultiEC());
		dadosEstabelecimentosMultiEC.setListEstabelecimentoMultiECs(listEstabelecimentos);

		ControladorMultiEC controladorEstabelecimentosMultiEC = ControladorMultiEC.getInstance();
		// Only this step makes the new list visible through the singleton.
		controladorEstabelecimentosMultiEC.setDadosEstabelecimentosMultiEC(dadosEstabelecimentosMultiEC);

		return SUCCESS;
	}

	/**
	 * Retorna o código da transação.
	 * 
	 * @param dados
	 * @return código da transação.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) throws IllegalStateException {
		// The code does not depend on the process or on the operation type.
		return "GG";
	}
}
