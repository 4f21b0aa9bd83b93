/*
 * Supplies the payer CPF/CNPJ parts that MicAbstractCapturaCpfCnpj uses: whether capture is
 * needed, the display title, and reading and writing the value on the context's EntradaApiTefC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaPagadorCpfCnpj extends MicAbstractCapturaCpfCnpj {
	
	private EntradaApiTefC entrada;
	private SaidaApiTefC saida;
	
	/**
	 * Input and output are read once here, so the instance works on the context that was current
	 * when it was built.
	 */
	public MicCapturaPagadorCpfCnpj() {
		entrada = Contexto.getContexto().getEntradaApiTefC();
		saida = Contexto.getContexto().getSaidaApiTefC();
	}

	@Override
	protected boolean isCapturaCpfCnpj() {
		// A missing output object means no capture.
		return (saida != null && saida.isCapturaPagadorCpfCnpj());
	}

	@Override
	protected String getTituloDisplay() {
		return InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.CAPPAGCPFCNP_TITLE);
	}

	@Override
	protected String getCpfCnpj() {
		return entrada.getPagadorCpfCnpj();
	}

	@Override
	protected void setCpfCnpj(String cpjCnpj) {
		entrada.setPagadorCpfCnpj(cpjCnpj);
	}

}
