/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.fensaro.ctfclient.operacoes.model;

public interface IPlanoModoCredito {
}
