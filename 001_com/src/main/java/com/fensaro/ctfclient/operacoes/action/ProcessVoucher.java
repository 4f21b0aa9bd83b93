/*
 * Defines the voucher operation as a table of named steps, each bound to a micro-operation class,
 * with forwards that send the result code a step returns to the next step key or to a terminal
 * state. A constructor first writes operation data into the shared context object returned by
 * Contexto.getContexto(); initialize then registers every step, the start key and the end key. The
 * main path reads the amount and then the card, sends the 1F request and checks pinpad
 * cryptography. It then collects card checks, CPF and operator ID, runs chip or PIN handling,
 * requests the voucher, finishes the chip and shows the redemption value. Bad input loops a step
 * back on itself or back to card reading, and a separate card-removal chain is set as the end key.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpfPadraoFalse;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FVoucher;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeInformacoesSaldo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoVoucher;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Builds its flow with the addAction, setStartKeyAction and setEndKeyAction methods and the STATE_
 * terminal constants of the Process base class.
 */
public class ProcessVoucher extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Marks the shared context as a voucher operation by storing the description of
     * OperationEnum.OP_VOUCHER and sets the plan to Plano.AVISTA, so the flow runs as a single
     * up-front payment.
     */
    public ProcessVoucher(ProcessConstructorArguments processConstructorArguments) {
        super(processConstructorArguments);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_VOUCHER.getDescription());
        Contexto.getContexto().setPlano(Plano.AVISTA);
    }

    /**
     * Used when an integration entry drives the operation: the entry is stored in the shared
     * context and its transaction number and amount are copied into the context's EntradaApiTefC
     * object. This constructor sets neither the operation type nor the plan.
     */
    public ProcessVoucher(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
        super(processConstructorArguments);
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        ContextoCTFClient context = Contexto.getContexto();
        // Both values are read from entradaIntegracao, so a null entry fails here with a
        // NullPointerException after it has already been stored in the context.
        context.getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
        context.getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
    }

    /**
     * Registers each step under a string key. A forward's target is either another key registered
     * here or a terminal state, so renaming a key means updating every forward that points to it.
     */
    @Override
    public void initialize() {

        // Asks for the transaction amount. INVALID_NUMBER routes back to this same step so the
        // operator can type it again, while ERROR_AC ends in the integrator error state instead of
        // prompting again.
        Action action = new Action("leituraValor", MicLeituraValor.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao")); 
        action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);

        // Card reading is the point most recovery paths return to: failed 1F checks, table-load
        // requests, expiry and last-digit errors, and chip fallback all come back here. A cancel
        // from the user ends in STATE_USER_CANCEL_INTERNAL rather than STATE_USER_CANCEL.
        action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        action.addActionForward(new ActionForward("FILLED", "solicita1F"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action);
    
        // Sends the 1F request. SUCESS and UNECESSARY continue to the pinpad cryptography check.
        // ERRO goes to a communication check, ERRO_TRANSGENERICA to generic handling, and
        // SOLICITA_CARGA_TABELA returns to card reading so the card is read again.
        action = new Action("solicita1F", MicEnvio1FVoucher.class);
        action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        addAction(action);

        // This is one of four steps that reuse MicVerificaComunicacaoCTF. The key decides the
        // routing, and here both outcomes end in STATE_REDIRECT.
        action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(action);

        // Picks the cryptography path from the pinpad's answer: DUKPT with 3DES, plain 3DES, or
        // none. All three paths rejoin at joinVerificaCartao.
        action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        addAction(action);

        // ERROR also continues to joinVerificaCartao, so a DUKPT failure does not stop the flow.
        // Only the two cancel codes stop it here.
        action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        action.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
        addAction(action);

        // Every success, contingency and no-pinpad result continues to joinVerificaCartao. Only
        // ERROR ends in STATE_ERROR.
        action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        action.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // MicJoinCartao is registered under four keys in this flow, each with its own routing for
        // the same card-type codes. Here a typed card is sent to the expiry check first, while
        // every other card type goes straight to the last-digit capture.
        action = new Action("joinVerificaCartao", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));   
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(action);
     
        // Reached when the 1F request returns ERRO. SUCESS skips the pinpad cryptography check and
        // goes straight to joinVerificaCartao, while ERRO sends the flow back to read the card
        // again.
        action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // ERRO_INVALID_DATA asks for the expiry again, but the _21YEAR variant restarts card
        // reading instead. Each _AC variant ends in the integrator error state rather than
        // retrying.
        action = new Action("verificaVencimento", MicVencimentoCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));  
        action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao")); 
        action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // For example, ERRO_NOT_VALID sends the user back to read the card again, while
        // ERRO_NOT_VALID_AC ends in STATE_ERROR_INTEGRATOR_AC. The same split between retry and
        // _AC appears in several steps.
        action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca")); 
        action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);
 
        // Three results loop back to this step: INVALID_LENGTH, ERRO_IS_REQUIRED and
        // USERCANCEL_MOTIVO. Only a plain USERCANCEL ends the operation.
        action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        action.addActionForward(new ActionForward("FILLED", "verificaConsulta"));  
        action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
        action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(action);
         
        // The fluent form registers the step and chains forwards onto it. IS_SEARCH uses a numeric
        // target instead of a named state constant, and IS_NOT_SEARCH continues to CPF capture.
        addAction("verificaConsulta", MicVerificaExecucaoConsulta.class)
                .addActionForward("IS_SEARCH", 0)
                .addActionForward("IS_NOT_SEARCH", "capturaCpf");
 
        // UNNECESSARY and BYPASS skip the operator ID step and go straight to joinCartao.
        // INVALID_CPF asks for the CPF again, while USER_CANCEL and INVALID_CPF_AC use numeric
        // targets.
        addAction("capturaCpf", MicCapturaCpfPadraoFalse.class)
                .addActionForward("SUCCESS", "matriculaOperador")
                .addActionForward("FILLED", "matriculaOperador")
                .addActionForward("UNNECESSARY", "joinCartao")
                .addActionForward("USER_CANCEL", 3)
                .addActionForward("BYPASS", "joinCartao")
                .addActionForward("INVALID_CPF", "capturaCpf")
                .addActionForward("INVALID_CPF_AC", 6);

        // Every non-cancel result goes to joinCartao, so this step never changes the card-type
        // routing that follows.
        addAction("matriculaOperador", MicCapturaMatriculaOperador.class)
                .addActionForward("NOT_REQUIRED", "joinCartao")
                .addActionForward("FILLED", "joinCartao")
                .addActionForward("SUCCESS", "joinCartao")
                .addActionForward("USER_CANCEL", 3);

        
        // This is the second card-type switch. Chip and contactless EMV cards go to chip
        // processing, while contactless stripe, magnetic and typed cards go to PIN entry. Both
        // paths lead to solicitaVoucher.
        action = new Action("joinCartao", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));   
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // NOTREQUIRED still continues to the voucher request. ERROR_FALLBACK goes to card removal,
        // which then restarts card reading.
        action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        action.addActionForward(new ActionForward("SUCESS", "solicitaVoucher"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaVoucher"));
        action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(action);

        // Both outcomes return to subProcessLeituraCartao, so the card is read again whether or
        // not the removal step succeeded.
        action = new Action("removeCardErro", MicRemoveCard.class);
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);
        
        action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        action.addActionForward(new ActionForward("SUCESS", "solicitaVoucher"));
        action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaVoucher"));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(action); 

        // SUCCESS, authorizer rejection and ERROR pass through the statistics step and then chip
        // finishing. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both steps and go
        // straight to the communication check.
        action = new Action("solicitaVoucher", MicSolicitacaoVoucher.class);
        action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
        addAction(action); 

        // All three outcomes lead to the same next step, so this step never changes the path.
        action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        addAction(action); 

        // Only chip and contactless EMV cards run finishChip. The other card types go straight to
        // the communication check.
        action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));   
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

        // Approvals and plain errors go to the communication check. Offline approvals and offline
        // card denials go to the offline voucher request. An online card denial shows a message
        // and then undoes the transaction, while ERRO_FINISH_CHIP undoes it directly.
        action = new Action("finishChip", MicFinishChip.class);
        action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaVoucherOff"));
        action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaVoucherOff"));
        action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
        action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(action); 

        // Uses the same micro-operation as solicitaVoucher, but every result converges on the
        // offline communication check. That check skips the partial-payment and balance steps.
        action = new Action("solicitaVoucherOff", MicSolicitacaoVoucher.class);
        action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoOff"));
        action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacaoOff"));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoOff"));
        action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoOff"));
        action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacaoOff"));

        addAction(action);

        // Both outcomes lead on to the message step, which in turn always goes to
        // desfazimentoOperacao.
        action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(action);

        action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(action);

        // Ends the offline branch: SUCESS reaches STATE_SUCESS and ERRO reaches
        // STATE_ERROR_INTEGRATOR_AC.
        action = new Action("verificaComunicaoSolicitacaoOff", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS)); 
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // SUCESS moves on to the partial-payment decision. ERRO shows the balance details, and
        // every result of that step ends in STATE_ERROR_INTEGRATOR_AC.
        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
        action.addActionForward(new ActionForward("ERRO", "exibeInformacoesSaldo"));
        addAction(action);

        // Reached only on finishChip's SUCCESS_NEGADA_HOST_REENVIO code, and only ERRO is routed
        // from here, to the resend step.
        action = new Action("verificaComunicaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("ERRO", "reenviaSolicitaNegadaHostVoucher"));
        addAction(action);

        // Resends the voucher request after a host denial. SUCCESS leads to the balance display,
        // which ends in the integrator error state.
        action = new Action("reenviaSolicitaNegadaHostVoucher", MicSolicitacaoVoucher.class);
        action.addActionForward(new ActionForward("SUCCESS", "exibeInformacoesSaldo"));
        addAction(action);

        // NAO_UTILIZA_SALDO goes straight to the redemption display, UTILIZA_SALDO first asks
        // about using the partial balance, and ERROR shows the balance details.
        action = new Action("joinPagamentoParcial", MicJoinPagamentoParcial.class);
        action.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", "exibeValorResgateMonetario")); 
        action.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaVoucherSaldoParcial"));
        action.addActionForward(new ActionForward("ERROR", "exibeInformacoesSaldo")); 
        addAction(action);

        // A DENIED answer undoes the current transaction instead of completing it.
        action = new Action("questionaVoucherSaldoParcial", MicQuestionaSaldoParcial.class);
        action.addActionForward(new ActionForward("SUCCESS", "exibeValorResgateMonetario"));
        action.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
        addAction(action);


        // All three results end in STATE_SUCESS, including RESGATE_NAO_PERMITIDO.
        action = new Action("exibeValorResgateMonetario", MicExibeValorResgateMonetario.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS)); 
        action.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
        action.addActionForward(new ActionForward("RESGATE_NAO_PERMITIDO", STATE_SUCESS));
        addAction(action);

        // Both outcomes end in STATE_ERROR_INTEGRATOR_AC, so this step only shows information
        // before the flow ends.
        action = new Action("exibeInformacoesSaldo", MicExibeInformacoesSaldo.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("NOT_REQUIRED", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);

        // Reached from card denial, chip-finish failure and a refused partial balance. A
        // successful undo ends in STATE_SUCESS and a failed one in STATE_ERROR.
        action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(action);

    
        // Every run of the main flow starts with the amount prompt.
        setStartKeyAction("leituraValor");

        // Card-removal chain set as the end key below. Only SUCESS_CHIPCARD and ERROR are routed
        // to removeCardFinally here, and no other card-type code has a forward from this step.
        Action actionRemoveCardf = new Action("joinRemoveCard", MicJoinCartao.class);
        actionRemoveCardf.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        actionRemoveCardf.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(actionRemoveCardf);

        // The final removal step registers no forwards of its own.
        actionRemoveCardf = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(actionRemoveCardf);

        // Sets joinRemoveCard as the end key, which joins the two-step removal chain above to the
        // voucher flow.
        setEndKeyAction("joinRemoveCard");

    }
}
