package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.Serializable;

/**
 * The Class SaidaFinishChipEMV.
 */
public class SaidaFinishChipEMV implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private final MinoniaLogger logger= CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int retorno;
	
	/** The decisao. */
	private int decisao;
	
	/** The tam dados finais. */
	private int tamDadosFinais;
	
	/** The dados finais. */
	private String dadosFinais;
	
	/** The tam issuer script results. */
	private int tamIssuerScriptResults;
	
	/** The Issuer script results. */
	private String IssuerScriptResults;
	
	/** The tam dados restantes. */
	private int tamDadosRestantes;
	
	/** The dados restantes. */
	private String dadosRestantes;
	
	/** The msg notify. */
	private String msgNotify;
	
	/**
	 * Instancia um novo saida finish chip emv.
	 *
	 * @param retorno the retorno
	 * @param decisao the decisao
	 * @param tamDadosFinais the tam dados finais
	 * @param dadosFinais the dados finais
	 * @param tamIssuerScriptResults the tam issuer script results
	 * @param IssuerScriptResults the issuer script results
	 * @param tamDadadosRestantes the tam dadados restantes
	 * @param dadosRestantes the dados restantes
	 * @param msgNotify the msg notify
	 */
	public SaidaFinishChipEMV(int retorno, int decisao, int tamDadosFinais, String dadosFinais, 
			int tamIssuerScriptResults, String IssuerScriptResults, int tamDadadosRestantes, String dadosRestantes, char[] msgNotify) {
		this.retorno = retorno;
		this.decisao = decisao;
		this.tamDadosFinais = tamDadosFinais;
		this.dadosFinais = dadosFinais;
		this.tamIssuerScriptResults = tamIssuerScriptResults;
		this.IssuerScriptResults = IssuerScriptResults;
		this.tamDadosRestantes = tamDadadosRestantes;
		this.dadosRestantes = dadosRestantes;
		// msgNotify must not be null, because new String(char[]) throws NullPointerException.
		this.msgNotify = new String(msgNotify);
	}
	
	/**
	 * Instancia um novo saida finish chip emv.
	 *
	 * @param retorno the retorno
	 * @param resposta the resposta
	 */
	public SaidaFinishChipEMV(int retorno, char[] resposta) {
		// retorno is set first. A parse failure in setRespostaDLL is only logged, so retorno is
		// kept either way.
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(resposta));
	}	
	
	/**
	 * Instancia um novo saida finish chip emv.
	 */
	public SaidaFinishChipEMV() {

	}	
	
	/**
	 * Gets the decisao.
	 *
	 * @return the decisao
	 */
	public int getDecisao() {
		return decisao;
	}

	/**
	 * Gets the tam dados finais.
	 *
	 * @return the tam dados finais
	 */
	public int getTamDadosFinais() {
		return tamDadosFinais;
	}

	/**
	 * Gets the dados finais.
	 *
	 * @return the dados finais
	 */
	public String getDadosFinais() {
		return dadosFinais;
	}

	/**
	 * Gets the tam issuer script results.
	 *
	 * @return the tam issuer script results
	 */
	public int getTamIssuerScriptResults() {
		return tamIssuerScriptResults;
	}

	/**
	 * Gets the issuer script results.
	 *
	 * @return the issuer script results
	 */
	public String getIssuerScriptResults() {
		return IssuerScriptResults;
	}

	/**
	 * Gets the tam dados restantes.
	 *
	 * @return the tam dados restantes
	 */
	public int getTamDadosRestantes() {
		return tamDadosRestantes;
	}

	/**
	 * Gets the dados restantes.
	 *
	 * @return the dados restantes
	 */
	public String getDadosRestantes() {
		return dadosRestantes;
	}	
	
	/**
	 * Converte o trecho de posIni ate tam (indice final) de uma String decimal em int
	 * @param array String
	 * @param posIni
	 * @param tam
	 * @return
	 */
	public int strResposta2Int(String array, int posIni, int tam) {
		// tam is an end index, not a length. For example, strResposta2Int("01234", 1, 3) parses
		// "12" and returns 12. Non-digit text throws NumberFormatException.
		return Integer.parseInt(array.substring(posIni, tam));
	}

	/**
	 * Gets the retorno.
	 *
	 * @return the retorno
	 */
	public int getRetorno() {
		return retorno;
	}

	/**
	 * Sets the retorno.
	 *
	 * @param retorno the new retorno
	 */
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * Gets the msg notify.
	 *
	 * @return the msg notify
	 */
	public String getMsgNotify() {
		return msgNotify;
	}

	/**
	 * Sets the msg notify.
	 *
	 * @param msgNotify the new msg notify
	 */
	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
	}

	/** 
	 * Monta o OBJETO de retorno baseado na String devolvida pelo Device
	 * 0L -> Decisão
	 * 1L -> Tamanho dados independentes do cartao
	 * 4L -> Dados independentes do cartão
	 * 
	 * @param strResp
	 *            <em>String strResp</em> resposta do dispositivo
	 */
	public void setRespostaDLL(String strResp) {
		try {
			// A null or empty string leaves all fields unchanged.
			if(strResp == null || strResp.length() <= 0){
				return;
			}
			// The decision is one digit character, so '2' gives 2. A non-digit gives some other
			// number without any error.
			decisao = strResp.charAt(0) - '0';
			// The three-digit size is doubled to count characters, two per byte. For example,
			// "012" means 12 bytes, so 24 characters are read.
			tamDadosFinais = (Integer.parseInt(strResp.substring(1, 4))) * 2;
			dadosFinais = strResp.substring(4, 4 + tamDadosFinais);
			// Layout: decision(1), size(3), data(2n), script size(2), scripts(2m), remaining
			// size(3), remaining data. For example, "1002AABB00000" gives decisao 1,
			// tamDadosFinais 4, dadosFinais "AABB", tamIssuerScriptResults 0, IssuerScriptResults
			// "", tamDadosRestantes 0 and dadosRestantes "".
			int idx = 4 + tamDadosFinais;
			tamIssuerScriptResults = (Integer.parseInt(strResp.substring(idx,idx + 2))) * 2;
			idx = idx + 2;
			IssuerScriptResults = strResp.substring(idx, idx + tamIssuerScriptResults);
			idx = idx + tamIssuerScriptResults;
			// This size is not doubled and is not used to cut dadosRestantes, which takes the rest
			// of the string whatever its length.
			tamDadosRestantes = Integer.parseInt(strResp.substring(idx,idx + 3));
			idx = idx + 3;
			dadosRestantes = strResp.substring(idx);
		} catch (Throwable t) {
			logger.error("Nao foi poss\u00edvel montar SaidaFinishChipEMV (BC): " + t.getMessage());
		}
	}

	/**
	 * Monta o objeto de retorno a partir do buffer de resposta do device em
	 * formato ABECS
	 * 
	 * @param resp
	 *            buffer de resposta do device
	 */
	public void setRespostaDLLAbecs(byte[] resp) {
		try {
			// A null resp throws NullPointerException inside the try, so it is only logged.
			if (resp.length != 0) {
				logger.debug("Buffer SaidaFinishChipEMV: " + StringUtil.byteArrayToSpacedHexStr(resp));
				
				String fcxRes = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_FCXRES, resp);
				if (fcxRes != null) {
					// Without PP_FCXRES, decisao keeps its previous value.
					decisao = fcxRes.charAt(0) - '0';
				}
				
				byte[] dadosFinaisByte = ProtocoloAbecs.getByteTag(ConstantesAbecs.PP_EMVDATA, resp);
				if (dadosFinaisByte != null) {
					dadosFinais = StringUtil.byteArrayToHexString(dadosFinaisByte);
					// Here the sizes are hex string lengths (two characters per byte), the same
					// unit as the doubled sizes in setRespostaDLL. When a tag is absent, only the
					// size is reset to 0 and the data string keeps its previous value.
					tamDadosFinais = dadosFinais.length();
				} else {
					tamDadosFinais = 0;
				}

				byte[] issuerScriptsResultsByte = ProtocoloAbecs.getByteTag(ConstantesAbecs.PP_ISRESULTS, resp);
				if (issuerScriptsResultsByte != null) {
					IssuerScriptResults = StringUtil.byteArrayToHexString(issuerScriptsResultsByte);
					tamIssuerScriptResults = IssuerScriptResults.length();
				} else {
					tamIssuerScriptResults = 0;
				}
				
				// No remaining data is read in this format, so dadosRestantes is left untouched.
				tamDadosRestantes = 0;
			} else {
				logger.warn("Buffer 'SaidaFinishChipEMV' em branco!");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaFinishChipEMV (ABECS): " + t.getMessage());
		}
	}	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		String ret = String.format("retorno=%s, decisao=%s, " +
				"tamDadosFinais=%s, dadosFinais=%s, tamIssuerScriptResults=%s, IssuerScriptResults=%s, " +
				"tamDadosRestantes=%s, msgNotify=%s", 
				retorno, decisao, 
				tamDadosFinais, dadosFinais, tamIssuerScriptResults, IssuerScriptResults,
				tamDadosRestantes, msgNotify);
		return ret;
	}
}
