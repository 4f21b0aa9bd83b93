package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

/**
 * Visanet GetInfo response: a fixed header followed by an optional SAM block laid out as in
 * SaidaGetInfoRedecardEMV.
 */
public class SaidaGetInfoVisanetEMV {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private String redeAdquirente;
	private String versaoRedeAdquirente;
	private String modeloSAM;
	private String anoMesPersonalizacao;
	private String ultDigitosSeriePinpad;
	private String idSAM;
	private int retorno;

	public SaidaGetInfoVisanetEMV() {
	}

	public SaidaGetInfoVisanetEMV(int retorno, String redeAdquirente,
			String versaoRedeAdquirente, String modeloSAM,
			String anoMesPersonalizacao, String ultDigitosSeriePinpad,
			String idSAM) {
		super();
		this.retorno = retorno;
		this.redeAdquirente = redeAdquirente;
		this.versaoRedeAdquirente = versaoRedeAdquirente;
		this.modeloSAM = modeloSAM;
		this.anoMesPersonalizacao = anoMesPersonalizacao;
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad;
		this.idSAM = idSAM;
	}

	public SaidaGetInfoVisanetEMV(int retorno, char resposta[]) {
		super();
		logger.debug("Retorno da SaidaGetInfoVisanetEMV: " + retorno);
		logger.debug("Dados retornados da SaidaGetInfoVisanetEMV: " + new String(resposta));

		setRetorno(retorno);
		setRespostaDLL(new String(resposta));
	}

	public String getRedeAdquirente() {
		return redeAdquirente;
	}

	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}

	public String getModeloSAM() {
		return modeloSAM;
	}

	public String getAnoMesPersonalizacao() {
		return anoMesPersonalizacao;
	}

	public String getUltDigitosSeriePinpad() {
		return ultDigitosSeriePinpad;
	}

	public String getIdSAM() {
		return idSAM;
	}

	/**
	 * Converte uma string para número e usa parse
	 * 
	 * @param array
	 * @param posIni
	 * @param tam
	 * @return
	 */
	public int strResposta2Int(String array, int posIni, int tam) {
		return Integer.parseInt(array.substring(posIni, tam));
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * Converte um digito hexa decimal para inteiro (binario)
	 * 
	 * @param c
	 *            Caracter hexa
	 * @return int Número no intervalo entre 0 e 15.
	 */
	private int digitHex2Bin(char c) {
		// Only '0'-'9' and uppercase 'A'-'F' map into 0..15. Any other character yields a value
		// outside that range, with no error.
		if (c >= '0' && c <= '9') {
			return c - '0';
		}
		return c - 'A' + 10;
	}

	/**
	 * Converte hex digit string em ascii character.
	 * 
	 * @param byteHex
	 *            hex digit string.
	 * @return Character em formato ascii.
	 */
	private Character converteStrHex2Ascii(String byteHex) {
		char c;

		c = (char) (digitHex2Bin(byteHex.charAt(0)) * 16 + digitHex2Bin(byteHex
				.charAt(1)));

		return new Character(c);
	}

	/**
	 * Transform a hexadecimal ASCII string in a ASCII string
	 * 
	 * @param strHex
	 *            hexadecimal ASCII String
	 * @return Character String
	 */
	private String convHexStr2Str(String strHex) {
		int i;
		String s = "";

		// Reads digit pairs and ignores an odd trailing digit, so "41424" gives "AB".
		for (i = 0; i < strHex.length() - 1; i = i + 2) {
			s += converteStrHex2Ascii(strHex.substring(i, i + 2)).toString();
		}
		return s;

	}

	/**
	 * Analisa a resposta da rede Visanet, atribuindo cada informação ao
	 * seu devido atributo desta classe, que pode ser lido pelos GET's.
	 * 
	 * @param strResp
	 *            Resposta da rede Visanet.
	 **/
	public void setRespostaDLL(String strResp) {
		try {
			// An empty response is logged and replaced by 40 spaces plus "00". This gives blank
			// header fields and no SAM block.
			if (strResp.length() == 0) {
				logger.warn("O pinpad n\u00e3o possue a aplica\u00e7\u00e3o da Visa, ignorando o getInfoVisanet");
				strResp = "                                        00";
			}
			// Header: network 0-20, network version 20-40, SAM size 40-42 as two decimal digits.
			// Failures, including null input, are only logged, and fields set before the failure
			// keep their new values.
			this.redeAdquirente = strResp.substring(0, 20);
			this.versaoRedeAdquirente = strResp.substring(20, 40);
			int tamSAM = Integer.parseInt(strResp.substring(40, 42));
			
			// Clearing first means a response without a SAM block leaves no values from an earlier
			// parse.
			this.modeloSAM = null;
			this.anoMesPersonalizacao = null;
			this.ultDigitosSeriePinpad = null;
			this.idSAM = null;

			if (tamSAM > 0) {
				String dadosSAM = strResp.substring(42);
				
				// SAM block: model as 10 hex digits (5 characters), year/month 10-14, last serial
				// digits 14-22, ID byte count 22-24, then the ID at two hex digits per byte.
				this.modeloSAM = dadosSAM.substring(0, 10);
				this.modeloSAM = convHexStr2Str(this.modeloSAM);				
				this.anoMesPersonalizacao = dadosSAM.substring(10, 14);
				this.ultDigitosSeriePinpad = dadosSAM.substring(14, 22);
				int tam = (Integer.parseInt(dadosSAM.substring(22, 24)));
				// A decimal byte count becomes a hex digit count, so "04" reads 8 digits and
				// yields 4 characters.
				tam = tam * 2;
				this.idSAM = dadosSAM.substring(24, 24 + tam);
				this.idSAM = convHexStr2Str(this.idSAM);
			}

		} catch (Throwable t) {
			logger.error("Nao foi poss\u00edvel montar SaidaGetInfoVisanetEMV: "
					+ t.getMessage());
		}
	}

	@Override
	public String toString() {
		
		return String.format("retorno=%d, redeAdquirente=%s, versaoRedeAdquirente=%s, modeloSAM=%s, anoMesPersonalizacao=%s, ultDigitosSeriePinpad=%s, idSAM=%s", retorno, redeAdquirente, versaoRedeAdquirente, modeloSAM, anoMesPersonalizacao, ultDigitosSeriePinpad, idSAM);
	}

}
