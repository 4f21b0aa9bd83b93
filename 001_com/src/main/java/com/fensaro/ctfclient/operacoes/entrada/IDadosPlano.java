/*
 * Declares only a getter for an IPlanoModoCredito and extends no other interface.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.IPlanoModoCredito;

public interface IDadosPlano {

    public IPlanoModoCredito getPlano();
}
