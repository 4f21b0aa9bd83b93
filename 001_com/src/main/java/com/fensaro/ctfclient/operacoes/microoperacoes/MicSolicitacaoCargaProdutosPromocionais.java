/*
 * Loads promotional products from the TEF API in pages and merges them into one response. execute
 * sets the operation code and client date, and sets the products timestamp when an integration
 * entry exists. It picks a timeout from the configuration, shows a waiting message and builds the
 * identification from configuration values rather than from the context. It then repeats the
 * request, passing each page's index back as the next load index, until the API stops flagging
 * more products or three consecutive failures occur. On final success the last response carries
 * the merged list.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Transacao para solicitacao de carga de produtos promocionais.
 */
public class MicSolicitacaoCargaProdutosPromocionais {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();

		ContextoCTFClient contexto = Contexto.getContexto();
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		// Solicita
		// Exibe display
		// Contato com o ApiTefC
		entrada.setOperacao(getCodigoTransacao(dados));

		// With an integration entry, its opening date becomes the client date; otherwise the
		// process start is used and the products timestamp is left as it was.
		if (contexto.getEntradaIntegracao() != null) {
			EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
			entrada.setDataCliente(entradaIntegracao.getDataAbertura());

			if (entradaIntegracao.isTimestampProdutosPromocionaisCtrl()) {
				entrada.setTimestampProdutosPromocionais(entradaIntegracao.getTimestampProdutosPromocionais());
			} else {
				// When the integration does not control the timestamp, a fixed all-zero timestamp
				// is sent instead.
				entrada.setTimestampProdutosPromocionais("00000000000000");
			}
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		// A zero or negative configured default falls back to 15.
		if (conf.getTimeOutDefault() > 0) {
			entrada.setTimeoutCtf(conf.getTimeOutDefault());
		} else {
			entrada.setTimeoutCtf(15);
		}

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		periferico.imprimeDisplay(displayModel);

		IdentApiTefC ident = new IdentApiTefC();
		ident.setNumeroEstabelecimento(conf.getEstabelecimento());
		ident.setNumeroLoja(conf.getLoja());
		ident.setNumeroPdv(conf.getTerminal());
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setQuantidadeVias(conf.getQuantidadeVias());

		// retries counts only consecutive failures, because every success resets it to 0.
		int retries = 0;
		int maxRetries = 3;
		int indiceCargaProdutos = 0;
		SaidaApiTefC saida;
		boolean flagCarga;
		List<ProdutoPromocional> listProdutos = new ArrayList<>();

		do {
			// The first call sends index 0; after each successful reply, its pinpad table index
			// becomes the index of the next request.
			entrada.setIndiceCargaTabelaPin(indiceCargaProdutos);
			logger.info("Solicitando carga de produtos sequencial: " + indiceCargaProdutos + ".");
			saida = dados.getApitef().solicitacao(ident, entrada);
			// The context always holds the latest reply, failed attempts included.
			Contexto.getContexto().setSaidaApiTefC(saida);

			flagCarga = saida.isCargaProdutosPromocionais();

			if (saida.getRetorno() == 0) {
				retries = 0;
				indiceCargaProdutos = saida.getIndiceTabelaPinpad();
				// Products from every successful page accumulate in this list rather than in the
				// individual replies.
				listProdutos.addAll(saida.getProdutosPromocionais());

			} else {
				// A failure forces flagCarga to true, so the loop retries whatever the reply
				// flagged. Example: three failures in a row bring retries to 3 and end the loop,
				// while fail, succeed, fail restarts the count after the success.
				retries++;
				flagCarga = true;
				logger.warn("Erro na tentativa de carga de produtos. Efetuando tentativa " + retries + " de " + maxRetries + ".");
			}
		} while (flagCarga && (retries < maxRetries));

		logger.info("Quantidade de produtos recebido na(s) consulta(s): " + listProdutos.size());

		// The outcome depends only on the last reply: if it failed, products gathered from earlier
		// pages are dropped and ERROR is returned.
		if (saida.getRetorno() == 0) {
			// Replaces the last page's products with the list merged from all pages.
			saida.setProdutosPromocionais(listProdutos);
			return SUCCESS;

		} else {
			logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}
	}

	/**
	 * Constante com o código da transação de Solicitacao Produtos Promocionais
	 */
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		return "AF";
	}
}
