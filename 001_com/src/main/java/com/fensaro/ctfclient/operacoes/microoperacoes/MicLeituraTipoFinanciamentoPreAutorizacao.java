/*
 * Chooses the financing plan for a pre-authorization, stores it in the shared Contexto, and
 * returns an outcome string. An installment count from the integration input is checked first: one
 * installment means à vista, and more than one means CDC when CDC is allowed. Failing that, a plan
 * already in the Contexto is reported as filled. Otherwise the enabled plans from SaidaApiTefC are
 * either taken directly or offered on the pinpad menu. CDC needs pre-auth financing off, while
 * administradora and lojista need it on, so CDC never appears alongside those two.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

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

public class MicLeituraTipoFinanciamentoPreAutorizacao
{
	public static final String SUCCESS_AVISTA = "SUCESS_AVISTA";
	public static final String SUCCESS_APRAZO = "SUCESS_APRAZO";
	public static final String SUCCESS_LOJISTA = "SUCCESS_LOJISTA";
	public static final String SUCCESS_ADMINISTRADORA = "SUCCESS_ADMINISTRADORA";
	public static final String FILLED_AVISTA = "FILLED_AVISTA";
	public static final String FILLED_APRAZO = "FILLED_APRAZO";
    public static final String ERROR_FINANCIAMENTO_AC = "ERROR_FINANCIAMENTO_AC";
    public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
    private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        // Example: with pre-auth financing off and HabilitaCDC_PRE equal to 1 this is true; with
        // the flag at 0, or with financing on, it is false.
        boolean habilitadoAPrazo = ((!saidaApiTefC.isFinanciamentoPreAutHabilitado()) && (saidaApiTefC.getHabilitaCDC_PRE() == 1));

        // This runs before the existing-plan check, so a controlled installment count overwrites
        // any plan already set.
        if ((entradaIntegracao != null) && entradaIntegracao.isNumeroParcelasCtrl())
        {
            // One installment sets à vista without checking isPedePlanoAVista. Counts of zero or
            // less match neither branch and fall through to the plan and menu logic.
            if (entradaIntegracao.getNumeroParcelas() == 1)
            {
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return SUCCESS_AVISTA;
            }
            else if (entradaIntegracao.getNumeroParcelas() > 1)
            {
                // More than one installment without CDC enabled is refused with
                // OPERACAO_NAO_PERMITIDA and a fixed, untranslated message.
                if (habilitadoAPrazo)
                {
                    Contexto.getContexto().setPlano(Plano.CDC);
                    return SUCCESS_APRAZO;
                }
                else 
                {
                    // Operação não permitida
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
                            CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
                    return ERROR_FINANCIAMENTO_AC;
                }
            }
        }

        // Only à vista and CDC are reported as filled; a preset administradora, lojista or any
        // other plan returns ERROR_FINANCIAMENTO_AC.
        if (Contexto.getContexto().getPlano() != null) 
        {
            if (Contexto.getContexto().getPlano() == Plano.AVISTA) 
            {
                return FILLED_AVISTA;
            }
            else if (Contexto.getContexto().getPlano() == Plano.CDC) 
            {
                return FILLED_APRAZO;
            }
            else
            {
                return ERROR_FINANCIAMENTO_AC;
            }
        }

        // Items are added in the order à vista, a prazo, administradora, lojista. Because CDC
        // excludes the last two, at most three items appear, for example à vista, administradora
        // and lojista as keys 1 to 3.
        Vector<String> vtTitleMenu = new Vector();
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        boolean habilitadoAVista = saidaApiTefC.isPedePlanoAVista();
        if (habilitadoAVista)
        {
           vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_AVISTA) );
        }
        if (habilitadoAPrazo)
        {
           vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_APRAZO) );
        }
        // Administradora and lojista both depend on the pre-auth financing flag, the opposite
        // condition to habilitadoAPrazo.
        boolean habilitadoAdministradora = saidaApiTefC.isFinanciamentoPreAutHabilitado() && saidaApiTefC.isPedePlanoAdministradora();
        if (habilitadoAdministradora)
        {
           vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_ADMINISTRADORA) );
        }
        boolean habilitadoFinanciadoLojista = saidaApiTefC.isFinanciamentoPreAutHabilitado() && saidaApiTefC.isPedePlanoLojista();
        if (habilitadoFinanciadoLojista)
        {
            vtTitleMenu.add ( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_LOJISTA) );
        }

        ControladorPerifericos perifericos = dados.getPerifericos();

        // With no plan enabled, the plan is cleared and ERROR is returned without an integration
        // error.
        if (vtTitleMenu.size() == 0) 
        {
            Contexto.getContexto().setPlano(null);
            return ERROR;
        } 
        else if (vtTitleMenu.size() == 1) 
        {
            // With a single item exactly one flag is true, so these checks, made in list order,
            // pick it without a menu.
            if (habilitadoAVista)
            {
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return SUCCESS_AVISTA;
            }
            
            if (habilitadoAPrazo)
            {
                Contexto.getContexto().setPlano(Plano.CDC);
                return SUCCESS_APRAZO;
            }

            if (habilitadoAdministradora)
            {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return SUCCESS_ADMINISTRADORA;
            }

            if (habilitadoFinanciadoLojista)
            {
                Contexto.getContexto().setPlano(Plano.LOJISTA);
                return SUCCESS_LOJISTA;
            }

        } 
        else 
        {
            LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINPREAUT_TITLE), true);
            int iTecla = 1;

            for (int i=0; i<vtTitleMenu.size(); i++)
            {
                layoutMenu.addItem(new ItemMenu(  vtTitleMenu.get(i), String.valueOf(iTecla) ) );
                iTecla++;
            }

            //Chama procedimento de imprimir o menu
            int opcao = perifericos.imprimeMenu(layoutMenu);

            // -1 means the user cancelled; nothing is written to the Contexto.
            if (opcao == -1) 
            {
                return USER_CANCEL;
            } 
            else 
            {
                // opcao is used as the 1-based key, so key 3 reads the third item.
                ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao - 1);

                // The chosen item is matched by its localized text against the same messages used
                // to build the list.
                if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_AVISTA)) )
                {
                    Contexto.getContexto().setPlano(Plano.AVISTA);
                    return SUCCESS_AVISTA;
                }
                else if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_APRAZO)) )
                {
                    Contexto.getContexto().setPlano(Plano.CDC);
                    return SUCCESS_APRAZO;
                } 
                else if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_ADMINISTRADORA)) )
                {
                    Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                    return SUCCESS_ADMINISTRADORA;
                } 
                else if (itemSelecionado.getTexto().equals( inter.getMessage(MessageEnum.LEITIPFINPREAUT_MENU_LOJISTA)) )
                {
                    Contexto.getContexto().setPlano(Plano.LOJISTA);
                    return SUCCESS_LOJISTA;
                }
            }
        }
	    // Reached only when no branch above returned, such as a selected text that matches none of
	    // the four messages.
	    return ERROR;
	}
}
