/*
 * An int credit-purchase type, settable and readable, with integration access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITipoCreditoCompra extends IIntegracao {

	int getTipoCreditoCompra();

	void setTipoCreditoCompra(int tipoCreditoCompra);

}
