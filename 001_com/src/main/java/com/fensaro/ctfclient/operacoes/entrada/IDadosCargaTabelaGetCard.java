/*
 * Adds an int tentativa1GGetCard counter to IDadosConsulta, IDadoCartao and IPinpadError.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCargaTabelaGetCard extends IDadosConsulta, IDadoCartao, IPinpadError{
    void setTentativa1GGetCard(int tentativa1GGetCard);
	int getTentativa1GGetCard();
}
