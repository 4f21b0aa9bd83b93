/*
 * DUKPT injection retry counter: the maximum number of attempts is read-only and the current
 * attempt is settable, beside the crypto table.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITentativasUtilizarDukpt extends ITabelaCriptografia {

	int getNumeroMaximoTentativasInjecaoDUKPT();

	int getTentativaInjecao();

	void setTentativaInjecao(int tentativaInjecao);

}
