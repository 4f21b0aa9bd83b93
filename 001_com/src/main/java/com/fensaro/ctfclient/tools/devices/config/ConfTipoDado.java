package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Parametro de Configuracao de Modelo de Periferico Integer, Real e Textual.
 */
public class ConfTipoDado implements Serializable {

	/**
	 * long - Identificador necessario para implementacao de Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Parametro de configuracao do tipo inteiro (Integer).
	 */
	public final static int INT = 0;

	/**
	 * Parametro de configuracao do tipo real (Double).
	 */
	public final static int REAL = 1;

	/**
	 * Parametro de configuracao do tipo string (String).
	 */
	public static final int STR = 2;

	/**
	 * Descricao textual do dado de configuracao.
	 */
	private String descricao;

	/**
	 * Tipo do parametro (INT, REAL, ou STR).
	 */
	private int tipo;

	/**
	 * Valor minimo para uso no caso de dados do tipo "INT" ou "REAL".
	 */
	private double valMin;
	
	/** referência se há o valor mínimo para este tipo */
	private boolean valMinSetado = false;

	/**
	 * Valor maximo para uso no caso de dados do tipo "INT" ou "REAL".
	 */
	private double valMax;
	
	/** referência se há o valor máximo para este tipo */
	private boolean valMaxSetado = false;
	
	/**
	 * Tamanho do tamanho maximo para uso em caso de dados do tipo "STR".
	 */
	private double tamMax;
	
	/** referência se há o tamanho máximo para este tipo (STR) */
	private boolean tamMaxSetado = false;
	
	/**
	 * Coleccao de valores possiveis para o dado de configuracao.
	 * Quando nao vazia, substitui a validacao pelos parametros
	 * valMin, valMax e tamMax definidos anteriormente.
	 * 
	 */
	private String[] valoresPossiveis;
	
	/**
	 * Construtor
	 * ============================
	 * Este construtor e' utilizado somente pelos parametros do tipo STRING, ja que para 
	 * este tipo ha' necessidade apenas de indicar o tamanho maximo.
	 * @param descr Descricao do dado/parametro de configuracao
	 * @param tamMax Indicar o tamanho maximo aceito (somente para parametros do tipoo STRING)
	 * @param usaTamMax Indica se o tamanho maximo deve ser utilizado
	 * @param valorespossiveis Coleccao de valores possiveis
	 */
	public ConfTipoDado(String descr, double tamMax, boolean usaTamMax, String[] valorespossiveis) {
		super();
		descricao = descr;
		tipo = STR;
		
		// When usaTamMax is false, tamMax keeps its default of 0.0 and is not used for validation.
		tamMaxSetado = usaTamMax;
		if (usaTamMax) {
			this.tamMax = tamMax;
		}
		if (usaTamMax) {
			this.tamMax = tamMax;	
		}
		
		// A STR parameter never has a minimum or maximum.
		valMaxSetado = false;
		valMinSetado = false;
		
		// Must be non-null; an empty array means no fixed list. toString, toXML and valida all
		// read its length.
		valoresPossiveis = valorespossiveis;
	}

	/**
	 * Construtor
	 * ===========================
	 * Este construtor e' utilizado pelos parametros do tipo INTEIRO e REAL. Para estes tipos
	 * pode-se utilizar o valor minimo e valor maximo.
	 * @param descr
	 *            Descricao do dado/parametro de configuracao
	 * @param tipo
	 *            Definir o tipo utilizando a variavel estatica da classe: INT, REAL ou STR
	 * @param valmin
	 *            Valor minimo do dado de configuracao (somente para parametros do tipo INTEIRO e REAL)
	 * @param usaValMin
	 *            Indica se o valor minimo deve ser utilizado
	 * @param valmax
	 *            Valor maximo do dado de configuracao (somente para parametros do tipo INTEIRO e REAL)
	 * @param usaValMax
	 *            Indica se o valor maximo deve ser utilizado
	 * @param valorespossiveis
	 *            Coleccao de valores possiveis
	 */
		public ConfTipoDado(String descr, int tipo, double valmin, boolean usaValMin, double valmax, 
					boolean usaValMax, String[] valorespossiveis) {

		super();
		descricao = descr;
		this.tipo = tipo;
		
		// tipo is not checked here; validaParametro returns false for any value other than INT,
		// REAL or STR.
		valMaxSetado = usaValMax;
		valMinSetado = usaValMin;
		
		if (usaValMax) {
			this.valMax = valmax;
		}
		if (usaValMin) {
			this.valMin = valmin;
		}
		
		tamMaxSetado = false;
		
		valoresPossiveis = valorespossiveis;		
	}
	
	/**
	 * Retorna a descricao do dado de configuracao.
	 */
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public double getTamMax() {
		return tamMax;
	}

	/**
	 * Setting a limit also marks it as in use.
	 */
	public void setTamMax(double tamMax) {
		this.tamMax = tamMax;
		tamMaxSetado = true;
	}
	
	public boolean getTamMaxSetado(){
		return tamMaxSetado;
	}
	
	/**
	 * Retorna o tipo do dado de configuracao.
	 */
	public int getTipo() {
		return tipo;
	}
	
	public double getValMax() {
		return valMax;
	}

	public void setValMax(double valMax) {
		this.valMax = valMax;
		valMaxSetado = true;
	}
	
