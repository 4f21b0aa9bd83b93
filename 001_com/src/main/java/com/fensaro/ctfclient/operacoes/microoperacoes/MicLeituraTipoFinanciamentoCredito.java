/*
 * Chooses the credit financing plan for the current transaction, stores it in the shared Contexto
 * and returns an outcome string for the caller to branch on. A plan already in the context is kept
 * and reported as filled. When integration input names an operation outside the excluded list, the
 * operation code alone picks the à vista, lojista or administradora plan, but only if the terminal
 * response enables that plan. With no integration input, or an excluded operation, the enabled
 * plans (including crediário) are gathered into a list. No plan yields ERROR, a single one is
 * applied silently, and several are shown as a menu on the peripherals for the operator to pick.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class MicLeituraTipoFinanciamentoCredito {
    /**
     * Outcome strings returned by execute; callers compare against these values, so changing a
     * text changes how the caller branches.
     */
    public final static String  SUCESS_AVISTA                = "SUCESS_AVISTA" ;
    public final static String  SUCESS_APRAZOLOJISTA         = "SUCESS_APRAZOLOJISTA" ;
    public final static String  SUCESS_APRAZOADMINISTRADO    = "SUCESS_APRAZOADMINISTRADO" ;
    public final static String  SUCCESS_CREDIARIO            = "SUCCESS_CREDIARIO";
    public final static String  FILLED                       = "FILLED" ;
    public final static String  FILLED_CREDIARIO             = "FILLED_CREDIARIO";
    public final static String  USERCANCEL                   = "USERCANCEL" ;
    public final static String  ERROR                        = "ERROR" ;

    /**
     * Operations that skip the automatic operation-to-plan mapping and always go to the menu path,
     * even when integration input is present.
     */
    private static final List<Integer> operacoesExcludentes = Arrays.asList(
            new Integer[] {
            OperationEnum.OP_QR_CODE_GENERICO.getKey(),
            OperationEnum.OP_CREDITO_GENERICO.getKey(),
            OperationEnum.OP_GENERICA.getKey(),
            OperationEnum.OP_CANCELAMENTO_GENERICO.getKey(),
            OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey(),
            OperationEnum.OP_CONFIRMACAO_PRE_AUT_GENERICO.getKey(),
            OperationEnum.OP_BYPASS.getKey(),
            OperationEnum.OP_CREDITO_4ALL.getKey(),
            OperationEnum.OP_PAGAMENTO_FATURA_CARTAO_CREDITO.getKey(),
            OperationEnum.OP_PAGAMENTO_CONTA_BANCARIA.getKey(),
            OperationEnum.OP_PAGAMENTO_CONTA_CONCESSIONARIA.getKey(),
            OperationEnum.OP_OUTRAS_TRANSACOES.getKey()
    });

    /**
     * Operation codes that map directly to Plano.AVISTA when integration input supplies one of
     * them.
     */
    private static final List<Integer> operacoesAhVista = Arrays.asList(
            new Integer[] {
                    OperationEnum.OP_CREDITO.getKey(),
                    OperationEnum.OP_CRED_DIGITADO.getKey(),
                    OperationEnum.OP_CRED_DIGITADO_PRIMEIRA_COMPRA.getKey(),
                    OperationEnum.OP_CONFIRMACAO_PRE_AUT.getKey(),
                    OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO.getKey(),
                    OperationEnum.OP_VENDA_PBM_GETNET_AVISTA.getKey(),
                    OperationEnum.OP_ALTERACAO_PRE_AUT.getKey(),
            });

    /**
     * Operation codes that map directly to Plano.ADMINISTRADORA.
     */
    private static final List<Integer> operacoesAdministradora = Arrays.asList(
            new Integer[] {
                    OperationEnum.OP_CRED_PARC_COM_JUROS.getKey(),
                    OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey(),
                    OperationEnum.OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_C_JRS.getKey(),
                    OperationEnum.OP_CONFIRMACAO_PRE_AUT_COM_JUROS.getKey(),
                    OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS.getKey(),
                    OperationEnum.OP_VENDA_PBM_GETNET_COM_JUROS.getKey()
            }
    );

    /**
     * Operation codes that map directly to Plano.LOJISTA. An operation that is neither excluded
     * nor in any of the three mapping lists ends in an OPERACAO_NAO_PERMITIDA error.
     */
    private final List<Integer> operacoesLojista = Arrays.asList(
            new Integer[] {
                    OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey(),
                    OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey(),
                    OperationEnum.OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_S_JRS.getKey(),
                    OperationEnum.OP_CONFIRMACAO_PRE_AUT_SEM_JUROS.getKey(),
                    OperationEnum.OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS.getKey(),
                    OperationEnum.OP_VENDA_PBM_GETNET_SEM_JUROS.getKey()
            }
    );

    /**
     * True when the transaction runs without log and its operation type equals "2W". Execute then
     * drops the crediário option even when a minimum installment count is present.
     */
    private boolean ocultaMenuOpcaoCrediario() {
        return Contexto.getContexto().isTransacaoSemLog() &&
                Contexto.getContexto().getTipoOperacao().equals("2W");
    }

    /**
     * Reads all plan flags first, so the SaidaApiTefC in the context must be present even when a
     * plan is already set. Every success path also writes the chosen Plano into the context, where
     * later steps read it.
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        EntradaCTFClientCtrl entradaIntegracao          = Contexto.getContexto().getEntradaIntegracao();

        SaidaApiTefC saidaApiTefC                       = Contexto.getContexto().getSaidaApiTefC();

        boolean habilitadoAVista                        = saidaApiTefC.isPedePlanoAVista();
        boolean habilitadoFinanciadoLojista             = saidaApiTefC.isPedePlanoLojista();
        boolean habilitadoAdministradora                = saidaApiTefC.isPedePlanoAdministradora();
        // Crediário has no flag of its own: it is offered whenever the response carries a minimum
        // installment count.
        boolean habilitadoCrediario                     = saidaApiTefC.getMinParcelas() != null;

        if(ocultaMenuOpcaoCrediario()){
            habilitadoCrediario = false;
        }

        //Se o plano existe no model
        if(Contexto.getContexto().getPlano() != null) {
            // An existing plan short-circuits all selection; crediário is reported with its own
            // outcome so the caller can take a separate path.
            if(Contexto.getContexto().getPlano() == Plano.CREDIARIO) {
                return FILLED_CREDIARIO;
            }else{
                return FILLED;
            }
        }else {
            // Automatic mapping: the operation code decides the plan with no operator interaction.
            // A matching list whose flag is disabled does not fall back to the menu; it drops to
            // the error below. Example: OP_CREDITO with à vista disabled returns ERROR.
            if (entradaIntegracao != null && !operacoesExcludentes.contains(entradaIntegracao.getOperacao())) {
                if (operacoesAhVista.contains(entradaIntegracao.getOperacao())) {
                    if (habilitadoAVista) {
                        Contexto.getContexto().setPlano(Plano.AVISTA);
                        return SUCESS_AVISTA;
                    }
                } else{
                    if (operacoesLojista.contains(entradaIntegracao.getOperacao())) {
                        if (habilitadoFinanciadoLojista) {
                            Contexto.getContexto().setPlano(Plano.LOJISTA);
                            return SUCESS_APRAZOLOJISTA;
                        }
                    } else{
                        if (operacoesAdministradora.contains(entradaIntegracao.getOperacao())) {
                            if (habilitadoAdministradora) {
                                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                                return SUCESS_APRAZOADMINISTRADO;
                            }
                        }
                    }

                }
                //Não foi informado uma operação válida
                if (Contexto.getContexto().getPlano() == null) {
                    // No plan was set in this branch, so the context records the operation as not
                    // allowed, with a localized message, before ERROR is returned.
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED)));
                    return ERROR;
                }
            } else {

                    // Options are added in a fixed order: à vista, administradora, lojista,
                    // crediário. This order decides the numeric keys assigned further down.
                    Vector<String> vtTitleMenu = new Vector<String>();

                    if (habilitadoAVista) {
                        vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA));
                    }

                    if (habilitadoAdministradora) {
                        vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA));
                    }

                    if (habilitadoFinanciadoLojista) {
                        vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA));
                    }

                    if (habilitadoCrediario) {
                        vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_CREDIARIO));
                    }

                    ControladorPerifericos perifericos = dados.getPerifericos();

                    //Caso não encontre nenhum Tipo Financiamento válido, limpa o plano e retorna ERROR
                    if (vtTitleMenu.size() == 0) {
                        // Leaves the plan explicitly null and reports ERROR when the response
                        // enables no financing plan at all.
                        Contexto.getContexto().setPlano(null);
                        return ERROR;
                    }
                    //Caso só econtre um Tipo Financiamento válido, plano recebe este Tipo Financiamento
                    else if (vtTitleMenu.size() == 1) {
                        // With exactly one option, the flags are tested in the same order the list
                        // was built, so the single enabled plan is applied without showing a menu.
                        if (habilitadoAVista) {
                            Contexto.getContexto().setPlano(Plano.AVISTA);
                            return SUCESS_AVISTA;
                        } else if (habilitadoAdministradora) {
                            Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                            return SUCESS_APRAZOADMINISTRADO;
                        } else if (habilitadoFinanciadoLojista) {
                            Contexto.getContexto().setPlano(Plano.LOJISTA);
                            return SUCESS_APRAZOLOJISTA;
                        } else if (habilitadoCrediario) {
                            Contexto.getContexto().setPlano(Plano.CREDIARIO);
                            return SUCCESS_CREDIARIO;
                        }
                    }
                    //Caso encontre mais de um
                    else {

                        LayoutMenu layoutMenu;

                        layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCRE_TITLE), true);

                        // Keys start at 1 and follow list order. Example: with à vista, lojista
                        // and crediário enabled, they get keys "1", "2" and "3".
                        int iTecla = 1;
                        for (String titleMenu : vtTitleMenu) {
                            layoutMenu.addItem(new ItemMenu(titleMenu, String.valueOf(iTecla)));
                            iTecla++;
                        }

                        // The result is treated as a 1-based position in the item list, with -1
                        // meaning the operator cancelled.
                        int opcao = perifericos.imprimeMenu(layoutMenu);

                        if (opcao == -1) {
                            return USERCANCEL;
                        }

                        // Converts the 1-based choice to a list index. Choosing 3 in the example
                        // above reads index 2, the crediário entry.
                        ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao - 1);

                        // The chosen item is mapped back to a plan by comparing its text with the
                        // same localized messages used to build the list, so both must come from
                        // the same message keys.
                        if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_AVISTA))) {
                            Contexto.getContexto().setPlano(Plano.AVISTA);
                            return SUCESS_AVISTA;
                        } else if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA))) {
                            Contexto.getContexto().setPlano(Plano.LOJISTA);
                            return SUCESS_APRAZOLOJISTA;
                        } else if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA))) {
                            Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                            return SUCESS_APRAZOADMINISTRADO;
                        } else if (itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCRE_MENU_CREDIARIO))) {
                            Contexto.getContexto().setPlano(Plano.CREDIARIO);
                            return SUCCESS_CREDIARIO;
                        }
                    }
            }
        }
        // Fallback when no branch above returned, such as a selected text that matches none of the
        // four messages.
        return ERROR ;
    }
}
