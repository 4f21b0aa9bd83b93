/*
 * Defines the step sequence for a Pix operation and records its operation type in the shared
 * context when the process is built. Each step pairs a micro-operation class and factory with
 * forwards that map a result string either to the name of another step or to a number. From the
 * value read, control passes through a query check, an optional date and NSU capture, the Pix
 * query, a pinpad message and a join step. After a join error it goes on to a server communication
 * check. All steps are registered before the start key names the first one.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPix;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixQuery;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixQueryValidation;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessPixReturn extends com.fensaro.ctfclient.operacoes.Process {
    public ProcessPixReturn(ProcessConstructorArguments processConstructorArguments) {
        super(processConstructorArguments);
        // Stores this operation's description in the context singleton as soon as the process is
        // constructed.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PIX_RETURN.getDescription());
    }

    @Override
    public void initialize() {
        // LeituraValor
        Action valueReadAction = new Action("leituraValor", MicLeituraValor.class, MicLeituraValor::new)
                .addActionForward("INVALID_NUMBER", "leituraValor")
                .addActionForward("SUCESS", "verificaConsulta")
                .addActionForward("FILLED", "verificaConsulta")
                .addActionForward("ERROR_AC", 6)
                .addActionForward("USERCANCEL", 3);
        // An INVALID_NUMBER result loops back to leituraValor, so the value read repeats until a
        // different result comes back.
        addAction(valueReadAction);

        // verificaconsulta
        Action pixQueryValidation = new Action("verificaConsulta", MicPixQueryValidation.class,
                MicPixQueryValidation::new)
                .addActionForward("SUCCESS", "consultaPix")
                .addActionForward("REQUEST_DATA", "capturaData");
        // REQUEST_DATA sends the flow through date and NSU capture before the query, while SUCCESS
        // goes to consultaPix directly.
        addAction(pixQueryValidation);

        // capturaData
        Action capturaDataTransacao = new Action("capturaData", MicCapturaDataTransacao.class,
                MicCapturaDataTransacao::new)
                .addActionForward("SUCESS", "capturaNsu")
                .addActionForward("UNECESSARY", "capturaNsu")
                .addActionForward("FILLED", "capturaNsu")
                .addActionForward("USERCANCEL", 3)
                .addActionForward("INVALID_DATE", "capturaData");
        // INVALID_DATE repeats capturaData, and UNECESSARY and FILLED move on to NSU capture the
        // same way a success does.
        addAction(capturaDataTransacao);

        // capturaNsu
        Action captureNsu = new Action("capturaNsu", MicCapturaNsuTransacao.class, MicCapturaNsuTransacao::new)
                .addActionForward("SUCESS", "consultaPix")
                .addActionForward("FILLED", "consultaPix")
                .addActionForward("INVALID_NSU_AC", 6)
                .addActionForward("USER_CANCEL", 3);
        // Both ways through the capture steps end at consultaPix, the same target as the direct
        // SUCCESS path from verificaConsulta.
        addAction(captureNsu);

        // consultaPix
        Action pixQuery = new Action("consultaPix", MicPixQuery.class, MicPixQuery::new)
                .addActionForward("SUCCESS", "mensagemPinpadConsulta")
                .addActionForward("ERROR", "mensagemPinpadConsulta")
                .addActionForward("ERROR_AC", 6);
        // SUCCESS and ERROR both lead to the pinpad message step, so the message is shown
        // whichever way the query ends; only ERROR_AC leaves with a number.
        addAction(pixQuery);

        // mensagemPinpadConsulta
        Action showPinpadQueryAfterPaymentMessage = new Action("mensagemPinpadConsulta",
                MicExibeMensagemPinpad.class, MicExibeMensagemPinpad::new)
                .addActionForward("SUCCESS", "joinConsultaPix")
                .addActionForward("SUCCESS_BLANK_MESSAGE", "joinConsultaPix");
        // Only these two results are forwarded, and a blank message continues exactly as a shown
        // one does.
        addAction(showPinpadQueryAfterPaymentMessage);

        // joinConsultaPix
        Action joinPixQuery = new Action("joinConsultaPix", MicJoinPix.class, MicJoinPix::new)
                .addActionForward("SUCCESS", 0)
                .addActionForward("SEM DADOS DO PIX", 0)
                .addActionForward("ERROR", "verificaComunicacaoCTF")
                .addActionForward("ERRO DE COMUNICACAO COM O CTF",
                        "verificaComunicacaoCTF");
        // Some result keys here are phrases with spaces and are matched as written; both
        // communication error results lead to the server check.
        addAction(joinPixQuery);

        // verifica comunicacao CTF
        Action verifyCTFServerCommunication = new Action("verificaComunicacaoCTF",
                MicVerificaComunicacaoCTF.class, MicVerificaComunicacaoCTF::new)
                .addActionForward("SUCESS", 0)
                .addActionForward("ERRO", 1)
                .addActionForward("ERRO_RETURN_AC", 1)
                .addActionForward("USER_CANCEL_1F", 3);
        // A SUCESS result from the check ends with 0, as a join success does, while both error
        // results end with 1.
        addAction(verifyCTFServerCommunication);
        // The start key has to name a step added above, which here is the value read.
        setStartKeyAction("leituraValor");
    }
}
