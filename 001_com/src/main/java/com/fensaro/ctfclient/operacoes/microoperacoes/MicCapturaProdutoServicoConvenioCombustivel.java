/*
 * Captures one fuel-agreement product or service per call and appends it to the selection list
 * kept in EntradaApiTefC. It reads the available items from the Contexto, and narrows them to
 * services once a service (tipo "S") has already been chosen. A loop of menu and optional
 * confirmation uses capturaProdutoLista, which recurses into grouping items and records a grouping
 * service in a field. Choosing a finalizer item ends the capture. Otherwise the item may be marked
 * post-authorized, either because it is a service or because its code is on no Fusion pump; a
 * Fusion read failure returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.DadosPistaFusion;
import com.fensaro.ctfclient.tools.devices.fusion.ProdutoBombaCombustivel;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaProdutoServicoConvenioCombustivel {

    // Variaveis que definem as saidas da micro
    public static final String SUCCESS = "SUCCESS";
    /**
     * Besides these constants, execute can also return the literal "RERUN" when the finalizer is
     * chosen before anything has been selected.
     */
    public static final String SUCCESS_CAPTURA_SERVICOS_FINALIZADA = "SUCCESS_CAPTURA_SERVICOS_FINALIZADA";
    public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
    public static final String ERROR = "ERROR";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String USER_CANCEL = "USER_CANCEL";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    
    /**
     * This is set by capturaProdutoLista when a service grouping item is entered. It is reset
     * at the start of each capture pass, and it is copied into the context only when non-null.
     */
    private ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel;

    /**
     * Captura o produto de convenio combustivel
     * 
     * Passo 1 - Dados capturados do produto de convenio combustivel
     * 
     * Passo 2 - Retorna sucesso
     * 
     * @param Process,
     *            dados necessarios para a execucao do processo.
     * 
     * @return String, representando o resultado da execucao da micro operacao.
     * @throws ExcecaoNaoLocal
     * 
     */
    public String execute(Process dados) throws ExcecaoNaoLocal {
        ProdutoConvenioCombustivel produtoSelecionado = null;
        ControladorPerifericos perifericos = dados.getPerifericos();
        List<ProdutoConvenioCombustivel> listProdutosServicosDisponiveis = Contexto.getContexto()
                .getListProdutosConvenioCombustivelDisponiveis();

        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        // A null or empty available list skips every menu and goes to the else branch at the end.
        if (listProdutosServicosDisponiveis != null && !listProdutosServicosDisponiveis.isEmpty()) {

            // Se um servico eh selecionado, remover os produtos da lista de inclusao e os
            // servicos agrupadores
            // Se nenhum servico for selecionado ainda, proseguir normalmente

            boolean existeServicoSelecionado = false;

            if (Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null
                    && Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().size() > 0) {

                Iterator<ProdutoConvenioCombustivel> iteProdutoServico = Contexto.getContexto().getEntradaApiTefC()
                        .getListProdutoConvenioCombustivel().iterator();

                while (iteProdutoServico.hasNext()) {
                    ProdutoConvenioCombustivel produtoServico = iteProdutoServico.next();
                    // A single "S" item anywhere in the selected list is enough to switch the menu
                    // to services only.
                    if (produtoServico.getTipo().equals("S")) {
                        existeServicoSelecionado = true;
                    }
                }
                
                if (existeServicoSelecionado) {
                    // removerProdutos reads the context list again rather than the local variable,
                    // and returns a new list, so the context list is not altered.
                    listProdutosServicosDisponiveis = removerProdutos(Contexto.getContexto()
                            .getListProdutosConvenioCombustivelDisponiveis());
                }
            }

            try {
                boolean continuaCaptura = true;
                // The loop ends on a finalizer item, on a choice that needs no confirmation, or on
                // confirmation with ENTRA. Any other key shows the menu again from the top level.
                while (continuaCaptura) {

                    // The field is cleared on each pass, so a grouping entered on a rejected pass
                    // does not survive into the accepted one.
                    servicoAgrupadorConvenioCombustivel = null;
                    produtoSelecionado = capturaProdutoLista(perifericos, listProdutosServicosDisponiveis);

                    // Se selecionou finalizador, nao pede confirmacao e sai fora
                    if (produtoSelecionado.isItemFinalizador()) {
                        continuaCaptura = false;
                        continue;

                    }

                    // Se o servico eh obrigatorio, nao pede confirmacao e sai fora
                    if (Contexto.getContexto().getSaidaApiTefC() != null && !Contexto.getContexto().getSaidaApiTefC().isConfirmaProdutoConvenioCombustivel()) {
                        continuaCaptura = false;
                        continue;
                    }

                    // Pedir confirmacao do produto selecionado
                    LayoutDisplay displayConfirmaProduto = new LayoutDisplay(2);
                    displayConfirmaProduto.addLinha(new Linha("SELECIONADO"));
                    displayConfirmaProduto.addLinha(new Linha(produtoSelecionado.getDescricao()));
                    displayConfirmaProduto.addLinha(new Linha(""));
                    displayConfirmaProduto.addLinha(new Linha("CONFIRMA?"));

                    EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayConfirmaProduto);

                    // Only the ENTRA finishing key accepts the choice; any other key sets
                    // continuaCaptura to true and shows the menu again.
                    if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
                        continuaCaptura = false;
                    } else {
                        continuaCaptura = true;
                    }

                }

                // A null field does not clear a grouping already stored in the Contexto; only the
                // "RERUN" path below clears it.
                if (servicoAgrupadorConvenioCombustivel != null) {
                    Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(servicoAgrupadorConvenioCombustivel);
                }

                // The finalizer succeeds only if something was selected earlier. In that case
                // ordemCapturaInformacaoAdicional is moved forward by one, for example from 2 to
                // 3.
                if (produtoSelecionado.isItemFinalizador()) {

                    if (Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel() != null
                            && Contexto.getContexto().getEntradaApiTefC().getListProdutoConvenioCombustivel().size() > 0) {

                        Contexto.getContexto().setOrdemCapturaInformacaoAdicional(Contexto.getContexto().getOrdemCapturaInformacaoAdicional() + 1);

                        return SUCCESS_CAPTURA_SERVICOS_FINALIZADA;
                    } else {
                        // Nothing has been selected yet, so an error is shown for 1500 ms and the
                        // stored grouping is cleared. "RERUN" then asks the caller to run the
                        // capture again.
                        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPPROCONCOM_ERRO_PRODUTO));
                        displayModel.setDelay(1500L);
                        perifericos.imprimeDisplay(displayModel);

                        Contexto.getContexto().setServicoAgrupadorConvenioCombustivel(null);

                        return "RERUN";
                    }

                }
            } catch (UserCancelException uCan) {
                return USER_CANCEL;
            }

            // This line only sets the flag and never resets it, so once a service has been chosen
            // the transaction stays post-authorized on later calls.
            if (produtoSelecionado.getTipo().equals("S")) {
                Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
            }

            // Apenas se a transacao nao foi setada como pos-autorizada
            if (!Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {

                // Gerar display de comunicacao com HOST
                LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
                perifericos.imprimeDisplay(displayModel);

                // Apenas se o ultimo servico for do tipo abastecimento
                if (Contexto.getContexto().getSaidaApiTefC() == null || Contexto.getContexto().getSaidaApiTefC().isConfirmaProdutoConvenioCombustivel()) {
                    // Ler a lista de produtos disponiveis no FUSION
                    ControladorFusion fusion = ControladorFusion.getInstancia();
                    DadosPistaFusion pistaFusion = null;

                    try {
                        // An exception is only logged as a warning; it leaves pistaFusion null,
                        // and the check below treats that as a failure.
                        pistaFusion = fusion.infoPista();
                    } catch (Exception erro) {
                        logger.warn("Erro durante a obtencao dos dados do fusion: " + erro.getMessage());
                    }

                    // Erro de status ou erro de conexao sao considerados iguais
                    if (pistaFusion == null || pistaFusion.getResultado() != 0) {
                        if (pistaFusion != null) {
                            logger.error("Erro ao ler os produtos dispon\u00edveis para abastecimento, c\u00f3digo: " + pistaFusion.getResultado());
                        }

                        Contexto.getContexto().setErroIntegracao(
                                new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
                        return ERROR;
                    }

                    // Verificar o codigo do produto na lista
                    String codigoFusion = ControladorFusion.converteCodigoProdutoFusion(produtoSelecionado.getCodigo());

                    // Se CODIGO FUSION DO PRODUTO nao existir no controlador de bombas -> produto de servico
                    if (!isFusionContemProduto(pistaFusion.getBombas(), codigoFusion)) {
                        logger.info("C\u00f3digo do produto n\u00e3o cadastrado no controlador de bombas (Fusion): "
                                        + "'" + produtoSelecionado.getCodigo() + "'/'" + codigoFusion + "' retornado pela carga, chaveando para P\u00d3S-AUTORIZADA");

                        // Produtos de servico serao sempre pos-autorizados
                        Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
                    }
                }

            }

            // When the list already exists, the item is appended to that same list object;
            // otherwise a new list holding only this item is created.
            List<ProdutoConvenioCombustivel> listProdutosSelecionados = Contexto.getContexto().getEntradaApiTefC()
                    .getListProdutoConvenioCombustivel();

            if (listProdutosSelecionados == null) {
                listProdutosSelecionados = new ArrayList<ProdutoConvenioCombustivel>();
            }

            listProdutosSelecionados.add(produtoSelecionado);

            // The version stays 0 when there is no API output; otherwise it is the version of the
            // product list that came with that output.
            int versaoProdutos = 0;

            if (Contexto.getContexto().getSaidaApiTefC() != null) {
                versaoProdutos = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
            }

            Contexto.getContexto().getEntradaApiTefC().setListProdutoConvenioCombustivel(listProdutosSelecionados, versaoProdutos);

            return SUCCESS;

        } else {

            // A null or empty available list succeeds only when the API output allows it; with no
            // API output it is an error.
            if (saida != null && saida.isPermiteListaProdutosConvenioCombustivelVazia()) {
                return SUCCESS_BLANK;
            } else {
                logger.error("Lista de produtos vazia");
                Contexto.getContexto().setErroIntegracao(
                        new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA,
                                "LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
                return ERROR;
            }

        }
    }

    /**
     * Shows listProdutos as a menu numbered from 1 and returns the item chosen. A choice that has
     * dependents opens a new menu over those dependents by recursion, until a leaf is chosen. Only
     * grouping items of tipo "S" are recorded in servicoAgrupadorConvenioCombustivel. Each nested
     * service grouping overwrites the one before, so the innermost one wins. A product grouping is
     * entered but not recorded. A -1 from the menu at any depth throws UserCancelException out of
     * every level.
     */
    private ProdutoConvenioCombustivel capturaProdutoLista(ControladorPerifericos perifericos,
            List<ProdutoConvenioCombustivel> listProdutos) throws UserCancelException, ExcecaoNaoLocal {

        LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPROCONCOM_TITLE), true);

        ProdutoConvenioCombustivel[] arrayProdutos = new ProdutoConvenioCombustivel[listProdutos.size()];

        int iTecla = 0;

        Iterator<ProdutoConvenioCombustivel> iter = listProdutos.iterator();

        while (iter.hasNext()) {
            ProdutoConvenioCombustivel produto = iter.next();
            arrayProdutos[iTecla] = produto;

            layoutMenu.addItem(new ItemMenu(produto.getDescricao(), String.valueOf(iTecla + 1), 1));
            iTecla++;
        }

        int opcao = perifericos.imprimeMenu(layoutMenu);

        if (opcao == -1) {
            // A checked exception is used here so that a cancel deep in the recursion goes
            // straight past every level up to execute.
            throw new UserCancelException();
        }

        // Example: option 3 selects arrayProdutos[2], the third item in list order.
        ProdutoConvenioCombustivel produto = arrayProdutos[opcao - 1];

        // Produto agrupador: captura entre os seus dependentes
        if (produto.getProdutosDependentes() != null && produto.getProdutosDependentes().size() > 0) {
            if(produto.getTipo().equals("S")){ 
                servicoAgrupadorConvenioCombustivel = produto;
            }
            return capturaProdutoLista(perifericos, produto.getProdutosDependentes());
        } else {
            return produto;
        }

    }

    /**
     * Returns true as soon as any product of any pump has the given id, and false for an empty
     * pump list. The inner break leaves only the current pump's loop, so the flag is needed to
     * leave the outer loop as well.
     */
    private boolean isFusionContemProduto(List<BombaFusion> listBombas, String idProduto) {
        boolean contemProduto = false;

        Iterator<BombaFusion> iteBomba = listBombas.iterator();

        while (iteBomba.hasNext()) {
            BombaFusion bomba = iteBomba.next();

            Iterator<ProdutoBombaCombustivel> iteProdutos = bomba.getProdutos().iterator();

            while (iteProdutos.hasNext()) {
                ProdutoBombaCombustivel produto = iteProdutos.next();
                if (produto.getId().equals(idProduto)) {
                    contemProduto = true;
                    break;
                }

            }

            if (contemProduto) {
                break;
            }

        }

        return contemProduto;
    }

    /**
     * Keeps only the items of tipo "S", in their original order, and then lets
     * entrarProdutoAgrupador unwrap a lone grouping service.
     */
    private List<ProdutoConvenioCombustivel> removerProdutos(List<ProdutoConvenioCombustivel> listProdutoServicos) {

        List<ProdutoConvenioCombustivel> listServicos = new ArrayList<ProdutoConvenioCombustivel>();

        Iterator<ProdutoConvenioCombustivel> iteProdutoServicos = listProdutoServicos.iterator();

        while (iteProdutoServicos.hasNext()) {
            ProdutoConvenioCombustivel produtoServico = iteProdutoServicos.next();
            if (produtoServico.getTipo().equals("S")) {
                listServicos.add(produtoServico);
            }
        }

        return entrarProdutoAgrupador(listServicos);
    }

    /**
     * Returns the dependents of the only service when the list has exactly one entry and that
     * entry has dependents. Otherwise the list is returned unchanged. Example: [S1 with dependents
     * x and y] gives [x, y], while [S1, S2] comes back as is. An empty list leaves the flag true,
     * but the size check fails, so the empty list is returned.
     */
    private List<ProdutoConvenioCombustivel> entrarProdutoAgrupador(List<ProdutoConvenioCombustivel> listServicos) {

        boolean contemApenasAgrupadores = true;
        Iterator<ProdutoConvenioCombustivel> iteServicos = listServicos.iterator();

        while (iteServicos.hasNext()) {
            ProdutoConvenioCombustivel servico = iteServicos.next();

            // A single service with no dependents is enough to rule out unwrapping, so the loop
            // stops there.
            if (servico.getProdutosDependentes() == null || servico.getProdutosDependentes().size() == 0) {
                contemApenasAgrupadores = false;
                break;
            }
        }

        // Um unico servico agrupador: retorna diretamente os seus dependentes
        if (contemApenasAgrupadores && listServicos.size() == 1) {
            return listServicos.get(0).getProdutosDependentes();
        } else {
            return listServicos;
        }

    }

}
