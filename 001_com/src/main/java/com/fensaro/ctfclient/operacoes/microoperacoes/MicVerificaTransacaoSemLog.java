/*
 * Decides whether the transaction being handled is missing from the authorizer's log. A flag
 * already set in the context decides first; otherwise the authorizer's response code decides. A
 * matching code sets the flag, clears the card data outside multi-terminal integration and
 * requires that a card has been read. In multi-terminal integration each "not in log" outcome is
 * also stored as an integration error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

public class MicVerificaTransacaoSemLog 
{
    public static final String TRANS_SEM_LOG = "TRANS_SEM_LOG";
    public static final String ERROR_NOT_CARD = "ERROR_NOT_CARD";
    public static final String TRANS_NO_LOG = "TRANS_NO_LOG";
    
    public MicVerificaTransacaoSemLog()
    {
        
    }
    
    public String execute(com.fensaro.ctfclient.operacoes.Process dados)
    {
        if(Contexto.getContexto().isTransacaoSemLog())
        {
            // Na integracao multi-terminal a ocorrencia e sinalizada como erro de integracao
            if (isMultiTerminalViaIntegracao())
            {
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TRANSACAO_NAO_ESTA_NO_LOG, "A TRANSACAO NAO ESTA NO LOG"));
            }
            
            // On this path the card check below is skipped.
            return TRANS_SEM_LOG;
        }        
        else
        {
            // The context output must exist here and its response code must be non-null, because
            // both are dereferenced.
            String resposta = Contexto.getContexto().getSaidaApiTefC().getCodigoRespostaAutorizadora();
            
            // Only the codes "0F0" and "F0" count, so any other code, such as "00", falls through
            // to TRANS_NO_LOG.
            if(this.isTransacaoSemLogOkParaAutorizadora(resposta))
            {
                // Setting the flag makes any later call of this step take the first branch.
                Contexto.getContexto().setTransacaoSemLog(true);

                // Para a integracao multiterminal devemos destacar essa ocorrencia
                if (isMultiTerminalViaIntegracao())
                {
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TRANSACAO_NAO_ESTA_NO_LOG, "A TRANSACAO NAO ESTA NO LOG"));
                }

                // Card presence is tested before the reset, so TRANS_SEM_LOG here means a card had
                // been read, and ERROR_NOT_CARD is returned with the flag still set.
                if(Contexto.getContexto().getCartao() != null)
                {
                    // Na integracao em multi-terminais os dados do cartão são mantidos
                    if (!isMultiTerminalViaIntegracao())
                    {
                        Contexto.getContexto().resetCartao();
                    }
                    
                    return TRANS_SEM_LOG;
                }
                else
                {
                    return ERROR_NOT_CARD;
                }
            }
            
            Contexto.getContexto().setTransacaoSemLog(false);            
            return TRANS_NO_LOG;
        }        
    }
    
    private boolean isMultiTerminalViaIntegracao()
    {
        // True only when there is an integration input and that input is marked as multi-terminal.
        return Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isMultiTerminal();
    }
    
    private boolean isTransacaoSemLogOkParaAutorizadora(String resposta)
    {
        return (resposta.equals("0F0") || resposta.equals("F0"));
    }
}
