/*
 * Decides how a card enters the transaction and, when a physical read is needed, runs the
 * card-read sub-process through ProcessManager, returning a string code. derivedExecute first
 * handles cases that need no read: a prepaid bar-code top-up or redeem, a card already in
 * Contexto, or a card-less mobile-credit operation. When the transaction rules require pinpad
 * tables, a preemptive table-load sub-process runs before the read. The read's final state and the
 * flags it leaves in Contexto then choose between SUCESS, ERRO, the two cancel codes, RERUN and
 * the mobile-credit subflow.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessCargaTabelaPreemptiva;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicSubProcessLeituraCartao extends MicAbstractBase
{
    public static final String SUCESS = "SUCESS";
    public static final String SUBPROCESS_CREDITO_CELULAR = "SUBPROCESS_CREDITO_CELULAR";

    public static final String ERRO = "ERRO";

    public static final String USERCANCEL = "USERCANCEL";
    
    public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";
    
    public static final String FILLED = "FILLED";

    /**
     * The order of checks matters. The re-read reset runs before the "card already known"
     * shortcuts, so a requested re-read clears the stored card first and cannot be cut short by
     * FILLED or SUCESS.
     */
    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal
    {
        // For a POSA top-up or redeem that already has a bar code, the bar code is copied into the
        // prepaid-card field and no card is read.
        if(TransactionOperationRules.isBarCodeFilled() && (TransactionOperationRules.isPOSATopUp() || TransactionOperationRules.isPOSARedeem()))
        {
            Contexto.getContexto().getEntradaApiTefC().setCodigoBarrasCartaoPrepago(Contexto.getContexto().getEntradaApiTefC().getCodigoBarras());
            return FILLED;
        }
        
        if(Contexto.getContexto().getEntradaIntegracao().getOperacao() == OperationEnum.OP_CRED_CARTAO_QUALIDADE.getKey())
        {
            Contexto.getContexto().setCardQualidade(true);
        }
        
        // A pending re-read marks the reader for rereading and then clears the flag, so it is
        // acted on once. If the reader cannot be set, the method returns ERRO and the flag stays
        // set.
        if(Contexto.getContexto().isNovaLeituraCartao())
        {
            try
            {
                dados.getPerifericos().getLeitorCartao().getLeitorCartao().setRereading(true);
            }
            catch (ExcecaoPerifericos e)
            {
                logger.error("Erro ao tentar definir a releitura do cartao: " + e.getMessage());
    
                return ERRO;
            }
            Contexto.getContexto().setNovaLeituraCartao(false);

            // Ao reler o cartao, limpa as informacoes anteriores (salvas no contexto)
            Contexto.getContexto().resetCartao();
        }
        
        // A generic transaction with a card already known returns FILLED. This is checked before
        // the non-query case below, which would otherwise return SUCESS.
        if(Contexto.getContexto().isTransacaoGenerica() && Contexto.getContexto().getCartao() != null)
    	{
            return FILLED;
        }
        
        // Outside queries, a card already in Contexto is reused without reading again.
        if(Contexto.getContexto().getEntradaIntegracao() != null && (!Contexto.getContexto().getEntradaIntegracao().isConsulta()) && Contexto.getContexto().getCartao() != null)
        	{
            return SUCESS;
        }
        
        // A card-less, non-query request goes to the mobile-credit subflow only for the three
        // mobile-credit operations. Any other card-less operation falls through to a normal read.
        if(Contexto.getContexto().getEntradaIntegracao() != null && (!Contexto.getContexto().getEntradaIntegracao().isConsulta()) && Contexto.getContexto().isTransacaoSemCartao())
    	{
    	    EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
    	    
    	    if(entradaCTFClientCtrl.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() || 
    	       entradaCTFClientCtrl.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey() ||
    	       entradaCTFClientCtrl.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey())
    	    {
    	        return SUBPROCESS_CREDITO_CELULAR;
    	    }    	    
        }
        
        ProcessManager processManager = ProcessManager.getInstance();
        if ( TransactionOperationRules.requiresPinpadTables() )
        {
        	ProcessCargaTabelaPreemptiva processCargaTabelas = new ProcessCargaTabelaPreemptiva(dados.getProcessConstructorArguments());
            processManager.subProcess(dados.getIdProcess(), processCargaTabelas);
            
            // Any table-load state other than success, a cancel included, ends the step with ERRO.
            if(processCargaTabelas.getState() != Process.STATE_SUCESS)
            {
                logger.error("Erro ao realizar carga de tabelas preemptiva");
                return ERRO;
            }
            
            SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
            
            if(saidaApiTefC != null)
            {
                String operacao = saidaApiTefC.getCodigoRespostaAutorizadora();
                
                // The reply left by the table load is kept only when its authorizer response code
                // is "F3" or "0F3"; any other reply is removed from Contexto before the read.
                if(!operacao.equals("F3") && !operacao.equals("0F3"))
                {
                    // Mata a mensagem anterior da carga preemptiva
                    Contexto.getContexto().setSaidaApiTefC(null);
                }
            }
        }
        
        ProcessLeituraCartao processLeituraCartao = new ProcessLeituraCartao(dados.getProcessConstructorArguments());
        // The read's own cancel dialog is off; cancels come back only through the state codes
        // below.
        processLeituraCartao.setActiveDialogUserCancel(false);
        
        try
        {
            processManager.subProcess(dados.getIdProcess(), processLeituraCartao);
            
            // The read can ask for another read by setting this flag in Contexto. It is checked
            // before the state, so it wins over every state and returns RERUN.
            if(Contexto.getContexto().isNovaLeituraCartao())
            {
                return "RERUN";
            }

            
            if(processLeituraCartao.getState() == Process.STATE_USER_CANCEL)
            {
                return USERCANCEL; 
            }
            else if(processLeituraCartao.getState() == Process.STATE_ERROR)
            {
                return ERRO;
            }
            else if (processLeituraCartao.getState() == Process.STATE_USER_CANCEL_INTERNAL)
            {
                return USERCANCEL_INTERNAL;
            }
            else if (processLeituraCartao.getState() == Process.STATE_REDIRECT)
            {
                // A redirect clears any stored integration error before asking for a rerun.
                Contexto.getContexto().setErroIntegracao(null);
                return "RERUN";
            }
            
            // A normal read returns SUCESS. If the read switched the flow into the mobile-credit
            // subflow, the transaction is marked card-less and the subflow code is returned.
            if(! Contexto.getContexto().isSubfluxoCreditoCelular() )
            {
                return SUCESS; 
            }
            else
            {
                Contexto.getContexto().setTransacaoSemCartao(true);
                
                return SUBPROCESS_CREDITO_CELULAR; 
            }
        }
        catch(Exception e)
        {
            // Any exception from the read is logged. A generic TENTE_NOVAMENTE integration error
            // is set only when Contexto holds none, so an earlier, more specific error is kept.
            logger.error(e.getMessage(), e);
            if( Contexto.getContexto().getErroIntegracao() == null ){
                this.setIntegrationError(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE");
            }
            return ERRO;
        }
    }
}
