package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

/**
 * Redecard GetInfo response: a fixed header followed by an optional SAM block.
 */
public class SaidaGetInfoRedecardEMV {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private String redeAdquirente;
	private String versaoKernelEMV;
	private String versaoRedeAdquirente;
	private String informacaoProprietaria;
	private String modeloSAM;
	private String anoMesPersonalizacao;
	private String ultDigitosSeriePinpad;
	private String idSAM;
	private int retorno;

	public SaidaGetInfoRedecardEMV() {
	}

	public SaidaGetInfoRedecardEMV(int retorno, String redeAdquirente, String versaoKernelEMV,
			String versaoRedeAdquirente, String modeloSAM, String anoMesPersonalizacao,
			String ultDigitosSeriePinpad, String idSAM) {
		super();
		this.retorno = retorno;
		this.redeAdquirente = redeAdquirente;
		this.versaoKernelEMV = versaoKernelEMV;
		this.versaoRedeAdquirente = versaoRedeAdquirente;
		this.modeloSAM = modeloSAM;
		this.anoMesPersonalizacao = anoMesPersonalizacao;
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad;
		this.idSAM = idSAM;
	}

	public SaidaGetInfoRedecardEMV(int retorno, char resposta[]) {
		super();
		logger.debug("Retorno da SaidaGetInfoRedecardEMV: " + retorno);
		logger.debug("Dados retornados da SaidaGetInfoRedecardEMV: " + new String(resposta));

		setRetorno(retorno);
		setRespostaDLL(new String(resposta));
	}

	public String getRedeAdquirente() {
		return redeAdquirente;
	}

	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}

	public String getVersaoKernelEMV() {
		return versaoKernelEMV;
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

	public String getInformacaoProprietaria() {
		return informacaoProprietaria;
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
		return Integer.parseInt(array.substring(posIni, posIni + tam));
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

		// Two digits make one character, so "4F" gives 4*16+15 = 79.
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
	 * Analisa a resposta da rede Redecard, atribuindo cada informação ao
	 * seu devido atributo desta classe, que pode ser lido pelos GET's.
	 * 
	 * @param strResp
	 *            Resposta da rede Redecard.
	 **/
	public void setRespostaDLL(String strResp) {
		try {
			if (strResp.length() == 0) { // Resposta vazia: campos em branco e SAM de tamanho zero
				strResp = "                                        00";
			}
			// Header: network 0-8, EMV kernel version 8-20, network version 20-33, proprietary
			// info 33-40, SAM size 40-42 as two decimal digits. Failures, including null input,
			// are only logged, and fields set before the failure keep their new values.
			this.redeAdquirente = strResp.substring(0, 8);
			this.versaoKernelEMV = strResp.substring(8, 20);
			this.versaoRedeAdquirente = strResp.substring(20, 33);
			this.informacaoProprietaria = strResp.substring(33, 40);
			int tamSAM = Integer.parseInt(strResp.substring(40, 42));

			// Clearing first means a response without a SAM block leaves no values from an earlier
			// parse.
			this.modeloSAM = null;
			this.anoMesPersonalizacao = null;
			this.ultDigitosSeriePinpad = null;
			this.idSAM = null;

			// tamSAM is only tested for zero. Lengths inside the block come from the block itself.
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
		return String.format("retorno=%d, redeAdquirente=%s, versaoKernelEMV=%s, versaoRedeAdquirente=%s, informacaoProprietaria=%s, modeloSAM=%s, anoMesPersonalizacao=%s, ultDigitosSeriePinpad=%s, idSAM=%s", retorno, redeAdquirente, versaoKernelEMV, versaoRedeAdquirente, informacaoProprietaria, modeloSAM, anoMesPersonalizacao, ultDigitosSeriePinpad, idSAM);
	}
}
