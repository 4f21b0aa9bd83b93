package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface com as mensagens and enum para pagamento parcial via Voucher
 */
public interface IPagamentoParcialVoucher {

	/**
	 * Response CTF com informacao de pagamento parcial com VRVOUCHER
	 */
	static final String RESP_CTF_PAGAMENTO_SALDO_VOUCHER = "01";
}
