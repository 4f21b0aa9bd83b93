package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveInteira;
import com.fensaro.ctfclient.info.tiposgerais.Persistente;

/**
 * Representação de uma tecla de um POS. Cada tecla possui um codigo.
 */
public class Tecla implements Persistente, Comparable<Tecla> {

	
	private static final long serialVersionUID = 1L;

	private int codigo;

	private String codigoNumerico;

	private String codigoAlfanumerico;

	private boolean teclaFinalizadoraNumerico;

	private boolean teclaFinalizadoraAlfanumerico;

	private ChaveInteira chave;

	/**
	 * Leaves chave null; the XML reader sets chave and codigo afterwards. getChaveString needs
	 * chave to be set.
	 */
	protected Tecla() {

	}
	/**
	 * Constroi tecla
	 * 
	 * @param codigo
	 *            Código da tecla
	 */
	public Tecla(int codigo) {
		this.codigo = codigo;
		chave = new ChaveInteira(codigo);
	}

	public Tecla(int codigo, String codNumerico, boolean finalizadoraNumerico,
			String codAlfanumerico, boolean finalizadoraAlfanumerico) {
		this.codigo = codigo;
		this.codigoNumerico = codNumerico;
		this.teclaFinalizadoraNumerico = finalizadoraNumerico;
		this.codigoAlfanumerico = codAlfanumerico;
		this.teclaFinalizadoraAlfanumerico = finalizadoraAlfanumerico;
		chave = new ChaveInteira(codigo);
	}

	public Chave getChave() {
		return chave;
	}

	/**
	 * chave is independent of codigo. Callers keep them in step, as the XML reader does by
	 * building both from one value.
	 */
	public void setChave(ChaveInteira chave) {
		this.chave = chave;
	}
	
	@Override
	public String getChaveString() {
		return getChave().toString();
	}
	/**
	 * Obtem o código de leitura da tecla.
	 * 
	 * @return
	 */
	public int getCodigo() {
		return codigo;
	}

	/**
	 * Atribui a tecla um código
	 * 
	 * @param novoCodigo
	 */
	public void setCodigo(int novoCodigo) {
		// Does not update chave, so key lookups still use the old code.
		codigo = novoCodigo;
	}

	/**
	 * Obtem o valor ascii correspondente à tecla quando esta for pressionada
	 * em um contexto Alfanumérico
	 * 
	 * @return
	 */
	public String getCodigoAlfanumerico() {
		return codigoAlfanumerico;
	}

	/**
	 * Atribui um valor ASCII de uma única tecla em um contexto alfanumérico.
	 * Exemplo deste valor é a letra A , caractere 0xAA, ou a cadeira de
	 * caracteres "Abc".
	 * 
	 * @param valor
	 */
	public void setCodigoAlfanumerico(String valor) {
		codigoAlfanumerico = valor;
	}

	/**
	 * Obtem o valor ascii correspondente à tecla quando esta for pressionada
	 * em um contexto numérico
	 * 
	 * @return
	 */
	public String getCodigoNumerico() {
		return codigoNumerico;
	}

	/**
	 * Atribui à esta tecla um valor ASCII em um contexto numérico.Exemplo deste
	 * valor é a letra A , caractere 0xAA, ou a cadeira de caracteres "Abc".
	 * 
	 * @param valor
	 */
	public void setCodigoNumerico(String valor) {
		codigoNumerico = valor;
	}

	/**
	 * Indica se esta tecla possui caráter finalizador em um contexto
	 * alfanumérico ( enter / ok etc)
	 * 
	 * @return
	 */
	public boolean getFinalizadoraAlfanumerico() {
		return teclaFinalizadoraAlfanumerico;
	}

	/**
	 * Seta o carater de finalizadora desta tecla no contexto alfanumérico.
	 * 
	 * @param valor
	 */
	public void setFinalizadoraAlfanumerico(boolean valor) {
		teclaFinalizadoraAlfanumerico = valor;
	}

	/**
	 * Indica se esta tecla possui caráter finalizador em um contexto númerico
	 * ( enter / ok etc)
	 * 
	 * @return
	 */
	public boolean getFinalizadoraNumerico() {
		return teclaFinalizadoraNumerico;
	}

	/**
	 * Seta o carater de finalizadora desta tecla no contexto numérico.
	 * 
	 * @param valor
	 */
	public void setFinalizadoraNumerico(boolean valor) {
		teclaFinalizadoraNumerico = valor;
	}

	/**
	 * Orders by code difference. For example, codes 5 and 3 give 2. This agrees with equals, which
	 * also looks only at codigo. Codes must stay in a range where the subtraction does not
	 * overflow int.
	 */
	public int compareTo(Tecla otherTeclaLayout) {
		return codigo - otherTeclaLayout.codigo;
	}

	/**
	 * Two keys are equal when their codes match; the text codes and finalizer flags are ignored.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Tecla) {
			return ((Tecla) obj).codigo == this.codigo;
		} else {
			return false;
		}
	}

	/**
	 * Shows only the numeric-context fields; the alphanumeric ones are left out.
	 */
	public String toString() {
		return "Tecla[" + codigo + ',' + codigoNumerico + ","
				+ (teclaFinalizadoraNumerico ? "finaliz" : "n.fin") + "]";
	}

}