	public boolean getValMaxSetado(){
		return valMaxSetado;
	}

	public double getValMin() {
		return valMin;
	}

	public void setValMin(double valMin) {
		this.valMin = valMin;
		valMinSetado = true;
	}
	
	public boolean getValMinSetado(){
		return valMinSetado;
	}
	/**
	 * Lista de valores possiveis para o parametro.
	 */
	public String[] getValoresPossiveis() {
		return valoresPossiveis;
	}

	/**
	 * Indentar para saída em formato XML.
	 */
	private void identa(int tamIdent, PrintWriter writer) {
		for (int i = 0; i < tamIdent; i++) {
			writer.print(' ');
		}
	}

	/**
	 * Exibir informacao sobre o dado de configuracao.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Prints all three limits whether set or not; unset limits show 0.0.
		sb.append("Parametros [" + descricao + ", tipo=" + tipo + ", vmin=" +
				valMin + ", valmax=" + valMax + ", tammax=" + tamMax + "]\n");
		
		for (int i = 0; i < valoresPossiveis.length; i++) {
			sb.append("   ");
			sb.append(valoresPossiveis[i]);
			sb.append('\n');
		}
		
		return sb.toString();
	}
	
	/**
	 * Exibir o dado de configuracao em formato XML.
	 */
	public void toXML(int ident, PrintWriter writer) {
		// Params sits 3 spaces past ident, and its ValoresPossiveis children sit 6 spaces past it.
		identa(ident + 3, writer);
		writer.write("<Params ");
		
		// An unknown tipo writes no tipo attribute.
		switch (tipo) {
		case INT:
			writer.write("tipo=\"INT\" ");
			break;
			
		case REAL:
			writer.write("tipo=\"REAL\" ");
			break;
			
		case STR:
			writer.write("tipo=\"STR\" ");
			break;
		}
		
		if (descricao != null) {
			writer.write("descr=\"" + descricao + "\" ");
		}
		
		if ((tipo == INT || tipo == REAL) && (valMinSetado)) {
			writer.write("valmin=\"" + Double.toString(valMin) + "\" ");
		}
		
		if ((tipo == INT || tipo == REAL ) && (valMaxSetado)) {
			writer.write("valmax=\"" + Double.toString(valMax) + "\" ");
		}
		
		if ((tipo == STR) && (tamMaxSetado)) {
			writer.write("tammax=\"" + Double.toString(tamMax) + "\" ");
		}

		writer.write(">\n");
		
		if (valoresPossiveis.length > 0) {
			for (int i = 0; i < valoresPossiveis.length; i++) {
				// Null entries in the list are left out of the XML.
				if (valoresPossiveis[i] != null) {
					identa(ident + 6, writer);
					writer.write("<ValoresPossiveis valor=\"" + valoresPossiveis[i] + "\" />\n");
				}
			}
		}
		
		identa(ident + 3, writer);
		writer.write("</Params>\n");
	}

	
	/**
	 * A non-empty list replaces the min/max range, and each entry is compared as a Double. An
	 * entry that does not parse throws NumberFormatException, which validaParametro turns into
	 * false.
	 */
	private boolean valida(double valor) {
		if (valoresPossiveis.length == 0) {
			
			if ((valMaxSetado) && (valor > valMax)) {		
				return false;
			}
			
			if ((valMinSetado ) && (valor < valMin)) {
				return false;
			}
			
			return true;
		}
		
		for (int i = 0; i < valoresPossiveis.length; i++) {
			if (valor == (new Double(valoresPossiveis[i])).doubleValue()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The NumberFormatException is caught outside the loop, so the scan stops at the first
	 * non-integer entry. For example, with {"1","x","3"}, 3 is rejected.
	 */
	private boolean valida(int valor) {
		if (valoresPossiveis.length == 0) {
			
			if (( valMaxSetado ) && (valor > valMax)) {
				return false;
			}
			
			if ((valMinSetado ) && (valor < valMin)) {
				return false;
			}
			
			return true;
		}
		
		try {
			for (int i = 0; i < valoresPossiveis.length; i++) {
				if (valor == (new Integer(valoresPossiveis[i])).intValue()) {
					return true;
				}
			}
		} catch (NumberFormatException e) {}
		
		return false;
	}
	
	/**
	 * With a list, the length limit is ignored and the match is case-insensitive. Without a list,
	 * a value longer than tamMax falls through the empty loop and returns false. For example, with
	 * tamMax 10, a 10-character value passes.
	 */
	private boolean valida(String valor) {
		if (valoresPossiveis.length == 0) {
			if ( !tamMaxSetado ) {
				return true;
			}
			
			if (valor.length() <= tamMax) {
				return true;
			}
		}
		
		for (int i = 0; i < valoresPossiveis.length; i++) {
			if (valor.equalsIgnoreCase(valoresPossiveis[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Text that does not parse as the declared type returns false; for example, "1.5" for INT.
	 */
	public boolean validaParametro(String parametro) {
		boolean valida;
		
		try {
			switch (tipo) {
			case INT:
				return valida(new Integer(parametro).intValue());
			case REAL:
				return valida((new Double(parametro)).doubleValue());
			case STR:
				valida = valida(parametro);
				return valida;
			default:
				return false;			
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
