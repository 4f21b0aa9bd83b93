package com.fensaro.ctfclient.tools.devices.emv;

/**
 * The Class SaidaGetCardQualidade.
 */
public class SaidaGetCardQualidade {

	/** The retorno. */
	private int retorno;
	
	/** The card identifier. */
	private String cardIdentifier;
	
	/**
	 * Instancia um novo saida get card qualidade.
	 *
	 * @param retorno the retorno
	 * @param cardIdentifier the card identifier
	 */
	public SaidaGetCardQualidade(int retorno, String cardIdentifier) {
		this.retorno = retorno;
		this.cardIdentifier = cardIdentifier;
	}
	
	/**
	 * Instancia um novo saida get card qualidade.
	 *
	 * @param retorno the retorno
	 * @param resposta the resposta
	 */
	public SaidaGetCardQualidade(int retorno, char[] resposta) {
		// resposta must not be null, because new String(char[]) throws NullPointerException. The
		// whole reply becomes cardIdentifier.
		this.setRespostaDLL(new String(resposta));
		this.setRetorno(retorno);
	}
	
		
	public SaidaGetCardQualidade() {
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
	 * Gets the card identifier.
	 *
	 * @return the card identifier
	 */
	public String getCardIdentifier() {
		return cardIdentifier;
	}

	/** 
	 * Monta o OBJETO de retorno baseado na String devolvida pelo Device
	 * @param resposta  
	 */
	public void setRespostaDLL (String resposta)
	{
		// No parsing or trimming is done: the full reply is the identifier, null included.
		this.cardIdentifier = resposta;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		return String.format("retorno=%s, cardIdentifier=%s", retorno, cardIdentifier);
	}
}
