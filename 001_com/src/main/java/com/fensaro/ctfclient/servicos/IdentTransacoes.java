package com.fensaro.ctfclient.servicos;

/**
 * Identificacao de uma transacao pelo terminal e pelo nsu.
 */
public class IdentTransacoes {
	/**
	 * This stays 0 when the object is built with the no-argument or terminal-only constructor.
	 */
	private int nsu;
	/**
	 * This stays null unless a constructor or setter supplies it; equals and hashCode accept null.
	 */
	private IdentTerminal identTerminal;
	
	/**
	 * Construtor Padrão.
	 */
	public IdentTransacoes() {
	}
	
	/**
	 * Construtor.
	 * @param nsu
	 */
	public IdentTransacoes(int nsu) {
		this.nsu = nsu;
	}
	
	/**
	 * Construtor.
	 * @param identTerminal
	 */
	public IdentTransacoes(IdentTerminal identTerminal) {
		this.identTerminal = identTerminal;
	}

	/**
	 * Construtor.
	 * @param nsu
	 * @param identTerminal
	 */
	public IdentTransacoes(int nsu, IdentTerminal identTerminal) {
		this.nsu = nsu;
		this.identTerminal = identTerminal;
	}

	/**
	 * @return Retorna o nsu.
	 */
	public int getNsu() {
		return nsu;
	}

	/**
	 * @param nsu The nsu to set.
	 */
	public void setNsu(int nsu) {
		this.nsu = nsu;
	}

	/**
	 * @return Retorna o identTerminal.
	 */
	public IdentTerminal getIdentTerminal() {
		return identTerminal;
	}

	/**
	 * @param identTerminal The identTerminal to set.
	 */
	public void setIdentTerminal(IdentTerminal identTerminal) {
		this.identTerminal = identTerminal;
	}

	/* (sem Javadoc).
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Identity is NSU plus terminal, so the same NSU on two terminals gives two different
		// transactions. The hash follows mutable fields, so do not change them while the object is
		// used as a key.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((identTerminal == null) ? 0 : identTerminal.hashCode());
		result = prime * result + nsu;
		return result;
	}

	/* (sem Javadoc).
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final IdentTransacoes other = (IdentTransacoes) obj;
		if (identTerminal == null) {
			if (other.identTerminal != null)
				return false;
		} else if (!identTerminal.equals(other.identTerminal))
			return false;
		if (nsu != other.nsu)
			return false;
		return true;
	}
	

}
