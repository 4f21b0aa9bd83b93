/*
 * Adds a setter for each IDadoPin getter, plus integration, output and pinpad-error contracts.
 * setCriptografia declares ExcecaoApiAc like its getter, so callers must handle it on both read
 * and write.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;

public interface IDadoPinMutable extends IDadoPin, IIntegracao, ISaidaApiTef, IPinpadError {

    void setCriptografia(Criptografia criptografia) throws ExcecaoApiAc;

    void setPinInfo(PinInfo pinInfo);

    void setNumeroSerieChaveDUKPTSenha(String numeroSerieChaveDUKPTSenha);
}
