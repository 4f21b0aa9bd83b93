/*
 * Holds the result of an EMV card read: a return code plus the fields cut out of a fixed-width
 * character response. The two-argument constructor stores the return code and hands the buffer to
 * setRespostaDLL. That method slices the buffer at fixed offsets, turns numeric slices into ints
 * through strResposta2Int and turns the expiry slice into a Date. The all-fields constructor
 * instead copies values that are already split, and toString renders whatever the object holds as
 * multi-line text. Every getter simply returns its field, so a reader sees the defaults for
 * anything the parse did not reach.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaidaLeitorCartaoEMV {

	/**
	 * Obtained from the core logger factory under Periferico's class rather than this one, so
	 * parse failures are logged under that category.
	 */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int retorno;

	private String trilha1 = "";
	private String trilha2 = "";
	private String trilha3 = "";
	private boolean cartaoComErro;
	private String erroCodigo;
	private String dadosEspecificosTrilha1 = "";// Trilha1

	/**
	 * Numero impresso no cartao
	 */
	private String numeroExternoCartao = "";
	/**
	 * Numeric fields start at 0 and text fields at an empty string. If setRespostaDLL fails
	 * partway, fields after the failing slice keep these defaults while earlier ones hold parsed
	 * values.
	 */
	private int tipoCartao = 0;
	private int statusUltLeitura = 0;
	private int tipoAplSelecionada = 0;
	private int idRedeAdquirente = 0;
	private int indRegistro = 0;

	private int tamTrilha1 = 0;
	private int tamTrilha2 = 0;
	private int tamTrilha3 = 0;
	private int tamPAN = 0;
	private String PAN = "";

	private int appPANSequenceNumber = 0;
	private String appLabel = "";

	private int serviceCode = 0;
	private String cardholderName = "";
	private Date appExpirationDate;
	private int tamNumeroExternoCartao = 0;
	private long saldo = 0L;
	private int issuerCountryCode = 0;
	private int tamDadosRestantes = 0;
	private String dadosRestantes = "";

	private String srvErrMsg;
	private String msgNotify;

	public SaidaLeitorCartaoEMV() {
	}

	public SaidaLeitorCartaoEMV(int retorno, char[] respostaDLL) {
		this.setRetorno(retorno);
		this.setRespostaDLL(respostaDLL);
	}

	/**
	 * Copies every argument as given, without checking that each tam value matches its string's
	 * length; retorno keeps 0 and the two message fields stay null.
	 */
	public SaidaLeitorCartaoEMV(boolean cartaoComErro, String erroCodigo, int tipoCartao, int statusUltLeitura,
			int tipoAplSelecionada, int idRedeAdquirente, int indRegistro, int tamTrilha1, String trilha1,
			int tamTrilha2, String trilha2, int tamTrilha3, String trilha3, int tamPAN, String PAN,
			int appPANSequenceNumber, String appLabel, int serviceCode, String cardholderName,
			Date appExpirationDate, int tamNumExternoCartao, String numExternoCartao, long saldo,
			int issuerCountryCode, int tamDadosRestantes, String dadosRestantes) {
		this.tipoCartao = tipoCartao;
		this.statusUltLeitura = statusUltLeitura;
		this.tipoAplSelecionada = tipoAplSelecionada;
		this.idRedeAdquirente = idRedeAdquirente;
		this.indRegistro = indRegistro;
		this.tamTrilha1 = tamTrilha1;
		this.trilha1 = trilha1;
		this.tamTrilha2 = tamTrilha2;
		this.trilha2 = trilha2;
		this.tamTrilha3 = tamTrilha3;
		this.trilha3 = trilha3;
		this.tamPAN = tamPAN;
		this.PAN = PAN;
		this.appPANSequenceNumber = appPANSequenceNumber;
		this.appLabel = appLabel;
		this.serviceCode = serviceCode;
		this.cardholderName = cardholderName;
		this.appExpirationDate = appExpirationDate;
		this.tamNumeroExternoCartao = tamNumExternoCartao;
		this.numeroExternoCartao = numExternoCartao;
		this.saldo = saldo;
		this.issuerCountryCode = issuerCountryCode;
		this.tamDadosRestantes = tamDadosRestantes;
		this.dadosRestantes = dadosRestantes;
		this.cartaoComErro = cartaoComErro;
		this.erroCodigo = erroCodigo;
	}

	/**
	 * Works like the two-argument constructor but also converts the two message buffers. A null
	 * array for either message makes the String constructor throw NullPointerException, and unlike
	 * response-parsing errors that is not caught.
	 */
	@Deprecated
	public SaidaLeitorCartaoEMV(int retorno, char[] respostaDLL, char[] srvErrMsg, char[] msgNotify) {
		this.setRetorno(retorno);
		this.setRespostaDLL(respostaDLL);
		this.setSrvErrMsg(srvErrMsg);
		this.setMsgNotify(msgNotify);
	}

	// tam e o tamanho do campo a partir de posIni
	public int strResposta2Int(String array, int posIni, int tam) {
		// Reads tam characters starting at posIni, end exclusive, so posIni 9 and tam 2 read
		// indexes 9 and 10. Integer.parseInt accepts an optional sign but rejects spaces and other
		// non-digits, and a string that is too short throws StringIndexOutOfBoundsException; both
		// propagate to the caller.
		return Integer.parseInt(array.substring(posIni, posIni + tam));
	}

	public void setSrvErrMsg(char[] srvErrMsg) {
		this.srvErrMsg = new String(srvErrMsg);
	}

	public void setMsgNotify(char[] msgNotify) {
		this.msgNotify = new String(msgNotify);
	}

	public void setRespostaDLL(char[] respostaDLL) {
		// Any Throwable from a short buffer, a non-numeric slice or a bad date is only logged. The
		// object is then left partly filled, and nothing in it shows that the parse failed.
		try {
			String strResp = new String(respostaDLL);

			this.tipoCartao = strResposta2Int(strResp, 0, 2);

			this.statusUltLeitura = strResposta2Int(strResp, 2, 1);

			this.tipoAplSelecionada = strResposta2Int(strResp, 3, 2);

			this.idRedeAdquirente = strResposta2Int(strResp, 5, 2);

			this.indRegistro = strResposta2Int(strResp, 7, 2);

			this.tamTrilha1 = strResposta2Int(strResp, 9, 2);

			// Text fields are taken at fixed widths whatever length was read beside them; for
			// example, trilha1 is always the 76 characters from index 11, and the tamTrilha values
			// are stored but not used to trim.
			this.trilha1 = strResp.substring(11, 87);

			this.tamTrilha2 = strResposta2Int(strResp, 87, 2);

			this.trilha2 = strResp.substring(89, 126);

			this.tamTrilha3 = strResposta2Int(strResp, 126, 2);

			this.trilha3 = strResp.substring(129, 233);

			this.tamPAN = strResposta2Int(strResp, 233, 2);

			this.PAN = strResp.substring(235, 254);

			this.appPANSequenceNumber = strResposta2Int(strResp, 254, 2);

			this.appLabel = strResp.substring(256, 272);

			this.serviceCode = (strResposta2Int(strResp, 272, 3));

			this.cardholderName = strResp.substring(275, 301);

			String appExpirationYear, appExpirationMonth, appExpirationDay;

			// The buffer holds the expiry as year, month, day at indexes 301-306, and the pieces
			// are reordered to day, month, year to fit the ddMMyy pattern, so "251231" becomes
			// "311225".
			appExpirationYear = strResp.substring(301, 303);

			appExpirationMonth = strResp.substring(303, 305);

			appExpirationDay = strResp.substring(305, 307);

			// SimpleDateFormat places a two-digit year within 80 years before and 20 years after
			// the moment of parsing.
			this.appExpirationDate = new SimpleDateFormat("ddMMyy")
					.parse(appExpirationDay.concat(appExpirationMonth).concat(appExpirationYear));

			this.tamNumeroExternoCartao = strResposta2Int(strResp, 307, 2);
			this.numeroExternoCartao = strResp.substring(309, 328);
			// Eight digits always fit in an int (at most 99999999), and the result is widened into
			// the long field.
			this.saldo = strResposta2Int(strResp, 328, 8);

			this.issuerCountryCode = strResposta2Int(strResp, 336, 3);
			this.tamDadosRestantes = strResposta2Int(strResp, 339, 3);
			// The remaining data runs from index 342 to the end of the buffer, whatever
			// tamDadosRestantes value was read just before it.
			this.dadosRestantes = strResp.substring(342);
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaLeitorCartaoEMV: " + t.getMessage());
		}

	}

	public boolean getCartaoComErro() {
		return this.cartaoComErro;
	}

	public String getDadosEspecificosTrilha1() {
		return this.dadosEspecificosTrilha1;
	}

	public String getErroCodigo() {
		return this.erroCodigo;
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	public int getStatusUltLeitura() {
		return statusUltLeitura;
	}

	public int getTipoAppSelecionada() {
		return tipoAplSelecionada;
	}

	public int getIdRedeAdquirente() {
		return this.idRedeAdquirente;
	}

	public int getIndRegistro() {
		return this.indRegistro;
	}

	public int getTamTrilha1() {
		return this.tamTrilha1;
	}

	public int getTamTrilha2() {
		return this.tamTrilha2;
	}

	public int getTamTrilha3() {
		return this.tamTrilha3;
	}

	public int getTamPAN() {
		return this.tamPAN;
	}

	public String getPAN() {
		return this.PAN;
	}

	public int getAppPANSequenceNumber() {
		return this.appPANSequenceNumber;
	}

	public String getAppLabel() {
		return this.appLabel;
	}

	public int getServiceCode() {
		return this.serviceCode;
	}

	public String getCardholderName() {
		return this.cardholderName;
	}

	public Date getAppExpirationDate() {
		return this.appExpirationDate;
	}

	public int getTamNumeroExternoCartao() {
		return this.tamNumeroExternoCartao;
	}

	public long getSaldo() {
		return this.saldo;
	}

	public int getIssuerCountryCode() {
		return this.issuerCountryCode;
	}

	public int getTamDadosRestantes() {
		return this.tamDadosRestantes;
	}

	public String getDadosRestantes() {
		return this.dadosRestantes;
	}

	public String getNumeroExternoCartao() {
		return this.numeroExternoCartao;
	}

	public int getTipoCartao() {
		return this.tipoCartao;
	}

	public String getTrilha1() {
		return this.trilha1;
	}

	public String getTrilha2() {
		return this.trilha2;
	}

	public String getTrilha3() {
		return this.trilha3;
	}

	@Override
	public String toString() {
		// Builds the text from the getters. The expiry prints through Date.toString and shows
		// "null" if it was never set or the parse stopped before reaching it.
		return "EventoLeitorCartaoEMV:" + "\nTipo do cartao: " + this.getTipoCartao() + "\nStatus da ultima leitura: "
				+ this.getStatusUltLeitura() + "\nTipo de aplicacao selecionada: " + this.getTipoAppSelecionada()
				+ "\nIdentificador de rede adquirente: " + this.getIdRedeAdquirente()
				+ "\nIndice do registro da tabela de Params x AID" + this.getIndRegistro() + "\nTamanho da trilha1: "
				+ this.getTamTrilha1() + "\nTrilha1:[" + this.getTrilha1() + "]\nTamanho da trilha2: "
				+ this.getTamTrilha2() + "\nTrilha2:[" + this.getTrilha2() + "]\nTamanho da trilha3: "
				+ this.getTamTrilha3() + "\nTrilha3:[" + this.getTrilha3() + "]\nTamanho do PAN:" + this.getTamPAN()
				+ "\nPAN:[" + this.getPAN() + "]\nAppPANSeqNumber:" + this.getAppPANSequenceNumber() + "\nAppLabel:["
				+ this.getAppLabel() + "]\nService Code:" + this.getServiceCode() + "\nCardhold name:"
				+ this.getCardholderName() + "\nAplication ExpirationDate:" + this.getAppExpirationDate()
				+ "\nTamanho do numero externo do cartao" + this.getTamNumeroExternoCartao()
				+ "\nNumero externo do cartao:[" + this.getNumeroExternoCartao() + "\nSaldo:" + this.getSaldo()
				+ "\nIssuer country code" + this.getIssuerCountryCode() + "\nTamanho dos dados restantes:"
				+ this.getTamDadosRestantes() + "\nDados restantes:[" + this.getDadosRestantes() + "]";
	}
}
