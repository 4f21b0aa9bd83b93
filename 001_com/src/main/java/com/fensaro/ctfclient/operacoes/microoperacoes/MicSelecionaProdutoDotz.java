package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoDotz;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gerencia a seleção dos produtos DOTZ
 * <p>
 * <b>Resultados possíveis</b>
 * <ul>
 *    <li><code>#SUCCESS</code> - O produto foi selecionado com sucesso
 *    <li><code>#FILLED</code> - Os dados para a microoperação já estão preenchidos, dessa forma a micro-operação foi ignorada.
 *    <li><code>#USER_CANCEL</code> - Cancelamento pelo usuário
 *    <li><code>#ERROR_AC</code> - Não foram encontrados produtos para resgate com DOTZ
 * </ul>
 */
public class MicSelecionaProdutoDotz {

    public static String SUCCESS = "SUCCESS";
    public static String FILLED = "FILLED";
    public static String USER_CANCEL = "USER_CANCEL";
    public static String ERROR_AC = "ERROR_AC";

    /**
     * Returns FILLED if a product code is already set, ERROR_AC with error 5389 when there is
     * nothing to redeem, USER_CANCEL on menu cancel, and otherwise SUCCESS with the chosen
     * product's code stored in the request input.
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

        // Definições
        int iTecla;
        ControladorPerifericos perifericos;
        EntradaApiTefC entrada;
        LayoutMenu layoutMenu;     // Layout para o menu
        SaidaApiTefC saida;
        ProdutoDotz produto;

        // Se já tem um produto definido, interrompe a execução
        entrada = Contexto.getContexto().getEntradaApiTefC();
        // A product chosen by an earlier step skips the menu, and the context is left untouched.
        if (entrada.getCodigoProduto() != null)
            return FILLED;
        
        // verifica se existe algum produto incluso na retorno da consulta loyalty
        saida = Contexto.getContexto().getSaidaApiTefC();
        if (saida.getListProdutosDotz().size() == 0) {
            // Nenhum produto a ser resgatado
            Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
                    CodigoErroIntegracaoEnum.ERRO_5389,
                    "NENHUM PRODUTO PARA RESGATE COM DOTZ"));
            return ERROR_AC;
        }

        // Prepara uma lista com todos os produtos disponíveis para troca
        List<ProdutoDotz> listProdutosDisponiveis = filtraProdutosDotz(
                saida.getListProdutosDotz(), entrada.getValorTransacao(),
                saida.getSaldoDotz());
        // Products can exist while every one exceeds the transaction value or the point balance,
        // so this returns the same error as an empty list.
        if (listProdutosDisponiveis.size() == 0) {
            Contexto.getContexto().setErroIntegracao(
                    new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389,
                            "NENHUM PRODUTO PARA RESGATE COM DOTZ"));
            return ERROR_AC;
        }

        // Prepara o formatado para os valores monetários
        DecimalFormat formatDotz = new DecimalFormat("#,##0.00");
        // Both values use the pattern #,##0.00, which groups thousands and always shows two
        // decimals: 1500 becomes 1,500.00 with English-style separators.
        DecimalFormat formatValor = new DecimalFormat("#,##0.00");
        String[] titulo = new String[] { "SALDO DZ "
                + formatDotz.format(saida.getSaldoDotz()), "SELECIONE O VALE:" };

        // Monta o menu para seleção dos produtos disponíveis
        layoutMenu = new LayoutMenu(titulo, true);
        // Menu keys start at 1 and follow the filtered list order, so key n maps to list index n-1
        // below.
        iTecla = 1;
        Iterator<ProdutoDotz> iteProdutos = listProdutosDisponiveis.iterator();
        while (iteProdutos.hasNext()) {
            produto = iteProdutos.next();
            // Example: a product worth 10 for 1500 points is shown as "VALE R$ 10.00 - DZ
            // 1,500.00" with English-style separators.
            String descricao = "VALE R$ "
                    + formatValor.format(produto.getValor()) + " - DZ "
                    + formatDotz.format(produto.getQuantidadePontos());
            layoutMenu.addItem(new ItemMenu(descricao, String.valueOf(iTecla++),
                    1));
        }

        // Exibe o menu e aguarda a seleção pelo usuário
        perifericos = dados.getPerifericos();
        int opcao = perifericos.imprimeMenu(layoutMenu);
        if (opcao == -1)
            return USER_CANCEL;

        // The selected option is taken as the 1-based key assigned above. A result of -1 was
        // already handled as a cancel.
        produto = listProdutosDisponiveis.get(opcao - 1);
        entrada.setProdutoSelecionadoDotz(produto.getCodigo());
        return SUCCESS;
    }

    /**
     * Retorna uma lista contendo somente os produtos onde o valor, além da
     * quantidade de pontos seja inferior ou igual aos valores informados
     * 
     * @param listOriginal
     *            Lista de produtos disponíveis
     * @param valorTransacao
     *            Valor limite a ser gasto
     * @param saldoDotz
     *            Quantidade de pontos para troca
     */
    private List<ProdutoDotz> filtraProdutosDotz(
            List<ProdutoDotz> listOriginal, BigDecimal valorTransacao,
            BigDecimal saldoDotz) {

        ProdutoDotz produto;
        Iterator<ProdutoDotz> iteListaProdutos = listOriginal.iterator();
        List<ProdutoDotz> listFiltrada = new ArrayList<ProdutoDotz>();
        while (iteListaProdutos.hasNext()) {
            produto = iteListaProdutos.next();
            // Both limits are inclusive. With a transaction of 50 and a balance of 2000, a product
            // costing 50 for 2000 points is kept, but one costing 50.01 is dropped.
            if (produto.getValor().compareTo(valorTransacao) <= 0
                    && produto.getQuantidadePontos().compareTo(saldoDotz) <= 0) {
                listFiltrada.add(produto);
            }
        }
        return listFiltrada;
    }
}
