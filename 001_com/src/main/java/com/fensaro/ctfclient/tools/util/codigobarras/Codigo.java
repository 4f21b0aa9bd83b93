package com.fensaro.ctfclient.tools.util.codigobarras;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.tools.util.Procedimentos;

import java.io.Serializable;

/**
 * Base for codes with a check digit; each subclass decides through validaDigito whether code and
 * digit match.
 */
public abstract class Codigo extends Chave implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String MENSAGEM1 = "ID02";
	private static final String MENSAGEM2 = "ID01";
	private static final String MENSAGEM3 = "ID03";
	protected String codigo;
	protected String digitoVerificador;

	/**
	 * Construtor default. Necessário para instanciamento em subclasses.
	 */
	protected Codigo() {
	}

	/**
	 * Construtor que recebe apenas o código.
	 * 
	 * @param codigo O código
	 * @exception ExcecaoCodigoInvalido Caso o
	 *                argumento <code>codigo</code> seja nulo ou vazio.
	 */
	public Codigo(String codigo) throws ExcecaoCodigoInvalido,
			ExcecaoDigitoInvalido {
		// setCodigo can be overridden, so a subclass version runs here before the subclass
		// constructor body.
		setCodigo(codigo);
	}

	/**
	 * Construtor que recebe um código e o dígito verificador
	 * 
	 * @param codigo  O código (sem o dígito verificador)
	 * @param digito O dígito verificador
	 * @exception ExcecaoCodigoInvalido Caso o
	 *                argumento <code>codigo</code> seja <code>null</code> ou
	 *                vazio, ou o dígito não seja válido.
	 * @exception ExcecaoDigitoInvalido Caso o
	 *                argumento <code>digito</code> seja <code>null</code> ou
	 *                vazio.
	 */
	public Codigo(String codigo, String digito) throws ExcecaoCodigoInvalido,
			ExcecaoDigitoInvalido {
		setCodigo(codigo);
		setDigitoVerificador(digito);
		// Runs only after both fields are set, because validaDigito reads them. The subclass
		// validaDigito runs before the subclass constructor body has run.
		if (!validaDigito()) {
			throw new ExcecaoCodigoInvalido(MENSAGEM1);
		}		
	}

	/**
	 * Implementa a comparação de objetos por <i>Value</i>
	 * e não pela referência, ou seja, não basta dois
	 * objetos ser a mesma instância para que eles sejam iguais,
	 * eles devem possuir os mesmos atributos de classe.
	 *
	 * @param obj O outro objeto a ser comparado
	 * @return <code>true</code> <b>se</b> os
	 * objetos forem iguais;
	 * <code>false</code>, do contrário.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Codigo)) {
			return false;
		}
		Codigo c = (Codigo) obj;
		return Procedimentos.compara(getCodigo(), c.getCodigo())
				&& Procedimentos.compara(getDigitoVerificador(), c
						.getDigitoVerificador());
	}

	/**
	 * Auxílio para {@link #equals(Object)}
	 *
	 * @return O código (sem o dígito verificador)
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * Atribui um código.
	 *
	 * @param codigo O código
	 * @exception ExcecaoCodigoInvalido Caso o argumento
	 * <code>codigo</code>
	 * seja <code>null</code> ou vazio.
	 */
	protected void setCodigo(String codigo) throws ExcecaoCodigoInvalido {
		// The value is stored before it is checked, so after the exception the field holds the
		// rejected null or empty string.
		this.codigo = codigo;

		if (codigo == null || codigo.equals("")) {
			throw new ExcecaoCodigoInvalido(MENSAGEM2);
		}
	}

	/**
	 * @return O dígito verificador
	 */
	public String getDigitoVerificador() {
		return digitoVerificador;
	}

	/**
	 * Atribui um dígito verificador.
	 *
	 * @param digito O dígito verificador
	 *
	 */
	protected void setDigitoVerificador(String digito) throws ExcecaoDigitoInvalido {
		// Same order as setCodigo: a rejected value stays in the field.
		digitoVerificador = digito;
		if (digito == null || digito.equals("")) {
			throw new ExcecaoDigitoInvalido(MENSAGEM3);
		}
	}

	/**
	 * Necessário para validar código de acordo com o tipo do código de barras
	 */
	protected abstract boolean validaDigito();

	/**
	 * Redefinição do método herdado de {@link Object}.
	 *
	 * @return O código completo: a soma do código (sem o dígito verificador) e
	 *         do dígito verificador.
	 *
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Until a digit is set, string concatenation gives the code followed by "null".
		return codigo + digitoVerificador;
	}

}
