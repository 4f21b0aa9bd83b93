/*
 * Exposes a settable code for how a payment is identified, with constants for card and barcode,
 * plus device and integration access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para identificaçao do pagamento.
 * 
 * 
 * 
 */
public interface IIdentificacaoPagamento extends IDevices, IIntegracao {

	public static final int IDENTIFICACAO_CARTAO = 0x01;

	public static final int IDENTIFICACAO_CODIGO_BARRAS = 0x02;

	/**
	 * Returns an int, so any value can be set, not only the two constants above.
	 */
	int getIdentificacaoPagamento();

	void setIdentificacaoPagamento(int identificacaoPagamento);

}
