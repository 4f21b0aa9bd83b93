/*
 * Lists twelve fixed-width subfields, each given as a start position, a type code and a length.
 * The entries are contiguous, with each one starting where the previous one ends, covering
 * positions 2 through 20.
 */
package com.fensaro.ctfclient.apitef.model;

public enum SubCampo29Ope1F implements ISubCampoMultiplo {
	MINIMA_PARCELA_SEM_JUROS			(2, 1, 2),
	MAXIMA_PARCELA_SEM_JUROS			(4, 1, 2),
	MINIMA_PARCELA_COM_JUROS			(6, 1, 2),
	MAXIMA_PARCELA_COM_JUROS			(8, 1, 2),
	TAXA_SERVICO						(10, 1, 2),
	COMPRA_SAQUE						(12, 1, 1),
	MAXIMO_MESES_AGENDAMENTO			(13, 1, 2),
	TAXA_EMBARQUE						(15, 1, 2),
	CONSULTA_FINANCIAMENTO				(17, 1, 1),
	CAPTURA_CICLOS						(18, 1, 1),
	FLAG_COD_AUT_DIG					(19, 2, 1),
	FLAG_COD_AUT_MAG					(20, 2, 1),
	;
	
	private final int posicao;
	private final int tipo;
	private final int tamanho;
	
	private SubCampo29Ope1F(int posicao, int tipo, int tamanho) {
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
	 * This is the inclusive end. For MAXIMO_MESES_AGENDAMENTO it is 13 + 2 - 1 = 14, and the next
	 * entry starts at 15.
	 */
	public int posicaoFinal() {
		return posicao + tamanho - 1;
	}

}
