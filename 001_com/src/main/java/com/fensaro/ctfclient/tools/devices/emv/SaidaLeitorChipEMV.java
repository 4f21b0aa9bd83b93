/*
 * Holds the result of an EMV chip processing step: a return code plus flags, PIN data, a key
 * serial number and a variable-length field 55 cut from a character response. The three-argument
 * constructor stores the return code and passes the buffer, as a String, to setRespostaDLL; the
 * other constructors set fields directly. setRespostaDLL reads single-character flags first, then
 * fixed-width strings. It then uses the three-digit tamCampo55 to find where field 55 ends and the
 * remaining data begins. Apart from getDecisao, the getters are private and feed only toString.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaLeitorChipEMV {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int retorno;

	// Output - Params
	private int decisao;
	private boolean requerAssinaturaPapel;
	private boolean pinVerificadoOffline;
	private int numApresentacoesInvalidasPinOff;
	private boolean pinOfflineBloqueado;
	private boolean pinCapturadoVerificacaoOnline;
	private String pinCapturado; // Sera limitado a 16 caracteres
	private String keySerialNumberKeyCounter;
	private int tamCampo55;
	private String campo55;
	private int tamDadosRestantes;
	private String dadosRestantes;

	public SaidaLeitorChipEMV() {
		this.retorno = 0;
		this.decisao = 0;
		this.requerAssinaturaPapel = false;
		this.pinVerificadoOffline = false;
		this.numApresentacoesInvalidasPinOff = 0;
		this.pinOfflineBloqueado = false;
		this.pinCapturadoVerificacaoOnline = false;
		this.pinCapturado = null;
		this.keySerialNumberKeyCounter = null;
		this.tamCampo55 = 0;
		this.campo55 = null;
		this.tamDadosRestantes = 0;
		this.dadosRestantes = null;
	}

	/**
	 * The char array is turned into a String outside setRespostaDLL's try block, so a null
	 * response throws NullPointerException from this constructor instead of being logged.
	 */
	public SaidaLeitorChipEMV(int retorno, char[] resposta, char[] msgNotify) {
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(resposta));
	}

	public SaidaLeitorChipEMV(int retorno, int decisao, boolean requerAssinaturaPapel, boolean pinVerificadoOffline,
			int numApresentacoesInvalidasPinOff, boolean pinOfflineBloqueado, boolean pinCapturadoVerificacaoOnline,
			String pinCapturado, String keySerialNumberKeyCounter, int tamCampo55, String campo55,
			int tamDadosRestantes, String dadosRestantes) {

		this.retorno = retorno;
		this.decisao = decisao;
		this.requerAssinaturaPapel = requerAssinaturaPapel;
		this.pinVerificadoOffline = pinVerificadoOffline;
		this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
		this.pinOfflineBloqueado = pinOfflineBloqueado;
		this.pinCapturadoVerificacaoOnline = pinCapturadoVerificacaoOnline;
		this.pinCapturado = pinCapturado;
		this.keySerialNumberKeyCounter = keySerialNumberKeyCounter;
		this.tamCampo55 = tamCampo55;
		this.campo55 = campo55;
		this.tamDadosRestantes = tamDadosRestantes;
		this.dadosRestantes = dadosRestantes;
	}

	public int getDecisao() {

		return this.decisao;
	}

	private boolean getRequerAssinaturaPapel() {

		return this.requerAssinaturaPapel;
	}

	private boolean getPinVerificadoOffline() {

		return this.pinVerificadoOffline;
	}

	private int getNumApresentacoesInvalidasPinOff() {

		return this.numApresentacoesInvalidasPinOff;
	}

	private boolean getPinOfflineBloqueado() {

		return this.pinOfflineBloqueado;
	}

	private boolean getPinCapturadoVerificacaoOnline() {

		return this.pinCapturadoVerificacaoOnline;
	}

	private String getPinCapturado() {

		return this.pinCapturado;
	}

	private String getKeySerialNumberKeyCounter() {

		return this.keySerialNumberKeyCounter;
	}

	private int getTamCampo55() {

		return this.tamCampo55;
	}

	private String getCampo55() {

		return this.campo55;
	}

	private int getTamDadosRestantes() {

		return this.tamDadosRestantes;
	}

	private String getDadosRestantes() {

		return this.dadosRestantes;
	}

	private int getRetorno() {
		return this.retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	// tam e o tamanho do campo a partir de posIni
	public int strResposta2Int(String array, int posIni, int tam) {
		return Integer.parseInt(array.substring(posIni, posIni + tam));
	}

	public void setRespostaDLL(String resposta) {
		// Failures are only logged. Fields assigned before the failing step keep their new values,
		// and later ones keep what they held before.
		try {
			// Subtracting 48, the code of '0', turns an ASCII digit into its value, so '3' gives
			// 3. A non-digit raises no exception but yields an out-of-range number; for instance,
			// 'A' gives 17.
			this.decisao = resposta.charAt(0) - 48;

			// Each flag is true only for the character '1'; any other character, including a
			// space, reads as false.
			this.requerAssinaturaPapel = (resposta.charAt(1) == '1');

			this.pinVerificadoOffline = (resposta.charAt(2) == '1');

			this.numApresentacoesInvalidasPinOff = resposta.charAt(3) - 48;

			this.pinOfflineBloqueado = (resposta.charAt(4) == '1');

			this.pinCapturadoVerificacaoOnline = (resposta.charAt(5) == '1');

			// Fixed widths: 16 characters of PIN data from index 6, then 20 characters of key
			// serial number from index 22.
			this.pinCapturado = resposta.substring(6, 22);

			this.keySerialNumberKeyCounter = resposta.substring(22, 42);

			// The three-digit length at indexes 42-44 sets every later offset. With tamCampo55 =
			// 10, campo55 is indexes 45-54, the remaining-data length is 55-57 and the remaining
			// data starts at 58.
			this.tamCampo55 = Integer.parseInt(resposta.substring(42, 45));
			this.campo55 = resposta.substring(45, 45 + this.tamCampo55);

			this.tamDadosRestantes = Integer
					.parseInt(resposta.substring(45 + this.tamCampo55, 48 + this.tamCampo55));
			// Takes the rest of the buffer whatever tamDadosRestantes says.
			this.dadosRestantes = resposta.substring(48 + this.tamCampo55);
		} catch (Throwable t) {
			logger.error("Nao foi poss\u00edvel montar SaidaLeitorChipEMV: " + t.getMessage());
		}
	}

	@Override
	public String toString() {
		return "SaidaLeitorChipEMV:" + "\nRetorno do goOnChip:" + this.getRetorno() + "\nDecisao tomada: "
				+ this.getDecisao() + "\nRequer assinatura papel: " + this.getRequerAssinaturaPapel()
				+ "\nPIN verificado offline: " + this.getPinVerificadoOffline()
				+ "\nNum Apresentacoes invalidas PIN offline: " + this.getNumApresentacoesInvalidasPinOff()
				+ "\nPIN offline bloqueado" + this.getPinOfflineBloqueado() + "\nPIN capturado verificacao online: "
				+ this.getPinCapturadoVerificacaoOnline() + "\nPIN capturado:[" + this.getPinCapturado()
				+ "]\nKeySerialNumberKeyCouter : " + this.getKeySerialNumberKeyCounter() + "\ntamCampo55:"
				+ this.getTamCampo55() + "\nCampo55: [" + this.getCampo55() + "]\ntamDadosRestantes:"
				+ this.getTamDadosRestantes() + "\nDados Restantes:" + this.getDadosRestantes();
	}
}
