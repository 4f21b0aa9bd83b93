package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface responsável por definir quais tipos de operadoras a API vai trabalhar na operação de administrativo.
 */
public interface ITipoOperadoras {

	//TIPOA Operadora de Pré-Pago (1= VOUCHER, 2= PRIVATE_LABEL, 3=VALEGAS, 4= CREDITO_CELULAR);
    static public final String AUTORIZADORA_VOUCHER = "1";
    static public final String AUTORIZADORA_PRIVATE_LABEL = "2";
    static public final String AUTORIZADORA_VALE_GAS = "3";
    static public final String AUTORIZADORA_CREDITO_CELULAR = "4";
    /**
     * Codes 8 and A are not in the list above. The values are Strings, so compare them with
     * equals, not ==.
     */
    static public final String AUTORIZADORA_RECARGA_TELEFONE = "8";
    static public final String AUTORIZADORA_PREPAGO_DIGITAL = "A";
			
}
