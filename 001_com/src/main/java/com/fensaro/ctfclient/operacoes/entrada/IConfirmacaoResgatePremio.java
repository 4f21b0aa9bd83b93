/*
 * Adds no methods; it combines prize-count capture with process access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConfirmacaoResgatePremio extends ICapturaNumeroPremios, IProcess {

}
