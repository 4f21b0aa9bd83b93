/*
 * Builds the bill-payment transaction as a table of named steps. Each step pairs a micro-operation
 * class with forwards that map the result it reports to the next step's key or to an end state
 * inherited from Process. The fuller constructors write the transaction number, coupon number,
 * value, generic-card flag and a fixed cash plan into the shared context returned by
 * Contexto.getContexto(); initialize then registers the steps. From the barcode capture, the flow
 * checks pinpad encryption, asks for the payment type and splits into a cash branch and a
 * debit-card branch. Both branches share the value, discount, surcharge and due-date captures,
 * then split again to send the payment request, and the debit branch goes on to finish chip
 * handling.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAddPagamentoConta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCuponsTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCompraSaque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoDebito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorAcrescimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDesconto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPagamentoContas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPagamentoContas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * Holds no fields of its own: routing lives in the inherited action table, and the constructors
 * hand data to the steps only by writing it into the shared context.
 */
public class ProcessPagamentoContas extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * This constructor writes nothing to the shared context itself, so the number, coupon, value,
     * flag and plan set by the other constructors are not touched here.
     */
    public ProcessPagamentoContas(ProcessConstructorArguments processConstructorArguments) {
        super(processConstructorArguments);
    }

    /**
     * Reads the transaction number, coupon number and transaction value from the integration input
     * and delegates to the six-argument constructor, so all context setup happens in one place.
     */
    public ProcessPagamentoContas(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao, boolean cartaoTransacaoGenerica) {

        this(processConstructorArguments, entradaIntegracao, entradaIntegracao.getNumeroTransacao(), (entradaIntegracao != null ? entradaIntegracao.getNumeroCupom() : ""), cartaoTransacaoGenerica, entradaIntegracao.getValorTransacao());
    }

    /**
     * Every argument is written into the shared context and no copy is kept on this object, so the
     * steps built by initialize can only see these values through Contexto.
     */
    public ProcessPagamentoContas(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String numeroCupom, boolean cartaoTransacaoGenerica, BigDecimal valorTransacao) {
        super(processConstructorArguments);

        // Only a non-null input replaces the context's integration entry; passing null leaves
        // whatever entry the context already held.
        if (entradaIntegracao != null) {
            Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        }

        // Numero de Transacao Captura
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        // Stored exactly as received, so the empty string that the delegating constructor passes
        // for a null input reaches the context unchanged.
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);

        // Define se o processo vem com cartao generico
        Contexto.getContexto().setTransacaoGenerica(cartaoTransacaoGenerica);
        // The BigDecimal is stored as given, with no scale, zero or sign check at this point.
        Contexto.getContexto().getEntradaApiTefC().setValorTransacao(valorTransacao);

        // Seta plano avista
        Contexto.getContexto().setPlano(Plano.AVISTA);

        // Overwritten with false for every new process, so a true left in the shared context by an
        // earlier transaction does not carry into this one.
        Contexto.getContexto().setConfirmaValorDocumento(false);
    }

    /**
     * Each Action gets a key that other forwards point to, plus a micro-operation class, and each
     * ActionForward maps one result name to a target key or a STATE_ constant from Process.
     * Forwards belong to the key, not the class: MicJoinCartao is registered under four keys and
     * MicVerificaComunicacaoCTF under several, each routing differently. SUCESS and SUCCESS both
     * appear as result names and are different strings, so each forward here has to be spelled the
     * way its micro-operation spells its result.
     */
    @Override
    public void initialize() {

        // SUCESS and FILLED both lead to validation; cancelling here ends the process before any
        // card or payment step has run.
        Action capturaCodigoBarrasAction = new Action("capturaCodigoBarras", MicCapturaCodigoBarras.class);
        capturaCodigoBarrasAction.addActionForward(new ActionForward("SUCESS", "validaCodigoBarras"));
        capturaCodigoBarrasAction.addActionForward(new ActionForward("FILLED", "validaCodigoBarras"));
        capturaCodigoBarrasAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaCodigoBarrasAction);

        // All three accepting results jump to the pinpad encryption check. INVALID_CODE,
        // DOCUMENT_ALREADY_READ and CONTINUE_READING loop back to the capture so a barcode can be
        // read again. Every result ending in _AC in this table goes to STATE_ERROR_INTEGRATOR_AC,
        // whereas its plain twin, where one exists, repeats a step or returns to the card read.
        Action validaCodigoBarrasAction = new Action("validaCodigoBarras", MicValidaCodigoBarras.class);
        validaCodigoBarrasAction.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        validaCodigoBarrasAction.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        validaCodigoBarrasAction.addActionForward(new ActionForward("BARCODE_BYPASS", "verificaCriptografiaPinpad"));
        validaCodigoBarrasAction.addActionForward(new ActionForward("INVALID_CODE", "capturaCodigoBarras"));
        validaCodigoBarrasAction.addActionForward(new ActionForward("DOCUMENT_ALREADY_READ", "capturaCodigoBarras"));
        validaCodigoBarrasAction.addActionForward(new ActionForward("CONTINUE_READING", "capturaCodigoBarras"));
        validaCodigoBarrasAction.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(validaCodigoBarrasAction);

        Action envio1FPagamentoContasAction = new Action("envio1FPagamentoContas", MicEnvio1FPagamentoContas.class);
        envio1FPagamentoContasAction.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        envio1FPagamentoContasAction.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        envio1FPagamentoContasAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1FCodigoBarras"));
        addAction(envio1FPagamentoContasAction);

        Action verificaComunicao1FCodigoBarras = new Action("verificaComunicao1FCodigoBarras", MicVerificaComunicacaoCTF.class);
        verificaComunicao1FCodigoBarras.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        verificaComunicao1FCodigoBarras.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicao1FCodigoBarras);

        // Chooses the encryption path: VERIFY_DUKPT_3DES runs the DUKPT sub-process and
        // VERIFY_3DES runs the 3DES check. NOT_REQUIRED skips both, and every path rejoins at
        // capturaTipoPagamento.
        Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTipoPagamento"));
        addAction(verificaCriptografiaPinpad);

        // An ERROR from the DUKPT sub-process still continues to the payment type, while an ERROR
        // from the 3DES check below ends the process.
        Action subProcessCriptografiaDUKPTAction = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("SUCCESS", "capturaTipoPagamento"));
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessCriptografiaDUKPTAction.addActionForward(new ActionForward("ERROR", "capturaTipoPagamento"));
        addAction(subProcessCriptografiaDUKPTAction);

        // Five results, including contingency encryption and NO_PINPAD, let the flow continue to
        // the payment type; only ERROR stops it.
        Action verificacaoCriptografia3DESAction = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("SUCCESS", "capturaTipoPagamento"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("SUCCESS_3DES", "capturaTipoPagamento"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "capturaTipoPagamento"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTipoPagamento"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("NO_PINPAD", "capturaTipoPagamento"));
        verificacaoCriptografia3DESAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DESAction);

        // Fim Verifica Criptografia 3DES / DUKPT
        Action capturaTipoPagamentoAction = new Action("capturaTipoPagamento", MicCapturaTipoPagamento.class);
        // Only captures the choice; branching on the chosen type happens in joinTipoPagamento.
        capturaTipoPagamentoAction.addActionForward(new ActionForward("SUCESS", "joinTipoPagamento"));
        capturaTipoPagamentoAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaTipoPagamentoAction);

        // First of two splits on payment type. Cash goes to its 1F request and then straight to
        // the document value, skipping every card step, and debit goes to card reading. Cheque,
        // credit and ERROR all map to STATE_ERROR, so only cash and debit get past this point.
        Action joinTipoPagamentoAction = new Action("joinTipoPagamento", MicJoinTipoPagamento.class);
        joinTipoPagamentoAction.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "solicita1FDinheiro"));
        joinTipoPagamentoAction.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", STATE_ERROR));
        joinTipoPagamentoAction.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "subProcessLeituraCartao"));
        joinTipoPagamentoAction.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", STATE_ERROR));
        joinTipoPagamentoAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinTipoPagamentoAction);

        //Solicita 1F
        Action solicita1FDinheiroAction = new Action("solicita1FDinheiro", MicEnvio1FPagamentoContas.class);
        // SUCESS and UNECESSARY both continue to the document value; ERRO is first handed to a
        // communication check.
        solicita1FDinheiroAction.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
        solicita1FDinheiroAction.addActionForward(new ActionForward("UNECESSARY", "capturaValorDocumento"));
        solicita1FDinheiroAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1FDinheiro"));
        addAction(solicita1FDinheiroAction);

        // If the communication check succeeds, the cash branch continues to the document value as
        // it would after a successful 1F request; otherwise the process ends in error.
        Action verificaComunicao1FDinheiro = new Action("verificaComunicao1FDinheiro", MicVerificaComunicacaoCTF.class);
        verificaComunicao1FDinheiro.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
        verificaComunicao1FDinheiro.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicao1FDinheiro);

        // fim solicita 1F

        // verifica cartao debito
        Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        // Start of the debit branch and its main re-entry point. A table-load request, a failed 1F
        // communication check, an invalid typed expiry in the 21YEAR case, a rejected last-four
        // check and the chip fallback all return here. The key must stay registered under this
        // exact name. Both cancel results end in the internal cancel state.
        subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1FDebito"));
        subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1FDebito"));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartao);

        // Solicita 1F debito
        Action solicita1FDebitoAction = new Action("solicita1FDebito", MicEnvio1FPagamentoContas.class);
        // Sends the 1F request for the read card. SOLICITA_CARGA_TABELA loops back to the card
        // read. ERRO_TRANSGENERICA has its own path to trataResposta1FGenerica, while plain ERRO
        // goes to a communication check.
        solicita1FDebitoAction.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        solicita1FDebitoAction.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
        solicita1FDebitoAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1FDebitoAction.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        solicita1FDebitoAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        addAction(solicita1FDebitoAction);

        // Both outcomes map to STATE_REDIRECT, so the result of this check does not change where
        // the process goes.
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);

        // Routes on card type after the 1F request. Chip, both contactless kinds and magnetic
        // cards go straight to the last-four-digit step, and a typed card has its expiry checked
        // first. ERROR ends in STATE_REDIRECT rather than STATE_ERROR.
        Action joinVerificaCartaoAction = new Action("joinVerificaCartao", MicJoinCartao.class);
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
        joinVerificaCartaoAction.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinVerificaCartaoAction);

        Action verificaCargaTabelaAction = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
        verificaCargaTabelaAction.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
        verificaCargaTabelaAction.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        addAction(verificaCargaTabelaAction);

        // Handles a failed debit 1F request. SUCESS continues to the card-type routing as if the
        // request had gone through, ERRO sends the flow back to read the card, and ERRO_RETURN_AC
        // ends with the integrator error.
        Action verificaComunicao1FAction = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1FAction.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        verificaComunicao1FAction.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1FAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1FAction);

        // Verifica vencimento quando for cartao Digitado
        Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
        // Three results accept the date. ERRO_INVALID_DATA asks again, while
        // ERRO_INVALID_DATA_21YEAR restarts at the card read, so the card data is captured anew
        // instead of just the date. A cancel here uses the plain cancel state, unlike the card
        // read.
        verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
        verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
        verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
        verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaVencimento);
        // Fim Verifica vencimento quando for cartao Digitado

        // Captura 4 ultimos digito Cartao
        Action captura4UltimosDigitoCartao = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
        // Typed cards arrive here after the expiry check, and the other card types arrive
        // directly. ERRO_NOT_VALID restarts from the card read rather than repeating this step.
        captura4UltimosDigitoCartao.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
        captura4UltimosDigitoCartao.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
        captura4UltimosDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
        captura4UltimosDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
        captura4UltimosDigitoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(captura4UltimosDigitoCartao);
        //fim captura 4 ultimos

        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
        // Both accepting results lead to the document value, where the debit branch rejoins the
        // cash branch. INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all re-run this
        // step, so it is left only by an accepted code, USERCANCEL or INVALID_LENGTH_AC.
        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaValorDocumento"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
        addAction(capturaCodigoSeguranca);

        Action capturaValorDocumento = new Action("capturaValorDocumento", MicCapturaValorDocumento.class);
        // Shared by cash and debit from here to addPagamentoConta. CONFIRM_VALUE,
        // INVALID_CONFIRMATION and INVALID_NUMBER re-enter this step, so the value screen repeats
        // until it reports SUCESS, FILLED, USER_CANCEL or INVALID_CONFIRMATION_AC.
        capturaValorDocumento.addActionForward(new ActionForward("SUCESS", "capturaValorDesconto"));
        capturaValorDocumento.addActionForward(new ActionForward("FILLED", "capturaValorDesconto"));
        capturaValorDocumento.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaValorDocumento"));
        capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaValorDocumento"));
        capturaValorDocumento.addActionForward(new ActionForward("INVALID_CONFIRMATION_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
        capturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaValorDocumento);

        // Captura Desconto
        Action capturaValorDescontoAction = new Action("capturaValorDesconto", MicCapturaValorDesconto.class);
        // This step and the surcharge step use SUCCESS with two Cs, unlike their neighbours.
        // UNECESSARY moves on just like a captured amount, and INVALID_NUMBER asks again.
        capturaValorDescontoAction.addActionForward(new ActionForward("SUCCESS", "capturaValorAcrescimo"));
        capturaValorDescontoAction.addActionForward(new ActionForward("FILLED", "capturaValorAcrescimo"));
        capturaValorDescontoAction.addActionForward(new ActionForward("UNECESSARY", "capturaValorAcrescimo"));
        capturaValorDescontoAction.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDesconto"));
        capturaValorDescontoAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaValorDescontoAction);
        // fim Captura desconto

        // Captura Acrescimo
        Action capturaValorAcrescimoAction = new Action("capturaValorAcrescimo", MicCapturaValorAcrescimo.class);
        // Same shape as the discount step: an accepted or unnecessary surcharge moves on to the
        // due date, and a bad number repeats the step.
        capturaValorAcrescimoAction.addActionForward(new ActionForward("SUCCESS", "capturaDataVencimento"));
        capturaValorAcrescimoAction.addActionForward(new ActionForward("FILLED", "capturaDataVencimento"));
        capturaValorAcrescimoAction.addActionForward(new ActionForward("UNECESSARY", "capturaDataVencimento"));
        capturaValorAcrescimoAction.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorAcrescimo"));
        capturaValorAcrescimoAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaValorAcrescimoAction);
        // fim Captura Acrescimo

        // Captura Data de Vencimento
        Action capturaDataVencimentoAction = new Action("capturaDataVencimento", MicCapturaDataVencimento.class);
        // Last capture before addPagamentoConta. CONFIRM_VALUE, INVALID_CONFIRMATION and
        // INVALID_DATE loop back here, and the three accepting results move on.
        capturaDataVencimentoAction.addActionForward(new ActionForward("SUCESS", "addPagamentoConta"));
        capturaDataVencimentoAction.addActionForward(new ActionForward("FILLED", "addPagamentoConta"));
        capturaDataVencimentoAction.addActionForward(new ActionForward("UNECESSARY", "addPagamentoConta"));
        capturaDataVencimentoAction.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaDataVencimento"));
        capturaDataVencimentoAction.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaDataVencimento"));
        capturaDataVencimentoAction.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimento"));
        capturaDataVencimentoAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaDataVencimentoAction);
        // fim Captura Data de Vencimento

        Action addPagamentoContaAction = new Action("addPagamentoConta", MicAddPagamentoConta.class);
        // Sits between the shared captures and the second payment-type split; its single forward
        // leads there.
        addPagamentoContaAction.addActionForward(new ActionForward("SUCESS", "joinTipoPagamentoTransacao"));
        addAction(addPagamentoContaAction);

        Action joinTipoPagamentoAction4Transacao = new Action("joinTipoPagamentoTransacao", MicJoinTipoPagamento.class);
        // Second split on the same payment type, using the same MicJoinTipoPagamento class as the
        // first but under its own key. Cash now goes to its payment request, and debit goes to the
        // fee, financing and confirmation captures that come before the chip or PIN steps. Cheque,
        // credit and ERROR again end in STATE_ERROR.
        joinTipoPagamentoAction4Transacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "solicitacaoPagamentoContasDinheiro"));
        joinTipoPagamentoAction4Transacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", STATE_ERROR));
        joinTipoPagamentoAction4Transacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "capturaTaxaEmbarque"));
        joinTipoPagamentoAction4Transacao.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", STATE_ERROR));
        joinTipoPagamentoAction4Transacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinTipoPagamentoAction4Transacao);

        Action capturaTaxaEmbarque = new Action("capturaTaxaEmbarque", MicLeituraTaxaEmbarque.class);
        // Reached only on the debit branch. TAX_EXCEED repeats this step, and its _AC twin stops
        // the process.
        capturaTaxaEmbarque.addActionForward(new ActionForward("FILLED", "capturaTaxaServico"));
        capturaTaxaEmbarque.addActionForward(new ActionForward("SUCESS", "capturaTaxaServico"));
        capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaEmbarque"));
        capturaTaxaEmbarque.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaTaxaEmbarque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaTaxaEmbarque);

        Action capturaTaxaServicoAction = new Action("capturaTaxaServico", MicLeituraTaxaServico.class);
        // Same handling as the previous fee step, then on to the financing type.
        capturaTaxaServicoAction.addActionForward(new ActionForward("FILLED", "tipoFinanciamento"));
        capturaTaxaServicoAction.addActionForward(new ActionForward("SUCESS", "tipoFinanciamento"));
        capturaTaxaServicoAction.addActionForward(new ActionForward("TAX_EXCEED", "capturaTaxaServico"));
        capturaTaxaServicoAction.addActionForward(new ActionForward("TAX_EXCEED_AC", STATE_ERROR_INTEGRATOR_AC));
        capturaTaxaServicoAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(capturaTaxaServicoAction);

        // Tipo de Financiamento avista x parcelado
        Action tipoFinanciamentoAction = new Action("tipoFinanciamento", MicCapturaTipoFinanciamentoDebito.class);
        // A cancel here ends in the plain cancel state, like the other captures on this stretch.
        tipoFinanciamentoAction.addActionForward(new ActionForward("FILLED", "verificaFinanciamento"));
        tipoFinanciamentoAction.addActionForward(new ActionForward("SUCESS", "verificaFinanciamento"));
        tipoFinanciamentoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(tipoFinanciamentoAction);

        // Verifica se o financiamento é avista X parcelado Cartao Debito Tipo de Financiamento
        Action verificaFinanciamentoAvistaParcelado = new Action("verificaFinanciamento", MicVerificaTipoFinanciamento.class);
        // PLANO_AVISTA is the only forward, matching the Plano.AVISTA that the six-argument
        // constructor writes into the context.
        verificaFinanciamentoAvistaParcelado.addActionForward(new ActionForward("PLANO_AVISTA", "capturaCompraSaque"));        
        addAction(verificaFinanciamentoAvistaParcelado);

        // Compra Saque
        Action capturaValorTransacao = new Action("capturaCompraSaque", MicCapturaCompraSaque.class);
        // The local variable name differs from the key; forwards refer only to the key string
        // capturaCompraSaque. INVALID_NUMBER repeats the step.
        capturaValorTransacao.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        capturaValorTransacao.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
        capturaValorTransacao.addActionForward(new ActionForward("INVALID_NUMBER", "capturaCompraSaque"));
        capturaValorTransacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        capturaValorTransacao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(capturaValorTransacao);

        // Captura Informacoes Adicionais
        Action capturaInformacoesAdicionaisAction = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
        // NOT_REQUIRED follows the same route as SUCESS, so whether the sub-process collects
        // anything does not change the next step.
        capturaInformacoesAdicionaisAction.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        capturaInformacoesAdicionaisAction.addActionForward(new ActionForward("NOT_REQUIRED", "capturaConfirmacaoPositiva"));
        capturaInformacoesAdicionaisAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaInformacoesAdicionaisAction.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        addAction(capturaInformacoesAdicionaisAction);

        // Captura Confirmacao Positiva
        Action capturaConfirmacaoPositivaAction = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
        // Last capture before card handling; SUCESS and NOT_REQUIRED lead to joinCartao, and ERRO
        // ends in STATE_ERROR.
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("SUCESS", "joinCartao"));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        capturaConfirmacaoPositivaAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(capturaConfirmacaoPositivaAction);

        // Fim Verifica se o financiamento é a vista x parcelado

        // Verifica Cartao
        Action joinVerificaCartao = new Action("joinCartao", MicJoinCartao.class);
        // Second routing on card type, this time choosing between chip and PIN handling. Chip and
        // contactless EMV cards run the chip sub-process, while contactless stripe, magnetic and
        // typed cards go to PIN entry. Both paths lead to solicitacaoPagamentoContasDebito.
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinVerificaCartao);

        Action subProcessGoOnChipAction = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        // ERROR_FALLBACK removes the card through removeCardErro and restarts from the card read,
        // so the card is read again; ERRO ends the process, and both cancel results end as
        // internal cancels.
        subProcessGoOnChipAction.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
        subProcessGoOnChipAction.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
        subProcessGoOnChipAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChipAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChipAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        subProcessGoOnChipAction.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(subProcessGoOnChipAction);

        Action removeCardErroAction = new Action("removeCardErro", MicRemoveCard.class);
        // Both outcomes return to the card read, so the flow goes back to reading a card whether
        // or not the removal succeeded.
        removeCardErroAction.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErroAction.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErroAction);

        Action subProcessLeituraPinAction = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        // Unlike the chip sub-process, PIN entry has no fallback: only SUCESS and NOTREQUIRED
        // reach the debit request.
        subProcessLeituraPinAction.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoContasDebito"));
        subProcessLeituraPinAction.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoPagamentoContasDebito"));
        subProcessLeituraPinAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPinAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPinAction);

        // Fim verifica cartao

        Action solicitacaoPagamentoContasDebitoAction = new Action("solicitacaoPagamentoContasDebito", MicSolicitacaoPagamentoContas.class);
        // Sends the debit payment request. SUCESS and ERROR both pass through statistics and chip
        // completion. ERRO_TRANS_JA_EFETUADA skips both and goes straight to the final
        // communication check.
        solicitacaoPagamentoContasDebitoAction.addActionForward(new ActionForward("SUCESS", "estatisticaVerificaComunicacao"));
        solicitacaoPagamentoContasDebitoAction.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        solicitacaoPagamentoContasDebitoAction.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
        addAction(solicitacaoPagamentoContasDebitoAction);

        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        // All three results lead to joinCartaoFinishChip, so this step never changes the route.
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        addAction(estatisticaVerificaComunicacao);

        Action joinCartaoFinishChipAction = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        // Third routing on card type: only chip and contactless EMV cards go through finishChip
        // after the payment request.
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        // Non-chip cards, typed ones included, have nothing to finish on the card and go to the
        // final check.
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
        joinCartaoFinishChipAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoFinishChipAction);

        Action finishChipsAction = new Action("finishChip", MicFinishChip.class);
        // SUCESS_APROVADA, SUCESS_NEGADA_HOST, UNECESSARY and ERRO all end at the final
        // communication check. SUCESS_NEGADA_CARTAO passes through trataRespostaCartao and
        // exibeMensagemFinishChip before desfazimentoOperacao, and ERRO_FINISH_CHIP goes to
        // desfazimentoOperacao directly. SUCCESS_NEGADA_HOST_REENVIO checks communication before
        // the request is resent.
        finishChipsAction.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChipsAction.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChipsAction.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChipsAction.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChipsAction.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
        finishChipsAction.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChipsAction.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(finishChipsAction);

        Action trataRespostaCartaoAction = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        // Both outcomes lead to the message, so it is shown whatever this check reports.
        trataRespostaCartaoAction.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartaoAction.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(trataRespostaCartaoAction);

        Action exibeMensagemFinishChipAction = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        // Single forward: once the message step reports SUCESS, the current transaction goes to
        // desfazimentoOperacao.
        exibeMensagemFinishChipAction.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(exibeMensagemFinishChipAction);

        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        // Final step of the debit branch: SUCESS ends the process successfully, and ERRO ends in
        // the integrator error state.
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);

        Action verificaComunicacaoReenvioSolicitacaoNegadaHost = new Action("verificaComunicaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
        // ERRO leads to resending the payment request with the step below.
        verificaComunicacaoReenvioSolicitacaoNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioSolicitacaoNegadaHostPCDebito"));
        addAction(verificaComunicacaoReenvioSolicitacaoNegadaHost);

        Action reenvioSolicitacaoNegadaHostPessoaContasDebito = new Action("reenvioSolicitacaoNegadaHostPCDebito", MicSolicitacaoPagamentoContas.class);
        // The resend reuses MicSolicitacaoPagamentoContas under a separate key. Here its SUCESS
        // ends the process directly, without going through statistics and chip completion again.
        reenvioSolicitacaoNegadaHostPessoaContasDebito.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        addAction(reenvioSolicitacaoNegadaHostPessoaContasDebito);

        Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        // A successful undo ends in STATE_SUCESS, so a card-denied or chip-failed transaction
        // finishes as a successful process run once it is reversed; only an undo error reaches
        // STATE_ERROR.
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(desfazimentoOperacao);

        setStartKeyAction("leituraValor");

        // Ao final do processo garante que o cartao chip seja removido
        Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(joinRemoveCard);

        Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
        // Has no forwards of its own, unlike removeCardErro, which returns to the card read.
        addAction(removeCardFinally);

        setEndKeyAction("joinRemoveCard");

        Action solicitacaoPagamentoContasDinheiroAction = new Action("solicitacaoPagamentoContasDinheiro", MicSolicitacaoPagamentoContas.class);
        // On the cash request, SUCESS, ERROR and ERRO_TRANS_JA_EFETUADA all go to the same
        // communication check. On the debit request, ERRO_TRANS_JA_EFETUADA skips ahead instead.
        solicitacaoPagamentoContasDinheiroAction.addActionForward(new ActionForward("SUCESS", "verificaComunicaoCTF"));
        solicitacaoPagamentoContasDinheiroAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoCTF"));
        solicitacaoPagamentoContasDinheiroAction.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoCTF"));
        addAction(solicitacaoPagamentoContasDinheiroAction);

        Action verificaComunicaoCTFAction = new Action("verificaComunicaoCTF", MicVerificaComunicacaoCTF.class);
        // Coupons are captured only after a successful communication check; ERRO ends in the
        // integrator error state without capturing them.
        verificaComunicaoCTFAction.addActionForward(new ActionForward("SUCESS", "capturaCupons"));
        verificaComunicaoCTFAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoCTFAction);

        Action capturaCupons = new Action("capturaCupons", MicCapturaCuponsTransacao.class);
        // Last step of the cash branch; FAIL ends in STATE_ERROR even though the payment request
        // was sent in an earlier step.
        capturaCupons.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        capturaCupons.addActionForward(new ActionForward("FAIL", STATE_ERROR));
        addAction(capturaCupons);

        setStartKeyAction("capturaCodigoBarras");
    }
}
