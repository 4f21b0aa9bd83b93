/*
 * Chooses the cancellation branch for a generic transaction from its flow key. The key comes from
 * the EntradaApiTefC in Contexto. It is compared, in a fixed order, with the flow keys of the
 * TransacoesGenericas instance for the dynamic-menu network of the current SaidaApiTefC. The first
 * match names the outcome string. When nothing matches, an error message goes to the operator
 * through confirmaDado and ERROR is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicExecutaFluxoCancelamentoGenerico{

    public static final String FINANCIAMENTO_DEBITO = "FINANCIAMENTO_DEBITO";
    public static final String FINANCIAMENTO_CREDITO = "FINANCIAMENTO_CREDITO";
    public static final String VOUCHER = "VOUCHER";
    public static final String PAGUE_CONTA = "PAGUE_CONTA";
    public static final String PRE_AUTORIZACAO = "PRE_AUTORIZACAO";
    public static final String CREDIARIO = "CREDIARIO";
    public static final String ERROR = "ERROR";

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        // keyFluxo stays 0 when no product code is set, and then leads to ERROR unless one of the
        // flow keys equals 0.
        int keyFluxo = 0;
        if (entradaApiTefC.getCodigoProduto() != null){
            keyFluxo = entradaApiTefC.getFluxoTef();
        }
        // Requires a SaidaApiTefC in Contexto, since its dynamic-menu network selects which
        // generic-transaction set supplies the keys.
        TransacoesGenericas transacoesGenericas = TransacoesGenericas.getInstance(
                Contexto.getContexto().getSaidaApiTefC().getRedeMenuDinamico());
        // Checks run in this order, so if two keys held the same value the earlier outcome would
        // win.
        if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO){
            return FINANCIAMENTO_DEBITO;
        }else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO){
                return FINANCIAMENTO_CREDITO;
        }else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PGTO_CONTAS){
            return PAGUE_CONTA;
        }else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO){
            return PRE_AUTORIZACAO;
        }else if (keyFluxo == transacoesGenericas.KEY_FLUXO_VOUCHER){
            return VOUCHER;
        }else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDIARIO){
            return CREDIARIO;
        }
        ControladorPerifericos periferico = dados.getPerifericos();
        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.EXEFLUCANGEN_ERROR));
        // The error is shown through confirmaDado rather than imprimeDisplay before ERROR is
        // returned.
        periferico.confirmaDado(displayModel);
        return ERROR;
    }

}
