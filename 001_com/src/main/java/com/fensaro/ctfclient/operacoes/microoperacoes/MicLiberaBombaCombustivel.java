/*
 * Releases a fuel pump for the current card transaction. It shows a sending message and derives
 * the preset limit from the host's dispensing type: maximum litres, or the transaction amount. It
 * then hashes the card PAN with SHA-256 and sends a preset for the first agreement product to the
 * ControladorFusion singleton. A missing or non-zero preset result stores a Fusion connection
 * error in the context and returns ERROR. On success it shows the pump, limit and product for
 * confirmation and returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.ProdutoBombaCombustivel;
import com.fensaro.ctfclient.tools.devices.fusion.StatusFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MicLiberaBombaCombustivel {
	
	public static String SUCCESS = "SUCCESS";
	public static String ERROR = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dados.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		perifericos.imprimeDisplay(displayModel);
		
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		ControladorFusion fusion = ControladorFusion.getInstancia();
		
		int quantidadeMaximaAbastecimentoFusion;
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// 2: abastecimento por litros, 1: abastecimento por valor
		if (saida.getTipoAbastecimento() == 2) {
			BigDecimal quantidadeMaximaAbastecimento = saida.getMaxLitrosAbastecimento();
			// The litre limit is moved two places to the right, truncated, and then given a
			// trailing zero: 12.345 L gives 1234, then "12340", then 12340.
			quantidadeMaximaAbastecimentoFusion = Integer.parseInt(quantidadeMaximaAbastecimento.movePointRight(2).intValue() + "0");
		} else if (saida.getTipoAbastecimento() == 1) {

			entrada.getValorTransacao().movePointRight(entrada.getBombaCombustivel().getCasasDecimais());

			// The value limit is scaled by the pump's decimal places and truncated: 50.00 with 3
			// decimals gives 50000.
			quantidadeMaximaAbastecimentoFusion = entrada.getValorTransacao().movePointRight(entrada.getBombaCombustivel().getCasasDecimais()).intValue();
		} else {
			logger.error("Tipo de abastecimento n\u00e3o suportado: " + saida.getTipoAbastecimento());
			// An unsupported type is logged and aborts the step before the pump controller is
			// contacted.
			throw new IllegalArgumentException();
		}
		
		String hashCartao = CriptografiaUtil.gerarHash(entrada.getPAN(), "SHA-256");
		
		StatusFusion statusFusion = null;

		ProdutoConvenioCombustivel produtoConvenioCombustivel = null;

		// Any exception here, such as an empty product list or a failing preset, is only logged.
		// It leaves statusFusion null, which the check below treats as a connection error.
		try {
			ProdutoBombaCombustivel produtoFusion = new ProdutoBombaCombustivel(null);
			produtoConvenioCombustivel = entrada.getListProdutoConvenioCombustivel().get(0);
			produtoFusion.setId(ControladorFusion.converteCodigoProdutoFusion(produtoConvenioCombustivel.getCodigo()));
			
			// The controller's preset takes 1 = quantity, 2 = value: the reverse of the host's type.
			statusFusion = fusion.preset(produtoFusion, entrada.getBombaCombustivel(), 
					saida.getTipoAbastecimento() == 2 ? 1 : 2, quantidadeMaximaAbastecimentoFusion, hashCartao);
		} catch (Exception e) {
			logger.warn("Erro ao tentar criar produto fusion: " + e.getMessage());
		}
	
		// A null status and a non-zero result both count as failure; only the non-zero case logs
		// its code.
		if (statusFusion == null || statusFusion.getResultado() != 0) {
			// Nao foi possivel fazer o presset.
			if (statusFusion != null) logger.error("Erro ao tentar efetuar o preset, c\u00f3digo: " + statusFusion.getResultado());
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
			return ERROR;
		}
		
		DecimalFormat formatValor = new DecimalFormat("#,##0.00");
		DecimalFormat formatLitros = new DecimalFormat("#,##0.00");

		displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha("BOMBA LIBERADA"));
		
		String displayQuantidade = "";

		if (saida.getTipoAbastecimento() == 2) {
			displayQuantidade = formatLitros.format(saida.getMaxLitrosAbastecimento()) + " L";
		} else if (saida.getTipoAbastecimento() == 1) {
			// The confirmation shows the amount from the API output, while the preset was computed
			// from the API input's amount.
			displayQuantidade = "R$ " + formatValor.format(saida.getValorTransacao().doubleValue());
		}
	
		displayModel.addLinha(new Linha("BOMBA " + entrada.getBombaCombustivel().getId() + " - " + displayQuantidade));
		// produtoConvenioCombustivel is non-null here, because a successful preset can only follow
		// the get(0) call.
		displayModel.addLinha(new Linha("PRODUTO " + produtoConvenioCombustivel.getCodigo() + " - " + produtoConvenioCombustivel.getDescricao()));
		
		perifericos.confirmaDado(displayModel);
		
		return SUCCESS;
	}
	
}
