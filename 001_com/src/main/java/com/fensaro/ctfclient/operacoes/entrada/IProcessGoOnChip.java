/*
 * Marker joining process and device contracts without adding methods.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IProcessGoOnChip extends IProcess, IDevices {

}
