/*
 * Carries a digital credit request: phone carrier code, area code, phone number and check digit,
 * PDV user code, credit type and layout version. The values are set either all at once through the
 * full constructor or one by one through setters, with no validation.
 */
package com.fensaro.ctfclient.operacoes.model;

public class DadosSolicitacaoCreditoDigital {
	private String codigoOperadoraTelefonia;
	private String ddd;
	private String telefone;
	/**
	 * The check digit is kept as an int, apart from the phone number string.
	 */
	private int digitoVerificadortelefone;
	private String codigoUsuarioPdv;
	private int tipoCreditoCompra;
	private int versaoLayout;
	
	/**
	 * Leaves every String field null and every int field 0.
	 */
	public DadosSolicitacaoCreditoDigital() {
		super();
	}

	/**
	 * Arguments are taken in field order, so swapping ddd and telefone compiles but stores them
	 * crosswise, since both are Strings.
	 */
	public DadosSolicitacaoCreditoDigital(String codigoOperadoraTelefonia,
			String ddd, String telefone, int digitoVerificadortelefone,
			String codigoUsuarioPdv, int tipoCreditoCompra, int versaoLayout) {
		super();
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
		this.ddd = ddd;
		this.telefone = telefone;
		this.digitoVerificadortelefone = digitoVerificadortelefone;
		this.codigoUsuarioPdv = codigoUsuarioPdv;
		this.tipoCreditoCompra = tipoCreditoCompra;
		this.versaoLayout = versaoLayout;
	}

	/**
	 * Reads and writes codigoOperadoraTelefonia, even though the accessor names differ from the
	 * field name.
	 */
	public String getCodigoAutorizadora() {
		return codigoOperadoraTelefonia;
	}

	public void setCodigoAutorizadora(String codigoOperadoraTelefonia) {
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
	}

	public String getCodigoUsuarioPdv() {
		return codigoUsuarioPdv;
	}

	public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
		this.codigoUsuarioPdv = codigoUsuarioPdv;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public int getDigitoVerificadortelefone() {
		return digitoVerificadortelefone;
	}

	public void setDigitoVerificadortelefone(int digitoVerificadortelefone) {
		this.digitoVerificadortelefone = digitoVerificadortelefone;
	}

	public int getTipoCreditoCompra() {
		return tipoCreditoCompra;
	}

	public void setTipoCreditoCompra(int tipoCreditoCompra) {
		this.tipoCreditoCompra = tipoCreditoCompra;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	
	public int getVersaoLayout() {
		return versaoLayout;
	}

	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}	
}
