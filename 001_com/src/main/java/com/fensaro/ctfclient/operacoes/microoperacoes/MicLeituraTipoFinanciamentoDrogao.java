/*
 * Chooses the financing plan purely from the plans the terminal response enables, without looking
 * at integration input, and stores it in the shared Contexto. A plan already in the context is
 * kept and reported as FILLED. Otherwise the enabled plans are listed in the order à vista,
 * administradora, lojista. No plan returns ERROR, exactly one is applied without a prompt, and
 * several are shown as a numbered menu on the peripherals.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Vector;

public class MicLeituraTipoFinanciamentoDrogao {
    public final static String  SUCESS_AVISTA               = "SUCESS_AVISTA" ;
    public final static String  SUCESS_APRAZOADMINISTRADO   = "SUCESS_APRAZOADMINISTRADO" ;
    public final static String  SUCESS_APRAZOLOJISTA        = "SUCESS_APRAZOLOJISTA" ;
    /**
     * The cancel outcome is spelled USER_CANCEL here, unlike USERCANCEL in the other readers, so
     * callers must compare against this class's constant.
     */
    public final static String  USER_CANCEL	                = "USER_CANCEL" ;
    public final static String  FILLED	                    = "FILLED" ;
    public final static String  ERROR		                = "ERROR" ;

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        SaidaApiTefC saidaApiTefC                       = Contexto.getContexto().getSaidaApiTefC();

        // All three flags are read before the filled check, so SaidaApiTefC must be present in the
        // context even when a plan already exists.
        boolean habilitadoAVista				        = saidaApiTefC.isPedePlanoAVista();
        boolean habilitadoFinanciadoLojista	            = saidaApiTefC.isPedePlanoLojista();
        boolean habilitadoAdministradora				= saidaApiTefC.isPedePlanoAdministradora();
        
        //Se o plano existe no model
        if(Contexto.getContexto().getPlano() != null) {
            return FILLED;
        }

        Vector<String> vtTitleMenu = new Vector<String>();

        if(habilitadoAVista){
            vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_AVISTA));
        }
        if(habilitadoAdministradora){
            vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA));
        }
        if(habilitadoFinanciadoLojista){
            vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA));
        }

        ControladorPerifericos perifericos = dados.getPerifericos();

        //Caso não encontre nenhum Tipo Financiamento válido, limpa o plano e retorna ERROR
        if (vtTitleMenu.size() == 0 ) {
            // Leaves the plan null and reports ERROR when the response enables none of the three
            // plans.
            Contexto.getContexto().setPlano(null);
            return ERROR ;
        }
        //Caso só econtre um Tipo Financiamento válido, plano recebe este Tipo Financiamento
        else if (vtTitleMenu.size() == 1 ){
            // The single option is found by testing the flags in the same order the list was
            // built.
            if(habilitadoAVista){
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return SUCESS_AVISTA;
            }else if(habilitadoAdministradora) {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return SUCESS_APRAZOADMINISTRADO;
            }else if(habilitadoFinanciadoLojista) {
                Contexto.getContexto().setPlano(Plano.LOJISTA);
                return SUCESS_APRAZOLOJISTA;
            }
        }
        //Caso encontre mais de um
        else {

            LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINIAT_TITLE), true);

            // Keys follow list order. Example: with all three plans enabled, à vista is "1",
            // administradora "2" and lojista "3".
            int iTecla = 1 ;
            for(int i=0; i<vtTitleMenu.size(); i++) {
                layoutMenu.addItem(new ItemMenu(vtTitleMenu.get(i), String.valueOf(iTecla)));
                iTecla++;
            }

            // The result is treated as a 1-based position, with -1 meaning the operator cancelled.
            int opcao = perifericos.imprimeMenu(layoutMenu);

            if(opcao == -1) {
                return USER_CANCEL;
            }

            // Choosing 3 when all three plans are enabled reads index 2, the lojista entry.
            ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao-1);

            // Each branch compares the selected text against the same message keys used to build
            // the list; the comparison order does not need to match the menu order.
            if(itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_AVISTA))) {
                Contexto.getContexto().setPlano(Plano.AVISTA);
                return SUCESS_AVISTA;
            }else if(itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA))) {
                Contexto.getContexto().setPlano(Plano.LOJISTA);
                return SUCESS_APRAZOLOJISTA;
            }else if(itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA))) {
                Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
                return SUCESS_APRAZOADMINISTRADO;
            }
        }
        // Fallback when the selected text matches none of the three messages.
        return ERROR ;
    }
}
