/*
 * Picks the phone operator for a digital-credit recharge and stores its code, name and authorizer
 * code in the context's EntradaApiTefC. An authorizer code already set returns FILLED at once.
 * Otherwise the terminal identity is worked out, and the operator is taken from the controller's
 * integration input, returning SUCESS, or ERROR_AC with an integration error set. Where that path
 * does not return, a device menu is shown instead. Its list comes from persisted data when the
 * client is not web-integrated and operator lookup is on, else from the digital-credit config.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCreditoDigital;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCreditoDigital;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicCapturaOperadoraTelefoniaCreditoDigital{
	
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";	
	public static final String USER_CANCEL 	= "USER_CANCEL";	
	public static final String ERROR_AC = "ERROR_AC";
		 
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal { 
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// A non-null authorizer code marks the step as done, so running it again on the same
		// context returns FILLED without prompting.
		if(entradaApiTefC.getCodigoAutorizadora() != null){
			return FILLED;
		}
		
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
				
		boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
		boolean multiEC = config.isMultiEC();	
		
		//aqui vai gerar o identTerminal
		IdentTerminal identTerminal = null;
		// With no integration input, or when neither multi-terminal nor multi-EC applies, the
		// identity is built from the client's own establishment, store and terminal config;
		// otherwise the controller supplies it. This identity keys both the start-of-day data and
		// the persisted operator list.
		if(entradaIntegracao == null || (!multiTerminal && !multiEC)){//se não for multiterminal nem multiEC, recupera do próprio client
			identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
		}
		else{//se for, recupera do controlador
			identTerminal = entradaIntegracao.getIdentTerminal();
		}
		
		ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
		DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
		
		if(Contexto.getContexto().getEntradaIntegracao() != null){
			
			if (Contexto.getContexto().getEntradaIntegracao().isCodigoOperadoraTelefoniaCtrl()){
				
				if(Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
					
					// In multi-terminal mode the controller's values are copied with no check
					// against any list, and the operator code is set only when the controller sent
					// one.
					entradaApiTefC.setCodigoAutorizadora(entradaIntegracao.getCodigoAutorizadora());
					if (entradaIntegracao.getCodigoOperadoraTelefonia() != null)
						entradaApiTefC.setOperadora(entradaIntegracao.getCodigoOperadoraTelefonia());
					return SUCESS;
				}
				else{
					// Recupera o codigo da operadora enviada pelo controlador					
					String operadoraTelefoniaIntegracao = Contexto.getContexto().getEntradaIntegracao().getCodigoOperadoraTelefonia();
					
					// Valida o codigo da operadora; se valido, segue para o menu de operadoras
					if(!config.isIntegracaoWeb() && dadosInicioDia.isConsultaOperadorasCD()) {
						// A null or empty code from the controller is rejected with an integration
						// error before anything is stored.
						if (operadoraTelefoniaIntegracao == null || operadoraTelefoniaIntegracao.length() <= 0) {
							Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
							return ERROR_AC;
						}
						// There is no return here, so control falls through to the menu below, and
						// the operator chosen there overwrites this authorizer code.
						entradaApiTefC.setCodigoAutorizadora(operadoraTelefoniaIntegracao);
					}
					else{
						// Senao entrar na verificao acima entrara neste fluxo
						ConfCreditoDigital conf = null;
						try{
							conf = ControladorConfCreditoDigital.getInstance().getConfig();
						}catch(Exception e){
							logger.warn("Não foi possível ler o configCreditoDigital.xml para a configuração das operadoras.");
						}
									
						// Without a readable config, a non-null code from the controller is taken
						// as it is, and a null code is an error.
						if(conf == null){ //nao existe configuração disponivel 						
							if (operadoraTelefoniaIntegracao != null) {
		
								entradaApiTefC.setCodigoAutorizadora(operadoraTelefoniaIntegracao);
								return SUCESS;
							}else {
								Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
								return ERROR_AC;
							}
						
						}else{// Pega a configuração
							Iterator<OperadoraTelefonia> ite = conf.getOperadorasTelefonia().iterator();
							while (ite.hasNext()) {
								OperadoraTelefonia operadora = ite.next();
								// Verifica se a operadora passado pela integração descrita na configuração e salva ela em entradaApiTefC
								if (operadoraTelefoniaIntegracao != null && operadora.getAutorizadora().equals(operadoraTelefoniaIntegracao)) {
									
									entradaApiTefC.setOperadora(operadora.getCodigo());
									entradaApiTefC.setNomeOperadora(operadora.getNome());
									entradaApiTefC.setCodigoAutorizadora(operadora.getAutorizadora());
									return SUCESS;
								}
							}
							Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
							return ERROR_AC;
						}
					}

				} //else no multiterminal
			} //if isCodigoOperadoraTelefoniaCtrl
			else{
				// When the controller does not supply the operator, multi-terminal mode ends in an
				// error, while single-terminal mode falls through to the menu.
				if(Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
					// Erro Integracao Operadora Telefonia Invalida
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
					return ERROR_AC;
				}
			}
		} // if entradaIntegracao
	    
		List<OperadoraTelefonia> listaOperadoras = null;
		
		//Se nao for do tipo web e se a consulta de operadoras estiver habilitada
		if(!config.isIntegracaoWeb() && dadosInicioDia.isConsultaOperadorasCD()){
			ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();
			DadosPersistencia dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);
			// The persisted list for this terminal identity becomes the menu source, and the raw
			// cast assumes it holds OperadoraTelefonia items.
			listaOperadoras = (List)dadosPersistencia.getListaOperadorasRecarga().getDado();
		}else{//Pega do xml
			
				ConfCreditoDigital conf = null;
				// This config read has no try/catch, so any exception it raises leaves execute;
				// the list is copied into a new ArrayList before use.
				conf = ControladorConfCreditoDigital.getInstance().getConfig();
				listaOperadoras = new ArrayList<OperadoraTelefonia>(conf.getOperadorasTelefonia());
			
		}

		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPETELCREDIG_TITLE), true);
		
		// Array position i holds the operator shown under key i+1, so the chosen key maps back to
		// its operator.
		OperadoraTelefonia[] arrayOperadoraTecla = new OperadoraTelefonia[listaOperadoras.size()];
		int iTecla = 0;
		String nomeDisplayOperadora;
		for (Iterator<OperadoraTelefonia> iter = listaOperadoras.iterator(); iter.hasNext();) {
			OperadoraTelefonia operadora = iter.next();
			arrayOperadoraTecla[iTecla] = operadora;
			
			// Escreve apenas os primeiros 26 caracteres da operadora no
			// display
			nomeDisplayOperadora = "";
			if (operadora.getNome() != null) {
				// Names over 26 characters are cut, so a 30-character name shows only its first
				// 26, and a null name shows as an empty item.
				if (operadora.getNome().length() > 26) {
					nomeDisplayOperadora = operadora.getNome().substring(0, 26);
				} else {
					nomeDisplayOperadora = operadora.getNome();
				}
			}
			
			layoutMenu.addItem(new ItemMenu(nomeDisplayOperadora, String.valueOf(iTecla + 1)));
			iTecla += 1;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		// -1 means the menu was left. Any other value is used as the 1-based key, so 3 selects
		// arrayOperadoraTecla[2].
		int opcao = perifericos.imprimeMenu(layoutMenu);
		if (opcao == -1) {
			return USER_CANCEL;
		}
		
		entradaApiTefC.setOperadora(arrayOperadoraTecla[opcao - 1].getCodigo());
		entradaApiTefC.setNomeOperadora(arrayOperadoraTecla[opcao - 1].getNome());
		entradaApiTefC.setCodigoAutorizadora(arrayOperadoraTecla[opcao - 1].getAutorizadora());
		
		return SUCESS;
	}
}
