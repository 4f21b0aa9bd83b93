/*
 * Sends the request using the code held by the ConstantesApiCtf entry
 * PAGAMENTO_DINHEIRO_BR_PREMMIA, with no check of any prior output and no processing of the
 * result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FPagamentoDinheiroBrPremmia extends MicAbstractEnvio1F {

    @Override
    protected String getCodigoTransacao(Process parent) {
        return ConstantesApiCtf.PAGAMENTO_DINHEIRO_BR_PREMMIA.getValue();
    }

    @Override
    public String derivedExecute(Process parent) throws ExcecaoNaoLocal {
        return genericExecute(parent);
    }
}
