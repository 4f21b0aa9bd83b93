/*
 * Exposes PIN data read-only: the Criptografia settings, PinInfo and the DUKPT key serial number.
 * Of these, only getCriptografia declares the checked ExcecaoApiAc.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;

public interface IDadoPin extends IDevices {
    Criptografia getCriptografia() throws ExcecaoApiAc;

    PinInfo getPinInfo();

    String getNumeroSerieChaveDUKPTSenha();
}
