/*
 * Carries one card-reader input event from a Periferico: magnetic track data, EMV application
 * fields, tap-on-phone encrypted data, a quality-card identifier and an error flag with its code.
 * Four constructors serve different read paths. The long EMV constructor first delegates to the
 * track constructor, and the quality-card constructor marks tipoCartao as
 * ConstantesEMV.CARTAO_QUALIDADE. Fields a constructor does not take keep their defaults: "" for
 * the initialized strings, null for the other strings, and 0 or false for primitives. Apart from
 * setIdentificadorCartaoQualidade, values are fixed after construction.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.Periferico;

/**
 * Evento de entrada do tipo dos dispositivos leitores de cartao.
 *
 */
public class EventoLeitorCartao extends EventoDispositivoEntrada
{

    /**
     * An explicit serial version, so the serial form does not depend on an id computed from the
     * class structure.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Initialized to "" so constructors that skip these fields give empty strings; a constructor
     * may still store a null passed in.
     */
    private String identificadorCartaoQualidade = "";
    private String trilha1 = ""; 
    private String trilha2 = "";
    private String trilha3 = "";
    private String dadosEspecificosTrilha1 = "";


    /**
     * Fields below with no initializer are null or 0 unless a constructor sets them, and most are
     * set only by the long EMV constructor.
     */
    private String flags;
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
    private int issuerCountryCode;
    private String dadosRestantes;
    private int idCred;
    private int tipoAplicacao;
    private int tipoRede;
    private String indRegistro;
    private String selectedAID;
    private int statusUltLeitura;
    private String mensagem = "";
    private boolean cartaoComErro;
    private int erroCodigo;
    private String tipoDispositivoCartao;

    /**
     * The tap-on-phone values are set only by the long EMV constructor.
     */
    private String ksnDadosTapOnPhone;
    private String trilha2CriptoTapOnPhone;
    private String panCriptoTapOnPhone;
    private String dataVencCriptoTapOnPhone;

    /**
     * cardholderName goes to nomePortadorCartao, and comErro and erroCod go to cartaoComErro and
     * erroCodigo. identificadorCartaoQualidade and dadosEspecificosTrilha1 are not taken and stay
     * "". The argument order differs from the other long constructor, so calls must follow this
     * list exactly.
     */
    public EventoLeitorCartao(Periferico origem, int tipoCartao, int statusUltLeitura, int tipoAplicacao, int tipoRede, String indRegistro,
            String trilha1, String trilha2, String trilha3, String PAN, String PANCripto, String PANTrilha1,
            String PANTrilha2, int PANSeqNumber, String appLabel, int servCode, String cardholderName,
            String appExpDate, String numeroExternoCartao, int issuerCountryCode, String dadosRestantes,
            String flags, int pix, int idCred, boolean comErro, int erroCod, String selectedAID, String tipoDispositivoCartao,
            String ksnDadosTapOnPhone, String trilha2CriptoTapOnPhone, String panCriptoTapOnPhone, String dataVencCriptoTapOnPhone)
    {
        // Delegation must come first in Java; it sets the origin, tracks and error state before
        // the EMV fields are assigned.
        this(origem, trilha1, trilha2, trilha3, comErro, erroCod);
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
        this.idCred =idCred;
        this.selectedAID = selectedAID;
        this.tipoDispositivoCartao = tipoDispositivoCartao;
        this.ksnDadosTapOnPhone = ksnDadosTapOnPhone;
        this.trilha2CriptoTapOnPhone = trilha2CriptoTapOnPhone;
        this.panCriptoTapOnPhone = panCriptoTapOnPhone;
        this.dataVencCriptoTapOnPhone = dataVencCriptoTapOnPhone;
    }

    /**
     * Track-only event: tipoCartao stays 0, the same value as ConstantesEMV.CARTAO_MAGNETICO, and
     * all EMV fields stay null or 0.
     */
    public EventoLeitorCartao(Periferico origem, String trilha1, String trilha2, String trilha3, boolean comErro, int erroCod)
    {
        super(origem);
        this.trilha1 = trilha1;
        this.trilha2 = trilha2;
        this.trilha3 = trilha3;
        this.cartaoComErro = comErro;
        this.erroCodigo = erroCod;
        
    }

    /**
     * Quality-card event: the tracks stay "", so getRepresentacaoString yields "_$__$_".
     */
    public EventoLeitorCartao(Periferico origem, String identificadorCartaoQualidade, boolean comErro, int erroCod)
    {
        super(origem);
        this.identificadorCartaoQualidade = identificadorCartaoQualidade;
        this.cartaoComErro = comErro;
        this.erroCodigo = erroCod;
        // CARTAO_QUALIDADE is 421, outside the 0 to 6 range of the other card-type constants.
        tipoCartao = ConstantesEMV.CARTAO_QUALIDADE;
    }

