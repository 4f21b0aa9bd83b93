/*
 * Getter and setter for an int type code; the defined codes are INFORMACAO_TELEFONE (0x01) and
 * INFORMACAO_CPF (0x02).
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITipoInformacaoPortadorTelefone {
	static final int INFORMACAO_TELEFONE =0x01;
	static final int INFORMACAO_CPF =0x02;

	public int getTipoInformacaoPortadorTelefone();
	public void setTipoInformacaoPortadorTelefone(int tipoInformacaoPortadorTelefone);
}
