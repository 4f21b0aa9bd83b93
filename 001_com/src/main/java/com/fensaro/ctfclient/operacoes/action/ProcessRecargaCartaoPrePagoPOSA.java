/*
 * Builds the state machine for a prepaid card recharge done at the point of sale. The constructor
 * copies the transaction number, amount and optional barcode from the integration input into the
 * shared Contexto. initialize registers named actions, each tied to a micro-operation class, and
 * forwards each action's result strings to the next action key or to an inherited STATE_ constant.
 * Control starts at card reading, sends the 1F message, may read an amount, then checks whether
 * the run is only a query. If not, it shows card data, requests the recharge, checks communication
 * and runs the prepaid sub-process, with joinRemoveCard set as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;

/**
 * <p>
 * Processo de Recarga de Cartão Pre-Pago (em POSA).
 */

public class ProcessRecargaCartaoPrePagoPOSA extends com.fensaro.ctfclient.operacoes.Process {

    /**
     * Writes its inputs into the object returned by Contexto.getContexto() rather than into fields
     * of this process, so the values are reachable only through Contexto.
     */
    public ProcessRecargaCartaoPrePagoPOSA(final ProcessConstructorArguments args,
                                           final EntradaCTFClientCtrl entradaIntegracao) {

        super(args);
        // The operation type is stored as the enum's description text, not as the enum constant
        // itself.
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getDescription());
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        // Transaction number and value are copied on every construction, while the barcode below
        // is copied only under a condition.
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
        Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
        // The barcode is copied only when it is non-null and longer than one character. The
        // short-circuit && keeps length() from being called on null, a one-character code such as
        // "7" is skipped, and "789" is copied. When skipped, the Contexto barcode keeps whatever
        // value it already held.
        if (BooleanUtils.negate(Objects.isNull(entradaIntegracao.getCodigoBarras()))
                && entradaIntegracao.getCodigoBarras().length() > 1) {
            Contexto.getContexto().getEntradaApiTefC().setCodigoBarras(entradaIntegracao.getCodigoBarras());
        }
    }

    /**
     * Each ActionForward pairs a result string with either the key of another action registered
     * below, such as solicita1F or verificaConsulta, or an inherited STATE_ constant.
     */
    @Override
    public void initialize() {

        /* 02 - SUBPROCESSO DE LEITURA DO CARTAO */
        Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
        // A card read that succeeds or arrives already filled leads on to the 1F send.
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
        // Both cancel results end in the internal cancel state, while later steps in this graph
        // use STATE_USER_CANCEL.
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito
                .addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraCartaoCredito);

        /* 02 - ENCAMINHA 1F */
        Action solicita1F = new Action("solicita1F", MicEnvio1FCartaoPrepago.class);
        // Success and UNECESSARY skip amount entry and go straight to the query check;
        // CAPTURA_VALOR sends the flow to amount entry instead.
        solicita1F.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
        // A 1F error is not final: the communication check decides between amount entry, removing
        // the card and restarting card reading, or ending in the integrator error state.
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("CAPTURA_VALOR", "leituraValor"));
        addAction(solicita1F);

        Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "leituraValor"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "removeCardErro"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);

        // Both outcomes of removing the card return to card reading, so a failed 1F followed by a
        // failed communication check loops back to the first step with no retry counter in this
        // graph.
        Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
        removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErro);


        Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
        // An invalid amount repeats this same action until it returns a valid value, a cancel or
        // an integrator error.
        leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        leituraValor.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
        leituraValor.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
        leituraValor.addActionForward(new ActionForward("CONSULT", "verificaConsulta"));
        leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(leituraValor);

        /* 02 - Verifica se vai fazer consulta */
        Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
        // When the run is a query, the process ends in success here without showing data or
        // requesting a recharge.
        verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
        verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "exibeDadosRecargaCartaoPrepago"));
        addAction(verificaConsulta);

        /* MostraDadosRecargaCartaoPrepago */
        Action exibeDadosRecargaCartaoPrepago = new Action("exibeDadosRecargaCartaoPrepago", MicExibeDadosCartaoPrepago.class);
        exibeDadosRecargaCartaoPrepago.addActionForward(new ActionForward("SUCCESS", "solicitacaoRecargaCartaoPrepago"));
        exibeDadosRecargaCartaoPrepago.addActionForward(new ActionForward("UNECESSARY", "solicitacaoRecargaCartaoPrepago"));
        exibeDadosRecargaCartaoPrepago.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(exibeDadosRecargaCartaoPrepago);

        /* 06 - SOLICITACAO DE RECARGA DE CARTAO PRE-PAGO */
        Action solicitacaoRecargaCartaoPrepago = new Action("solicitacaoRecargaCartaoPrepago",
                MicSolicitacaoCartaoPrepago.class);
        // Both a successful and a failed recharge request go through the communication check,
        // which alone chooses between the sub-process and the integrator error state.
        solicitacaoRecargaCartaoPrepago
                .addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
        solicitacaoRecargaCartaoPrepago.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(solicitacaoRecargaCartaoPrepago);

        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
                MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "subProcessPreAutorizacao"));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);

		/* SUB PROCESS */
        Action subProcessPreAutorizacao = new Action("subProcessPreAutorizacao", MicSubProcessCartaoPrePago.class);
        // UNECESSARY is treated like SUCCESS, so a skipped sub-process still ends the recharge as
        // successful.
        subProcessPreAutorizacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        subProcessPreAutorizacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        subProcessPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
        subProcessPreAutorizacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(subProcessPreAutorizacao);


        /* SetStart */
        setStartKeyAction("subProcessLeituraCartao");

		/* SetEnd */
        Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        // Whether the card join reports SUCESS_CHIPCARD or ERROR, control moves on to
        // removeCardFinally.
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(joinRemoveCard);

        // removeCardFinally registers no forwards, so it is the last step of the end sequence.
        Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(removeCardFinally);
        // The end key names joinRemoveCard rather than removeCardFinally, so the card join runs
        // before the final removal.
        setEndKeyAction("joinRemoveCard");
    }

}
