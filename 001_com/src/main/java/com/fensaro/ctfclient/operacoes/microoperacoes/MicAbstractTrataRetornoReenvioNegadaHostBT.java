/*
 * Turns an authorizer reply to a financial request into an outcome string and records it in the
 * shared context. A nonzero return code is mapped by the authorizer response code. A zero return
 * fills the output data and may persist a record through ControladorBaixaTecnica.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

/**
 * Implementation class for operations to treat the response for financial operations (CONFIRMATION, ADMINISTRATIVE, REFUND) with BT support
 *
 * @see MicAbstractSolicitacaoTEF
 */
public abstract class
MicAbstractTrataRetornoReenvioNegadaHostBT extends MicAbstractSolicitacaoTEF {

    /**
     * Treat the return from the request to CTF/AC
     * {@inheritDoc}
     */
    @Override
    protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
        // This reads the output already in the context before it is replaced. If that earlier
        // output is flagged isReenvioNegadaHost, the new reply is neither stored nor inspected.
        if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
            contexto.setSaidaApiTefC(saidaApiTefC);
            if(saidaApiTefC.getRetorno() != 0){
                logger.info("Resposta autorizadora: "+ saidaApiTefC.getCodigoRespostaAutorizadora());
                // The codes are checked in order, so "0F5" wins over the contactless fallback.
                // "077" without a positive confirmation falls through to ERROR.
                if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")){
                    return ERRO_NAO_AUT_CARTAO;
                } else if (isRetornoFallbackContactless(saidaApiTefC)){
                    preparaFallbackContactless();
                    return FALLBACK_CONTACTLESS;
                } else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("077") && saidaApiTefC.isConfirnacaoPositiva()) {
                    return CREDITO_REFERIDO;
                } else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")){
                    return ERRO_TRANS_JA_EFETUADA;
                }
                return ERROR;
            } else {
                VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
                // Only flag values '1' and '2' persist.
                if (saidaApiTefC.getFlagBaixaTecnica() == '1'
                    ||
                    saidaApiTefC.getFlagBaixaTecnica() == '2'){
                    ControladorBaixaTecnica.getInstance().persisteBaixaTecnica();
                }
                return SUCCESS;
            }
        }
        return SUCCESS;
    }
}
