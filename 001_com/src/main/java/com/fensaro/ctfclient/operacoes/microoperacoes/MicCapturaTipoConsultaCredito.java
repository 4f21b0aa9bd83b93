/*
 * Resolves the credit consultation type (1 or 2) into the TEF input held in the shared context. A
 * value already set is kept. Otherwise the integration input decides when it carries the field,
 * and the operator is asked only when no integration input rules it out. The integration paths
 * record an error in the context before returning INVALID_TIPO_CONSULTA_AC; the menu path returns
 * USER_CANCEL or SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operação responsável por obter o tipo de consulta de crédito "1 – Automática" ou "2 – Mandatória".
 */
public class MicCapturaTipoConsultaCredito{

	/**
	 * Resultado Sucesso
	 */
	public static final String SUCCESS = "SUCCESS";	
	
	/**
	 * MicroOperacao ja havia sido executada com sucesso
	 */
	public static final String FILLED = "FILLED";

	/**
	 * Tipo de consula invalida proveninte da API AC
	 */
	public static final String INVALID_TIPO_CONSULTA_AC = "INVALID_TIPO_CONSULTA_AC";
	
	/**
	 * Erros provenientes do Operador
	 */
	public static final String USER_CANCEL = "USER_CANCEL";


	/**
	 * Executa a microOperacao
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();		
		
		// Caso o tipo de consulta já tenha sido capturado
		if(entradaApiTefC.getTipoConsultaCredito() != 0){
			// Zero means not yet chosen, so any nonzero value, even one outside 1 and 2, returns
			// FILLED without prompting.
			return FILLED;
		}		
		
		// Valida Consulta de SPC da Entrada da Integração
		if (entradaIntegracao != null){

			// When the integration supplies the field, its value wins and the operator menu is
			// never shown.
			if (entradaIntegracao.isTipoConsultaSpcCtrl()){								
				int tipoConsultaSpc = entradaIntegracao.getTipoConsultaSpc();
								
				// For example, a value of 3 records TIPO_CONSULTA_SPC_INVALIDO and leaves the TEF
				// field at 0.
				if(tipoConsultaSpc != 1 && tipoConsultaSpc != 2){
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_CONSULTA_SPC_INVALIDO, 
							"O tipo da consulta SPC é inválido, utilizar 1 \u0096 Automática ou 2 \u0096 mandatória"));
					return INVALID_TIPO_CONSULTA_AC;	
				}
				entradaApiTefC.setTipoConsultaCredito(tipoConsultaSpc);
				return SUCCESS;				
			}else if (entradaIntegracao.isMultiTerminal()){
				// A multi-terminal integration that omits the field cannot fall back to the
				// operator menu, so it gets the same error as an invalid value.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_CONSULTA_SPC_INVALIDO, 
						"O tipo da consulta SPC é inválido, utilizar 1 \u0096 Automática ou 2 \u0096 mandatória"));
				return INVALID_TIPO_CONSULTA_AC;
			}
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();	
		
		//Solicita ao operador a escolha do tipo de consulta
		ControladorPerifericos periferico = dados.getPerifericos();		
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPCONSPC_TITLE), true);
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPCONSPC_CONSULTA_AUTOMATICA), "1"));
		layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CAPTIPCONSPC_CONSULTA_MANDATORIA), "2"));
		
		int opcao = periferico.imprimeMenu(layoutMenu);
		// -1 is taken as the operator cancelling the menu.
		if (opcao == -1) {
			return USER_CANCEL;
		}else{
			switch (opcao) {
			case 1:
				entradaApiTefC.setTipoConsultaCredito(1);				
				break;
			case 2:
				entradaApiTefC.setTipoConsultaCredito(2);				
				break;
			// Any other option leaves the type at 0 but still returns SUCCESS, so a later call
			// would not return FILLED and would prompt again.
			default:
				break;
			}							
		}
								
		return SUCCESS;
	}

}
