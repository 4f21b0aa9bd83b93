/*
 * Joins IDevices, IIntegracao and IOrigemTransacao into one empty type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDesabilitaLeitorCartao extends IDevices, IIntegracao, IOrigemTransacao {

}
