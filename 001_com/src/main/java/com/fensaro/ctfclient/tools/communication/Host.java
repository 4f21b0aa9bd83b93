package com.fensaro.ctfclient.tools.communication;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;

import java.io.Serializable;

/**
 * Representa um equipamento/máquina/host pelo seu endereço IP ou nome.
 */
public class Host implements Serializable {

	/**
	 * Stays at 1 while the serialized form is compatible; changing the fields without changing
	 * this value breaks reading older serialized hosts.
	 */
	private static final long serialVersionUID = 1L;

	private String endereco;

	/**
	 * Construtor padrão, é proibido o seu uso para essa classe.
	 */
	@SuppressWarnings("unused")
	private Host() {
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param endereco
	 *            Endereço do host, ou nome, ou endereço IP do equipamento.
	 * @throws ExcecaoParametroInvalido
	 *             Erro quando o endereço for inválido.
	 */
	public Host(String endereco) throws ExcecaoParametroInvalido {
		setEndereco(endereco);
	}

	/**
	 * Recupera o endereço.
	 * 
	 * @return O endereço.
	 */
	public String getEndereco() {
		return this.endereco;
	}

	/**
	 * Define o endereço do host.
	 * 
	 * @param endereco
	 *            O endereço.
	 * @throws ExcecaoParametroInvalido
	 *             O endereço é nulo.
	 */
	public void setEndereco(String endereco) throws ExcecaoParametroInvalido {
		if (endereco == null) {
			throw new ExcecaoParametroInvalido("COM001");
		} else {
			this.endereco = endereco.trim();
		}
	}

	/**
	 * Testa se um host é igual a outro.
	 * 
	 * @param host
	 *            Host a ser comparado.
	 * @return TRUE somente se os hosts forem iguais.
	 */
	public boolean equals(Host host) {
		if (host == null) {
			return false;
		} else {
			// Takes a Host, so it overloads Object.equals rather than overriding it. The
			// comparison is exact text, so a host name and its IP address are not equal.
			return this.endereco.equals(host.getEndereco());
		}
	}

	/**
	 * Obtém a representação do host em string.
	 * 
	 * @return A representação em string. A representação é o próprio endereço
	 *         do host.
	 */
	public String toString() {
		return this.endereco;
	}
}
