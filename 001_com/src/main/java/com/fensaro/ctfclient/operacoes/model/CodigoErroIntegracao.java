package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;

/**
 * Erro de integracao devolvido a automacao: o codigo (CodigoErroIntegracaoEnum) e o texto que o
 * acompanha.
 */
public class CodigoErroIntegracao {

	private final CodigoErroIntegracaoEnum codigo;

	private final String descricao;

	public CodigoErroIntegracao(CodigoErroIntegracaoEnum codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/**
	 * The number is looked up among the enum codes and the first constant with it is taken, so
	 * 5401 gives ERRO_5401. A number no constant has gives ERRO_DE_SISTEMA.
	 */
	public CodigoErroIntegracao(int codigo, String descricao) {
		this(porCodigo(codigo), descricao);
	}

	private static CodigoErroIntegracaoEnum porCodigo(int codigo) {
		for (CodigoErroIntegracaoEnum e : CodigoErroIntegracaoEnum.values()) {
			if (e.getCode() == codigo) {
				return e;
			}
		}
		return CodigoErroIntegracaoEnum.ERRO_DE_SISTEMA;
	}

	public CodigoErroIntegracaoEnum getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
