/*
 * Defines the step graph for an analytic SPC credit query. Each Action ties a key to a
 * micro-operation class, and its ActionForwards send each outcome string to another step's key or
 * to a terminal state constant. A value is read first, then the document type. From there the flow
 * splits into CPF or CNPJ capture and meets again at the client code. It then captures the query
 * type, PDV user, client name and birth date before sending the request. Values passed to the
 * constructor are kept in the shared Contexto rather than in fields.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoCliente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataNascimentoCliente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNomeCliente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoConsultaCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaUsuarioPdv;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaAnaliticaSpc;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class ProcessConsultaAnaliticaSpcWeb extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Puts the integration input, transaction number and coupon number into the object from
     * Contexto.getContexto(), after the base constructor has taken the arguments; nothing is kept
     * in fields of this class.
     */
    public ProcessConsultaAnaliticaSpcWeb(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String numeroCupom, IdentTerminal identTerminal) {
        super(arguments);
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        // The numbers are written to the EntradaApiTefC of that Contexto, which must already
        // exist, since a null there would throw during construction.
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
    }

    /**
     * Adds each step by key and finishes by choosing the start key; targets are plain key strings,
     * so a forward can name a step added later, as capturaCpf and capturaCnpj are named by
     * joinTipoDocumento before they are added.
     */
    public void initialize() {
        Action action = new Action("leituraValor", MicLeituraValor.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaTipoDocumento"));
        action.addActionForward(new ActionForward("FILLED", "capturaTipoDocumento"));
        // An INVALID_NUMBER outcome re-enters leituraValor, repeating the read; ERROR_AC goes to
        // the integrator error state and USERCANCEL to the cancel state.
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);
        action = new Action("capturaTipoDocumento", MicCapturaTipoDocumento.class);
        action.addActionForward(new ActionForward("SUCESS", "joinTipoDocumento"));
        action.addActionForward(new ActionForward("FILLED", "joinTipoDocumento"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);
        // Two outcomes are mapped here, one per document type, and the CPF and CNPJ branches both
        // continue to capturaCodigoCliente afterwards.
        action = new Action("joinTipoDocumento", MicJoinTipoDocumento.class);
        action.addActionForward(new ActionForward("SUCESS_CPF", "capturaCpf"));
        action.addActionForward(new ActionForward("SUCESS_CNPJ", "capturaCnpj"));
        addAction(action);
        action = new Action("capturaCpf", MicCapturaCpf.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaCodigoCliente"));
        action.addActionForward(new ActionForward("FILLED", "capturaCodigoCliente"));
        // UNNECESSARY continues like SUCCESS, letting the CPF branch pass without a number;
        // INVALID_CPF retries this step and INVALID_CPF_AC ends in the integrator error state.
        action.addActionForward(new ActionForward("UNNECESSARY", "capturaCodigoCliente"));
        action.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);
        action = new Action("capturaCnpj", MicCapturaCnpj.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaCodigoCliente"));
        action.addActionForward(new ActionForward("FILLED", "capturaCodigoCliente"));
        action.addActionForward(new ActionForward("INVALID_CNPJ", "capturaCnpj"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("INVALID_CNPJ_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);
        // A blank client code (SUCCESS_BLANK) or a prefilled one (FILLED) continues the same way
        // as SUCCESS; only cancel can end the process at this step.
        action = new Action("capturaCodigoCliente", MicCapturaCodigoCliente.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaTipoConsultaSpc"));
        action.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaTipoConsultaSpc"));
        action.addActionForward(new ActionForward("FILLED", "capturaTipoConsultaSpc"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);
        action = new Action("capturaTipoConsultaSpc", MicCapturaTipoConsultaCredito.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaUsuarioPdv"));
        action.addActionForward(new ActionForward("INVALID_TIPO_CONSULTA_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("FILLED", "capturaUsuarioPdv"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);
        // The PDV user step has just two outcomes mapped, SUCCESS and USER_CANCEL.
        action = new Action("capturaUsuarioPdv", MicCapturaUsuarioPdv.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaNomeCliente"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);
        action = new Action("capturaNomeCliente", MicCapturaNomeCliente.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaDataNascimentoCliente"));
        action.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaDataNascimentoCliente"));
        action.addActionForward(new ActionForward("FILLED", "capturaDataNascimentoCliente"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);
        // SUCCESS_BLANK lets an empty birth date reach the request step, while INVALID_DATE
        // retries this step; no integrator error outcome is mapped here.
        action = new Action("capturaDataNascimentoCliente", MicCapturaDataNascimentoCliente.class);
        action.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaAnaliticaSpc"));
        action.addActionForward(new ActionForward("SUCCESS_BLANK", "solicitacaoConsultaAnaliticaSpc"));
        action.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaAnaliticaSpc"));
        action.addActionForward(new ActionForward("INVALID_DATE", "capturaDataNascimentoCliente"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);
        action = new Action("solicitacaoConsultaAnaliticaSpc", MicSolicitacaoConsultaAnaliticaSpc.class);
            action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
            // ERROR from the request is routed to a communication check rather than ending the
            // process.
            action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(action);
        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        // A SUCESS from the check ends in STATE_SUCESS even though the request reported ERROR, and
        // ERRO ends in the integrator error state.
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);
        // Execution starts at leituraValor, the first Action added above.
        setStartKeyAction("leituraValor");
    }
}
