/*
 * Sends a BR Premmia redemption request: sets the operation on the shared API input, shows the
 * solicitation message, submits the request with the context identifier and stores the response in
 * the context. Any nonzero return gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicResgateBrPremmia
{
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal
    {
        EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
        ctfIn.setOperacao( ConstantesApiCtf.RESGATE_BR_PREMMIA.getValue() );

        dados.getPerifericos().solicitationMessage();

        SaidaApiTefC ctfOut = dados.getApitef().solicitacao( Contexto.getContexto().getIdentApiTefC(), ctfIn );
        // Stored before the return check, so later steps can read the response even after ERROR.
        Contexto.getContexto().setSaidaApiTefC( ctfOut );

        if ( ctfOut.getRetorno() != 0 )
            return ERROR;
        return SUCCESS;
    }
}
