/*
 * Holds the definition of one additional data item to capture: its group, information and table
 * codes, length limits, display messages, capture type and capture order. It is a plain bean
 * filled through the full constructor or the setters, with no validation of any field. Identity
 * rests only on the three codes, which equals and hashCode both use, so two items that differ just
 * in lengths, flags or messages count as equal and collide in hash-based sets and maps.
 */
package com.fensaro.ctfclient.operacoes.model;

public class InformacoesAdicionais {
	
	
	/**
	 * Single-letter capture type codes; nothing in this class compares tipoCaptura against them,
	 * and they are not final, so any code can reassign them.
	 */
	public static String TIPO_INTEIRO = "I";
	public static String TIPO_ALFA_NUMERICO = "A";
	public static String TIPO_NUMERICO = "N";
	public static String TIPO_DATA = "D";
	public static String TIPO_BOOLEANO = "B";
	public static String TIPO_NUMERICO_TRES_CASAS_DECIMAIS = "M";
	
	private String codigoGrupo;
	
	private String codigoInformacao;
	
	private String codigoTabela;
	
	/**
	 * Minimum and maximum lengths are stored as given; no check here keeps the minimum at or below
	 * the maximum.
	 */
	private int tamanhoMinimo;
	
	private int tamanhoMaximo;
	
	private boolean envioAutorizadora;
	
	private boolean duplaDigitacao;
	
	private int tamanhoMensagemDisplay;
	
	private String mensagemDisplay;
	
	private int tamanhoInformacaoAdicional;
	
	private String mensagemInformacaoAdicional;
	
	private String tipoCaptura; 
	
	/**
	 * Capture order, stored as given; it plays no part in equals or hashCode.
	 */
	private int ordemCaptura;
	
	public InformacoesAdicionais() {
		
	}
	
	/**
	 * Assigns every field in parameter order; mensagemAvisoInformacaoAdicional is stored in
	 * mensagemInformacaoAdicional.
	 */
	public InformacoesAdicionais(String codigoGrupo, String codigoInformacao,
			String codigoTabela, int tamanhoMinimo, int tamanhoMaximo,
			boolean envioAutorizadora, boolean duplaDigitacao, int tamanhoMensagemDisplay,
			String mensagemDisplay, int tamanhoInformacaoAdicional, String mensagemAvisoInformacaoAdicional,
			String tipoCaptura, int ordemCaptura) {
		
		this.codigoGrupo = codigoGrupo;
		this.codigoInformacao = codigoInformacao;
		this.codigoTabela = codigoTabela;
		this.tamanhoMinimo = tamanhoMinimo;
		this.tamanhoMaximo = tamanhoMaximo;
		this.envioAutorizadora = envioAutorizadora;
		this.duplaDigitacao = duplaDigitacao;
		this.tamanhoMensagemDisplay = tamanhoMensagemDisplay;
		this.mensagemDisplay = mensagemDisplay;
		this.tamanhoInformacaoAdicional = tamanhoInformacaoAdicional;
		this.mensagemInformacaoAdicional = mensagemAvisoInformacaoAdicional;
		this.tipoCaptura = tipoCaptura;
		this.ordemCaptura = ordemCaptura;
	}

	public String getCodigoGrupo() {
		return codigoGrupo;
	}

	public void setCodigoGrupo( String codigoGrupo ) {
		this.codigoGrupo = codigoGrupo;
	}

	public String getCodigoInformacao() {
		return codigoInformacao;
	}

	public void setCodigoInformacao(String codigoInformacao) {
		this.codigoInformacao = codigoInformacao;
	}

	public String getCodigoTabela() {
		return codigoTabela;
	}

	public void setCodigoTabela(String codigoTabela) {
		this.codigoTabela = codigoTabela;
	}

	public boolean isDuplaDigitacao() {
		return duplaDigitacao;
	}

	public void setDuplaDigitacao(boolean duplaDigitacao) {
		this.duplaDigitacao = duplaDigitacao;
	}

	public boolean isEnvioAutorizadora() {
		return envioAutorizadora;
	}

	public void setEnvioAutorizadora(boolean envioAutorizadora) {
		this.envioAutorizadora = envioAutorizadora;
	}

	public int getTamanhoMaximo() {
		return tamanhoMaximo;
	}

	public void setTamanhoMaximo( int tamanhoMaximo ) {
		this.tamanhoMaximo = tamanhoMaximo;
	}

	public int getTamanhoMensagemDisplay() {
		return tamanhoMensagemDisplay;
	}

	public void setTamanhoMensagemDisplay( int tamanhoMensagemDisplay ) {
		this.tamanhoMensagemDisplay = tamanhoMensagemDisplay;
	}

	public int getTamanhoMinimo() {
		return tamanhoMinimo;
	}

	public void setTamanhoMinimo(int tamanhoMinimo) {
		this.tamanhoMinimo = tamanhoMinimo;
	}

	public String getMensagemDisplay() {
		return mensagemDisplay;
	}

	public void setMensagemDisplay(String mensagemDisplay) {
		this.mensagemDisplay = mensagemDisplay;
	}

	public String getMensagemInformacaoAdicional() {
		return mensagemInformacaoAdicional;
	}

	/**
	 * Stores into mensagemInformacaoAdicional, whatever the parameter is called.
	 */
	public void setMensagemInformacaoAdicional(String mensagemAvisoInformacaoAdicional) {
		this.mensagemInformacaoAdicional = mensagemAvisoInformacaoAdicional;
	}

	public int getTamanhoInformacaoAdicional() {
		return tamanhoInformacaoAdicional;
	}

	public void setTamanhoInformacaoAdicional(int tamanhoInformacaoAdicional) {
		this.tamanhoInformacaoAdicional = tamanhoInformacaoAdicional;
	}

	public String getTipoCaptura() {
		return tipoCaptura;
	}

	public void setTipoCaptura(String tipoCaptura) {
		this.tipoCaptura = tipoCaptura;
	}

	public int getOrdemCaptura() {
		return ordemCaptura;
	}

	public void setOrdemCaptura(int ordemCaptura) {
		this.ordemCaptura = ordemCaptura;
	}
	
	/**
	 * Two items are equal when the group, information and table codes match, with null matching
	 * only null; lengths, flags, messages and capture order are ignored, and a subclass instance
	 * never equals a base instance because getClass must match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InformacoesAdicionais other = (InformacoesAdicionais) obj;
		if (codigoGrupo == null) {
			if (other.codigoGrupo != null)
				return false;
		} else if (!codigoGrupo.equals(other.codigoGrupo))
			return false;
		if (codigoInformacao == null) {
			if (other.codigoInformacao != null)
				return false;
		} else if (!codigoInformacao.equals(other.codigoInformacao))
			return false;
		if (codigoTabela == null) {
			if (other.codigoTabela != null)
				return false;
		} else if (!codigoTabela.equals(other.codigoTabela))
			return false;
		return true;
	}

	/**
	 * Combines the same three codes as equals with the 31-multiplier scheme, using 0 for null, so
	 * equal items hash alike; with all three codes null the result is 31*(31*(31*1+0)+0)+0 =
	 * 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((codigoGrupo == null) ? 0 : codigoGrupo.hashCode());
		result = prime * result + ((codigoInformacao == null) ? 0 : codigoInformacao.hashCode());
		result = prime * result + ((codigoTabela == null) ? 0 : codigoTabela.hashCode());
		return result;
	}
}
