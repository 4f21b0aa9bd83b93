/*
 * Builds the step graph for the Solução Certa service activation. initialize registers named
 * actions, each bound to a micro-operation class, and gives each one forwards that pair an outcome
 * key with the name of the next action or a STATE_ constant of Process. The flow reads a value and
 * then the identification, sends the 1F request, then sends the activation request. A CTF
 * communication check then picks either STATE_SUCESS or STATE_ERROR_INTEGRATOR_AC. The constructor
 * tags the shared Contexto with the operation type while the process object is built.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAtivacaoServicoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraIdentificacaoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAtivacaoServicoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessAtivacaoSolucaoCerta extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessAtivacaoSolucaoCerta(ProcessConstructorArguments processConstructorArguments) {
        super(processConstructorArguments);

        // Runs after super returns and writes the operation description into the object returned
        // by Contexto.getContexto(), so other code reading the operation type from that shared
        // context sees this activation's description.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA.getDescription());

    }

    @Override
    public void initialize() {
        // LEITURA DE VALOR
        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
        // INVALID_NUMBER routes back to this same action, so value entry repeats until the
        // micro-operation returns some other outcome.
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        // SUCESS and FILLED both lead to the identification read, so a value that was already
        // filled skips nothing later in the flow.
        leituraValor.addActionForward(new ActionForward("SUCESS", "leituraIdentificacaoSolucaoCerta"));
        leituraValor.addActionForward(new ActionForward("FILLED", "leituraIdentificacaoSolucaoCerta"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(leituraValor);

        // LEITURA DE IDENTIFICACAO
        Action leituraIdentificacaoSolucaoCerta = new Action("leituraIdentificacaoSolucaoCerta",
                MicLeituraIdentificacaoSolucaoCerta.class);
        leituraIdentificacaoSolucaoCerta.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        leituraIdentificacaoSolucaoCerta.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(leituraIdentificacaoSolucaoCerta);

        // REQUISICAO 1F
        Action solicita1F = new Action("solicita1F", MicEnvio1FAtivacaoServicoSolucaoCerta.class);
        // SUCESS and UNECESSARY both go straight to the activation request, so a skipped 1F
        // exchange is handled the same way as a completed one.
        solicita1F.addActionForward(new ActionForward("SUCESS", "solicitacaoAtivacaoServicoSolucaoCerta"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "solicitacaoAtivacaoServicoSolucaoCerta"));
        // ERRO does not end the process: it detours through a communication check, and a SUCESS
        // there still reaches the activation request.
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        addAction(solicita1F);

        // VERIFICA COMUNICAO CTF TRANSACAO GENERICA
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        // The generic-transaction branch ends in STATE_REDIRECT whichever of its two outcomes the
        // check returns.
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);

        // VERIFICA COMUNICACAO 1F
        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        // MicVerificaComunicacaoCTF backs three actions in this graph, and each registration has
        // its own name and forwards, so the same check routes differently depending on which step
        // sent control to it.
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "solicitacaoAtivacaoServicoSolucaoCerta"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // SOLICITAÇÃO ATIVAÇÃO SOLUÇÃO CERTA
        Action solicitacaoAtivacaoServicoSolucaoCerta = new Action("solicitacaoAtivacaoServicoSolucaoCerta", MicSolicitacaoAtivacaoServicoSolucaoCerta.class);
        // SUCCESS and ERROR both go to the final communication check, so the activation request's
        // own result never decides the terminal state directly.
        solicitacaoAtivacaoServicoSolucaoCerta.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        solicitacaoAtivacaoServicoSolucaoCerta.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(solicitacaoAtivacaoServicoSolucaoCerta);

        // VERIFICA COMUNICAO CTF
        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);

        // Forwards name their targets by string key, so each target above must match a name passed
        // to an Action constructor; leituraValor is the entry point.
        setStartKeyAction("leituraValor");
    }

}
