/*
 * Sends a QR-code query for a credit operation through the inherited 1F send flow, skipping it
 * when the previous API TEF output already returned 0. The transaction code is chosen from the
 * operation type in the context: generic credit, merchant installments or administrator
 * installments each map to their own QR-code query code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSend1FQrCodeCredit extends MicAbstractEnvio1F {
    public String codigoTransacao = ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        // A null output means no earlier reply exists, so the query is sent.
        if(Contexto.getContexto().getSaidaApiTefC()!=null){
            if(Contexto.getContexto().getSaidaApiTefC().getRetorno()==0){
                //Caso o retorno do 1F/Pin Pad seja 0, nao é necessário consultar o QR Code
                return "UNECESSARY";
            }

        }

        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados1F) {
        String op =  Contexto.getContexto().getTipoOperacao();
        
        if(op.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())){
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
        }
        else if (op.equals(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getDescription())){
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue();
        }
        else if (op.equals(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getDescription())){
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue();
        }
        // Any other operation type yields null as the transaction code.
        return null;
    }
}
