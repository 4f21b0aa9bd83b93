/*
 * Installment plan subtype that adds the IPlanoModoCredito interface and no members.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PlanoFinanciadoLojista extends PlanoAPrazo
        implements IPlanoModoCredito {

}
