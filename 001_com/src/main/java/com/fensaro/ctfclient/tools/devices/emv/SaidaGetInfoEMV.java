/*
 * Holds pinpad identification and capability data and fills it from one of two reply formats. A
 * fixed-width text reply is parsed by setRespostaDLL, which the char-array constructor calls. An
 * ABECS tag reply is parsed by setRespostaDLLAbecs on an instance that already exists. Both
 * parsers assign fields in order and catch any Throwable, so a reply that fails midway leaves the
 * earlier fields filled and the later ones at their defaults, with only a log entry to show it.
 * The seven-argument constructor sets just the identification fields, without parsing anything.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaGetInfoEMV {

	/**
	 * Marker expected at offset 39 of the fixed-width reply. The ABECS path does not use it and
	 * reads the first character of PP_CAPAB instead.
	 */
	private final static String IDENTIFICADOR_SUPORTE_CONTACTLESS = "C";

	/**
	 * The log category is the Periferico class, so this class's messages appear under that logger
	 * rather than under its own name.
	 */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private String fabricante;
	private String modeloHardware;
	private String numSeriePinpad;
	private String versaoFirmware;
	private String versaoAplBasica;
	private String versaoEspecificacao;
	private boolean suportaContactless;
	/**
	 * Status code passed in by the caller alongside the reply; neither parser reads or changes it.
	 */
	private int retorno;
	/**
	 * Boxed, so both stay null when there is no PP_DSPGRSZ tag or its numbers fail to parse,
	 * unlike the text-display ints below, which stay 0 when their tag is absent.
	 */
	private Integer graphicDisplayColumnsNum;
	private Integer graphicDisplayLinesNum;
	private String multimediaFilesSupport;
	private String pinpadCapacity;
	private int textDisplayColumnsNum;
	private int textDisplayLinesNum;
	private String keyMapMKTripleDESData;
	private String keyMapMKTripleDESPin;
	private String keyMapDUKPTTripleDESData;
	private String keyMapDUKPTripleDESPin;
	private String keyMapMkDesData;
	private String keyMapMkDesPin;
	private String tableVersion;
	private String contactEmvKernelVersion;
	private String contactlessEmvKernelVersion;
	private String mastercardEmvKernelVersion;
	private String visaEmvKernelVersion;
	private String amexEmvKernelVersion;
	private String discoverEmvKernelVersion;
	private String pureEmvKernelVersion;

	public SaidaGetInfoEMV() {}

	public SaidaGetInfoEMV(int retorno, String fabricante, String modeloHardware, String versaoFirmware,
			String versaoEspecificacao, String versaoAplBasica, String numSeriePinpad) {
		this.retorno = retorno;
		this.fabricante = fabricante;
		this.modeloHardware = modeloHardware;
		this.numSeriePinpad = numSeriePinpad;
		this.versaoEspecificacao = versaoEspecificacao;
		this.versaoFirmware = versaoFirmware;
		this.versaoAplBasica = versaoAplBasica;
	}

	/**
	 * Logs the raw reply, then parses it as the fixed-width format. A null array throws here,
	 * outside the guarded parse, because the String conversion in the log line comes first.
	 */
	public SaidaGetInfoEMV(int retorno, char[] resposta) {
		logger.debug("Retorno da SaidaGetInfoEMV: " + retorno);
		logger.debug("Dados retornados da SaidaGetInfoEMV: " + new String(resposta));

		setRetorno(retorno);
		setRespostaDLL(new String(resposta));
	}

	public String getFabricante() {
		return fabricante;
	}

	public String getModeloHardware() {
		return modeloHardware;
	}

	public boolean isSuportaContactless() {
		return suportaContactless;
	}

	public String getVersaoFirmware() {
		return versaoFirmware;
	}

	public String getVersaoEspecificacao() {
		return versaoEspecificacao;
	}

	public String getVersaoAplBasica() {
		return versaoAplBasica;
	}

	public String getNumSeriePinpad() {
		return numSeriePinpad;
	}

	public Integer getGraphicDisplayColumnsNum() {
		return graphicDisplayColumnsNum;
	}

	public Integer getGraphicDisplayLinesNum() {
		return graphicDisplayLinesNum;
	}

	public int getTextDisplayColumnsNum() {
		return textDisplayColumnsNum;
	}

	public int getTextDisplayLinesNum() {
		return textDisplayLinesNum;
	}

	public String getKeyMapMKTripleDESData() {
		return keyMapMKTripleDESData;
	}

	public String getKeyMapMKTripleDESPin() {
		return keyMapMKTripleDESPin;
	}

	public String getKeyMapDUKPTTripleDESData() {
		return keyMapDUKPTTripleDESData;
	}

	public String getKeyMapDUKPTripleDESPin() {
		return keyMapDUKPTripleDESPin;
	}

	public String getKeyMapMkDesPin() {
		return keyMapMkDesPin;
	}

	public String getKeyMapMkDesData() {
		return keyMapMkDesData;
	}

	public String getMultimediaFilesSupport() {
		return multimediaFilesSupport;
	}

	public String getPinpadCapacity() {
		return pinpadCapacity;
	}

	public String getTableVersion() {
		return tableVersion;
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * Converte uma string para número e usa parse
	 * @param array
	 * @param posIni
	 * @param tam
	 * @return
	 */
	public int strResposta2Int(String array, int posIni, int tam) {
		// tam is passed as the exclusive end index, not as a length: strResposta2Int("0216", 2, 4)
		// parses "16" and returns 16. A non-numeric slice throws NumberFormatException to the
		// caller.
		return Integer.parseInt(array.substring(posIni, tam));
	}

	/**
	 * Realiza o parse da string recebida utilizando algoritmo para trabalhar com String em campos de tamanho fixo
	 * @param strResp
	 */
	public void setRespostaDLL(String strResp) {
		// Layout by offset: maker 0-19, model 20-38, contactless marker 39, firmware 40-59, spec
		// version 60-63, basic application version 64-79, serial 80-99. A reply shorter than 100
		// characters throws at the first substring that runs past its end and keeps whatever was
		// assigned before that. A null string also lands in the catch.
		try {
			// An empty reply only logs a warning and leaves every field as it was.
			if(strResp.length() != 0) {
				this.fabricante = strResp.substring(0, 20);
				this.modeloHardware = strResp.substring(20, 39);
				// Exact match: only an uppercase "C" sets the flag; any other character, including
				// a space, clears it.
				this.suportaContactless = strResp.substring(39, 40).equals(IDENTIFICADOR_SUPORTE_CONTACTLESS);
				this.versaoFirmware = strResp.substring(40, 60);
				this.versaoEspecificacao = strResp.substring(60, 64);
				this.versaoAplBasica = strResp.substring(64, 80);
				this.numSeriePinpad = strResp.substring(80, 100);
			} else {
				logger.warn("Buffer GetInfoEMV em branco");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetInfoEMV BC: " + t.getMessage());
		}
	}

	/**
	 * Realiza o parse da string recebida no padrao ABECS
	 * @param resp
	 */
	public void setRespostaDLLAbecs(byte[] resp) {
		// The hex dump runs before the try block, so the raw buffer is logged even when parsing
		// fails later.
		logger.debug("Buffer SaidaGetInfoEMV: "+ StringUtil.byteArrayToHexString(resp));
		try {
			// Fields are read by tag through ProtocoloAbecs.getValorParam; where the code checks,
			// a null result counts as an absent tag. An exception in any step skips every later
			// assignment, and the catch below only logs it.
			if(resp.length != 0) {
				// Get strings from tag GetInfo
				this.fabricante = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MNNAME, resp);
				this.modeloHardware = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MODEL, resp);
				this.versaoFirmware = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SOVER, resp);
				this.versaoEspecificacao = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SPECVER, resp);
				this.versaoAplBasica = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MANVERS, resp);
				this.numSeriePinpad = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_SERNUM, resp);
				// Its own catch covers only NumberFormatException. A tag value shorter than four
				// characters throws StringIndexOutOfBoundsException out to the outer catch, which
				// leaves multimedia support and every field after it unset.
				parseGraphicDisplayTags(resp);
				this.multimediaFilesSupport = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MFSUP, resp);
				this.pinpadCapacity = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CAPAB, resp);
				// An absent PP_CAPAB clears the flag explicitly, so a second parse on the same
				// instance cannot keep an older true value.
				if (pinpadCapacity != null) {
					this.suportaContactless = pinpadCapacity.startsWith("1"); // Primeiro caractere de PP_CAPAB indica suporte a contactless
				} else {
					this.suportaContactless = false;
				}
				// Lines are the first two characters and columns the rest, so "0216" gives 2 lines
				// of 16 columns. An absent tag leaves both values untouched. A malformed value throws,
				// and every field below stays unset.
				String textDisplayTag = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DSPTXTSZ, resp);
				if (textDisplayTag != null) {
					this.textDisplayColumnsNum = Integer.valueOf(textDisplayTag.substring(2));
					this.textDisplayLinesNum = Integer.valueOf(textDisplayTag.substring(0, 2));
				}
				// Key maps, table version and kernel versions are stored exactly as the tag lookup
				// returns them, with no further parsing or checks.
				this.keyMapMKTripleDESData = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKTDESD, resp);
				this.keyMapMKTripleDESPin = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKTDESP, resp);
				this.keyMapDUKPTTripleDESData = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DKPTTDESD, resp);
				this.keyMapDUKPTripleDESPin = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DKPTTDESP, resp);
				this.keyMapMkDesData = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKDESD, resp);
				this.keyMapMkDesPin = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MKDESP, resp);
				this.tableVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TABVER00, resp);
				this.contactEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_KRNLVER, resp);
				this.contactlessEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CTLSVER, resp);
				this.mastercardEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_MCTLSVER, resp);
				this.visaEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_VCTLSVER, resp);
				this.amexEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_AECTLSVER, resp);
				this.discoverEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DPCTLSVER, resp);
				this.pureEmvKernelVersion = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PUREVER, resp);

			} else {
				logger.warn("Buffer 'SaidaGetInfoEMV' em branco!");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetInfoEMV ABECS: " + t.getMessage());
		}
	}

	/**
	 * Splits PP_DSPGRSZ into four characters of columns followed by the line count, so "03200240"
	 * gives 320 columns and 240 lines. Columns are assigned before lines are parsed, so a bad line
	 * part leaves columns set and lines unchanged.
	 */
	private void parseGraphicDisplayTags(byte[] resp) {
		String graphicDisplayTag = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DSPGRSZ, resp);
		// With no tag, both values stay as they were, which is null on a new instance.
		if (graphicDisplayTag == null) {
			return;
		}
		try {
			graphicDisplayColumnsNum = Integer.parseInt(graphicDisplayTag.substring(0, 4));
			graphicDisplayLinesNum = Integer.parseInt(graphicDisplayTag.substring(4));
		} catch (NumberFormatException e) { // Conversion is not critical; log only, but don't do anything
			logger.info("Nao foi possivel ler o valor do tag PP_DSPGRSZ: " + e.getMessage());
		}
	}

	@Override
	public String toString() {
		// Null boxed display sizes print as "null" under %d instead of throwing, so toString works
		// after a partial or fixed-width parse.
		return String.format("retorno=%d, fabricante=%s, modeloHardware=%s, versaoFirmware=%s, versaoEspecificacao=%s, versaoAplBasica=%s, numSeriePinpad=%s versaoEspecificacao=%s, suportaContactless=%b, graphicDisplayColumnsNum=%d, graphicDisplayLinesNum=%d, multimediaFilesSupport=%s, pinpadCapacity=%s, textDisplayColumnsNum=%d, textDisplayLinesNum=%d, keyMapMKTripleDESData=%s, keyMapMKTripleDESPin=%s, keyMapDUKPTTripleDESData=%s, keyMapDUKPTripleDESPin=%s, keyMapMkDesData=%s, keyMapMkDesPin=%s, tableVersion=%s, contactEmvKernelVersion=%s, contactlessEmvKernelVersion=%s, mastercardEmvKernelVersion=%s, visaEmvKernelVersion=%s, amexEmvKernelVersion=%s, discoverEmvKernelVersion=%s, pureEmvKernelVersion=%s",retorno, fabricante, modeloHardware, versaoFirmware, versaoEspecificacao, versaoAplBasica, numSeriePinpad, versaoEspecificacao, suportaContactless, graphicDisplayColumnsNum, graphicDisplayLinesNum, multimediaFilesSupport, pinpadCapacity, textDisplayColumnsNum, textDisplayLinesNum, keyMapMKTripleDESData, keyMapMKTripleDESPin, keyMapDUKPTTripleDESData, keyMapDUKPTripleDESPin, keyMapMkDesData, keyMapMkDesPin, tableVersion, contactEmvKernelVersion, contactlessEmvKernelVersion, mastercardEmvKernelVersion, visaEmvKernelVersion, amexEmvKernelVersion, discoverEmvKernelVersion, pureEmvKernelVersion);
	}

	/**
	 * The per-kernel versions are filled only by the ABECS parser; the fixed-width path leaves
	 * them null.
	 */
	public String getContactEmvKernelVersion() 			{ return contactEmvKernelVersion; 	}
	public String getContactlessEmvKernelVersion() 		{ return contactlessEmvKernelVersion; }
	public String getMastercardEmvKernelVersion() 		{ return mastercardEmvKernelVersion; }
	public String getVisaEmvKernelVersion()		 		{ return visaEmvKernelVersion; 		}
	public String getAmexEmvKernelVersion()		 		{ return amexEmvKernelVersion; 		}
	public String getDiscoverEmvKernelVersion()			{ return discoverEmvKernelVersion; }
	public String getPureEmvKernelVersion()		 		{ return pureEmvKernelVersion; 		}
}
