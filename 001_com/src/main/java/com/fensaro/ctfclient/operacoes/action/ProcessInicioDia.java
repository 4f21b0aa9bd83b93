/*
 * Builds the start-of-day step graph. The constructor stores the integration input and the
 * start-of-day operation type in the shared Contexto and copies the transaction origin when input
 * is present. initialize runs the start-of-day command. On success it checks whether statistics
 * are pending, sends and then deletes them, and finally runs the multi-establishment consultation.
 * A failed start-of-day command goes to a communication check whose every forward is an integrator
 * error. Statistics failures never stop the flow; only consultation errors reach the error states.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * 
 * Classe de estrutura de Inicio do dia
 * 
 */
public class ProcessInicioDia extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessInicioDia(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
        super(args);

        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_INICIO_DIA.getDescription());

        // Without integration input, the transaction origin in EntradaApiTefC is left unchanged.
        if (entradaIntegracao != null) {
            Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
        }

    }

    @Override
    public void initialize() {
        Action executaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
        executaInicioDia.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
        // ERRO goes to a check, while ERROR_AC ends at once with the integrator error state.
        executaInicioDia.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
        executaInicioDia.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(executaInicioDia);

        Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
        // No SUCESS forward is registered, so every forward from this check is an integrator
        // error.
        verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicacaoCTF);

        Action verificaEstatistica = new Action("verificaEstatistica", MicVerificaEstatistica.class);
        // When no statistics are pending, the send and delete steps are skipped.
        verificaEstatistica.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
        verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(verificaEstatistica);

        Action solicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
        solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
        // A CTF error runs a communication check, while any other error skips straight to the
        // consultation.
        solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
        solicitacaoEstatistica.addActionForward(new ActionForward("ERROR", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(solicitacaoEstatistica);

        // Deletes statistics only after a successful send. Both of its outcomes continue to the
        // consultation.
        Action apagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
        apagarEstatisticas.addActionForward(new ActionForward("SUCESS", "subProcessConsultaEstabelecimentosMultiEC"));
        apagarEstatisticas.addActionForward(new ActionForward("ERROR", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(apagarEstatisticas);

        // Used after a failed statistics send. Its ERRO goes on to the establishments
        // consultation.
        Action verificaComunicacaoEstatistica = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
        verificaComunicacaoEstatistica.addActionForward(new ActionForward("ERRO", "subProcessConsultaEstabelecimentosMultiEC"));
        addAction(verificaComunicacaoEstatistica);

        Action subProcessConsultaEstabelecimentosMultiEC = new Action("subProcessConsultaEstabelecimentosMultiEC", MicSubProcessConsultaEstabelecimentosMultiEC.class);
        subProcessConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        // Only a consultation error runs a communication check. That check's SUCESS still ends in
        // STATE_SUCESS and its ERRO in STATE_ERROR.
        subProcessConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaEstabelecimentos"));
        addAction(subProcessConsultaEstabelecimentosMultiEC);

        Action verificaComunicacaoConsultaEstabelecimentos = new Action("verificaComunicacaoConsultaEstabelecimentos", MicVerificaComunicacaoCTF.class);
        verificaComunicacaoConsultaEstabelecimentos.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacaoConsultaEstabelecimentos.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(verificaComunicacaoConsultaEstabelecimentos);

        // The process starts at the start-of-day command; every path through the graph begins
        // there.
        setStartKeyAction("executaInicioDia");
    }
}
