/*
 * Loads the EMV tables received in ICargaTabelasPinpad into the card reader, repeating the whole
 * start, send and finish sequence for up to four passes. Before loading, Android integrations ask
 * the pinpad which networks report no application. A ControladorAIDs built with that list records
 * each table sent, so its AID map can be saved for GetCard after a successful load. Success also
 * calls habilitaCargaTabelas(0) on CMOSPinPad and marks the reader as loaded, with the CMOS
 * timestamp as table version. Unless an exception occurs, the context's AID list is cleared;
 * exceptions set TENTE_NOVAMENTE if no error exists and return ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.SubField;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDs;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MicCargaTabelaPinpad{

	public static final String SUCESS = "SUCESS";
	public static final String ERRO   = "ERRO";

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);


	/**
	 * Counts records in a string of length-prefixed records, where each record starts with a
	 * three-digit length covering the whole record, and a prefix of 000 advances just past itself.
	 * Example: "005ab003" reads 005 (jump to 5), then 003 (jump to 8), giving 2. Null gives 0.
	 */
	public int numRegistros(String registros){

		int     tam         = 0;
		int     numRegistros  = 0;
		String  strTam      = null;

		if(registros == null){
			return 0;
		}

		while(tam < registros.length()){

			strTam = registros.substring(tam,tam+3);

			int offset = Integer.parseInt(strTam);
			if(offset == 0){
				tam += 3;
			} else {
				tam += offset;
			}
			numRegistros++;
		}

		return numRegistros;
	}


	public  String execute(ICargaTabelasPinpad dados) throws ExcecaoNaoLocal{

	    //#TODO refatorar essa micro operação de carga

	    InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	    ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
	    ControladorPerifericos perifericos = dados.getPerifericos();
	  
		try {
			ILeitorCartaoHandler   leitorCartao = perifericos.getLeitorCartao();
			CMOSPinPad            cmos          = CMOSPinPad.getInstance();

			int        retorno  = 0;
			boolean    ocorreuErro  = false;
			
			IdentTerminal identTerminal;
			// Multi-EC setups use the group's common terminal identity; otherwise the identity
			// comes from establishment, store and terminal in the config. It is used only to key
			// the AID map saved after loading.
			boolean multiEC = config.isMultiEC();
			if(multiEC){
				identTerminal = ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC());
			}else{
				identTerminal = new IdentTerminal(config.getEstabelecimento(),config.getLoja(), config.getTerminal());
			}

			// The timestamp read here is both sent to start the load and stored as the reader's
			// table version after success.
			String     timeStamp = cmos.getTimeStamp(0);

			// Guarda as informações das tabelas que foram enviadas ao PIN
			List<String> redesPPNoApplication = new ArrayList<>();
			ControladorAIDs controladorAIDs = new ControladorAIDs(redesPPNoApplication);
			
			//Identifica se as redes estão com problema de AID carregado no PP
			boolean mobile = config.isIntegracaoAndroid();
			// Each network is queried once; a null answer or PP_NOAPPLIC marks it as lacking an
			// application on the pinpad.
			if (mobile) {
				for (Map.Entry<String, List<String>> entry : dados.getConteudoTabelas().entrySet()) {
					for (String tabela : entry.getValue()) {
						String rede = ControladorAIDs.getRedeTabela(tabela);
						if (rede != null && !redesPPNoApplication.contains(rede)) {
							DadosGetInfoRedeEMV dadosInfoEMV = perifericos.getPinpad().getInfoRedeEMV(Integer.parseInt(rede));
							if (dadosInfoEMV == null || dadosInfoEMV.getRetorno() == EMVResponseCode.PP_NOAPPLIC.getId()) {
								redesPPNoApplication.add(rede);
							}
						}
					}
				}

				logger.info("redesPPNoApplication: " + redesPPNoApplication);
			}

			
            DecimalFormat df2zeros = new DecimalFormat("00");
			
            // The loop ends after the pass where retry reaches 4, so there are at most four
            // passes. Each pass restarts from iniciaCargaTabelas with the progress index back at
            // 1.
            int retry = 0;
            
			do
			{
			    int indice = 1;
			    ocorreuErro = false;
			    
                retorno   = leitorCartao.iniciaCargaTabelas(timeStamp);
				// PP_TABEXP is accepted like PP_OK as a go-ahead to load; any other code marks the
				// pass as failed without sending tables.
				if ((retorno == EMVResponseCode.PP_TABEXP.getId())
						|| (retorno == EMVResponseCode.PP_OK.getId())) {

				    int numberOfTables = getNumberOfTables(dados.getConteudoTabelas());
				    
				    for (Map.Entry<String, List<String>>  tableGroup : dados.getConteudoTabelas().entrySet()) {
				        for(String tabela : tableGroup.getValue()){
				            // After one table fails, the remaining tables of every group are
				            // skipped, but finalizaCargaTabelas still runs.
				            if(ocorreuErro){
				                break;
				            }
				            
				            // Tables with no records are neither sent nor counted in the progress
				            // index, though numberOfTables includes them.
				            if (numRegistros(tabela) != 0 ) {
				                logger.info("Dados tabela: " + "01"+tabela);
				                // Tables whose group key is the TAB1_PIN subfield code are flagged
				                // as priority for the AID controller.
				                controladorAIDs.addLinhaCargaTabelas(tabela, isPriorityTable(tableGroup.getKey()));
				                perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENV2M_ATUALIZANDO) + " ("+ df2zeros.format(indice) +"/"+ numberOfTables +")"));
				                indice++;
				                
				                // Each table is sent with "01" prepended, and any reply other than
				                // PP_OK is an error.
				                ocorreuErro = leitorCartao.executaCargaTabelas("01"+tabela) != EMVResponseCode.PP_OK.getId();
				                
				            }       
				        }
				    }

				    // The finish call is evaluated first so it always happens, and its result is
				    // then combined with any earlier table error.
				    ocorreuErro = leitorCartao.finalizaCargaTabelas() != EMVResponseCode.PP_OK.getId() || ocorreuErro;
				} else {
					ocorreuErro = true;
				}
				
				retry++;
				
			} while (retry <= 3 && ocorreuErro);

			// After four failed passes the method only logs the failure and still returns SUCESS.
			if (!ocorreuErro) {
				cmos.habilitaCargaTabelas(0);

				logger.info("Persistindo AIDs que serão utilizados na GetCard...");
				// Failures while saving AIDs or updating the reader are only logged, and the load
				// still counts as successful.
				try{
					ControladorAIDsGetCard controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(identTerminal);
					controladorAIDsGetCard.saveMapAid(controladorAIDs.getMapAIDs());
					leitorCartao.setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_OK);
					leitorCartao.setTableVersion(timeStamp);
					
					if(config.isIntegracaoAndroid()){
						leitorCartao.desabilita();
					}
					logger.info("AIDs persistidos com sucesso");
					logger.info("******************************************************************");
					logger.info("******** CARGA DE TABELA NO PIN EFETUADA COM SUCESSO *************");
					logger.info("******************************************************************");
				}catch(Exception e){
					logger.warn("Problema ao persistir os AIDs para leitura na GetCard. Erro: ".concat(e.getMessage()));
				}
			} else {
				logger.error("******************************************************************");
				logger.error("*************** ERRO NA CARGA DE TABELA NO PIN *******************");
				logger.error("******************************************************************");
			}
			logger.info("Forçando uma nova geração da lista de AID");
			// Runs after both success and failure of the load, so the AID list is regenerated on
			// next use.
			Contexto.getContexto().setListAID(null);
		} catch (Exception e) {
		    logger.error("Erro durante a carga de tabelas do pinpad: " + e.getMessage());
		    // An error already set by earlier code is kept rather than overwritten.
		    if(Contexto.getContexto().getErroIntegracao() == null) {
		        Contexto.getContexto().setErroIntegracao(
		                new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
		    }
		    return ERRO;
		}
		
		return SUCESS;
	}

	/**
	 * Counts every table in every group, including ones numRegistros would report as empty.
	 */
	private  int getNumberOfTables(Map<String, List<String>> conteudoTabelas) {
		
	    int numberOfTables = 0;
	    
	    for(Map.Entry<String, List<String>>  tableGroup : conteudoTabelas.entrySet()) {
	        numberOfTables += tableGroup.getValue().size();
	    }
	    
        return numberOfTables;
    }
	
	private boolean isPriorityTable(String key) {
	    return SubField.TAB1_PIN.getCode().equals(key);
    }
}
