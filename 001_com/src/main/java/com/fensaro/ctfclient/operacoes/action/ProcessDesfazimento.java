/*
 * Builds the undo operation as a two-state table: an undo attempt, then a communication check only
 * when the undo reports FAIL. One constructor fills the shared Contexto from the integration
 * input, and the other only hands a date to the base Process.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Date;

public class ProcessDesfazimento extends com.fensaro.ctfclient.operacoes.Process
{

    /**
     * The integration input is stored even if null, and the transaction origin is copied only when
     * that input is present.
     */
    public ProcessDesfazimento(final ProcessConstructorArguments pca, final EntradaCTFClientCtrl entradaIntegracao,
            final int numeroTransacao)
    {
        super(pca);
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        if (entradaIntegracao != null)
        {
            Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
        }
    }

    /**
     * This constructor writes nothing to Contexto and passes the date of the transaction being
     * undone to the base constructor.
     */
    public ProcessDesfazimento(final ProcessConstructorArguments pca, final Date dataTransacaoDesfeita)
    {
        super(pca, dataTransacaoDesfeita);
    }

    @Override
    public void initialize()
    {
        // Desfazimento
        final Action desfazimento = new Action("desfazimento", MicDesfazimentoOperacao.class);
        desfazimento.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        // FAIL is checked against CTF communication before ending, while ERROR ends at once in
        // STATE_ERROR.
        desfazimento.addActionForward(new ActionForward("FAIL", "verificaComunicacao"));
        desfazimento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        this.addAction(desfazimento);

        // Verifica comunicacao com CTF
        final Action verificaComunicacao = new Action("verificaComunicacao", MicVerificaComunicacaoCTF.class);
        verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicacao);

        this.setStartKeyAction("desfazimento");
    }
}
