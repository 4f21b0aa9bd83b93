/*
 * Serializable bean for the cheque data returned by a TEF IP cheque operation: the CMC7 line,
 * document type and number, cheque date, and bank, branch and account numbers. Each field is a
 * plain getter/setter pair with no validation.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.util.Date;

/**
 * Dados do cheque da operação TEF IP - Cheque devolvidos à automação. O documento é o CNPJ
 * quando tipoDocumento é 1, senão o CPF.
 */
public class RespostaOperacaoCheque implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cmc7;
	/**
	 * Tells how documento is read: 1 means CNPJ and any other value means CPF; the bean never
	 * checks that the two match.
	 */
	private int tipoDocumento;
	private String documento;
	/**
	 * The setter stores the given Date object and the getter returns that same object, so a change
	 * a caller makes to it shows in the bean.
	 */
	private Date dataCheque;
	private int banco;
	private int agencia;
	private long contaCorrente;

	public String getCmc7() {
		return cmc7;
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	public int getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Date getDataCheque() {
		return dataCheque;
	}

	public void setDataCheque(Date dataCheque) {
		this.dataCheque = dataCheque;
	}

	public int getBanco() {
		return banco;
	}

	public void setBanco(int banco) {
		this.banco = banco;
	}

	public int getAgencia() {
		return agencia;
	}

	public void setAgencia(int agencia) {
		this.agencia = agencia;
	}

	public long getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(long contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

}
