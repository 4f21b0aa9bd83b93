package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operação de Captura do CPF/CNPJ do Sacador
 * 
 */
public class MicCapturaSacadorCpfCnpj extends MicAbstractCapturaCpfCnpj {

	/**
	 * Instância contendo os dados de entrada da transação.
	 */
	private EntradaApiTefC	entrada	= Contexto.getContexto().getEntradaApiTefC();

	/**
	 * Instância contendo os dados de resposta da transação.
	 */
	private SaidaApiTefC	saida	= Contexto.getContexto().getSaidaApiTefC();

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isCapturaCpfCnpj() {
		// A null response means no capture here, unlike MicCapturaRg, where a null response does
		// not skip.
		return saida != null && saida.isCapturaSacadorCpfCnpj();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getTituloDisplay() {
		return InternacionalizacaoUtil.getInstance().getMessage(
			MessageEnum.CAPSACCPFCNP_TITLE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getCpfCnpj() {
		// entrada and saida are read from the context when this object is built, not on each call.
		return entrada.getSacadorCpfCnpj();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setCpfCnpj(String cpjCnpj) {
		entrada.setSacadorCpfCnpj(cpjCnpj);
	}

	@Override
	protected boolean isCapturaObrigatoria() {
		// Capture of the drawer's CPF/CNPJ is never mandatory for this operation.
		return false;
	}

}
