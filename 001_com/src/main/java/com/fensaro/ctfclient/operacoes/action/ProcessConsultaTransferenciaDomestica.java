/*
 * Registers a four-step flow of named actions, each bound to a micro-operation class, whose string
 * outcome keys forward either to another action by name or to one of the inherited terminal
 * states. Control starts at capturaDepositante, moves to leituraValor, then
 * consultaTransfDomestica, and only reaches trataRespostaConsulta when the query yields ERROR. The
 * constructor also puts the integration entry on the shared context.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDepositanteTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaTransferenciaDomestica extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Besides passing args to the superclass, stores entradaIntegracao on the object returned by
     * Contexto.getContexto(), which lives outside this instance and is shared state.
     */
    public ProcessConsultaTransferenciaDomestica(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
        super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);        
    }

    /**
     * Forward targets refer to actions only by string, so each target name here must exactly match
     * an Action name that addAction registers.
     */
    public void initialize() {
        // Adding new Action capturaDepositante
        Action capturaDepositante = new Action("capturaDepositante", MicCapturaDepositanteTransferenciaDomestica.class);

        // Adding action forwards to capturaDepositante
        capturaDepositante.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
        // Both outcomes lead to the same next step, so reading the value follows whether the
        // depositor capture ran or was reported as UNECESSARY.
        capturaDepositante.addActionForward(new ActionForward("UNECESSARY", "leituraValor"));
        capturaDepositante.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        capturaDepositante.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

        // Adding capturaDepositante action to process.
        addAction(capturaDepositante);

        // Adding new Action leituraValor
        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);

        // Adding action forwards to leituraValor
        leituraValor.addActionForward(new ActionForward("SUCESS", "consultaTransfDomestica"));
        leituraValor.addActionForward(new ActionForward("FILLED", "consultaTransfDomestica"));
        // Forwarding to its own name makes leituraValor run again, repeating until it returns
        // another key.
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

        // Adding leituraValor action to process.
        addAction(leituraValor);

        // Adding new Action consultaTransfDomestica
        Action consultaTransfDomestica = new Action("consultaTransfDomestica", MicConsultaTransferenciaDomestica.class);

        // Adding action forwards to consultaTransfDomestica
        consultaTransfDomestica.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        // An ERROR from the query does not end the flow directly but hands control to
        // trataRespostaConsulta.
        consultaTransfDomestica.addActionForward(new ActionForward("ERROR", "trataRespostaConsulta"));

        // Adding consultaTransfDomestica action to process.
        addAction(consultaTransfDomestica);

        // Adding new Action trataRespostaConsulta
        Action trataRespostaConsulta = new Action("trataRespostaConsulta", MicVerificaComunicacaoCTF.class);

        // Adding action forwards to trataRespostaConsulta
        trataRespostaConsulta.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        // Both keys lead to STATE_REDIRECT, so this step ends in the same terminal state on either
        // of them.
        trataRespostaConsulta.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));

        // Adding trataRespostaConsulta action to process.
        addAction(trataRespostaConsulta);

        // Setting capturaDepositante as the start action;

        setStartKeyAction("capturaDepositante");
    }

}
