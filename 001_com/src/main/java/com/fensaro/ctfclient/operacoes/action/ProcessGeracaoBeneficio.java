/*
 * Registers one step, geracaoBeneficio, whose SUCCESS or ERROR ends the process; the constructor
 * first stores the integration input in the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicGeracaoBeneficio;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessGeracaoBeneficio extends com.fensaro.ctfclient.operacoes.Process{

    public ProcessGeracaoBeneficio(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFClientCtrl) {
        super(args);
        
        Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
        
    }

    @Override
    public void initialize() {
        // The chained calls show that addAction returns the registered step and addActionForward
        // returns it again, so the forwards attach to geracaoBeneficio.
        addAction("geracaoBeneficio", MicGeracaoBeneficio.class)
        .addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
        .addActionForward(new ActionForward("ERROR", STATE_ERROR));
        
        setStartKeyAction("geracaoBeneficio");
    }
    
}
