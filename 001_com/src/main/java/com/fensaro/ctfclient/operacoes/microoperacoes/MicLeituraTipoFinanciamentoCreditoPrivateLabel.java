/*
 * Chooses between the private-label à vista and installment plans, storing the choice in the
 * shared Contexto and returning an outcome string. When integration input controls the installment
 * count, the count picks the plan directly. A count of 1 means à vista, while a count above 1
 * means installments and is copied into the EntradaApiTefC request. Zero or less is rejected. If
 * the plan tied to that count is disabled, or the count is not controlled, the enabled plans go
 * through a none/one/several selection, with a menu on the peripherals when both are enabled.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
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

public class MicLeituraTipoFinanciamentoCreditoPrivateLabel {
    public final static String  SUCESS_AVISTA                       = "SUCESS_AVISTA" ;
    public final static String  SUCESS_APRAZOLOJISTA                = "SUCESS_APRAZOLOJISTA" ;
    public final static String  SUCESS_APRAZOADMINISTRADO           = "SUCESS_APRAZOADMINISTRADO" ;
    public final static String  FILLED_AVISTA                       = "FILLED_AVISTA" ;
    public final static String  FILLED_APRAZOADMINISTRADO           = "FILLED_APRAZOADMINISTRADO" ;
    public final static String  TIPO_INVALIDO_AC                    = "TIPO_INVALIDO_AC" ;
    public final static String  USERCANCEL                          = "USERCANCEL" ;
    public final static String  ERROR                               = "ERROR" ;

    /**
     * A plan already present in the context is not checked here, so any success path overwrites
     * it.
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        EntradaCTFClientCtrl entradaIntegracao          = Contexto.getContexto().getEntradaIntegracao();

        EntradaApiTefC entradaApiTefC                   = Contexto.getContexto().getEntradaApiTefC();
        
        SaidaApiTefC saidaApiTefC                       = Contexto.getContexto().getSaidaApiTefC();

        boolean habilitadoAVista				        = saidaApiTefC.isPedePlanoAVista();
        boolean habilitadoAdministradora				= saidaApiTefC.isPedePlanoAdministradora();

        // Example: numeroParcelas 3 with administradora enabled sets PRIVATELABEL_APRAZO, writes 3
        // into the request and returns SUCESS_APRAZOADMINISTRADO. With administradora disabled,
        // the same input continues to the menu below.
        if((entradaIntegracao != null) && (entradaIntegracao.isNumeroParcelasCtrl())) {
            int numeroParcelas = entradaIntegracao.getNumeroParcelas();
            if(numeroParcelas == 1) {
                if (habilitadoAVista) {
                    Contexto.getContexto().setPlano(Plano.PRIVATELABEL_AVISTA);
                    return SUCESS_AVISTA;
                }
            }else if(numeroParcelas > 1){
                if(habilitadoAdministradora) {
                    Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
                    // Only this path copies the count into the request; the single-option and menu
                    // paths leave the request's installment count as it was.
                    entradaApiTefC.setNumeroParcelas(numeroParcelas);
                    return SUCESS_APRAZOADMINISTRADO;
                }
            }else{
                //Não foi informado uma operação válida
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED)));
                // A count of zero or below records OPERACAO_NAO_PERMITIDA in the context and
                // returns this distinct outcome without reaching the menu.
                return TIPO_INVALIDO_AC;
            }
        }

        Vector<String> vtTitleMenu = new Vector<String>();

        if(habilitadoAVista){
            vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_AVISTA));
        }
        if(habilitadoAdministradora){
            vtTitleMenu.add(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_ADMINISTRADORA));
        }

        ControladorPerifericos perifericos = dados.getPerifericos();

        //Caso não encontre nenhum Tipo Financiamento válido, limpa o plano e retorna ERROR
        if (vtTitleMenu.size() == 0 ) {
            // Leaves the plan null and reports ERROR when neither private-label plan is enabled.
            Contexto.getContexto().setPlano(null);
            return ERROR ;
        }
        //Caso só econtre um Tipo Financiamento válido, plano recebe este Tipo Financiamento
        else if (vtTitleMenu.size() == 1 ){
            // The single option is found by testing the flags in the order the list was built.
            if(habilitadoAVista){
                Contexto.getContexto().setPlano(Plano.PRIVATELABEL_AVISTA);
                return SUCESS_AVISTA;
            }else if(habilitadoAdministradora) {
                Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
                return SUCESS_APRAZOADMINISTRADO;
            }
        }
        //Caso encontre mais de um
        else {

            LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_TITLE), true);

            // Keys are assigned in list order, so when both plans are enabled, à vista gets "1"
            // and administradora gets "2".
            int iTecla = 1 ;
            for(int i=0; i<vtTitleMenu.size(); i++) {
                layoutMenu.addItem(new ItemMenu(vtTitleMenu.get(i), String.valueOf(iTecla)));
                iTecla++;
            }

            // The result is read as a 1-based position, with -1 meaning cancel.
            int opcao = perifericos.imprimeMenu(layoutMenu);

            if(opcao == -1) {
                return USERCANCEL;
            }

            // Choosing 2 reads index 1, the administradora entry.
            ItemMenu itemSelecionado = layoutMenu.getItens().get(opcao-1);

            // The plan is matched by localized text, so the messages compared here must be the
            // ones added to the list above.
            if(itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_AVISTA))) {
                Contexto.getContexto().setPlano(Plano.PRIVATELABEL_AVISTA);
                return SUCESS_AVISTA;
            }else if(itemSelecionado.getTexto().equals(inter.getMessage(MessageEnum.LEITIPFINCREPRILAB_MENU_ADMINISTRADORA))) {
                Contexto.getContexto().setPlano(Plano.PRIVATELABEL_APRAZO);
                return SUCESS_APRAZOADMINISTRADO;
            }
        }
        // Fallback when the selected text matches neither message.
        return ERROR ;
    }
}
