/*
 * Determines how the payment was identified, as card (1) or barcode (2), and stores that code in
 * the identificacaoPagamento field of EntradaApiTefC. A positive stored value ends the step as
 * FILLED. Otherwise a value sent through integration is validated and copied. Only when
 * integration sent no value is the user asked through a two-item menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * <p><b>Title:</b>MicCapturaIdentificacaoPagamento</p>
 *
 * <p><b>Description:</b>Pede a identificação que o portador inseriu para fazer o pagamento</p> 
 *
 */
public class MicCapturaIdentificacaoPagamento {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	
 		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
 		
 		// Any value above zero counts as already captured; 0 is the not-captured state, and the
 		// cancel path writes it back.
 		if(entradaApiTefC.getIdentificacaoPagamento() > 0){
 			return FILLED;
		}
 		
 		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
 		
 		if( entradaIntegracao != null && entradaIntegracao.isFormaIdentificacaoPagamentoFaturaCtrl() ) {
 			// Only 1 and 2 are accepted from integration; any other value records an integration
 			// error in Contexto and returns ERROR without prompting.
 			if(entradaIntegracao.getFormaIdentificacaoPagamentoFatura() != 1 && entradaIntegracao.getFormaIdentificacaoPagamentoFatura() != 2){
 				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGTO_FATURA_INVALIDO,
 						"VALOR DA FORMA DE IDENTIFICAÇÃO DO PAGAMENTO DE FATURA INVÁLIDO"));
 				return ERROR;
 			}
 			entradaApiTefC.setIdentificacaoPagamento(entradaIntegracao.getFormaIdentificacaoPagamentoFatura());
 			return SUCCESS;
 		}
 		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPIDEPAG_TITLE), true);
        // Menu keys 1 and 2 match the stored identification codes, so the selected option is saved
        // unchanged.
        layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPIDEPAG_CARTAO), "1"));
        layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPIDEPAG_CODIGO_BARRAS), "2"));

        ControladorPerifericos perifericos = dados.getPerifericos();
        
        int opcao = perifericos.imprimeMenu(layoutMenu);

        // On cancel the field is reset to 0, so a later run of this step prompts again instead of
        // returning FILLED.
        switch (opcao) {
            case -1: {
            	entradaApiTefC.setIdentificacaoPagamento(0);
                return USER_CANCEL;
            }
            case 1: {
            	entradaApiTefC.setIdentificacaoPagamento(1);
                break;
            }
            case 2: {
            	entradaApiTefC.setIdentificacaoPagamento(2);
                break;
            }
        }
            
        return SUCCESS;
    }
}
