/*
 * Confirms a card pre-authorization by declaring a flow of named steps, each bound to a
 * micro-operation class and to a table that maps the result names it returns to the next step's
 * key or to a terminal STATE_ constant. The constructors put the operation type, the transaction
 * number and, when an integration input is given, its amount and origin into the shared Contexto,
 * so this object holds none of that state itself. initialize() wires the steps: amount, card
 * reading and the table-check message, pinpad encryption, card-specific captures of the original
 * pre-authorization data, financing type and fees, PIN or chip processing, sending the
 * confirmation, finishing the chip, and undo when the card or chip fails. The start key is
 * leituraValor and the end key is joinRemoveCard.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoVoucherCtah;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;


/**
 * Defines only constructors and initialize(); the flow is data built from Action and ActionForward
 * objects, so changing behaviour means changing keys and forwards, not control statements.
 */
public class ProcessConfirmacaoPreAutorizacao extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Plain constructor: records only the operation type in the shared context and leaves the
     * transaction number in EntradaApiTefC untouched, unlike the two constructors below.
     */
    public ProcessConfirmacaoPreAutorizacao(ProcessConstructorArguments args) {
        super(args);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());

    }

    /**
     * Integration constructor: first delegates to the numeric constructor with the integration's
     * transaction number, then stores the integration input and copies its amount and origin into
     * the shared EntradaApiTefC. A null entradaIntegracao throws NullPointerException at the
     * delegating call, before anything else happens.
     */
    public ProcessConfirmacaoPreAutorizacao(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao){
        // Java requires this(...) to be the first statement, so the number and operation type are
        // already in the context before the integration fields are copied.
        this(args, entradaIntegracao.getNumeroTransacao());

        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

        // The amount and origin are written into the same EntradaApiTefC that the numeric
        // constructor filled, so both values sit beside the transaction number in one shared
        // object.
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
        entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
    }

    /**
     * Numeric constructor: sets the transaction number on the context's EntradaApiTefC and then
     * the operation type; the integration constructor reaches the parent through this one.
     */
    public ProcessConfirmacaoPreAutorizacao(ProcessConstructorArguments args, int numeroTransacao) {
        super(args);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription());
    }

    /**
     * Builds the step table. Each block creates an Action with a key and a micro-operation class,
     * attaches ActionForward pairs of (result name, target), and registers it with addAction.
     * Targets are either keys of other actions in this method or STATE_ constants inherited from
     * the parent.
     */
    @Override
    public void initialize() {

        // Both variables are reused for every block, so each Action must be passed to addAction
        // before the next one is assigned, or its forwards are lost.
        Action action;
        ActionForward actionForward;

        // Result names are matched as exact strings, and the micro-operations use several
        // spellings ("SUCESS", "SUCCESS", "USERCANCEL", "USER_CANCEL", "ERRO", "ERROR"). A forward
        // has to copy the spelling the micro-operation really returns, or that result has no
        // route.
        action = new Action("leituraValor", MicLeituraValor.class);
        actionForward = new ActionForward("SUCESS", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        // An invalid amount routes back to this same step, so the operator is asked again, as many
        // times as needed.
        actionForward = new ActionForward("INVALID_NUMBER", "leituraValor");
        action.addActionForward(actionForward);
        // The integrator error result ends the flow in STATE_ERROR_INTEGRATOR_AC rather than
        // retrying. The same split, an interactive retry plus an "_AC" variant that ends in that
        // state, recurs in later capture steps.
        actionForward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // Card reading is the target of several later recovery routes (table load request, redo
        // request, 1F error, invalid last digits, 21-year date error, chip fallback), so the flow
        // can come back here more than once in one run.
        action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        actionForward = new ActionForward("SUCESS", "envio1f");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "envio1f");
        action.addActionForward(actionForward);
        // Both cancel results from card reading end in STATE_USER_CANCEL_INTERNAL, while a cancel
        // during the amount step ends in STATE_USER_CANCEL.
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", STATE_ERROR);
        action.addActionForward(actionForward);
        addAction(action);

        // Sends the 1F confirmation message after the card is read. SUCESS goes straight to the
        // pinpad encryption check, and each error kind goes to its own response handler.
        action = new Action("envio1f", MicEnvio1FConfirmacaoPreAutorizacao.class);
        actionForward = new ActionForward("SUCESS", "verificaCriptografiaPinpad");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", "trataResposta1F");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica");
        action.addActionForward(actionForward);
        // A redo request and a table-load request both return to card reading, so card reading and
        // the 1F send are repeated together.
        actionForward = new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        addAction(action);

        // Generic 1F errors are checked through MicVerificaComunicacaoCTF, and both of its
        // outcomes end in STATE_REDIRECT, so this branch never continues the confirmation.
        action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        actionForward = new ActionForward("SUCESS", STATE_REDIRECT);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", STATE_REDIRECT);
        action.addActionForward(actionForward);
        addAction(action);

        // Same micro-operation as the generic handler but with different routing: SUCESS resumes
        // at the encryption check, ERRO goes back to card reading, and ERRO_RETURN_AC ends in the
        // integrator error state.
        action = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
        actionForward = new ActionForward("SUCESS", "verificaCriptografiaPinpad");
        action.addActionForward(actionForward);
        // Routing ERRO back to card reading makes this a loop through envio1f that ends only when
        // a different result comes back.
        actionForward = new ActionForward("ERRO", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        addAction(action);

        // Chooses the encryption path from the pinpad check: DUKPT, 3DES, or none. All three paths
        // meet again at joinCardVerificaCarga.
        action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        actionForward = new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        addAction(action);

        // DUKPT cancels are split: USER_CANCEL ends in STATE_USER_CANCEL and USERCANCEL_INTERNAL
        // in STATE_USER_CANCEL_INTERNAL.
        action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        actionForward = new ActionForward("SUCCESS", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(actionForward);
        // An ERROR from the DUKPT step still moves on to joinCardVerificaCarga, the same target as
        // SUCCESS.
        actionForward = new ActionForward("ERROR", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        addAction(action);

        // Of the six results mapped for 3DES, five, including NO_PINPAD and the contingency
        // result, go on to joinCardVerificaCarga.
        action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        actionForward = new ActionForward("SUCCESS", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NO_PINPAD", "joinCardVerificaCarga");
        action.addActionForward(actionForward);
        // ERROR is the only 3DES result that ends the flow, in STATE_ERROR.
        actionForward = new ActionForward("ERROR", STATE_ERROR);
        action.addActionForward(actionForward);
        addAction(action);

        // First of four steps that use MicJoinCartao; the class is the same each time, and only
        // the key and its forwards decide where each card type goes next.
        action = new Action("joinCardVerificaCarga",
                MicJoinCartao.class);
        actionForward = new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito");
        action.addActionForward(actionForward);
        // A typed card skips the table check and goes to expiry validation. Chip and contactless
        // EMV go to the table check, and magnetic stripe and contactless stripe go straight to the
        // last-four-digit capture.
        actionForward = new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", STATE_REDIRECT);
        action.addActionForward(actionForward);
        addAction(action);

        // A CARGA_TABELA result ends the flow in STATE_REDIRECT; only SUCESS continues to the
        // digit capture.
        action = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
        actionForward = new ActionForward("CARGA_TABELA", STATE_REDIRECT);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS", "captura4UltimosDigito");
        action.addActionForward(actionForward);
        addAction(action);

        // Reached only by typed cards, so the expiry check happens only when the card was keyed
        // in.
        action = new Action("verificaVencimento", MicVencimentoCartao.class);
        actionForward = new ActionForward("SUCESS", "captura4UltimosDigito");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "captura4UltimosDigito");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "captura4UltimosDigito");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        // An invalid date asks again in this step. The 21-year variant instead sends the flow back
        // to card reading, and each variant has an "_AC" form that ends in the integrator error
        // state.
        actionForward = new ActionForward("ERRO_INVALID_DATA", "verificaVencimento");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        // ERRO_INVALID_DATA_21YEAR restarts card reading rather than re-asking for the date, so
        // the card data is read again.
        actionForward = new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        addAction(action);

        // Every card type passes through here before the security code, whichever branch it took
        // above.
        action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
        actionForward = new ActionForward("SUCESS", "capturaCodigoSeguranca");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "capturaCodigoSeguranca");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        // Digits that fail validation send the flow back to card reading, not back to this
        // capture.
        actionForward = new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        addAction(action);

        // A security code is asked again on INVALID_LENGTH or USERCANCEL_MOTIVO, and only
        // USERCANCEL ends the flow.
        action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        actionForward = new ActionForward("SUCESS", "capturaCodigoAutorizacao");
        action.addActionForward(actionForward);
        // ERRO_IS_REQUIRED moves on to the authorization code step, the same target as SUCESS and
        // FILLED.
        actionForward = new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "capturaCodigoAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca");
        action.addActionForward(actionForward);
        addAction(action);

        // The step keyed "capturaCodigoAutorizacao" runs MicCapturaNsuAutorizacao; only the key is
        // used as a forward target.
        action = new Action("capturaCodigoAutorizacao", MicCapturaNsuAutorizacao.class);
        actionForward = new ActionForward("SUCESS", "capturaDataPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "capturaDataPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "capturaDataPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("INVALID_CODIGO", "capturaCodigoAutorizacao");
        action.addActionForward(actionForward);
        addAction(action);

        // Date capture for the original pre-authorization: INVALID_DATE asks again and
        // INVALID_DATE_AC ends in the integrator error state.
        action = new Action("capturaDataPreAutorizacao", MicCapturaDataTransacao.class);
        actionForward = new ActionForward("SUCESS", "capturaCodigoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "capturaCodigoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "capturaCodigoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("INVALID_DATE", "capturaDataPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // An invalid pre-authorization code loops back to this step, and USER_CANCEL is the only
        // way out other than moving on.
        action = new Action("capturaCodigoPreAutorizacao",
                MicCapturaCodigoPreAutorizacao.class);
        actionForward = new ActionForward("SUCESS", "capturaNumeroTerminalOriginal");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "capturaNumeroTerminalOriginal");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "capturaNumeroTerminalOriginal");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("INVALID_CODIGO", "capturaCodigoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // The original terminal number step moves on to financing type in each non-cancel case,
        // including NOT_REQUIRED.
        action = new Action("capturaNumeroTerminalOriginal", MicCapturaNumeroTerminalOriginal.class);
        actionForward = new ActionForward("SUCCESS", "leituraTipoFinanciamentoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "leituraTipoFinanciamentoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOT_REQUIRED", "leituraTipoFinanciamentoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // Financing type decides whether instalments are asked: cash or FILLED goes straight to
        // the boarding fee, and both deferred kinds go to capturaNumeroParcela first.
        action = new Action("leituraTipoFinanciamentoPreAutorizacao",
                MicLeituraTipoFinanciamentoCredito.class);
        actionForward = new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque");
        action.addActionForward(actionForward);
        // For a deferred sale the order is instalments, then boarding fee, then service fee,
        // because capturaNumeroParcela forwards to leituraTaxaEmbarque.
        actionForward = new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_APRAZOADMINISTRADO",
                "capturaNumeroParcela");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "leituraTaxaEmbarque");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // The boarding fee is reached from financing type or from instalment capture, and then
        // always moves on to the service fee.
        action = new Action("leituraTaxaEmbarque", MicLeituraTaxaEmbarque.class);
        actionForward = new ActionForward("SUCESS", "leituraTaxaServico");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "leituraTaxaServico");
        action.addActionForward(actionForward);
        // A fee over the limit asks again in this step, and TAX_EXCEED_AC ends in the integrator
        // error state; the service fee step below uses the same pair.
        actionForward = new ActionForward("TAX_EXCEED", "leituraTaxaEmbarque");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // After the service fee the flow goes to the voucher capture whether the value was typed
        // (SUCESS) or already filled.
        action = new Action("leituraTaxaServico", MicLeituraTaxaServico.class);
        actionForward = new ActionForward("SUCESS", "capturaVoucherCtah");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "capturaVoucherCtah");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("TAX_EXCEED", "leituraTaxaServico");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);


        // PARCELA_INVALIDA asks for the instalment count again, and PARCELA_INVALIDA_AC ends in
        // the integrator error state.
        action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
        actionForward = new ActionForward("SUCCESS", "leituraTaxaEmbarque");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "leituraTaxaEmbarque");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOT_REQUIRED", "leituraTaxaEmbarque");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // The voucher capture is the last data step; every non-cancel result leads to the
        // card-type split before authorization.
        action = new Action("capturaVoucherCtah", MicCapturaCodigoVoucherCtah.class);
        actionForward = new ActionForward("SUCCESS", "joinCartaoGoOnChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("FILLED", "joinCartaoGoOnChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "joinCartaoGoOnChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        addAction(action);

        // Second card-type split: chip and contactless EMV go to chip processing, and every stripe
        // or typed card goes to PIN reading.
        action = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
        actionForward = new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", STATE_ERROR);
        action.addActionForward(actionForward);
        addAction(action);

        // Both SUCESS and NOTREQUIRED go to sending the confirmation. ERROR_FALLBACK goes through
        // card removal and back to card reading, so a failed chip read can restart the flow with
        // another read.
        action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        actionForward = new ActionForward("SUCESS", "envioConfirmacaoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOTREQUIRED", "envioConfirmacaoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", STATE_ERROR);
        action.addActionForward(actionForward);
        // Fallback leads to removeCardErro, whose two results both go to subProcessLeituraCartao,
        // so every fallback returns to card reading.
        actionForward = new ActionForward("ERROR_FALLBACK", "removeCardErro");
        action.addActionForward(actionForward);
        addAction(action);

        // This MicRemoveCard step maps both results back to card reading; a removal error does not
        // end the flow.
        action = new Action("removeCardErro", MicRemoveCard.class);
        actionForward = new ActionForward("SUCESS", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", "subProcessLeituraCartao");
        action.addActionForward(actionForward);
        addAction(action);


        // PIN reading is reached only by stripe and typed cards. Its cancel ends in
        // STATE_USER_CANCEL_INTERNAL, not STATE_USER_CANCEL.
        action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        actionForward = new ActionForward("SUCESS", "envioConfirmacaoPreAutorizacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", STATE_ERROR);
        action.addActionForward(actionForward);
        // USERCANCEL here has the same target as the card reading cancel, not the public cancel
        // state used by the capture steps.
        actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOTREQUIRED", "envioConfirmacaoPreAutorizacao");
        action.addActionForward(actionForward);
        addAction(action);


        // Sends the confirmation. SUCCESS, ERROR, a card not authorized and referred credit all go
        // to the third card-type split, so a chip card can still run its finish step after a
        // refusal.
        action = new Action("envioConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
        actionForward = new ActionForward("SUCCESS", "joinCartaoFinishChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", "joinCartaoFinishChip");
        action.addActionForward(actionForward);
        // A "transaction already done" result skips the chip finish and goes straight to the final
        // response check.
        actionForward = new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_NAO_AUT_CARTAO", "joinCartaoFinishChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("CREDITO_REFERIDO", "joinCartaoFinishChip");
        action.addActionForward(actionForward);
        addAction(action);

        // Third card-type split: only chip and contactless EMV run finishChip, and the others go
        // straight to the final response check.
        action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        actionForward = new ActionForward("SUCESS_CHIPCARD", "finishChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", STATE_ERROR);
        action.addActionForward(actionForward);
        addAction(action);


        // Maps the chip finish outcomes to three paths: the final response check, a second
        // confirmation send for offline approval, and undo of the current transaction for card
        // refusals and finish failures.
        action = new Action("finishChip", MicFinishChip.class);
        actionForward = new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        // Offline approval sends the confirmation again through a separate step key, so its
        // results can take routes apart from the first send.
        actionForward = new ActionForward("SUCCESS_APROVADA_OFF", "envioConfPreAutorizacaoOff");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NOTREQUIRED", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        // A refusal by the card, and UNECESSARY, go to the card response check, the message
        // display and then undo. Host and offline refusals go instead to the final response check.
        actionForward = new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        // A host refusal marked for resend goes through a communication check whose only mapped
        // result, ERRO, triggers the resend step.
        actionForward = new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("UNECESSARY", "trataRespostaCartao");
        action.addActionForward(actionForward);
        // A chip finish failure goes straight to undo, skipping the card response check and the
        // message display.
        actionForward = new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao");
        action.addActionForward(actionForward);
        addAction(action);

        // Second instance of the confirmation send, reached only by offline approval; all five of
        // its results go to trataRespostaSolicitacao.
        action = new Action("envioConfPreAutorizacaoOff", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
        actionForward = new ActionForward("SUCCESS", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_TRANS_JA_EFETUADA", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO_NAO_AUT_CARTAO", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("CREDITO_REFERIDO", "trataRespostaSolicitacao");
        action.addActionForward(actionForward);
        addAction(action);

        // Both outcomes of this check lead to the message display, so the refusal message is shown
        // whatever the check returns.
        action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        actionForward = new ActionForward("SUCESS", "exibeMensagemFinishChip");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", "exibeMensagemFinishChip");
        action.addActionForward(actionForward);
        addAction(action);

        // Only SUCESS is mapped, and it leads to undo of the current transaction.
        action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        actionForward = new ActionForward("SUCESS", "desfazimentoOperacao");
        action.addActionForward(actionForward);
        addAction(action);

        // Most completed paths end here: SUCESS ends in STATE_SUCESS, and ERRO ends in
        // STATE_ERROR_INTEGRATOR_AC.
        action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
        actionForward = new ActionForward("SUCESS", STATE_SUCESS);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC);
        action.addActionForward(actionForward);
        addAction(action);

        // Only ERRO is mapped for this check, and it leads to the resend step below.
        action = new Action("trataRespostaSolicitacaoReenvioNegadaHost",
                MicVerificaComunicacaoCTF.class);
        actionForward = new ActionForward("ERRO", "reenvioNegadaHostConfirmacaoPreAutorizacao");
        action.addActionForward(actionForward);
        addAction(action);

        // The resend maps only SUCCESS, which ends in STATE_SUCESS.
        action = new Action("reenvioNegadaHostConfirmacaoPreAutorizacao", 
                MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
        actionForward = new ActionForward("SUCCESS", STATE_SUCESS);
        action.addActionForward(actionForward);
        addAction(action);
        // Undo is reached from the message display and from ERRO_FINISH_CHIP; its SUCCESS ends in
        // STATE_SUCESS and ERROR ends in STATE_ERROR.
        action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        actionForward = new ActionForward("SUCCESS", STATE_SUCESS);
        action.addActionForward(actionForward);
        actionForward = new ActionForward("ERROR", STATE_ERROR);
        action.addActionForward(actionForward);
        addAction(action);

        // The start key must equal a key passed to addAction, here the amount step declared first.
        setStartKeyAction("leituraValor");

        // No forward in this method targets joinRemoveCard; it is named only by setEndKeyAction
        // below. Only the chip and the two contactless results are mapped, so magnetic and typed
        // card results have no target here.
        action = new Action("joinRemoveCard", MicJoinCartao.class);
        actionForward = new ActionForward("SUCESS_CHIPCARD", "removeCardFinally");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_EMV", "removeCardFinally");
        action.addActionForward(actionForward);
        actionForward = new ActionForward("SUCESS_CONTACTLESS_TARJA", "removeCardFinally");
        action.addActionForward(actionForward);
        addAction(action);

        // The final card removal step is registered with no forwards at all.
        action = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(action);

        // The end key names the card-type split that leads to the final card removal step.
        setEndKeyAction("joinRemoveCard");

    }
}
