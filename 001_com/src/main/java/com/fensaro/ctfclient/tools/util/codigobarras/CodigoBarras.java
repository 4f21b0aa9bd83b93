package com.fensaro.ctfclient.tools.util.codigobarras;

import com.fensaro.ctfclient.info.tiposgerais.ChaveString;

/**
 * Classe para administrar códigos de barras.
 */

public class CodigoBarras {
	private final String codigo;

	/**
	 * Constrói uma nova instância de {@link CodigoBarras}.
	 *
	 * @param codigo O código de barras.
	 */
	public CodigoBarras(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Calcula o dígito do código de barras fornecido.
	 *
	 * @param codigo O código de barras a ser utilizado para o cálculo do dígito.
	 *
	 * @return O valor do dígito.
	 */
	public String calculaDigito(String codigo) {
		// Uses only the argument, never the stored code. Weights 3 and 1 alternate from the
		// rightmost digit, so "12" gives 2×3 + 1×1 = 7. Non-digits raise NumberFormatException.
		int soma = 0;
		int m = 3;
		for (int i = codigo.length() - 1; i >= 0; i--) {
			soma += new Integer(new Character(codigo.charAt(i)).toString()).intValue() * m;
			if (m == 3)	m = 1;
			else m = 3;
		}
		// Counts up to the next multiple of 10, so the result stays between 0 and 9: a sum of 7
		// gives 3, a sum of 10 gives 0, and an empty code gives "0".
		int somaT = soma;

		while (somaT % 10 != 0)	somaT++;

		return Integer.toString(somaT - soma);
	}

	/**
	 * Implementação da comparação de objetos por <i>Value</i>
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
		if (!(obj instanceof CodigoBarras))
			return false;
		// Compares against the other object's toString, which returns its code.
		return codigo.equals(obj.toString());
	}

	/**
	 * Retorna a chave correspondente a este código de barras.
	 *
	 * @return A chave contendo o código de barras.
	 */
	public ChaveString getChave() {
		return new ChaveString(codigo);
	}

	/**
	 * @return O código.
	 */
	protected String getCodigo() {
		return codigo;
	}

	/**
	 * Redefinição do método herdado de {@link Object}.
	 *
	 * @return Uma descrição textual desta instância.
	 *
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return codigo;
	}

}
