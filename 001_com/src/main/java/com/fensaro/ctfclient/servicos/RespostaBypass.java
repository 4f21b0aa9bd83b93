package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

/**
 * Resposta de bypass: o texto devolvido tal como montado pelo CTFClientCore, copiado sem
 * formatação para a terceira linha da saída.
 */
public class RespostaBypass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
