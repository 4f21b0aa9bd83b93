/*
 * Builds the step graph for a loyalty-miles operation, covering consultation, pricing and
 * redemption. The constructor first writes the integration input, the operation type and the
 * coupon and transaction numbers into the shared Contexto singleton. initialize then registers
 * named Actions, each bound to a micro-operation class. Each Action's ActionForwards map a result
 * string to the key of the next Action or to a terminal STATE_ constant. Flow starts at the first
 * join, which sends a consultation straight to CPF capture but has pricing and redemption read a
 * value first. After the 1F send and its check, a second join picks the path to additional
 * information, PIN and the final request. For example, a consultation runs join, capturaCpf,
 * solicita1F, verificaComunicao1F, the second join, capturaInformacoesAdicionais,
 * subProcessLeituraPin, solicitacaoResgateFidelidadeMilhas and
 * verificaComunicaoSolicitacaoResgate, ending in STATE_SUCESS.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoResgateFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgateFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * 
 * Classe Fidelidade em Milhas
 * 
 */
public class ProcessFidelidadeMilhas extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Writes the arguments into the process-wide Contexto rather than into fields, so they replace
     * whatever an earlier process stored there.
     */
    public ProcessFidelidadeMilhas(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
        super(args);
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        Contexto.getContexto().setTipoOperacao(tipoOperacao);

        // With no integration input, the coupon and transaction numbers in EntradaApiTefC are left
        // as they were instead of being read from a null reference.
        if (entradaIntegracao != null) {
            Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracao.getNumeroCupom());
            Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
        }
    }

    @Override
    public void initialize() {
        // Result keys must match exactly the strings the micro-operation returns. An unregistered
        // result, such as a plain success, has no forward here.
        Action joinOperacaoResgateFidelidadeMilhasLeituraValor = new Action("joinOperacaoResgateFidelidadeMilhasLeituraValor", MicJoinOperacaoResgateFidelidadeMilhas.class);
        joinOperacaoResgateFidelidadeMilhasLeituraValor.addActionForward(new ActionForward("SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS", "capturaCpf"));
        joinOperacaoResgateFidelidadeMilhasLeituraValor.addActionForward(new ActionForward("SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS", "leituraValor"));
        joinOperacaoResgateFidelidadeMilhasLeituraValor.addActionForward(new ActionForward("SUCESS_RESGATE_FIDELIDADE_EM_MILHAS", "leituraValor"));
        joinOperacaoResgateFidelidadeMilhasLeituraValor.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinOperacaoResgateFidelidadeMilhasLeituraValor);

        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
        // INVALID_NUMBER forwards back to the same key, so the value prompt repeats until a valid,
        // filled or cancelled outcome arrives.
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
        leituraValor.addActionForward(new ActionForward("FILLED", "capturaCpf"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(leituraValor);

        Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
        // This step answers with SUCCESS, while its neighbours use SUCESS. Each forward is spelled
        // to match the result of its own micro-operation.
        capturaCpf.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        capturaCpf.addActionForward(new ActionForward("FILLED", "solicita1F"));
        capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
        capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        // An invalid CPF typed by the operator re-prompts. The _AC variant ends the process with
        // the integrator error state and does not loop.
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(capturaCpf);

        Action solicita1F = new Action("solicita1F", MicEnvio1FFidelidadeMilhas.class);
        // Success, skip and failure of the 1F send all lead to the same check, so the
        // communication check, not the send, decides where the flow goes.
        solicita1F.addActionForward(new ActionForward("SUCESS", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(solicita1F);

        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinOperacaoResgateFidelidadeMilhasPrecificacao"));
        // A failed 1F check restarts at the first join, which routes again by operation type and
        // repeats value reading and CPF capture.
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinOperacaoResgateFidelidadeMilhasLeituraValor"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // Uses the same join class as the start action under another key, so the same three
        // outcomes now lead to the later steps. Consultation skips the pricing request, while
        // pricing and redemption run it first.
        Action joinOperacaoResgateFidelidadeMilhasPrecificacao = new Action("joinOperacaoResgateFidelidadeMilhasPrecificacao", MicJoinOperacaoResgateFidelidadeMilhas.class);
        joinOperacaoResgateFidelidadeMilhasPrecificacao.addActionForward(new ActionForward("SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS", "capturaInformacoesAdicionais"));
        joinOperacaoResgateFidelidadeMilhasPrecificacao.addActionForward(new ActionForward("SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS", "solicitacaoResgateFidelidadeMilhasPrecificacao"));
        joinOperacaoResgateFidelidadeMilhasPrecificacao.addActionForward(new ActionForward("SUCESS_RESGATE_FIDELIDADE_EM_MILHAS", "solicitacaoResgateFidelidadeMilhasPrecificacao"));
        joinOperacaoResgateFidelidadeMilhasPrecificacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinOperacaoResgateFidelidadeMilhasPrecificacao);

        Action solicitacaoResgateFidelidadeMilhasPrecificacao = new Action("solicitacaoResgateFidelidadeMilhasPrecificacao", MicSolicitacaoResgateFidelidadeMilhas.class);
        // Both results go to the check, which turns a failed request into the integrator error
        // state.
        solicitacaoResgateFidelidadeMilhasPrecificacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoPrecificacao"));
        solicitacaoResgateFidelidadeMilhasPrecificacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoPrecificacao"));
        addAction(solicitacaoResgateFidelidadeMilhasPrecificacao);

        Action verificaComunicaoSolicitacaoPrecificacao = new Action("verificaComunicaoSolicitacaoPrecificacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacaoPrecificacao.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
        // Unlike the 1F check, an ERRO here is terminal rather than a retry.
        verificaComunicaoSolicitacaoPrecificacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicaoSolicitacaoPrecificacao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacaoPrecificacao);

        Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
        capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraPin"));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        // USER_CANCEL and USER_CANCEL_INTERNAL end in different terminal states, so the
        // distinction made by the sub-process is kept.
        capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        capturaInformacoesAdicionais.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(capturaInformacoesAdicionais);

        Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoResgateFidelidadeMilhas"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoResgateFidelidadeMilhas"));
        // A PIN cancel maps to the internal cancel state, not to STATE_USER_CANCEL as a cancel
        // during value or CPF entry does.
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPin);

        // Reuses the request class of the pricing step under its own key. The key places this call
        // after PIN entry and routes it to the final check.
        Action solicitacaoResgateFidelidadeMilhas = new Action("solicitacaoResgateFidelidadeMilhas", MicSolicitacaoResgateFidelidadeMilhas.class);
        solicitacaoResgateFidelidadeMilhas.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoResgate"));
        solicitacaoResgateFidelidadeMilhas.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoResgate"));
        addAction(solicitacaoResgateFidelidadeMilhas);

        Action verificaComunicaoSolicitacaoResgate = new Action("verificaComunicaoSolicitacaoResgate", MicVerificaComunicacaoCTF.class);
        // This is the only forward in the graph that reaches STATE_SUCESS.
        verificaComunicaoSolicitacaoResgate.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacaoResgate.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicaoSolicitacaoResgate.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacaoResgate);

        // The start key must name an Action registered above. Here it is the first join, which is
        // also the target of the 1F retry.
        setStartKeyAction("joinOperacaoResgateFidelidadeMilhasLeituraValor");
    }
}
