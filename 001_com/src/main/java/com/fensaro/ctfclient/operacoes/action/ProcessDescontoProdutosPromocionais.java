/*
 * Builds the promotional-product discount operation as a short state table with no card read. The
 * constructor stores the integration input, transaction number, coupon number and operation type
 * in the shared Contexto. initialize links product capture, CPF capture, the 1F table request, the
 * discount request and a final communication check, starting at product capture.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

public class ProcessDescontoProdutosPromocionais extends com.fensaro.ctfclient.operacoes.Process
{

    /**
     * Unlike the card-unlock process, entradaIntegracao is stored without a null check, and the
     * transaction and coupon numbers come from the parameters rather than from that input.
     */
    public ProcessDescontoProdutosPromocionais(final ProcessConstructorArguments pca,
            final EntradaCTFClientCtrl entradaIntegracao, final int numeroTransacao, final String numeroCupom,
            final IdentTerminal identTerminal)
    {
        super(pca);
        /* Seta tipo operacao no contexto */
        Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getDescription());
        Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
        Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
        Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
    }

    @Override
    public void initialize()
    {
        /** Adicionando estados ao processo de Captura de Produtos Promocionais **/
        final Action capturaProdutosPromocionais = new Action("capturaProdutosPromocionais",
                MicCapturaProdutosPromocionais.class);
        // Product capture has no cancel forward mapped, and its only mapped failure, ERROR_AC,
        // ends in the integrator error state.
        capturaProdutosPromocionais.addActionForward(new ActionForward("SUCCESS", "capturaCpf"));
        capturaProdutosPromocionais.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(capturaProdutosPromocionais);

        final Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
        // Every accepted CPF outcome goes to 1F, and INVALID_CPF loops back to ask again, as in
        // the card-unlock flow.
        capturaCpf.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        capturaCpf.addActionForward(new ActionForward("FILLED", "solicita1F"));
        capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
        capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(capturaCpf);

        /* Solicita tabelas */
        final Action solicita1F = new Action("solicita1F", MicEnvio1FDescontoProdutosPromocionais.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "solicitacaoDescontoProdutosPromocionais"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY", "solicitacaoDescontoProdutosPromocionais"));
        // Both a plain error and ERRO_TRANSGENERICA from 1F go to the communication check.
        solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
        // No card-read state exists here, so 1F outcomes asking for a card re-read or a table load
        // end in STATE_ERROR instead of looping back.
        solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", STATE_ERROR));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
        this.addAction(solicita1F);

        /* Verifica erro na comunicacao com CTF - Envio 1F */
        final Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        // Only error keys are mapped for this check, and unlike the card-unlock check it has no
        // SUCESS forward that resumes the flow.
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        this.addAction(verificaComunicao1F);

        /* Solicitacao de realizar Desconto Produtos Promocionais */
        final Action solicitacaoDescontoProdutosPromocionais = new Action("solicitacaoDescontoProdutosPromocionais",
                MicSolicitacaoDescontoProdutosPromocionais.class);
        // Both request outcomes go to the final communication check, which decides between
        // STATE_SUCESS and STATE_ERROR.
        solicitacaoDescontoProdutosPromocionais.addActionForward(new ActionForward("SUCCESS", "verificaComunicacaoCTF"));
        solicitacaoDescontoProdutosPromocionais.addActionForward(new ActionForward("ERROR", "verificaComunicacaoCTF"));
        this.addAction(solicitacaoDescontoProdutosPromocionais);

        /* Verifica erro na comunicacao com CTF */
        final Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
        verificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        this.addAction(verificaComunicacaoCTF);

        /** Fim dos estados do processo de Captura de Produtos Promocionais **/

        /** Ponto de inicio do processo **/
        this.setStartKeyAction("capturaProdutosPromocionais");
        /** Fim do ponto de inicio do processo **/
    }

}
