/*
 * Builds the step graph for a chip update: card reading with a chip-card requirement, the 1F
 * request, pinpad cryptography checks, go-on-chip, the update request, statistics, finish-chip and
 * a final CTF communication check. Every action is registered under a name with a micro-operation
 * class, and each forward maps an outcome key to another action's name or to a STATE_ constant of
 * Process. Several failures loop back to card reading instead of ending the process. The
 * constructor writes the operation type into the shared Contexto. initialize sets a start action
 * and an end action, joinRemoveCard, whose path finishes at card removal.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExigeCartaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRetornaErroAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

public class ProcessAtualizacaoChip extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessAtualizacaoChip(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);

        // Runs after super returns, so the chip-update description lands in the object returned by
        // Contexto.getContexto(), where other code reading the operation type finds it.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ATUALIZACAO_CHIP.getDescription());
	}

	@Override
    public void initialize() {
		// The variable name and the action key differ; forwards elsewhere and setStartKeyAction
		// use the key string subProcessLeituraCartao, not the variable.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "exigeCartaoChip"));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "exigeCartaoChip"));
        // Both USERCANCEL and USERCANCEL_INTERNAL end in STATE_USER_CANCEL_INTERNAL, while the
        // DUKPT step below sends USER_CANCEL to STATE_USER_CANCEL instead.
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartaoCredito);

        // EXIGE CARTAO CHIP
        Action exigeCartaoChip = new Action("exigeCartaoChip", MicExigeCartaoChip.class);
        exigeCartaoChip.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        // A failed chip-card check loops back to card reading rather than ending, so the read
        // starts again.
        exigeCartaoChip.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(exigeCartaoChip);

        // REQUISICAO 1F
        Action solicita1F = new Action("solicita1F", MicEnvio1FAtualizacaoChip.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
        // ERRO goes to a communication check that resumes at the cryptography step on SUCESS and
        // returns to card reading on ERRO.
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
        // A table-load request and a request to redo the read both send control back to the first
        // action, restarting the flow from card reading.
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        addAction(solicita1F);

        // VERIFICA COMUNICAO CTF TRANSACAO GENERICA
        Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
        trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
        trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
        addAction(trataResposta1FGenerica);

        // VERIFICA CRIPTOGRAFIA PINPAD
        Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
        // Chooses among three paths by outcome: the DUKPT sub-process, the 3DES check, or neither;
        // all three converge on joinVerificaCartao.
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
        verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        addAction(verificaCriptografiaPinpad);

        //verificaCriptografiaDUKPT
        Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        // An ERROR from the DUKPT sub-process still continues to joinVerificaCartao, whereas an
        // ERROR from the 3DES check below ends in STATE_ERROR.
        subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
        addAction(subProcessCriptografiaDUKPT);

        //verificaCriptografia3DES
        Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
        // Five of the six 3DES outcomes, including contingency cryptography and the no-pinpad
        // case, continue to the card join; only ERROR stops the process.
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
        verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(verificacaoCriptografia3DES);

        //verificaCartao
        Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
        // Only SUCESS_CHIPCARD continues to go-on-chip; ERROR leaves through STATE_REDIRECT.
        joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
        addAction(joinVerificaCartao);

        // VERIFICA COMUNICACAO 1F
        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        // Unlike the matching step in the activation flow, ERRO here sends control back to card
        // reading instead of to an error state.
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        //subProcessGoOnChip
        Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitacaoAtualizacaoChip"));
        // NOTREQUIRED skips the update request and finish-chip entirely and goes straight to
        // retornaErroAtualizacaoChip.
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "retornaErroAtualizacaoChip"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        // ERROR_FALLBACK removes the card, and whatever removeCardErro returns, the flow restarts
        // at card reading.
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(subProcessGoOnChip);

        //removeCardErro
        Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErro);

        //solicitacaoAtualizacaoChip
        Action solicitacaoAtualizacaoChip = new Action("solicitacaoAtualizacaoChip", MicSolicitacaoAtualizacaoChip.class);
        // The request result splits the graph into two chains: SUCCESS runs statistics, a card
        // join and finishChip, while ERROR runs statistics and a card join and then jumps to the
        // final communication check, skipping finishChip.
        solicitacaoAtualizacaoChip.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        solicitacaoAtualizacaoChip.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacaoErro"));
        addAction(solicitacaoAtualizacaoChip);

        //estatisticaVerificaComunicacao
        Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
        // Statistics outcomes do not affect routing: SUCESS, ERROR and UNECESSARY all lead to the
        // same card join.
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        addAction(estatisticaVerificaComunicacao);

        //joinCartaoFinishChip
        Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoFinishChip);

        //estatisticaVerificaComunicacaoErro
        Action estatisticaVerificaComunicacaoErro = new Action("estatisticaVerificaComunicacaoErro", MicEstatisticaVerificaComunicacaoCTF.class);
        // Same micro-operation as the success-side statistics step, registered under its own name
        // so that it leads to joinCartaoErro instead of joinCartaoFinishChip.
        estatisticaVerificaComunicacaoErro.addActionForward(new ActionForward("SUCESS", "joinCartaoErro"));
        estatisticaVerificaComunicacaoErro.addActionForward(new ActionForward("ERROR", "joinCartaoErro"));
        estatisticaVerificaComunicacaoErro.addActionForward(new ActionForward("UNECESSARY", "joinCartaoErro"));
        addAction(estatisticaVerificaComunicacaoErro);

        //joinCartaoErro
        Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
        // In the error chain, a joined chip card leads to verificaComunicaoSolicitacao, so the
        // final check also runs after a failed update request.
        joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaComunicaoSolicitacao"));
        joinCartaoErro.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(joinCartaoErro);

        //finishChip
        Action finishChip = new Action("finishChip", MicFinishChip.class);
        // Of the ten finish-chip outcomes, seven go to retornaErroAtualizacaoChip. SUCESS_APROVADA
        // and ERRO go to the final communication check, and ERRO_PIN_PAD ends in STATE_ERROR.
        finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "retornaErroAtualizacaoChip"));
        finishChip.addActionForward(new ActionForward("NOTREQUIRED", "retornaErroAtualizacaoChip"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "retornaErroAtualizacaoChip"));
        finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "retornaErroAtualizacaoChip"));
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "retornaErroAtualizacaoChip"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "retornaErroAtualizacaoChip"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "retornaErroAtualizacaoChip"));
        addAction(finishChip);

        //retornaErroAtualizacaoChip
        Action retornaErroAtualizacaoChip = new Action("retornaErroAtualizacaoChip", MicRetornaErroAtualizacaoChip.class);
        // Its only forward leads to removeCardFinally, which is registered with no forwards of its
        // own.
        retornaErroAtualizacaoChip.addActionForward(new ActionForward("SUCCESS", "removeCardFinally"));
        addAction(retornaErroAtualizacaoChip);

        //exibeMensagemFinishChip
        Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
        addAction(exibeMensagemFinishChip);

        // VERIFICA COMUNICAO CTF
        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        // This last check is shared by the finishChip chain and the error chain, and it alone
        // decides between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);


        // The start key is given by name, here before the last two actions are registered; it must
        // match the key of the card-reading action.
        setStartKeyAction("subProcessLeituraCartao");

        //removeCard
        Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        // Both outcomes of this action lead to removeCardFinally, so card removal follows whether
        // or not a chip card is joined.
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(joinRemoveCard);

        Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(removeCardFinally);

        // No forward in this graph targets joinRemoveCard; it is reached only by being named here
        // as the end action.
        setEndKeyAction("joinRemoveCard");
    }
}
