package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;

/**
 * The Class SaidaDefineWKPANEMV.
 */
public class SaidaDefineWKPANEMV {

	/** The retorno. */
	private int retorno;
	
	/** The cabecalho. */
	private String cabecalho;
	
	/** The versao. */
	private String versao;
	
	/** The sequencial. */
	private String sequencial;
	
	/** The wkpan zonado. */
	private String wkpanZonado;
	
	/** The padding. */
	private String padding;
	
	/** The finalizador. */
	private String finalizador;

	/** The certificado. */
	private String certificado;

	/**
	 * Instancia um novo saida define wkpanemv.
	 *
	 * @param retorno the retorno
	 * @param cabecalho the cabecalho
	 * @param versao the versao
	 * @param sequencial the sequencial
	 * @param wkpanCriptograda the wkpan criptograda
	 * @param padding the padding
	 * @param finalizador the finalizador
	 */
	public SaidaDefineWKPANEMV(int retorno, String cabecalho, String versao, String sequencial, 
			String wkpanCriptograda, String padding, String finalizador) {
		// The wkpanCriptograda argument is kept in wkpanZonado, which getWkpan and setWkpan read
		// and write.
		this.retorno = retorno;
		this.cabecalho = cabecalho;
		this.versao = versao;
		this.sequencial = sequencial;
		this.wkpanZonado= wkpanCriptograda;
		this.padding = padding;
		this.finalizador = finalizador;
	}
	
	/**
	 * Instancia um novo saida define wkpanemv.
	 */
	public SaidaDefineWKPANEMV() {

	}	
	
	/**
	 * Gets the retorno.
	 *
	 * @return the retorno
	 */
	public int getRetorno() {
		return retorno;
	}

	/**
	 * Sets the retorno.
	 *
	 * @param retorno the new retorno
	 */
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * Gets the cabecalho.
	 *
	 * @return the cabecalho
	 */
	public String getCabecalho() {
		return cabecalho;
	}

	/**
	 * Sets the cabecalho.
	 *
	 * @param cabecalho the new cabecalho
	 */
	public void setCabecalho(String cabecalho) {
		this.cabecalho = cabecalho;
	}

	/**
	 * Gets the versao.
	 *
	 * @return the versao
	 */
	public String getVersao() {
		return versao;
	}

	/**
	 * Sets the versao.
	 *
	 * @param versao the new versao
	 */
	public void setVersao(String versao) {
		this.versao = versao;
	}	
	
	/**
	 * Gets the sequencial.
	 *
	 * @return the sequencial
	 */
	public String getSequencial() {
		return sequencial;
	}

	/**
	 * Sets the sequencial.
	 *
	 * @param sequencial the new sequencial
	 */
	public void setSequencial(String sequencial) {
		this.sequencial = sequencial;
	}

	/**
	 * Gets the wkpan.
	 *
	 * @return the wkpan
	 */
	public String getWkpan() {
		return wkpanZonado;
	}

	/**
	 * Sets the wkpan.
	 *
	 * @param wkpan the new wkpan
	 */
	public void setWkpan(String wkpan) {
		this.wkpanZonado = wkpan;
	}

	/**
	 * Gets the padding.
	 *
	 * @return the padding
	 */
	public String getPadding() {
		return padding;
	}

	/**
	 * Sets the padding.
	 *
	 * @param padding the new padding
	 */
	public void setPadding(String padding) {
		this.padding = padding;
	}

	/**
	 * Gets the finalizador.
	 *
	 * @return the finalizador
	 */
	public String getFinalizador() {
		return finalizador;
	}
	
	public void setFinalizador(String finalizador) {
		this.finalizador  = finalizador;
	}	
	
	public String getCertificado() {
		return certificado;
	}

	/**
	 * Monta o OBJETO de retorno baseado na String devolvida pelo Device
	 * @param cert
	 */
	public void setRespostaDLL (String cert) {
		// A null response leaves every field as it was.
		if (cert == null)
			return;
		//decodifica o certificado
		cert = KeyFactory.decryptRSA(cert);
		this.certificado = cert;
		// The header is the first character and the version the second, so the decoded text needs
		// at least two characters or substring throws StringIndexOutOfBoundsException. For
		// example, "AB...Z" gives cabecalho "A", versao "B" and finalizador "Z". sequencial,
		// wkpanZonado and padding are not filled from this response.
		cabecalho = cert.substring(0, 1);
		versao = cert.substring(1, 2);
		finalizador = cert.substring(cert.length() - 1);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// certificado is not listed here.
		String ret = "SaidaPinEMV:\n"+
				"Retorno:"+this.getRetorno()+
				"\nCabecalho: ["+getCabecalho()+"]" +
				"\nVersao: ["+getVersao()+"]" +
				"\nSequencial: ["+getSequencial()+"]" +
				"\nWKPAN: ["+getWkpan()+"]" +
				"\nPadding: ["+getPadding()+"]" +
				"\nFinalizador: ["+getFinalizador()+"]";
		return ret;
	}

}
