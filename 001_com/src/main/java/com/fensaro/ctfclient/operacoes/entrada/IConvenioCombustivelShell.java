/*
 * Holds the state of a fuel-agreement transaction across repeated capture steps. This state covers
 * the product and available-product lists, which are raw Lists, plus the pump, liters and unit
 * price, the card hash, an authorization code, and the contingency and post-authorized flags. It
 * also brings in card, PIN, security code, coupon and API input and output contracts, with both
 * read-only and mutable transaction value.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.BombaFusion;

import java.math.BigDecimal;
import java.util.List;

public interface IConvenioCombustivelShell extends ISaidaApiTef, IEntradaApiTef, IDevices, IInformacoesAdicionais, IProcess, IDadoCartao, ITipoOperacao, IIntegracao, IDadosRetorno1F,
		IValorTransacao, IDadoTransacao, IDadoGetInfo, ICodigoSeguranca, IDadoPin, ITabelaCriptografia, INumeroCupom, IValorTransacaoMutable{

	/**
	 * Operation-type codes 1, 2 and 3 name the pre-validation, authorization and post-authorized
	 * steps, and no member declared here stores them.
	 */
	public static final int TIPO_OPERACAO_PRE_VALIDACAO = 1;
	public static final int TIPO_OPERACAO_AUTORIZACAO = 2;
	public static final int TIPO_OPERACAO_POS_AUTORIZADA = 3;

	public void setListProdutoConvenioCombustivel(List listProdutoConvenioCombustivel);
	public List getListProdutoConvenioCombustivel();

	public void setBombaCombustivel(BombaFusion bombaCombustivel);
	public BombaFusion getBombaCombustivel();

	/**
	 * Liters and unit price are BigDecimal, so their product stays exact: 2.5 times 5.99 gives
	 * 14.975 with no binary rounding.
	 */
	public void setLitros(BigDecimal litros);
	public BigDecimal getLitros();

	public void setPrecoUnitarioLitroCombustivel(BigDecimal precoUnitarioLitroCombustivel);
	public BigDecimal getPrecoUnitarioLitroCombustivel();

	public void setFluxoContingencia(boolean fluxoContingencia);
	/**
	 * This boolean getter is named getFluxoContingencia, not isFluxoContingencia, unlike
	 * isPosAutorizado below.
	 */
	public boolean getFluxoContingencia();

	public void setHashCartao(String hashCartao);
	public String getHashCartao();

	public void setCodigoAutorizacaoFusion(String codigoAutorizacaoFusion);
	public String getCodigoAutorizacaoFusion();

	public void setServicoAgrupadorConvenioCombustivel(ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel);
	public ProdutoConvenioCombustivel getServicoAgrupadorConvenioCombustivel();

	/**
	 * The repetition counter and the capture order are plain ints with setters, so the
	 * implementing object keeps the position between capture rounds.
	 */
	public int getRepeticaoAtualCapturaServicos();
	public void setRepeticaoAtualCapturaServicos(int repeticaoAtualCapturaServicos);

	public void setListProdutosConvenioCombustivelDisponiveis(List listProdutosConvenioCombustivelDisponiveis);
	public List getListProdutosConvenioCombustivelDisponiveis();

	public void setOrdemCapturaInformacaoAdicional(int ordemCapturaInformacaoAdicional);
	public int getOrdemCapturaInformacaoAdicional();

	public void setPosAutorizado(boolean posAutorizado);
	public boolean isPosAutorizado();
	
}
