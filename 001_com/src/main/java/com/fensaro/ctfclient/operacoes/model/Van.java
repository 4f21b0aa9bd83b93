package com.fensaro.ctfclient.operacoes.model;

public class Van {
	
	/** codigo do CTFClient que diz que a rede e Redecard **/
	public static final byte CODIGO_REDECARD	= 68;
	/**
	 * Further codes that also identify Redecard, kept apart from CODIGO_REDECARD.
	 */
	public static final byte CODIGO_REDECARD_L0401	= 90;
	public static final byte CODIGO_REDECARD_L0500	= 37;
	
	
	/** codigo do CTFClient que diz que a rede e Cielo **/
	public static final byte CODIGO_CIELO		= 69;

}
