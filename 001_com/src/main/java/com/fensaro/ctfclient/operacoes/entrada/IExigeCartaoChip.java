package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada da operaçao que exige cartao com chip.
 * 
 */
public interface IExigeCartaoChip extends IDadoCartaoMutable, IDevices {

}
