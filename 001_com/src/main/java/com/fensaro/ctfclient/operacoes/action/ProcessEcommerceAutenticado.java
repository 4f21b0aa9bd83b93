/*
 * Runs an authenticated e-commerce request as a chain of micro-operation steps. Each step is an
 * Action key bound to a micro-operation class, and each of its ActionForward entries maps a result
 * string to the next key or to a final state. The run begins with a start-of-day check, may run
 * start-of-day and send or clear statistics, then sends the request and checks communication on
 * its outcome. The fields hold per-run values, such as API input and output, integration error,
 * and network and institution data, that the process exposes through getters and setters.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEcommerceAutenticado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Must be built with a non-null flow setup: initialize() fills in the steps, and the start key
 * decides where execution begins.
 */
public class ProcessEcommerceAutenticado extends com.fensaro.ctfclient.operacoes.Process {
    private EntradaCTFClientCtrl    entradaIntegracao;
    private CodigoErroIntegracao    codigoErroIntegracao;
    private SaidaApiTefC            saidaApiTefC;
    private EntradaApiTefC          entradaApiTefC;
    private int                     codigoVan;
    private String                  nomeVan;
    private String                  nomeAutorizadora;
    private String                  codigoAutorizadora;
    private int                     codigoInstituicaoFinanceira;
    private String                  nomeInstituicaoFinanceira;
    private int                     codigoOrigemTransacao;

    /**
     * Only the integration input is set here; the remaining fields stay null or 0 until their
     * setters are called.
     */
    public ProcessEcommerceAutenticado(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
        super(args);
        this.entradaIntegracao = entradaIntegracao;
    }

    @Override
    public void initialize() {
        // Forward keys are matched as written, so each string must equal exactly what the
        // micro-operation reports. For example, "SUCESS" and "SUCCESS" are distinct keys below.
        Action verificaInicioDia = new Action("verificaInicioDia", MicVerificaInicioDia.class);
        verificaInicioDia.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
        verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacao"));
        // A manual configuration is routed like NOT_REQUIRED, skipping start-of-day and statistics
        // and going straight to the request.
        verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL", "solicitacao"));
        this.addAction(verificaInicioDia);

        Action executaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
        executaInicioDia.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
        // A failed start-of-day is not retried. The flow checks communication instead, and both
        // ERRO outcomes of that check end in STATE_ERROR_INTEGRATOR_AC.
        executaInicioDia.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
        this.addAction(executaInicioDia);

        Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
        verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicacaoCTF);
        
        Action verificaEstatistica = new Action("verificaEstatistica", MicVerificaEstatistica.class);
        // Statistics are sent only after a successful start-of-day, since only executaInicioDia
        // forwards here.
        verificaEstatistica.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
        verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacao"));
        this.addAction(verificaEstatistica);

        Action solicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
        solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
        // A CTF-side error gets a communication check first, while a plain ERROR goes straight to
        // the request.
        solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
        solicitacaoEstatistica.addActionForward(new ActionForward("ERROR", "solicitacao"));
        this.addAction(solicitacaoEstatistica);

        Action apagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
        // Both outcomes lead to the request, so failing to clear statistics never stops the sale.
        apagarEstatisticas.addActionForward(new ActionForward("SUCESS", "solicitacao"));
        apagarEstatisticas.addActionForward(new ActionForward("ERROR", "solicitacao"));
        this.addAction(apagarEstatisticas);
        
        // Same class as verificaComunicacaoCTF under a different key, so its ERRO resumes at the
        // request instead of ending the process.
        Action verificaComunicacaoEstatistica = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
        verificaComunicacaoEstatistica.addActionForward(new ActionForward("ERRO", "solicitacao"));
        this.addAction(verificaComunicacaoEstatistica);
        
        Action solicitacao = new Action("solicitacao", MicSolicitacaoEcommerceAutenticado.class);
        // The request's success and failure both go to the same response handling, which alone
        // decides the final state.
        solicitacao.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
        solicitacao.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
        this.addAction(solicitacao);
        
        // Response handling reuses the communication check. Traced path: NOT_REQUIRED goes to
        // solicitacao, then SUCCESS goes to trataRespostaSolicitacao, then SUCESS ends in
        // STATE_SUCESS.
        Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
        trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(trataRespostaSolicitacao);

        // The start key must name an Action registered above.
        this.setStartKeyAction("verificaInicioDia");
    }

    /**
     * Accessor names differ from field names: this pair reads and writes codigoErroIntegracao.
     */
    public CodigoErroIntegracao getErroIntegracao() {
        return codigoErroIntegracao;
    }

    public void setErroIntegracao(CodigoErroIntegracao codigoErroIntegracao) {
        this.codigoErroIntegracao = codigoErroIntegracao;
    }

    public EntradaCTFClientCtrl getEntradaIntegracao() {
        return entradaIntegracao;
    }

    public void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao) {
        this.entradaIntegracao = entradaIntegracao;
    }

    /**
     * Holds the API output object for this run, exposed under the name SaidaApiTef.
     */
    public SaidaApiTefC getSaidaApiTef() {
        return saidaApiTefC;
    }

    public void setSaidaApiTef(SaidaApiTefC saidaApiTefC) {
        this.saidaApiTefC = saidaApiTefC;
    }

    /**
     * Holds the API input object for this run, exposed under the name EntradaApiTef.
     */
    public EntradaApiTefC getEntradaApiTef() {
        return entradaApiTefC;
    }

    public void setEntradaApiTef(EntradaApiTefC entradaApiTefC) {
        this.entradaApiTefC = entradaApiTefC;
    }

    /**
     * Primitive int fields read 0 until set, so a 0 result cannot be told apart from an unset
     * value.
     */
    public int getCodigoVan() {
        return codigoVan;
    }

    public void setCodigoVan(int codigoVan) {
        this.codigoVan = codigoVan;
    }

    public String getNomeVan() {
        return nomeVan;
    }

    public void setNomeVan(String nomeVan) {
        this.nomeVan = nomeVan;
    }

    /**
     * Unlike codigoVan and codigoInstituicaoFinanceira, this code is a String, and it is null
     * until set.
     */
    public String getCodigoAutorizadora() {
        return codigoAutorizadora;
    }

    public void setCodigoAutorizadora(String codigoAutorizadora) {
        this.codigoAutorizadora = codigoAutorizadora;
    }

    public String getNomeAutorizadora() {
        return nomeAutorizadora;
    }

    public void setNomeAutorizadora(String nomeAutorizadora) {
        this.nomeAutorizadora = nomeAutorizadora;
    }

    public int getCodigoInstituicaoFinanceira() {
        return codigoInstituicaoFinanceira;
    }

    public void setCodigoInstituicaoFinanceira(int codigoInstituicaoFinanceira) {
        this.codigoInstituicaoFinanceira = codigoInstituicaoFinanceira;
    }

    public String getNomeInstituicaoFinanceira() {
        return nomeInstituicaoFinanceira;
    }

    public void setNomeInstituicaoFinanceira(String nomeInstituicaoFinanceira) {
        this.nomeInstituicaoFinanceira = nomeInstituicaoFinanceira;
    }

    /**
     * Like the other int fields, this reads 0 until set.
     */
    public int getCodigoOrigemTransacao() {
        return codigoOrigemTransacao;
    }

    public void setCodigoOrigemTransacao(int codigoOrigemTransacao) {
        this.codigoOrigemTransacao = codigoOrigemTransacao;
    }
}
