/*
 * Runs a looping configuration menu on the terminal peripherals, whose items depend on the
 * multi-EC, HTTPS-support and client-service-host settings. Picking terminal or pinpad sets the
 * manual-config override in the shared Contexto and returns a state string at once. Every other
 * pick runs a sub-step and then redraws the menu. Initialization and table load run child
 * processes through ProcessManager and then read their outcome from Contexto. The POS-movel and
 * client-service submenus edit ConfCTFClient and save it. Leaving by SAIR or a confirmed cancel
 * resets the context output and errors, then returns OK.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfClienteServico;
import com.fensaro.ctfclient.config.ConfPOSTef;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaTabelaForcadaTest;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.servico.POSTefServico;

public class MicConfigurarTerminal {
	
	/**
	 * Each label is both the text shown and the case key in execute's switch, so no two items may
	 * share a label.
	 */
	private static final String OPCAO_INICIALIZACAO 	= 	"INICIALIZACAO";
	private static final String OPCAO_TERMINAL			= 	"TERMINAL";
	private static final String OPCAO_CTF_SERVER		= 	"CTF-SERVER";
	private static final String OPCAO_PINPAD			= 	"PINPAD";
	private static final String OPCAO_CARGA_TABELA		= 	"CARGA DE TABELAS";
	private static final String OPCAO_CLIENT_SERVICO	= 	"CLIENTE SERVICO";
	private static final String OPCAO_POS_MOVEL			= 	"POS-MOVEL";
	private static final String OPCAO_SAIR				= 	"SAIR";
	
	
	
	/**
	 * State strings for execute. CONFIGURE_TERMINAL and CONFIGURE_PINPAD leave the menu early and
	 * skip the context reset done on normal exit.
	 */
	public static String OK=  "OK";
	public static String ERRO = "ERRO";
	public static String CANCELADO_USUARIO = "CANCELADO_USUARIO";
	
	public static String CONFIGURE_TERMINAL = "CONFIGURE_TERMINAL";
	public static String CONFIGURE_PINPAD = "CONFIGURE_PINPAD";
	
	public String execute(Process dados) throws ExcecaoNaoLocal {
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		ConfClienteServico confClienteServico = confCTFClient.getConfClienteServico();

		// Set only by SAIR or by a confirmed cancel. Every other choice loops back to the menu.
		boolean sair = false;
		while (!sair) {
			
			// Items are numbered from 1 in the order they are added, so the numbers shift with the
			// flags. For example, with multi-EC on, HTTPS support on and no client-service host,
			// PINPAD is 1 and SAIR is 2.
			int item = 1;
			
			// The menu is rebuilt on each pass, but always from the config objects fetched once
			// before the loop.
			LayoutMenu layoutMenu = new LayoutMenu("CONFIGURACAO", true);
			
			// Configuração via Servidor
			if(!confCTFClient.isMultiEC()){
				layoutMenu.addItem(new ItemMenu(OPCAO_INICIALIZACAO, String.valueOf(item++)));
			}
			
			// Configuração manual
			if(!confCTFClient.isSuporteHttps()){
				layoutMenu.addItem(new ItemMenu(OPCAO_TERMINAL, String.valueOf(item++)));
				layoutMenu.addItem(new ItemMenu(OPCAO_CTF_SERVER, String.valueOf(item++)));
			}
			
			layoutMenu.addItem(new ItemMenu(OPCAO_PINPAD, String.valueOf(item++)));

			
			// Carga de tabelas
			if (!confCTFClient.isMultiEC()) {
				layoutMenu.addItem(new ItemMenu(OPCAO_CARGA_TABELA, String.valueOf(item++)));
			}
			
			// Adicionalmente POS-Movel
			if(confClienteServico!=null && confClienteServico.getHost()!=null){
				
				layoutMenu.addItem(new ItemMenu(OPCAO_POS_MOVEL, String.valueOf(item++)));
				layoutMenu.addItem(new ItemMenu(OPCAO_CLIENT_SERVICO, String.valueOf(item++)));
				
			}
			
			layoutMenu.addItem(new ItemMenu(OPCAO_SAIR, String.valueOf(item++)));
			
			// A result of -1 means the operator cancelled. If the cancel menu returns 1 the loop
			// ends; otherwise the menu is shown again.
			int opcao = perifericos.imprimeMenu(layoutMenu);
			
			if (opcao == -1) {
				if (perifericos.exibeMenuCancelamento() == 1) {
					sair = true;
				}
				continue;
			}
			
			// The chosen number is used as a 1-based index into the items. This holds because
			// items are added in the same order as their numbers. The switch then dispatches on
			// the item's text, not on its number.
			ItemMenu itemMenu = layoutMenu.getItens().get(opcao-1);
			
			switch (itemMenu.getTexto()) {
			
			case OPCAO_TERMINAL:
				// Terminal setup returns at once instead of breaking, so the reset at the end of
				// execute does not run on this path.
				Contexto.getContexto().setManualConfigOverride(true);
				return CONFIGURE_TERMINAL;
	
			case OPCAO_INICIALIZACAO:
				inicioDia(dados);
				break;
				
			case OPCAO_CTF_SERVER:
				configurarCTFServer(dados);
				break;
				
			case OPCAO_PINPAD:
				Contexto.getContexto().setManualConfigOverride(true);
				return CONFIGURE_PINPAD;
				
			case OPCAO_CARGA_TABELA:
				cargaTabelasPinpad(dados);
				break;
			
			case OPCAO_POS_MOVEL:
				configurarPOSMovel(dados);
				break;
				
			case OPCAO_CLIENT_SERVICO:
				configurarClientService(dados);
				break;
					
			case OPCAO_SAIR:
				sair = true;
				break;

			default:
				break;
			}
			
		}
		
		// Inicializa dados ao sair do menu
		SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
		// A fresh output with return 0 replaces whatever the last sub-step left in Contexto, and
		// the integration and process errors are cleared. This way a failed initialization or
		// table load does not carry its error past the menu.
		saidaApiTefC.setRetorno(0);
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		Contexto.getContexto().setErroIntegracao(null);
		dados.setErro(null);
		
		return OK;
	}
	
	private void configurarCTFServer(Process dados) throws ExcecaoNaoLocal{
		// The string returned by the IP step is not examined, so control always comes back to this
		// menu.
		Contexto.getContexto().setManualConfigOverride(true);
		MicConfigureIPCTFServer micConfigureIPCTFServer = new MicConfigureIPCTFServer();
		
		micConfigureIPCTFServer.execute(dados);
		
	}
	
	private void inicioDia(Process dados) throws ExcecaoNaoLocal{
		
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		// The child process runs with this process as its parent. Its outcome is then read from
		// the SaidaApiTefC in Contexto; when none is there, no message is shown.
		ProcessInicioDia processInicioDia = new ProcessInicioDia(dados.getProcessConstructorArguments(), null);
		processInicioDia.setParent(dados);

		ProcessManager.getInstance().subProcess(processInicioDia.getIdProcess(), processInicioDia);
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		if (saidaApiTefC!=null) {

			// Zero means success. Any other value shows that return code and, when present, the
			// error code.
			if (saidaApiTefC.getRetorno()==0) {
				
				LayoutDisplay layoutDisplay = new LayoutDisplay();
				layoutDisplay.addLinha(new Linha("CTFCLIENT INICIALIZADO"));
				layoutDisplay.addLinha(new Linha("COM SUCESSO"));				
				perifericos.confirmaDado(layoutDisplay);
				
			}else{
				
				LayoutDisplay layoutDisplay = new LayoutDisplay();
				layoutDisplay.addLinha(new Linha("NAO FOI POSSIVEL REALIZAR"));
				layoutDisplay.addLinha(new Linha("A INICIALIZACAO DO CTFCLIENT"));
				layoutDisplay.addLinha(new Linha("DETALHE:", 0, 2));
				layoutDisplay.addLinha(new Linha("RETORNO: " + saidaApiTefC.getRetorno()));
				
				if(saidaApiTefC.getCodigoErro()!=null)
				layoutDisplay.addLinha(new Linha("ERRO: " + saidaApiTefC.getCodigoErro()));
				
				perifericos.confirmaDado(layoutDisplay);

			}
			
		}

	}
	
	/**
	 * Checks run in order: a nonzero API return first, then an integration error in Contexto, else
	 * success. A missing SaidaApiTefC with no integration error is therefore reported as success.
	 */
	private void cargaTabelasPinpad(Process dados) throws ExcecaoNaoLocal{
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		ProcessCargaTabelaForcadaTest processCargaTabela = new ProcessCargaTabelaForcadaTest(dados.getProcessConstructorArguments());
		processCargaTabela.setParent(dados);

		ProcessManager.getInstance().subProcess(processCargaTabela.getIdProcess(), processCargaTabela);
				
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		CodigoErroIntegracao erroIntegracao = Contexto.getContexto().getErroIntegracao();
		
		if(saidaApiTefC!=null && saidaApiTefC.getRetorno()!=0){

			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("NAO FOI POSSIVEL REALIZAR"));
			layoutDisplay.addLinha(new Linha("A CARGA DE TABELAS DO PINPAD"));
			layoutDisplay.addLinha(new Linha("DETALHE:", 0, 2));
			layoutDisplay.addLinha(new Linha("RETORNO: " + saidaApiTefC.getRetorno()));
			
			if(saidaApiTefC.getCodigoErro()!=null)
			layoutDisplay.addLinha(new Linha("ERRO: " + saidaApiTefC.getCodigoErro()));
			
			perifericos.confirmaDado(layoutDisplay);

		}else if (erroIntegracao!=null) {
			
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("NAO FOI POSSIVEL REALIZAR"));
			layoutDisplay.addLinha(new Linha("A CARGA DE TABELAS DO PINPAD"));
			layoutDisplay.addLinha(new Linha("DETALHE:", 0, 2));
			// Here the RETORNO line shows the integration error's code, not an API return value.
			layoutDisplay.addLinha(new Linha("RETORNO: " + erroIntegracao.getCodigo().getCode()));
			layoutDisplay.addLinha(new Linha("VERIFIQUE SE O PINPAD ESTA"));
			layoutDisplay.addLinha(new Linha("CONECTADO E REALIZE A CONFIGURACAO"));			
			perifericos.confirmaDado(layoutDisplay);


		}else{

			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("CARGA DE TABELAS DO PINPAD"));
			layoutDisplay.addLinha(new Linha("REALIZADA COM SUCESSO"));				
			perifericos.confirmaDado(layoutDisplay);
			
		}
	}
	
	/**
	 * Submenu that toggles the client service and sets its PDV code. It ends on cancel, after the
	 * PDV code is saved, or when VOLTA is pressed.
	 */
	private void configurarClientService(Process dados) throws ExcecaoNaoLocal{

    	boolean sair = false;
    	
    	ControladorPerifericos perifericos = dados.getPerifericos();
    	
    	
    	while (!sair) {

			// The config is fetched again on each pass, so the toggle label reflects the state
			// saved by the previous pass.
			ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
    		ConfClienteServico confClienteServico = confCTFClient.getConfClienteServico();
    		
    		
    		// The label names the action that flips the current state, e.g. an enabled service
    		// shows DESABILITAR.
    		String statusClientService = confClienteServico.isHabilitado()?"DESABILITAR":"HABILITAR";
    		
    		LayoutMenu layoutMenu = new LayoutMenu("CONFIGURACAO -> CLIENTE SERVICO",true);    	
    		layoutMenu.addItem(new ItemMenu(statusClientService, "1"));
    		layoutMenu.addItem(new ItemMenu("CODIGO DO PDV", "2"));

        	int opcao = perifericos.imprimeMenu(layoutMenu);
        	
        	EventoTeclado evTeclado = null;
        	
        	// Cancel goes back to the main configuration menu.
        	if (opcao == -1) {

        		sair = true;
        		continue;
        	}

        	// getInstance is only called after init with the service class, and this happens on
        	// every pass before either option runs.
        	POSTef.init(POSTefServico.class);
        	POSTef<?> posMovel = POSTef.getInstance();
        	
        	if (opcao == 1) {

            	boolean sairMenu = false;
            	
            	// Stays null while no answer has been given, so a cancelled question saves
            	// nothing.
            	Boolean habilitaClientService = null; 
            	
            	while (!sairMenu) {
            		
            		layoutMenu = new LayoutMenu(statusClientService + " CLIENTE SERVICO?",true);
            		
                	layoutMenu.addItem(new ItemMenu("SIM", "1"));
                	layoutMenu.addItem(new ItemMenu("NAO", "2"));

            		opcao = perifericos.imprimeMenu(layoutMenu);
            		
                	// SIM stores the flipped state and NAO stores the current one. For example,
                	// enabled plus SIM gives false, and enabled plus NAO gives true. Cancel leaves
                	// the choice null.
                	if (opcao == -1) {
                		sairMenu = true;

                	} else if (opcao == 1) {

                		if(confClienteServico.isHabilitado()){
                			habilitaClientService = false;
                		}else{
                			habilitaClientService = true;
                		}

                	} else if (opcao == 2) {

                		if(confClienteServico.isHabilitado()){
                			habilitaClientService = true;
                		}else{
                			habilitaClientService = false;
                		}

                	}
            		
                	// Once a choice exists it is stored in the config object and the question loop
                	// ends.
                	if (confClienteServico != null && habilitaClientService!=null) {

                		confClienteServico.setHabilitado(habilitaClientService);
                    	sairMenu = true;

                	}
                	
            	}
            	
            	if (sairMenu && habilitaClientService!=null) {

    				LayoutDisplay layoutDisplay = new LayoutDisplay();
    				
    				layoutDisplay = new LayoutDisplay();
    				layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
    				
    				// Enabling connects POSTef and disabling disconnects it. The config is saved
    				// after that and before the confirmation screen.
    				if(habilitaClientService){
    					
			    		posMovel.conecta();
			    		layoutDisplay.addLinha(new Linha("HABILITADO"));
    				}else{
			    		layoutDisplay.addLinha(new Linha("DESABILITADO"));
    					posMovel.desconecta();
    				}
            		
            		
            		ControladorConfCTFClient.getInstance().save(confCTFClient);
    					
    				perifericos.confirmaDado(layoutDisplay);

            	}
        		
        	} else if (opcao == 2) {

            	boolean sairMenu = false;
            	while (!sairMenu) {
    				// The capture below is pre-filled with the current PDV code.
    				LayoutDisplay layoutDisplay = new LayoutDisplay();
    				layoutDisplay.addLinha(new Linha("CONFIGURACAO -> CLIENTE SERVICO"));
    				layoutDisplay.addLinha(new Linha("CODIGO PDV:"));

    	            //busca o codigo do pdv
    	            evTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CODIGO_PDV, 0, true, 12, true, confClienteServico.getCodigoPdv());

    	            // VOLTA leaves the whole client-service submenu at once, without saving and
    	            // without the confirmation screen.
    	            if(evTeclado.getTeclaFinalizadora().equals("VOLTA")){
    	            	return;
    	            }
    	            
    	            // The value is trimmed before the check, so input made only of spaces counts
    	            // as empty. In that case an invalid message is shown and the capture is asked
    	            // again.
    	            String pdv = evTeclado.getStringLida().trim();
    	            
                	if (pdv == null || "".equals(pdv)) {

    		            layoutDisplay = new LayoutDisplay("CODIGO DO PDV INVALIDO");
    		            perifericos.confirmaDado(layoutDisplay);
                		
                	} else {

                		if (confClienteServico != null) {
                			confClienteServico.setCodigoPdv(pdv);
                    	}
                		
                    	sairMenu = true;
                    	
                	}
            	}

            	// The loop above only ends with sairMenu true, so the code is always saved here.
            	if (sairMenu) {
            		
            		ControladorConfCTFClient.getInstance().save(confCTFClient);
					
					LayoutDisplay layoutDisplay = new LayoutDisplay();
					layoutDisplay.addLinha(new Linha("CODIGO DO PDV"));
					layoutDisplay.addLinha(new Linha("CONFIGURADO"));
    				// The message says to restart the client service if POSTef is already
    				// initialized, and to start it otherwise.
    				if(posMovel.isInicializado()){
    					layoutDisplay.addLinha(new Linha("NECESSARIO REINICIAR", 0, 1));
    					layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
    				}else{
    					layoutDisplay.addLinha(new Linha("NECESSARIO INICIAR", 0, 1));
    					layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
    				}
					
					perifericos.confirmaDado(layoutDisplay);

            	}
        		
        	}

        }
    
    	
    }
	
	/**
	 * Submenu that toggles POS-movel and sets its terminal code. Its structure follows the
	 * client-service submenu, with the differences noted below.
	 */
	private void configurarPOSMovel(Process dados) throws ExcecaoNaoLocal{

    	boolean sair = false;
    	
    	ControladorPerifericos perifericos = dados.getPerifericos();
    	

    	while (!sair) {
    		
			ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
			ConfPOSTef confPOSTef = confCTFClient.getConfPOSTef();

			// Menu
    		String statusPOSMovel = confCTFClient.getConfPOSTef().isHabilitado()?"DESABILITAR":"HABILITAR";

    		LayoutMenu layoutMenu = new LayoutMenu("CONFIGURACAO -> POS-MOVEL",true);    	
    		layoutMenu.addItem(new ItemMenu(statusPOSMovel, "1"));
    		layoutMenu.addItem(new ItemMenu("COD. TERMINAL", "2"));
    			
        	int opcao = perifericos.imprimeMenu(layoutMenu);
        	
        	EventoTeclado evTeclado = null;
        	
        	if (opcao == -1) {

        		sair = true;
        		continue;
        	}

        	POSTef.init(POSTefServico.class);
        	POSTef<?> posMovel = POSTef.getInstance();

        	if (opcao == 1) {

            	// Stays null while no answer has been given, so a cancelled question saves
            	// nothing.
            	Boolean habilitaPosMovel = null;
            	
            	boolean sairMenu = false;
            	while (!sairMenu) {
            		
            		layoutMenu = new LayoutMenu(statusPOSMovel + " POS-MOVEL?",true);            		
                	layoutMenu.addItem(new ItemMenu("SIM", "1"));
                	layoutMenu.addItem(new ItemMenu("NAO", "2"));

            		opcao = perifericos.imprimeMenu(layoutMenu);
            		
                	// Unlike the client-service toggle, cancelling the question here also ends the
                	// whole POS-movel submenu.
                	if (opcao == -1) {
                		
                		sairMenu = true;
                		sair = true;
                		
                	} else if (opcao == 1) {

                		// SIM stores the flipped state and NAO keeps the current one. For example,
                		// disabled plus SIM gives true.
                		if(confPOSTef.isHabilitado()){
                			habilitaPosMovel = false;
                		}else{
                			habilitaPosMovel = true;
                		}

                	} else if (opcao == 2) {

                		if(confPOSTef.isHabilitado()){
                			habilitaPosMovel = true;
                		}else{
                			habilitaPosMovel = false;
                		}

                	}
                	
                	
                	if (confPOSTef != null && habilitaPosMovel!=null) {

                		confPOSTef.setHabilitado(habilitaPosMovel);
                    	
                    	sairMenu = true;

                	}
            	}
            	
            	// Visual
            	if (sairMenu && habilitaPosMovel!=null) {

    				LayoutDisplay layoutDisplay = new LayoutDisplay();
    				
    				layoutDisplay = new LayoutDisplay();
    				layoutDisplay.addLinha(new Linha("POS-MOVEL"));
    				
    				if(habilitaPosMovel){
			    		layoutDisplay.addLinha(new Linha("HABILITADO"));
    				}else{
			    		layoutDisplay.addLinha(new Linha("DESABILITADO"));
    				}
            		
    				if(posMovel.isInicializado()){
    					layoutDisplay.addLinha(new Linha("NECESSARIO REINICIAR", 0, 1));
    					layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
    				}else{
    					layoutDisplay.addLinha(new Linha("NECESSARIO INICIAR", 0, 1));
    					layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
    				}
            		

    				ControladorConfCTFClient.getInstance().save(confCTFClient);
    					
    				perifericos.confirmaDado(layoutDisplay);

            	}
        		
        	} else if (opcao == 2) {

            	boolean sairMenu = false;
            	while (!sairMenu) {

        			// The prompt shows estabelecimento and loja joined together as the terminal
        			// label.
        			String estab = confCTFClient.getEstabelecimento() + confCTFClient.getLoja();
        			
    				LayoutDisplay layoutDisplay = new LayoutDisplay();
    				layoutDisplay.addLinha(new Linha("CONFIGURACAO -> POS-MOVEL"));
    				layoutDisplay.addLinha(new Linha("TERMINAL " +estab+":"));

    	            //busca o codigo do terminal
    	            evTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay, 
    	            			ConstantesApiAc.CAP_CODIGO_PDV, 0, true, 19, true, confPOSTef.getTerminalPosMovel());

    	            // VOLTA leaves the whole POS-movel submenu at once, without saving.
    	            if(evTeclado.getTeclaFinalizadora().equals("VOLTA")){
    	            	return;
    	            }
    	            
    	            // considera apenas os caracteres digitados
    	            int inicioDigitado = evTeclado.getStringLida().length() - evTeclado.getNumCaracteresDigitados();
    	            // The field is pre-filled with the current code, so only the trailing typed
    	            // characters are kept. For example, a read string of 8 characters with 5 typed
    	            // gives inicioDigitado = 3 and keeps the last 5.
    	            String pdv = evTeclado.getStringLida().substring(inicioDigitado);
    	            
                	// Fewer than three non-space characters is rejected and the capture repeats.
                	// For example, "12 " trims to two characters and is invalid. An accepted value
                	// is stored untrimmed.
                	if (pdv == null || "".equals(pdv) || pdv.trim().length()<3) {

    		            layoutDisplay = new LayoutDisplay("CODIGO DO TERMINAL INVALIDO");
    		            perifericos.confirmaDado(layoutDisplay);
                		
                	} else {

                		if (confPOSTef != null) {
                			confPOSTef.setTerminalPosMovel(pdv);
                    	}
                		
                    	sairMenu = true;
                    	
                	}
                	
            	}

            	if (sairMenu) {
            		
            		// Reached only after a valid code has been stored, so the config is always
            		// saved here.
            		ControladorConfCTFClient.getInstance().save(confCTFClient);

					LayoutDisplay layoutDisplay = new LayoutDisplay();
					layoutDisplay.addLinha(new Linha("COD. TERMINAL POS-MOVEL"));
					layoutDisplay.addLinha(new Linha("CONFIGURADO"));

					// If POS-movel is disabled, the screen asks to enable it. Otherwise it asks to
					// start or restart the client service, depending on whether POSTef is
					// initialized.
					if(confPOSTef.isHabilitado()){
	    				if(posMovel.isInicializado()){
	    					layoutDisplay.addLinha(new Linha("NECESSARIO REINICIAR", 0, 1));
	    					layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
	    				}else{
	    					layoutDisplay.addLinha(new Linha("NECESSARIO INICIAR", 0, 1));
	    					layoutDisplay.addLinha(new Linha("CLIENTE SERVICO"));
	    				}
					}else{
    					layoutDisplay.addLinha(new Linha("NECESSARIO HABILITAR", 0, 1));
    					layoutDisplay.addLinha(new Linha("POS-MOVEL"));

					}
    				
					perifericos.confirmaDado(layoutDisplay);

            	}
        		
        	} 
        	
    	}
    	
    }
	
}
