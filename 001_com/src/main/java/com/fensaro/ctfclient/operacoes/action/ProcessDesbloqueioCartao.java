/*
 * Builds the card-unlock operation as a table of named states, starting at the card read. The
 * constructor writes the transaction number and operation type into the shared Contexto.
 * initialize registers each state as an Action bound to a micro-operation class, with
 * ActionForwards that map each outcome key to the next state name or to an inherited STATE_
 * constant. The path reads the card, sends 1F, captures the unlock code and CPF, branches by card
 * type into chip or PIN handling, confirms, and requests the unlock. Chip cards then finish on the
 * chip, which may lead to an offline request or an undo.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDesbloqueioCartao extends com.fensaro.ctfclient.operacoes.Process
{

    /**
     * Writes go to the shared object returned by Contexto.getContexto(), so constructing this
     * process alters state held beyond this object.
     */
    public ProcessDesbloqueioCartao(final ProcessConstructorArguments pca, final EntradaCTFClientCtrl entradaIntegracao)
    {
        super(pca);

        // With a null entradaIntegracao the transaction number in the context is left as it was,
        // and only the operation type below is set.
        if (entradaIntegracao != null)
        {
            Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
        }

        // The operation type is set in every case, as the OP_DESBLOQUEIO_CARTAO description
        // string.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DESBLOQUEIO_CARTAO.getDescription());
    }

    /**
     * Each Action takes a state name and a micro-operation class, and each ActionForward pairs an
     * outcome key with a target state name. Targets are plain strings, so renaming a state means
     * updating every forward that points at it, as well as the start and end keys.
     */
    @Override
    public void initialize()
    {
        /** Adicionando estados ao processo de Desbloqueio de Cartão **/
        /* Leitura do Cartão */
        final Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao",
                MicSubProcessLeituraCartao.class);
        // A successful read and a read whose data were already filled in both go on to the table
        // request.
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));

        // Both cancel keys from the card read end in the internal-cancel state, not in the
        // STATE_USER_CANCEL used by the later capture steps.
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(subProcessLeituraCartaoCredito);

        /* Solicita tabelas */
        final Action solicita1F = new Action("solicita1F", MicEnvio1FDesbloqueioCartao.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "capturaCodigoDesbloqueioCartao"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoDesbloqueioCartao"));
        // A 1F failure is not final here: it goes to a communication check that can still let the
        // flow continue.
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        // A table-load request or a re-read request loops back to the card read, so the card is
        // read again before 1F is sent once more.
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
        solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
        this.addAction(solicita1F);

        /* Verifica erro na comunicacao com CTF - Envio 1F */
        final Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        // If the communication check passes, the flow resumes at unlock-code capture as if 1F had
        // succeeded, while both of its error keys end in the integrator error state.
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "capturaCodigoDesbloqueioCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicao1F);

        /* Captura o codigo de desbloqueio do cartao */
        final Action capturaCodigoDesbloqueioCartao = new Action("capturaCodigoDesbloqueioCartao",
                MicCapturaCodigoDesbloqueioCartao.class);
        // Any of the three non-cancel outcomes moves on to CPF capture, and the only stop mapped
        // at this step is a user cancel.
        capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("SUCCESS", "capturaCpf"));
        capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("UNECESSARY", "capturaCpf"));
        capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("FILLED", "capturaCpf"));
        capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        this.addAction(capturaCodigoDesbloqueioCartao);

        /* Captura o CPF */
        final Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
        capturaCpf.addActionForward(new ActionForward("SUCCESS", "joinCartao"));
        capturaCpf.addActionForward(new ActionForward("FILLED", "joinCartao"));
        capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "joinCartao"));
        // An invalid CPF forwards back to this same state, so the CPF is asked for again until a
        // valid entry, a cancel or INVALID_CPF_AC.
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(capturaCpf);

        /* Join Cartao */
        final Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
        // The join routes by card kind: chip and contactless EMV go to chip processing, while
        // contactless stripe, magnetic and typed cards go to PIN entry.
        joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
        joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
        joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(joinCartao);

        /* Go on Chip */
        final Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        // Chip processing and PIN entry both converge on positive confirmation, whether their step
        // ran or was not required.
        subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        /* Abandono */
        subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        // A chip fallback does not fail the operation: the card is removed and the flow returns to
        // the card read.
        subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        this.addAction(subProcessGoOnChip);

        /* Remove o cartao e refaz a leitura apos fallback */
        final Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        // Both outcomes of the removal restart the card read, so a removal error does not end the
        // process.
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        this.addAction(removeCardErro);

        /* Leitura do PIN */
        final Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(subProcessLeituraPin);

        /* Captura confirmacao positiva */
        final Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva",
                MicSubProcessCapturaConfirmacaoPositiva.class);
        // Confirmation, whether done or not required, leads to the online unlock request, while
        // its cancel and error keys go to end states.
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "solicitacaoDesbloqueioCartao"));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoDesbloqueioCartao"));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(capturaConfirmacaoPositiva);

        /* Solicitacao do desbloqueio do Cartão */
        final Action solicitacaoDesbloqueioCartao = new Action("solicitacaoDesbloqueioCartao",
                MicSolicitacaoDesbloqueioCartao.class);
        // Approval, rejection by the authorizer and a general error all pass through the
        // communication statistics step and on to the chip-finish branch.
        solicitacaoDesbloqueioCartao.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
        solicitacaoDesbloqueioCartao.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA",
                "estatisticaVerificaComunicacao"));
        solicitacaoDesbloqueioCartao.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
        // An already-performed transaction or a card that is not authorised skips the statistics
        // and chip-finish steps and goes straight to the final communication check.
        solicitacaoDesbloqueioCartao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
                "verificaComunicaoSolicitacao"));
        solicitacaoDesbloqueioCartao.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
                "verificaComunicaoSolicitacao"));
        this.addAction(solicitacaoDesbloqueioCartao);

        /* Estatisticas de comunicacao com CTF */
        final Action estatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao",
                MicEstatisticaVerificaComunicacaoCTF.class);
        // Every mapped outcome of the statistics step continues to the second card-type join, so
        // statistics never stop the flow.
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
        estatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
        this.addAction(estatisticaVerificaComunicacao);

        /* Verifica erro na comunicacao com CTF */
        final Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
                MicVerificaComunicacaoCTF.class);
        // Many later paths converge on this check, which ends in STATE_SUCESS, or in the
        // integrator error state on ERRO.
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicaoSolicitacao);

        /* Join Cartao FinishChip */
        final Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
        // This is a second MicJoinCartao state with its own forwards: after the request, only chip
        // and contactless EMV cards go on to finish the chip transaction.
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
                "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
                "verificaComunicaoSolicitacao"));
        // A typed card goes to the same check as the stripe and magnetic cards above.
        joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD",
                "verificaComunicaoSolicitacao"));
        joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(joinCartaoFinishChip);

        /* Finish Chip */
        final Action finishChip = new Action("finishChip", MicFinishChip.class);
        // Host approval, host denial, errors and an unnecessary finish go to the final check.
        // Offline approval or offline card denial go to the offline request. A card denial goes
        // through its own check and message, and ERRO_FINISH_CHIP goes straight to the undo.
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitacaoDesbloqueioCartaoOff"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitacaoDesbloqueioCartaoOff"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        this.addAction(finishChip);

        /* Solicitacao do desbloqueio do Cartão OFF */
        final Action solicitacaoDesbloqueioCartaoOff = new Action("solicitacaoDesbloqueioCartaoOff",
                MicSolicitacaoDesbloqueioCartao.class);
        // The offline request reuses the online request's micro-operation but maps every listed
        // outcome to the final check, so it never routes back into the chip finish.
        solicitacaoDesbloqueioCartaoOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        solicitacaoDesbloqueioCartaoOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA",
                "verificaComunicaoSolicitacao"));
        solicitacaoDesbloqueioCartaoOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        solicitacaoDesbloqueioCartaoOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
                "verificaComunicaoSolicitacao"));
        solicitacaoDesbloqueioCartaoOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
                "verificaComunicaoSolicitacao"));
        this.addAction(solicitacaoDesbloqueioCartaoOff);

        /* Verifica comunicacao com CTF apos negacao pelo cartao */
        final Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        // Either result of this check goes on to show the chip-finish message, and from there to
        // the undo.
        trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        this.addAction(trataRespostaCartao);

        /* Exibe Mensagem do Finish Chip */
        final Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        // After the message the transaction is undone, and SUCESS is the only key mapped here.
        exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        this.addAction(exibeMensagemFinishChip);

        final Action desfazimentoOperacao = new Action("desfazimentoOperacao",
                MicDesfazimentoOperacaoTransacaoCorrente.class);
        // The undo is reached from a card denial or a chip-finish error, and a successful undo
        // ends in STATE_SUCESS like an approved run.
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(desfazimentoOperacao);
        /** Fim dos estados do processo de desbloqueio de cartão **/

        /** Ponto de inicio do processo **/
        this.setStartKeyAction("subProcessLeituraCartao");
        /** Fim do ponto de inicio do processo **/

        /** Final do processo **/
        final Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        // Among the closing states, this end join maps only the chip and error outcomes, and both
        // lead to the final card removal.
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        this.addAction(joinRemoveCard);

        // removeCardFinally has no forwards and is the last state of the close.
        final Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
        this.addAction(removeCardFinally);

        // joinRemoveCard is registered as the end action, while the start key set above is the
        // card read.
        this.setEndKeyAction("joinRemoveCard");
        /** Fim do final do processo **/
    }

}
