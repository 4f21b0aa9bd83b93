/*
 * Holds the data from one EMV chip card read as an event object. The superclass keeps the source
 * reader, the three tracks and the error state, and this class adds the chip values such as PAN,
 * application label, service code and expiry. The full constructor fills every chip value. The
 * short one passes only tracks and error, so the chip values keep their field defaults. Getters
 * expose the values, and both text views mask the track letters and digits.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoLeitorCartao;

public class EventoLeitorCartaoEMV extends EventoLeitorCartao {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Trilha magnética para o chip
	 */
	private String trilha1 = "", trilha2 = "", trilha3 = "";
	private String dadosEspecificosTrilha1 = "";
	private String flags;
	private int identificadorProdutoCredito;
	/**
	 * With the short constructor these keep their empty-string start, while uninitialised String
	 * fields such as PAN stay null and int fields stay 0.
	 */
	private String nomePortadorCartao = "";
	private String numeroExternoCartao = "";
	private int pix;
	private int tipoCartao;
	private String PAN;
	private String PANCripto;
	private String PANTrilha1;
	private String PANTrilha2;
	private int PANSeqNumber;
	private String appLabel;
	private int servCode;
	private String appExpDate;
	private long saldo;
	private int issuerCountryCode;
	private String dadosRestantes;
	private int idCred;
	private int tipoAplicacao;
	private int tipoRede;
	private int indRegistro;
	private boolean processaChip;
	private int statusUltLeitura;


	/**
	 * Only the full constructor sets this, so after the short constructor it is 0.
	 */
	public int getStatusUltLeitura() {
		return statusUltLeitura;
	}
	
	@Override
	public String getDadosEspecificosTrilha1() {
		return dadosEspecificosTrilha1;
	}

	@Override
	public String getFlags() {
		return flags;
	}

	@Override
	public int getIdentificadorProdutoCredito() {
		return identificadorProdutoCredito;
	}

	@Override
	public String getNomePortadorCartao() {
		return nomePortadorCartao;
	}

	@Override
	public String getNumeroExternoCartao() {
		return numeroExternoCartao;
	}

	@Override
	public int getPix() {
		return pix;
	}

	public int getIdCred() {
		return idCred;
	}

	public String getAppExpirationDate() {
		return appExpDate;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public String getPAN() {
		return PAN;
	}

	public String getPANCripto() {
		return PANCripto;
	}

	public String getPANTrilha1() {
		return PANTrilha1;
	}

	public String getPANTrilha2() {
		return PANTrilha2;
	}

	public int getPANSequenceNumber() {
		return PANSeqNumber;
	}

	public int getServiceCode() {
		return servCode;
	}

	public int getIssuerCountryCode() {
		return issuerCountryCode;
	}

	public String getDadosRestantes() {
		return dadosRestantes;
	}

	public int getTipoAplicacaoSelecionada() {
		return tipoAplicacao;
	}

	public int getTipoRedeAdquirente() {
		return tipoRede;
	}

	public int getIndiceRegistro() {
		return indRegistro;
	}

	/**
	 * Passes the reader, tracks and error to the superclass, then copies each chip value into its
	 * field; cardholderName is stored as nomePortadorCartao.
	 */
	public EventoLeitorCartaoEMV(
									LeitorCartaoEMV origem, 
									boolean processaChip,
									int tipoCartao, 
									int statusUltLeitura,
									int tipoAplicacao, 
									int tipoRede, 
									int indRegistro, 
									String trilha1,
									String trilha2, 
									String trilha3, 
									String PAN, 
									String PANCripto,
									String PANTrilha1, 
									String PANTrilha2, 
									int PANSeqNumber,
									String appLabel, 
									int servCode, 
									String cardholderName,
									String appExpDate, 
									String numeroExternoCartao, 
									long saldo,
									int issuerCountryCode, 
									String dadosRestantes, 
									int cardType, 
									String flags,
									int pix, 
									int idCred, 
									boolean comErro, 
									int erroCod) {
		
		// Java requires the superclass call first; the tracks live there, and getTrilha1 to
		// getTrilha3 read them from there.
		super(origem, trilha1, trilha2, trilha3, comErro, erroCod);
		
		this.processaChip = processaChip;
		this.tipoCartao = tipoCartao;
		this.tipoAplicacao = tipoAplicacao;
		this.tipoRede = tipoRede;
		this.indRegistro = indRegistro;
		this.nomePortadorCartao = cardholderName;
		this.numeroExternoCartao = numeroExternoCartao;
		this.appExpDate = appExpDate;
		this.appLabel = appLabel;
		this.PAN = PAN;
		this.PANCripto = PANCripto;
		this.PANTrilha1 = PANTrilha1;
		this.PANTrilha2 = PANTrilha2;
		this.PANSeqNumber = PANSeqNumber;
		this.servCode = servCode;
		this.issuerCountryCode = issuerCountryCode;
		this.dadosRestantes = dadosRestantes;
		this.statusUltLeitura = statusUltLeitura;
		this.flags = flags;
		this.pix = pix;
		this.idCred = idCred;
		this.saldo = saldo;
		
	}

	/**
	 * Used when only track data or an error is available; afterwards getPAN returns null and
	 * getTipoCartao returns 0.
	 */
	public EventoLeitorCartaoEMV(
			LeitorCartaoEMV origem,
			String trilha1,
			String trilha2, 
			String trilha3, 
			boolean comErro,
			int erroCod) {

		super(origem, trilha1, trilha2, trilha3, comErro, erroCod);
	}
	
	/**
	 * Joins the three tracks with "_$_", each letter and digit masked with '*', so "A", "B" and "C"
	 * give "*_$_*_$_*".
	 */
	@Override
	public String getRepresentacaoString() {
		// In Java, \p{Alnum} matches only ASCII letters and digits, so separators stay visible: a
		// track "B4=1^X" becomes "**=*^*".
		return (getTrilha1() + "_$_" + getTrilha2() + "_$_" + getTrilha3()).replaceAll("\\p{Alnum}", "*");
	}

	@Override
	public int getTipoCartao() {
		// Set from the tipoCartao argument of the full constructor, not from cardType.
		return tipoCartao;
	}

	/**
	 * Only the track text is masked; the getCartaoComErro value is appended unmasked. Tracks "12",
	 * "" and "X" with no error give "EventoLeitorCartao: [**, , *, false]" when that value is a
	 * boolean false.
	 */
	@Override
	public String toString() {
		// Reads the tracks through the superclass getters, masked as in getRepresentacaoString.
		return "EventoLeitorCartao: [" + (getTrilha1() + ", " + getTrilha2() + ", " + getTrilha3()).replaceAll("\\p{Alnum}", "*") + ", " + getCartaoComErro() + "]";
	}
}