	/**
	 * Magnetic read with extra fields: comErro comes second, erroCod fourth, and the three tracks
	 * last. PAN, AID and the other EMV fields stay null or 0.
	 */
	public EventoLeitorCartao(Periferico origem, boolean comErro, String dadosEspecificosTrilha1, int erroCod,
			String flags, String nomePortadorCartao, String numeroExternoCartao, int pix, int tipoCartao, String trilha1,
			String trilha2, String trilha3) {
		super(origem);
	
		this.cartaoComErro = comErro;
		this.dadosEspecificosTrilha1 = dadosEspecificosTrilha1;
		this.erroCodigo = erroCod;
		this.flags = flags;
		this.nomePortadorCartao = nomePortadorCartao;
		this.numeroExternoCartao = numeroExternoCartao;
		this.pix = pix;
		this.tipoCartao = tipoCartao;
		this.trilha1 = trilha1;
		this.trilha2 = trilha2;
		this.trilha3 = trilha3;
    
	}

    /**
     * Stays 0 unless the long EMV constructor set it.
     */
    public int getStatusUltLeitura()
    {
        return statusUltLeitura;
    }

    public String getSelectedAID() {
        return selectedAID;
    }

    /**
     * Set only by the constructor that takes comErro second; every other constructor leaves it "".
     */
    public String getDadosEspecificosTrilha1() {
        return dadosEspecificosTrilha1;
    }

    public String getFlags() {
		return flags;
	}

	public String getNomePortadorCartao() {
		return nomePortadorCartao;
	}

	public String getNumeroExternoCartao() {
		return numeroExternoCartao;
	}

	public int getPix() {
		return pix;
	}

	/**
	 * idCred is set only by the long EMV constructor.
	 */
	public int getIdCred(){ return idCred; }

    /**
     * Returns appExpDate as received; this class does not check its format.
     */
    public String getAppExpirationDate()
    {
        return appExpDate;
    }

    public String getAppLabel()
    {
        return appLabel;
    }

    public String getIdentificadorCartaoQualidade()
    {
        return identificadorCartaoQualidade;
    }

    /**
     * The only setter, so the quality-card id can be replaced after construction.
     */
    public void setIdentificadorCartaoQualidade(String identificadorCartaoQualidade)
    {
        this.identificadorCartaoQualidade = identificadorCartaoQualidade;
    }

    public String getPAN()
    {
        return PAN;
    }

    public String getPANCripto()
    {
        return PANCripto;
    }
    public String getPANTrilha1()
    {
        return PANTrilha1;
    }

    public String getPANTrilha2()
    {
        return PANTrilha2;
    }

    /**
     * From here on several getter names differ from their fields: PANSeqNumber, servCode,
     * tipoAplicacao, tipoRede and indRegistro.
     */
    public int getPANSequenceNumber()
    {
        return PANSeqNumber;
    }

    public int getServiceCode()
    {
        return servCode;
    }

    public int getIssuerCountryCode()
    {
        return issuerCountryCode;
    }

    public String getDadosRestantes()
    {
        return dadosRestantes;
    }

    public int getTipoAplicacaoSelecionada(){
        return tipoAplicacao;
    }

    public int getTipoRedeAdquirente(){
        return tipoRede;
    }

    public String getIndiceRegistro(){
        return indRegistro;
    }

   @Override
    public String getRepresentacaoString()
    {
        // Tracks are joined with "_$_" and each letter and digit is masked with '*', so that the
        // text is safe for audit records; "A", null and "C" give "*_$_****_$_*".
        return (trilha1 + "_$_" + trilha2 + "_$_" + trilha3).replaceAll("\\p{Alnum}", "*");
    }

    /**
     * The constructors accept any int here without checking it against ConstantesEMV.
     */
    public int getTipoCartao()
    {
        return tipoCartao;
    }

    public boolean getCartaoComErro()
    {
        return cartaoComErro;
    }

    public int getErroCodigo()
    {
        return erroCodigo;
    }

    public String getTrilha1()
    {
        return trilha1;
    }

    public String getTrilha2()
    {
        return trilha2;
    }

    public String getTrilha3()
    {
        return trilha3;
    }

    public String getMensagem()
    {
        return mensagem;
    }

    public String getTipoDispositivoCartao() {
        return tipoDispositivoCartao;
    }

    public String getKsnDadosTapOnPhone() {
        return ksnDadosTapOnPhone;
    }

    public String getTrilha2CriptoTapOnPhone() {
        return trilha2CriptoTapOnPhone;
    }

    public String getPanCriptoTapOnPhone() {
        return panCriptoTapOnPhone;
    }

    public String getDataVencCriptoTapOnPhone() {
        return dataVencCriptoTapOnPhone;
    }

    /**
     * Leaves out the tracks, every PAN form, the cardholder name, the expiry date, the external
     * card number, flags, remaining data and the tap-on-phone values. It prints only the
     * identifiers, codes and error state.
     */
    @Override
    public String toString()
    {
        return "EventoLeitorCartao{" + "identificadorCartaoQualidade='" + identificadorCartaoQualidade + '\'' +
                ", pix=" + pix + ", tipoCartao=" + tipoCartao + ", appLabel='" + appLabel + '\'' + ", servCode=" +
                servCode + ", idCred=" + idCred + ", tipoAplicacao=" + tipoAplicacao + ", tipoRede=" + tipoRede +
                ", indRegistro='" + indRegistro + '\'' + ", selectedAID='" + selectedAID + '\'' + ", statusUltLeitura=" +
                statusUltLeitura + ", cartaoComErro=" + cartaoComErro + ", erroCodigo=" + erroCodigo +
                ", tipoDispositivoCartao='" + tipoDispositivoCartao + '\'' + '}';
    }
}
