package com.fensaro.ctfclient.operacoes.model;

/**
 * Interface fields are implicitly static final. AbstractCartaoAtributosComuns derives the masked
 * forms from getNumero and getPAN.
 */
public interface Cartao {

	/* constantes dos tipos de cartão e das formatações disponíveis */
	public int CARTAO_MAGNETICO = 0;
	public int CARTAO_EMV = 3;
	public int CARTAO_EASY_ENTRY = 4;
	/**
	 * getNumeroMascara accepts only FORMATO_VISANET and FORMATO_REDECARD. Any other value throws
	 * IllegalArgumentException.
	 */
	public int FORMATO_VISANET = 1;
	public int FORMATO_REDECARD = 2;
	
	/**
	 * Retorna o número do cartão.
	 * 
	 * @return o número do cartão ou vazio se não houver número válido.
	 */
	public String getNumero();
	
	/**
	 * Retorna o Número do Cartão formatado de 4 em 4 e separados por "-"
	 * 
	 * @return o número do cartão formatado 4 a 4 com separadores de "-" ou null se o número do cartão está nulo
	 */	
	public String getNumeroFormatado();
	
	/**
	 * Retorna o número do cartão utilizando uma máscara.
	 * 
	 * @param tipoFormato
	 *            Formato no qual o número deve ser retornado (FORMATO_VISANET ou
	 *            FORMATO_REDECARD).
	 */
	public String getNumeroMascara(int tipoFormato);
	
	/**
	 * Retorna os 6 primeiros digitos do PAN e complementa o PAN com '*' até o
	 * tamanho do PAN.
	 * 
	 * @return PAN com '*' no lugar dos digitos após os 6 primeiros.
	 */
	public String getNumeroMascaradoLegado();
	
	/**
	 * Retorna os 6 primeiros digitos do PAN e '*' até antes dos 4 últimos
	 * digitos + 4 últimos digitos.
	 * 
	 * @return PAN longo com '*' no meio.
	 */
	public String getNumeroMascaradoLegado4UltimosDigitos();

	/**
	 * @return String correspondente ao vencimento do cartão.
	 */
	public String getVencimento();
	
	/**
	 * @return String correspondente a data de emissao do cartao
	 */
	public String getEmissao();	
	
	/**
	 * Seta a data de emissao do cartao.
	 * 
	 * @param emissao
	 * 		Data de emissao do cartao
	 */
	public void setEmissao( String emissao);
	
	/**
	 * Retorna o PAN do cartão.
	 */
	public String getPAN();
}
