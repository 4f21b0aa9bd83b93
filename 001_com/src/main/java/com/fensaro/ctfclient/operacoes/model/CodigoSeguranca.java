package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.model.CodigoCvv;

/**
 * Codigo de seguranca (CVV2) do cartao: o codigo digitado e o motivo informado quando ele nao foi
 * digitado (0 = ilegivel, outro valor = inexistente).
 */
public class CodigoSeguranca {

	private CodigoCvv codigo;

	private int motivo;

	public CodigoSeguranca(CodigoCvv codigo, int motivo) {
		this.codigo = codigo;
		this.motivo = motivo;
	}

	public CodigoCvv getCodigo() {
		return codigo;
	}

	public int getMotivo() {
		return motivo;
	}
}
