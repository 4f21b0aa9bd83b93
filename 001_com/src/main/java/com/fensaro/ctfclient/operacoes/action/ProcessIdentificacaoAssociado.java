/*
 * Builds the step graph that identifies an associate by card. The constructor only sets the
 * operation type in the shared Contexto; no integration input is stored. initialize chains card
 * reading, the 1F send, a join on card type, the identification request, statistics handling and a
 * final communication check. Failures of the 1F check loop back to card reading, first removing a
 * chip card where needed. A separate end sequence, registered through setEndKeyAction, runs a join
 * on card type and then removes a chip card.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

/**
 * 
 * Classe de estrutura de Identificação do associado
 *
 */
public class ProcessIdentificacaoAssociado extends com.fensaro.ctfclient.operacoes.Process {

    public ProcessIdentificacaoAssociado(ProcessConstructorArguments args) {
        super(args);
        // The operation type is the description text of the enum constant, not the constant
        // itself.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getDescription());
    }

    @Override
    public void initialize() {

        // The variable name differs from its key. Forwards refer to the key
        // subProcessLeituraCartao, which is also the start key. Both cancel variants end in the
        // internal cancel state.
        Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartaoCredito);

        Action solicita1F = new Action("solicita1F", MicEnvio1FIdentificacaoAssociado.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        // A generic-transaction error goes to its own check. Table-load requests and requests to
        // re-read the card both restart at card reading.
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        addAction(solicita1F);

        // Runs the communication check class only to process the reply; either result ends with
        // STATE_REDIRECT.
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);

        // Chip, magnetic and typed cards all continue to the identification request, so the join
        // here only filters out the error case.
        Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "solicitacaoIdentificacaoAssociado"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "solicitacaoIdentificacaoAssociado"));
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "solicitacaoIdentificacaoAssociado"));
        joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinVerificaCartao);

        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        // A failed 1F check does not end the process; it goes to a second join that decides how to
        // retry.
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // Decides the retry by card type. For example, a chip card or a join error goes to
        // removeCard and then back to card reading, while a magnetic or typed card goes straight
        // back to reading.
        Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
        joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
        joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
        joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
        joinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
        addAction(joinCartaoErro);

        Action removeCard = new Action("removeCard", MicRemoveCard.class);
        // Card removal leads back to reading whatever its outcome, which closes the retry loop.
        removeCard.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCard.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCard);

        Action solicitacaoIdentificacaoAssociado = new Action("solicitacaoIdentificacaoAssociado", MicSolicitacaoIdentificacaoAssociado.class);
        solicitacaoIdentificacaoAssociado.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        solicitacaoIdentificacaoAssociado.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        addAction(solicitacaoIdentificacaoAssociado);

        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        // All three statistics outcomes lead to the same check, so statistics handling never stops
        // the identification.
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        addAction(estatisticaVerificaComunicacao);

        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        // No forward is registered for ERRO_RETURN_AC here, unlike the 1F check.
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);

        setStartKeyAction("subProcessLeituraCartao");

        // Forms the end sequence. Only a chip card or a join error leads on to removal; no forward
        // is registered for magnetic or typed results.
        Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(joinRemoveCard);

        Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
        // No forwards are registered, so this is the last step of the end sequence.
        addAction(removeCardFinally);

        // The end key names the join, not the removal step, so the card-type decision runs first.
        setEndKeyAction("joinRemoveCard");
    }

}
