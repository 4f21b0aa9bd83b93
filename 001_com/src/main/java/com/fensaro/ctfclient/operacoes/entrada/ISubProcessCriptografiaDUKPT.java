/*
 * DUKPT crypto subflow combining output, integration, transaction, pinpad errors, get-info and the
 * crypto table.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISubProcessCriptografiaDUKPT extends ISaidaApiTef, IIntegracao, IDadoTransacao, ITipoOperacao, IPinpadError, IDadoGetInfo, ITabelaCriptografia {

}
