package com.fensaro.ctfclient.tools.util.codigobarras;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * The check digit here is always computed, never supplied: the constructor strips leading zeros
 * and then derives the digit.
 */
public class CodGeral extends Codigo {

	private static final long serialVersionUID = 5942982975780897863L;

	/**
	 * Construtor da classe, chama o 'super(String codigo)' que chama o
	 * 'setCodigo(String codigo)', e calcula o dígito verificador.
	 * 
	 * @param codigo
	 *            - o código; os zeros à esquerda são removidos
	 * @throws ExcecaoCodigoInvalido
	 *             - caso o código passado seja inválido
	 */
	public CodGeral(String codigo) throws ExcecaoDigitoInvalido,
			ExcecaoCodigoInvalido {
		// The super constructor already calls the overriding setCodigo below, so leading zeros are
		// stripped there as well. A code of only zeros ends up empty and raises
		// ExcecaoCodigoInvalido.
		super(codigo);
		setCodigo(codigo);
		setDigitoVerificador();
	}

	/**
	 * Método que calcula o valor do dígito. Caso o resto da divisão por 11
	 * seja 0, o dígito será igual a 1. Caso o resto seja 10, o dígito será
	 * igual a 0. Retorna null se o código tiver mais de 10 dígitos.
	 * 
	 * @return o dígito verificador
	 */
	public String calculaDigito(String codigo) {
		// More than 10 characters after trimming returns null, which setDigitoVerificador turns
		// into ExcecaoDigitoInvalido.
		codigo = StringUtil.completaString(codigo.trim(), 10, '0', true);
		if (codigo.length() != 10)
			return null;
		int[] digs = new int[10];
		for (int i = 0; i < 10; i++)
			digs[i] = codigo.charAt(i) - '0';
		int total = 0;
		// From the last digit the weights are 2 to 9, then 2 and 3. For "0000000001": 1×2 = 2,
		// times 10 is 20, 20 % 11 = 9, so the digit is "9".
		total += 2 * digs[9] + 3 * digs[8] + 4 * digs[7] + 5 * digs[6] + 6
				* digs[5];
		total += 7 * digs[4] + 8 * digs[3] + 9 * digs[2] + 2 * digs[1] + 3
				* digs[0];
		total *= 10;

		int dig = (total % 11);

		// Remainder 0 becomes 1 and remainder 10 becomes 0, so the result is always one character.
		if (dig == 0)
			dig = 1;
		if (dig == 10)
			dig = 0;
		return new Integer(dig).toString();
	}

	/**
	 * Implementação da comparação de objectos por <i>Value</i> e não pela
	 * referência, ou seja, não basta dois objectos ser a mesma instância para
	 * que eles sejam iguais, eles devem possuir os mesmos atributos de classe.
	 * 
	 * @param obj
	 *            - O outro objecto a ser comparado
	 * @return o resultado do equals da superclasse caso obj seja instância de
	 *         CodGeral; <code>false</code>, do contrário
	 */
	public boolean equals(Object obj) {
		if (obj instanceof CodGeral) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

	/**
	 * Remove os zeros à esquerda e atribui o código.
	 */
	protected void setCodigo(String codigo) throws ExcecaoCodigoInvalido {
		codigo = codigo.trim();
		int i = 0;
		while (i < codigo.length() && codigo.charAt(i) == '0') {
			i++;
		}
		super.setCodigo(codigo.substring(i));
	}

	/**
	 * Calcula o dígito verificador a partir do código atribuído.
	 */
	protected void setDigitoVerificador() throws ExcecaoDigitoInvalido {
		String digito = calculaDigito(codigo);
		if (digito != null && !digito.equals("")) {
			super.setDigitoVerificador(digito);
		} else {
			throw new ExcecaoDigitoInvalido();
		}
	}

	/**
	 * Passa para super.setDigitoVerificador(digito), que lança
	 * ExcecaoDigitoInvalido caso o dígito seja null ou vazio.
	 * 
	 * @param digito
	 *            - O dígito verificador
	 * @exception ExcecaoDigitoInvalido
	 *                - se o dígito for <code>null</code> ou vazio
	 */
	protected void setDigitoVerificador(String digito)
			throws ExcecaoDigitoInvalido {
		super.setDigitoVerificador(digito);
	}

	/**
	 * Método vazio.
	 */
	public void touch() {
	}
	
	@Override
	protected boolean validaDigito() {
		String cod = StringUtil.completaString(codigo, 10, '0', true);
		// A stored digit of any length other than one never validates.
		if(cod.length()!=10||digitoVerificador.length()!=1)
			return false;
		return digitoVerificador.equals(""+calculaDigito(cod));
	}
}
