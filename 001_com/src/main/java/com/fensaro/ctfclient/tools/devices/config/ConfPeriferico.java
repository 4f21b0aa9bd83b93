package com.fensaro.ctfclient.tools.devices.config;

/**
 * Esquema de Configuracao do Periferico.
 */
public class ConfPeriferico {

	/**
	 * Nome da classe correspondendo ao periferico instanciavel.
	 */
	private String nomeClasse;

	/**
	 * Nome Logico do periferico.
	 */
	private String nomeLogico;

	/**
	 * Coleccao de parametros para a configuracao do periferico.
	 */
	private String[] parametros = {};
	
	private String codigoModelo;
	
	
	
	/**
	 * The no-argument constructor leaves nomeLogico null.
	 */
	public ConfPeriferico(String newNomeLogico) {
		nomeLogico = newNomeLogico;
	}
	
	public ConfPeriferico() {
		
	}
	
	/* GETTERS & SETTERS */
	
	public String getCodigoModelo() {
		return codigoModelo;
	}

	public void setCodigoModelo(String codigoModelo) {
		this.codigoModelo = codigoModelo;
	}

	public String getNomeClasse() {
		return nomeClasse;
	}

	public void setNomeClasse(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}
	
	public String getNomeLogico() {
		return nomeLogico;
	}

	public String[] getParametros() {
		return parametros;
	}

	public void setParametros(String[] params) {
		this.parametros = params;
	}
	
	
	/**
	 * Retorna verdadeiro caso o nome Logico do periferico seja igual
	 * ao recebido.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality looks only at nomeLogico; class name, model and parameters are ignored. If obj
		// has a null nomeLogico, it equals only an instance whose nomeLogico is also null.
		if (obj instanceof ConfPeriferico) {
			String outroNomeLogico = ((ConfPeriferico) obj).getNomeLogico();
			return outroNomeLogico == null ? this.getNomeLogico() == null : outroNomeLogico.equals(this.getNomeLogico());
		}
		return false;
	}
}
