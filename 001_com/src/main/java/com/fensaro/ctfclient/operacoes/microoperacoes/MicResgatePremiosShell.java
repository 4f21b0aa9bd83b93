/*
 * Sends a prize redemption request through the TEF API. It fills the shared API input from the
 * integration input: operation "7Z", the document as CPF, one fixed product entry, and the
 * promotion and withdrawal codes. The response goes into the context, and a nonzero return gives
 * ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicResgatePremiosShell
{
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger( CTFClientCore.class );

    public String execute( com.fensaro.ctfclient.operacoes.Process dados )
    {
        EntradaCTFClientCtrl entradaClient = Contexto.getContexto().getEntradaIntegracao();
        // The request is built on the shared context object, so these fields stay set on it for
        // any later step that reads the API input.
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        entrada.setOperacao( "7Z" );
        entrada.setCpf( entradaClient.getDocumento() );
        entrada.setListaProdutos( new String[] { "01|90||||" } );
        entrada.setCodigoPromocao( entradaClient.getCodigoPromocao() );
        entrada.setCodigoRetirada( entradaClient.getCodigoRetirada() );

        // The identifier from the context ties this request to the current API session.
        SaidaApiTefC saida = dados.getApitef().solicitacao( Contexto.getContexto().getIdentApiTefC(), entrada );
        Contexto.getContexto().setSaidaApiTefC( saida );
        if ( saida.getRetorno() != 0 )
            return ERROR;
        return SUCCESS;
    }
}
