/*
 * Integer codes 1 to 3 naming how a payment is identified.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface IIdentificacaoPagamento {

    int IDENTIFICACAO_CARTAO = 1;
    int IDENTIFICACAO_CODIGO_BARRAS = 2;
    int IDENTIFICACAO_CPF = 3;

}
