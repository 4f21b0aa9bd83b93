/*
 * Lays out twenty-four contiguous fixed-width subfields covering positions 0 to 223. The order is
 * two ten-character limits, a two-character count with ten value slots, then a second count with
 * ten bonus slots.
 */
package com.fensaro.ctfclient.apitef.model;

@SuppressWarnings("squid:S1192")
public enum SubCampo29OpeF4  implements ISubCampoMultiplo {
	VALOR_MINIMO_CD(0, 1, 10),
	VALOR_MAXIMO_CD(10, 1, 10),
	/**
	 * All ten value slots are listed here whatever count this field holds, so their positions
	 * never shift with the count.
	 */
	QTDE_VALORES_CD(20, 1, 2),
	VALOR_1CD(22, 1, 10),
	VALOR_2CD(32, 1, 10),
	VALOR_3CD(42, 1, 10),
	VALOR_4CD(52, 1, 10),
	VALOR_5CD(62, 1, 10),
	VALOR_6CD(72, 1, 10),
	VALOR_7CD(82, 1, 10),
	VALOR_8CD(92, 1, 10),
	VALOR_9CD(102, 1, 10),
	VALOR_10CD(112, 1, 10),
	QTDE_BONUS_CD(122, 1, 2),
	BONUS_1CD(124, 1, 10),
	BONUS_2CD(134, 1, 10),
	BONUS_3CD(144, 1, 10),
	BONUS_4CD(154, 1, 10),
	BONUS_5CD(164, 1, 10),
	BONUS_6CD(174, 1, 10),
	BONUS_7CD(184, 1, 10),
	BONUS_8CD(194, 1, 10),
	BONUS_9CD(204, 1, 10),
	BONUS_10CD(214, 1, 10)
	;
	
	private final int posicao;
	private final int tipo;
	private final int tamanho;
	
	private SubCampo29OpeF4(int posicao, int tipo, int tamanho) {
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
	 * BONUS_10CD, the last entry, ends at 214 + 10 - 1 = 223.
	 */
	public int posicaoFinal() {
		return posicao + tamanho - 1;
	}	
}
