/*
 * Holds the customer and merchant Cupom for the current transaction, next to the transaction
 * number and API output it inherits.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Cupom;

public interface ICuponsTransacao extends IDadoTransacao, IDevices, ISaidaApiTef {

	public Cupom getCupomCliente();

	public void setCupomCliente(Cupom cupomCliente);

	public Cupom getCupomLojista();

	public void setCupomLojista(Cupom cupomLojista);

}
