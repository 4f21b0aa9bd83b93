/*
 * Defines twenty-seven contiguous subfields covering positions 0 through 232, each with a start, a
 * type code of 1 or 2, and a length. posicaoFinal gives the inclusive end of each slice.
 */
package com.fensaro.ctfclient.apitef.model;

@SuppressWarnings("squid:S1192")
public enum SubCampo80 implements ISubCampoMultiplo {
	CODIGO_AUTORIZADORA				(0,	2,	2),
	NOME_AUTORIZADORA				(2,	2,	12),
	CODIGO_VAN						(14, 	2,	2),
	NOME_VAN						(16,	2,	12),
	CODIGO_APROVACAO				(28,	2,	6),
	CODIGO_INSTITUICAO_FINANCEIRA	(34, 	1,	4),
	NOME_INSTITUICAO_FINANCEIRA		(38, 	2, 12),
	NSU_CTF							(50,	1,	6),
	VALOR_PARCELA					(56,	1,	12),
	VALOR_TOTAL						(68,	1,	12),
	TAXA_JUROS						(80,	1,	5),
	VALIDA_CARTAO					(85,	1,	1),
	FLAG_TRATA_SENHA				(86,	2,	1),
	NSU_AUTORIZACAO					(87,	2,	9),
	HABILITA_CDC_PRE				(96,	1,	1),
	CODIGO_ESTABELECIMENTO			(97,	2,	15),
	DATA_AUTORIZADORA				(112,	1,	14),
	VALOR_TRANSACAO_SC80			(126,	1,	12),
	NUMERO_VIAS_CARTAO				(138,	1,	1),
	/**
	 * At 50 characters this is the widest entry, running from 139 to 188.
	 */
	LOGOMARCA						(139,	2,	50),
	SALDO_CLIENTE					(189,	1,	12),
	VENCIMENTO_CARTAO				(201,	1,	4),
	TIPO_APROVACAO					(205,	1,	1),
	CODIGO_PROCESSO					(206,	1,	6),
	MAC								(212,	1,	4),
	TIPO_CARTAO						(216,	1,	1),
	WK_80							(217,	2,	16),
	;
	
	private final int posicao;
	private final int tipo;
	private final int tamanho;
	
	private SubCampo80(int posicao, int tipo, int tamanho) {
		this.posicao = posicao;
		this.tipo = tipo;
		this.tamanho = tamanho;
	}
	
	public int posicao() {
		return posicao;
	}

	public int tipo() {
		return tipo;
	}

	public int tamanho() {
		return tamanho;
	}
	
	/**
	 * WK_80, the last entry, ends at 217 + 16 - 1 = 232, the highest position in the layout.
	 */
	public int posicaoFinal() {
		return posicao + tamanho - 1;
	}
}
