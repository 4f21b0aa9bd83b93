/*
 * Groups AIDs read from fixed-width table load lines into lists keyed by application type code.
 * addLinhaCargaTabelas accepts only lines marked as the AID parameter table and long enough for
 * every fixed offset, and builds an Aid through buildAidByLinhaCarga. It then adds that Aid to its
 * type's list, skips it when its network is in the excluded list given to the constructor, or
 * attaches it as a similar entry of an AID already listed. The map accumulates across calls on one
 * instance, and getMapAIDs returns the live map itself.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CardApplicationTypeEnum;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ControladorAIDs{
	
	/**
	 * Marker expected at position 3 of a load line for it to be treated as an AID parameter table
	 * line.
	 */
	private static final String TABELA_PARAMETROS_X_AID = "1";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Network codes whose AIDs are left out of the map when first seen.
	 */
	private List<String> redesPPNoApplication;
	
	/**
	 * Key is the application type code after buildAidByLinhaCarga's substitutions, so private
	 * label AIDs end up in the credit list.
	 */
	private Map<String,List<Aid>> mapListAIDs = new HashMap<String, List<Aid>>();
	
	/**
	 * Construtor
	 */
	public ControladorAIDs(List<String> redesPPNoApplication) {
		this.redesPPNoApplication = redesPPNoApplication;
	}

	/**
	 * Retorna a rede da linha carga.
	 */
	public static String getRedeTabela(String tabela) {
		// Needs length above 42 for the same table marker check and returns the two characters at
		// 4 and 5; any other line yields null.
		return tabela != null && tabela.length() > 42
				&& tabela.substring(3, 4).equals(TABELA_PARAMETROS_X_AID) ?
						tabela.substring(4, 6) : null;
	}
	
	/**
	 * Adiciona o AID da linha carga ao mapa por tipo de aplicacao.
	 * Se o AID ja existir, a rede/indice e' adicionada como AID similar.
	 */
	public void addLinhaCargaTabelas(String tabela, boolean prioritario){
		
		// The length above 175 guarantees that buildAidByLinhaCarga's reads up to offset 175
		// (contactless flag and limit) stay within the line. Shorter or unmarked lines are
		// silently ignored.
		if ((tabela != null) && (tabela.length() > 175)
				&& (tabela.substring(3, 4).equals(TABELA_PARAMETROS_X_AID))) {
			Aid aid = buildAidByLinhaCarga(tabela, prioritario);
			
			List<Aid> listTipoAplicacao = mapListAIDs.get(aid.getTipoAplicacao());
			if (listTipoAplicacao == null) {
				logger.trace("Inicializando lista de tipo de aplicação para "+aid.getTipoAplicacao());
				listTipoAplicacao = new LinkedList<Aid>();
				this.mapListAIDs.put(aid.getTipoAplicacao(), listTipoAplicacao);
			}
			
			if(!listTipoAplicacao.contains(aid)){
				logger.trace("Lista de tipo de aplicação não contem o AID");
				// Filtering happens only on first insertion; when the AID is already listed, the
				// else branch attaches it as similar without checking this list.
				if(!redesPPNoApplication.contains(aid.getRede())) { // Filtra apenas os AIDs suportados pelo terminal PP
					listTipoAplicacao.add(aid);
					logger.info("AID adicionado: "+aid.getApplicationId()+" do tipo: "+CardApplicationTypeEnum.getEnumByCode(aid.getTipoAplicacao()));
				} else {
					logger.info("AID nao suportado pelo pinpad:   "+aid.getApplicationId());
				}
			} else { 
				logger.trace("Lista de tipo de aplicação contem o AID");
				// verifica se a linha contem a rede/indice para ser adicionado
				// como AID similar
				if(aid.getRede() != null && aid.getIndice() != null) { // adicionado rede/indice como similar
					logger.trace("adicionado rede/indice como similar do AID");
					// Looks up the stored entry by applicationId to attach the new network/index
					// to it, so the stored AID keeps its original fields.
					Aid aidInserido = listTipoAplicacao.stream().filter(a -> a.getApplicationId().equals(aid.getApplicationId())).findFirst().get();
					IdRedeIndiceTabela idRedeIndiceTabela = aid.convertToIdRedIndTab();
					aidInserido.addAidSimilar(aid);
					logger.info("AID já inserido "+aid.getApplicationId()+" - indice/rede "+idRedeIndiceTabela.getIdRedIndTab()+" adicionado como similar");
				} else { // rede/indice parcialmente preenchido ou ausente
					logger.info("AID já inserido "+aid.getApplicationId()+" - indice/rede parcialmente presente ou ausente");
				}
				// Logged in both branches, including when the network/index was just added as
				// similar.
				logger.debug(
						"idRedeIndice ignorado - rede="+aid.getRede()+" indice="+aid.getIndice()+", aid="+aid.getApplicationId());
			}
			
		}
	}

	private Aid buildAidByLinhaCarga(String linhaCarga, boolean prioritario){
		String rede = linhaCarga.substring(4, 6);
		String indice = linhaCarga.substring(6, 8);
		String applicationId = linhaCarga.substring(10,
				10 + Integer.parseInt(linhaCarga.substring(8, 10)) * 2);
		Aid aid = new Aid(rede,indice,applicationId);
		
		aid.setPrioritario(prioritario);
		aid.setRede(rede);
		aid.setIndice(indice);
		aid.setApplicationId(applicationId);
		aid.setTipoAplicacao(linhaCarga.substring(42, 44));
		// Contactless when the flag character at 166 is anything other than '0' or a blank.
		aid.setContactless(linhaCarga.charAt(166) != '0' && linhaCarga.charAt(166) != ' ');
		// Limits default to zero so that non-contactless AIDs, and AIDs whose limit field is
		// blank, never carry a null limit.
		aid.setLimiteTransacionalContactless(new BigDecimal(0));
		aid.setLimiteTransacionalContactlessMobile(new BigDecimal(0));
		
		logger.trace("Verifica se o AID é contactless");
		if(aid.isContactless()){
			logger.trace("AID é contactless");
			String contactlessTransactionLimit = linhaCarga.substring(167, 175);
			// A blank anywhere in the 8-character field leaves the zero default. Otherwise the
			// field is read as hexadecimal, so "000003E8" becomes 1000. A non-hex character throws
			// NumberFormatException.
			if (!contactlessTransactionLimit.contains(" ")) {
				logger.trace("Realizou o setLimiteTransacionalContactless");
				aid.setLimiteTransacionalContactless(
						new BigDecimal(Long.parseLong(contactlessTransactionLimit, 16)));
			}
			
			//Limite transacional mobile somente em linha carga com 340 posicoes
			if(linhaCarga.length() == 340) {
					
				// Same 8-character hexadecimal rule as the contactless limit, read from offsets
				// 331 to 338.
				String contactlessTransactionLimitMobile = linhaCarga.substring(331, 339);
				
				logger.trace("Validando se linhacarga tem contactless");
				if (!contactlessTransactionLimitMobile.contains(" ")) {
					logger.trace("Realizou o setLimiteTransacionalContactlessMobile");
					aid.setLimiteTransacionalContactlessMobile(
							new BigDecimal(Long.parseLong(contactlessTransactionLimitMobile, 16)));
				}
			}
		}
		
		//Caso seja um AID de private label sera substituido pelo tipo credito
		//Caso seja um AID de coin ou saque sera substituido pelo tipo debito/voucher
		if(aid.getTipoAplicacao().equals(CardApplicationTypeEnum.PRIVATE_LABEL.getCode())){
			logger.debug("Substituindo AID tipo: "+aid.getTipoAplicacao()+" pelo tipo: "+CardApplicationTypeEnum.CREDIT.getCode());
			// This substitution runs before the Aid is returned, so the map key in
			// addLinhaCargaTabelas uses the replaced type.
			aid.setTipoAplicacao(CardApplicationTypeEnum.CREDIT.getCode());
		}else if(aid.getTipoAplicacao().equals(CardApplicationTypeEnum.COIN_ACCEPTOR_OR_CDC.getCode())
				|| aid.getTipoAplicacao().equals(CardApplicationTypeEnum.PURCHASE_AND_WITHDRAWAL.getCode())){
			logger.debug("Substituindo AID tipo: "+aid.getTipoAplicacao()+" pelo tipo: "+CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode());
			aid.setTipoAplicacao(CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode());
		}
		logger.debug("Terminou de ser processado o AID "+aid.getApplicationId());
		return aid;
	}

	/**
	 * @return the mapListAIDs
	 */
	public Map<String, List<Aid>> getMapAIDs() {
		return mapListAIDs;
	}
	
	
	
}
