/*
 * Sends a QR-code query for a debit operation through the inherited 1F send flow, always using the
 * debit QR-code transaction code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSend1FQrCodeDebit extends MicAbstractEnvio1F {
    public String codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue();

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        if(Contexto.getContexto().getSaidaApiTefC()!=null){
            // A return of 0 in the existing output ends the step with "UNECESSARY" and nothing is
            // sent; a null output or any nonzero return goes on to genericExecute.
            if(Contexto.getContexto().getSaidaApiTefC().getRetorno()==0){
                //Caso o retorno do 1F/Pin Pad seja 0, nao é necessário consultar o QR Code
                return "UNECESSARY";
            }

        }

        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados1F) {
        return ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue();
    }
}
