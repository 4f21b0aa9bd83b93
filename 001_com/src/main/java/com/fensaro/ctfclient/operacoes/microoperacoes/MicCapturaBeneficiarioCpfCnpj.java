/*
 * Adapts the shared CPF/CNPJ capture in MicAbstractCapturaCpfCnpj to the beneficiary: it decides
 * whether capture is asked for, and it reads and stores the value in the request's beneficiary
 * field.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBeneficiarioCpfCnpj extends MicAbstractCapturaCpfCnpj {
	/**
	 * Both fields are read once, at construction, so the instance keeps the context objects that
	 * existed when it was created.
	 */
	private EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	private SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

	@Override
	protected boolean isCapturaCpfCnpj() {
		// A missing output object means no capture.
		return saida != null && saida.isCapturaBeneficiarioCpfCnpj();
	}

	@Override
	protected String getTituloDisplay() {
		return InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.CAPBENCPFCNP_TITLE);
	}

	@Override
	protected String getCpfCnpj() {
		return entrada.getBeneficiarioCpfCnpj();
	}

	@Override
	protected void setCpfCnpj(String cpjCnpj) {
		entrada.setBeneficiarioCpfCnpj(cpjCnpj);
	}

}
