/*
 * Cardholder verification codes 1 to 3: password, signature, and contactless without password.
 */
package com.fensaro.ctfclient.info.constantes;

public interface ConstantesVerificacaoPortador {
    int SENHA = 1;
    int ASSINATURA = 2;
    int CONTACTLESS_SEM_SENHA = 3;
}
