/*
 * Chooses the financing plan for an IATA transaction, stores it in the shared Contexto, and
 * returns one of the outcome strings declared here. A plan that is already set short-circuits with
 * FILLED. When the integration input controls the operation and it is not a generic IATA code, the
 * operation code alone picks the plan, provided SaidaApiTefC enables that plan. Otherwise the
 * enabled plans are chosen directly when only one exists, or offered on the pinpad menu. A
 * rejected operation code records an integration error and returns ERROR_AC, while other failures
 * return ERROR.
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

import java.util.Vector;

/** Leitura do tipo de financiamento para operação de transações IATA.
 * Apenas  um tipo selecionado sera habilitado na 1ª iteração entre os modos Administradora, Loja, ou A vista */
public class MicLeituraTipoFinanciamentoIATA
{
    /**
     * Outcome strings returned by execute; each SUCESS_* value means the matching Plano has just
     * been written to the Contexto.
     */
    public static final String SUCESS_AVISTA = "SUCESS_AVISTA";
    public static final String SUCESS_APRAZOLOJISTA = "SUCESS_APRAZOLOJISTA";
    public static final String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
    public static final String FILLED = "FILLED";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String ERROR = "ERROR";
    public static final String ERROR_AC = "ERROR_AC";

	/**
	 * The three plan flags are read once at the start, so every branch below works on the same
	 * snapshot. Side effects are limited to the Contexto plan, the Contexto integration error and
	 * the pinpad menu.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        boolean habilitadoAVista = saidaApiTefC.isPedePlanoAVista();
        boolean habilitadoFinanciadoLojista = saidaApiTefC.isPedePlanoLojista();
        boolean habilitadoAdministradora = saidaApiTefC.isPedePlanoAdministradora();

        // A plan set earlier is kept as is, whatever the flags say, so running this step again
        // does not ask again.
        if (Contexto.getContexto().getPlano() != null)
        {
            return FILLED;
        }

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        // Controlled operations are decided by code. With no integration input, no operation
        // control, or a generic IATA operation, the flow drops to the menu in the else branch.
        if ((entradaIntegracao != null) &&
                (entradaIntegracao.isOperacaoCtrl()) &&
                ( entradaIntegracao.getOperacao() != OperationEnum.OP_CRED_IATA_GENERICO.getKey().intValue() ) &&
                ( entradaIntegracao.getOperacao() != OperationEnum.OP_AUT_IATA_GENERICO.getKey().intValue() ))
        {
            int operacao = entradaIntegracao.getOperacao();

            if (operacao == OperationEnum.OP_CRED_IATA.getKey() ||
                    operacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey() ||
                        operacao == OperationEnum.OP_AUT_IATA.getKey() ||
                        operacao == OperationEnum.OP_AUT_IATA_DIGITADO.getKey())
            {
                // If the mapped plan is disabled, nothing returns here and execution reaches the
                // final ERROR, without an integration error being recorded.
                if (habilitadoAVista)
                {
                    Contexto.getContexto().setPlano(Plano.AVISTA);
                    return SUCESS_AVISTA;
                }
            }
            else if (operacao == OperationEnum.OP_CRED_IATA_SEM_JUROS.getKey() ||
                        operacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey() ||
                            operacao == OperationEnum.OP_AUT_IATA_SEM_JUROS.getKey() ||
                            operacao == OperationEnum.OP_AUT_IATA_DIGITADO_SEM_JUROS.getKey())
            {
                if (habilitadoFinanciadoLojista)
                {
                    Contexto.getContexto().setPlano(Plano.LOJISTA_IATA);
                    return SUCESS_APRAZOLOJISTA;
                }
            }
            else if (operacao == OperationEnum.OP_CRED_IATA_COM_JUROS.getKey() ||
                        operacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey())
            {
                    // Only the two credit com-juros codes map to the administradora plan; any code
                    // outside the three groups is rejected in the else below.
                    if (habilitadoAdministradora)
                    {
                        Contexto.getContexto().setPlano(Plano.ADMINISTRADORA_IATA);
                        return SUCESS_APRAZOADMINISTRADO;
                    }
            }
            else
            {
                // OPERAÇAO NÃO PERMITIDA
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
                        CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED)));
                // Unlike plain ERROR, ERROR_AC is returned only after OPERACAO_NAO_PERMITIDA has
                // been recorded in the Contexto.
                return ERROR_AC;
            }

        }
        else 
        {
        	// Texts are added in the fixed order à vista, administradora, lojista, and that order
        	// later sets their menu keys.
        	Vector<String> vtTitleMenu = new Vector();
            if (habilitadoAVista)
            {
                vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_AVISTA) );
            }
            if (habilitadoAdministradora)
            {
                vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA) );
            }
            if (habilitadoFinanciadoLojista)
            {
                vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA) );
            }

            ControladorPerifericos perifericos = dados.getPerifericos();
            // With no plan enabled, the plan is cleared to null so later steps see that nothing
            // was chosen.
            if (vtTitleMenu.size() == 0)
            {
                Contexto.getContexto().setPlano(null);
                return ERROR;
            }
            else if (vtTitleMenu.size() == 1)
            {
                // Exactly one flag is true here, so the first true check names that plan and no
                // menu is shown.
                if (habilitadoAVista)
                {
                    Contexto.getContexto().setPlano(Plano.AVISTA);
                    return SUCESS_AVISTA;
                }
                else if (habilitadoAdministradora)
                {
                    Contexto.getContexto().setPlano(Plano.ADMINISTRADORA_IATA);
                    return SUCESS_APRAZOADMINISTRADO;
                }
                else if (habilitadoFinanciadoLojista)
                {
                    Contexto.getContexto().setPlano(Plano.LOJISTA_IATA);
                    return SUCESS_APRAZOLOJISTA;
                }
            }
            else // Se possui mais de um tipo de financiamento, sera selecionado de um menu
            {
                LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINIAT_TITLE), true);
                int iTecla = 1;

                for (int i=0; i<vtTitleMenu.size(); i++)
                {
                    // Keys run from 1 in list order. For example, with à vista and lojista
                    // enabled, the items are 1 à vista and 2 lojista.
                    layoutMenu.addItem(new ItemMenu(  vtTitleMenu.get(i), String.valueOf(iTecla) ) );
                    iTecla++;
                }

                //Chama procedimento de imprimir o menu
                int opcao = perifericos.imprimeMenu(layoutMenu);

                // -1 from imprimeMenu is treated as a cancel, and the plan stays unset.
                if (opcao == -1)
                {
                    return USER_CANCEL;
                }
                else
                {
                    // opcao is taken as the 1-based key, so opcao 2 reads index 1 of the items.
                    ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao - 1);
                    // The selection is mapped back by comparing its text with the same localized
                    // messages used to build the list, so those three texts must differ from one
                    // another.
                    if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_AVISTA)) )
                    {
                        Contexto.getContexto().setPlano(Plano.AVISTA);
                        return SUCESS_AVISTA;
                    }
                    else if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA)) )
                    {
                        Contexto.getContexto().setPlano(Plano.LOJISTA_IATA);
                        return SUCESS_APRAZOLOJISTA;
                    }
                    else if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA)) )
                    {
                        Contexto.getContexto().setPlano(Plano.ADMINISTRADORA_IATA);
                        return SUCESS_APRAZOADMINISTRADO;
                    }
                }
            }
        }
        // Reached when a controlled operation maps to a disabled plan, or when a selected text
        // matches none of the three messages.
        return ERROR;
	}
}
