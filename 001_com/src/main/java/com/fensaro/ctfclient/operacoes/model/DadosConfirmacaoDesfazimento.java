/*
 * Carries the data for confirming or undoing a PIN-pad transaction: operation and response type,
 * timeout, transaction number, client date and timestamp, PIN-pad serial, final chip data, issuer
 * script result, NSU, amount, application expiration date and remote POS TEF settings. The three
 * argument constructors chain, each one adding fields to the one before, so a caller picks the
 * widest one whose data it has. Most fields also have setters, but the three POS TEF fields are
 * set only by the widest constructor and are read-only afterwards.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Essa classe possui as informações referentes ao Cancelamento de uma operação
 * no PIN-Pad
 */
public class DadosConfirmacaoDesfazimento implements Serializable {

	private static final long serialVersionUID = 1L;
	private String operacao;
	private int timeout;
	private int numeroTransacao;
	/**
	 * Both Date fields are held by reference: setters store and getters return the same Date
	 * object, so changing that object later also changes this record.
	 */
	private Date dataCliente;
	private String numeroSeriePin;
	private Date timestamp;
	private String tipoResposta;
	private String dadosFinaisChip;
	private String issuerScriptResult;
	/**
	 * When a narrower constructor is used, nsu stays 0 and valorTransacao stays null, so a caller
	 * cannot tell an unset NSU from an NSU of 0.
	 */
	private int nsu;
	private BigDecimal valorTransacao;
	private String applicationExpirationDate;
	private boolean pinpadPOSTefRemoto;
	private int modoIntegracaoPOSTef;
	private String terminalOriginal;
	
	/**
	 * Leaves every field at its default: null for objects, 0 for the int fields and false for
	 * pinpadPOSTefRemoto.
	 */
	public DadosConfirmacaoDesfazimento() {}
	
	public DadosConfirmacaoDesfazimento(String dadosFinaisChip,
		Date dataCliente, String issuerScriptResult, String numeroSeriePin,
		int numeroTransacao, String operacao, int timeout, Date timestamp,
		String tipoResposta) {
		super();
		this.dadosFinaisChip = dadosFinaisChip;
		this.dataCliente = dataCliente;
		this.issuerScriptResult = issuerScriptResult;
		this.numeroSeriePin = numeroSeriePin;
		this.numeroTransacao = numeroTransacao;
		this.operacao = operacao;
		this.timeout = timeout;
		this.timestamp = timestamp;
		this.tipoResposta = tipoResposta;
	}
	
	public DadosConfirmacaoDesfazimento(String dadosFinaisChip, Date dataCliente, String issuerScriptResult, String numeroSeriePin,
			int numeroTransacao, String operacao, int timeout, Date timestamp, String tipoResposta, int nsu,
			BigDecimal valorTransacao, String applicationExpirationDate) {
		// Hands the first nine values to the base constructor so they are assigned in one place,
		// then adds the NSU, the amount and the expiration date.
		this(dadosFinaisChip,dataCliente,issuerScriptResult,numeroSeriePin,numeroTransacao,operacao,timeout,timestamp,tipoResposta);
		this.nsu = nsu;
		this.valorTransacao = valorTransacao;
		this.applicationExpirationDate = applicationExpirationDate;
	}

	public DadosConfirmacaoDesfazimento(String dadosFinaisChip, Date dataCliente, String issuerScriptResult, String numeroSeriePin,
			int numeroTransacao, String operacao, int timeout, Date timestamp, String tipoResposta, int nsu,
			BigDecimal valorTransacao, String applicationExpirationDate, boolean pinpadPOSTefRemoto,
			int modoIntegracaoPOSTef, String terminalOriginal) {
		// Builds on the twelve-argument constructor. This is the only way to set
		// pinpadPOSTefRemoto, modoIntegracaoPOSTef and terminalOriginal; with any other
		// constructor they stay false, 0 and null.
		this(dadosFinaisChip,dataCliente,issuerScriptResult,numeroSeriePin,numeroTransacao,operacao,timeout,timestamp,tipoResposta, nsu, valorTransacao, applicationExpirationDate);
		this.pinpadPOSTefRemoto = pinpadPOSTefRemoto;
		this.modoIntegracaoPOSTef = modoIntegracaoPOSTef;
		this.terminalOriginal = terminalOriginal;
	}

	public String getDadosFinaisChip() {
		return dadosFinaisChip;
	}

	public void setDadosFinaisChip(String dadosFinaisChip) {
		this.dadosFinaisChip = dadosFinaisChip;
	}

	public Date getDataCliente() {
		return dataCliente;
	}

	public void setDataCliente(Date dataCliente) {
		this.dataCliente = dataCliente;
	}

	public String getIssuerScriptResult() {
		return issuerScriptResult;
	}

	public void setIssuerScriptResult(String issuerScriptResult) {
		this.issuerScriptResult = issuerScriptResult;
	}

	public String getNumeroSeriePin() {
		return numeroSeriePin;
	}

	public void setNumeroSeriePin(String numeroSeriePin) {
		this.numeroSeriePin = numeroSeriePin;
	}

	public int getNumeroTransacao() {
		return numeroTransacao;
	}

	public void setNumeroTransacao(int numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getTipoResposta() {
		return tipoResposta;
	}

	public void setTipoResposta(String tipoResposta) {
		this.tipoResposta = tipoResposta;
	}

	public int getNsu() {
		return nsu;
	}

	public void setNsu(int nsu) {
		this.nsu = nsu;
	}

	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	public void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
	}

	public String getApplicationExpirationDate() {
		return applicationExpirationDate;
	}

	public void setApplicationExpirationDate(String applicationExpirationDate) {
		this.applicationExpirationDate = applicationExpirationDate;
	}
	
	/**
	 * This field and the next two have getters but no setters, so their values are fixed once the
	 * object is built.
	 */
	public boolean isPinpadPOSTefRemoto() {
		return pinpadPOSTefRemoto;
	}
	
	public int getModoIntegracaoPOSTef() {
		return modoIntegracaoPOSTef;
	}
	

	/**
	 * Retorna o terminal lógico original da transação
	 */
	public String getTerminalOriginal() {
		return terminalOriginal;
	}

}
