package com.fensaro.ctfclient.tools.communication;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Representa um endereço de serviço de uma máquina.
 */
public class Servico implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Never null after the public constructors. The protected constructor leaves both fields null.
	 */
	private Host host;
	/**
	 * Stays null when built with Servico(Host) alone. Otherwise it is stored trimmed, and an empty
	 * string is accepted.
	 */
	private String identifServico;

	/**
	 * Construtor padrão protegido.
	 */
	protected Servico() {
	}

	/**
	 * Construtor.
	 * 
	 * @param host
	 *            O equipamento (host) no qual o serviço está instalado.
	 * @throws ExcecaoParametroInvalido
	 *             Erro caso não seja definido o host.
	 */
	public Servico(Host host) throws ExcecaoParametroInvalido {
		setHost(host);
	}

	/**
	 * Outro construtor.
	 * 
	 * @param host
	 *            O endereço do equipamento no qual o serviço está instalado.
	 * @param identificador
	 *            Um identificador do serviço no equipamento.
	 * @throws ExcecaoParametroInvalido
	 *             Um dos parâmetros é inválido.
	 */
	public Servico(Host host, String identificador) throws ExcecaoParametroInvalido {
		setHost(host);
		setIdentificadorServico(identificador);
	}

	/**
	 * Outro construtor.
	 * 
	 * @param servico
	 *            Uma string com um endereço de host, e ID do serviço neste host
	 *            separados por dois-pontos (:).
	 * 
	 * @throws ExcecaoParametroInvalido
	 *             Um dos parâmetros é inválido.
	 */
	public Servico(String servico) throws ExcecaoParametroInvalido {
		// StringTokenizer drops empty tokens, so "host::80" still yields two tokens. "a:b:c" and
		// IPv6 literals with colons give other counts and throw COM013. A null argument is not
		// checked here.
		StringTokenizer token = new StringTokenizer(servico, ":");
		if (token.countTokens() == 2) {
			setHost(new Host(token.nextToken()));
			setIdentificadorServico(token.nextToken());
		} else {
			throw new ExcecaoParametroInvalido("COM013");
		}
	}

	/**
	 * Recupera o equipamento no qual o serviço está instalado.
	 * 
	 * @return O Host (equipamento).
	 */
	public Host getHost() {
		return this.host;
	}

	/**
	 * Define o Host onde o serviço estará.
	 * 
	 * @param host
	 *            O host onde o serviço estará.
	 * @throws ExcecaoParametroInvalido
	 *             Erro no host.
	 */
	public void setHost(Host host) throws ExcecaoParametroInvalido {
		if (host == null) {
			throw new ExcecaoParametroInvalido("COM007");
		} else {
			this.host = host;
		}
	}

	/**
	 * Obtém o identificador do serviço no host. Ele normalmente é um número
	 * (uma porta, por exemplo) em uma string.
	 * 
	 * @return O identificador do serviço.
	 */
	public String getIdentificadorServico() {
		return this.identifServico;
	}

	/**
	 * Define o identificador do serviço no host.
	 * 
	 * @param identificador
	 *            O identificador do serviço.
	 * @throws ExcecaoParametroInvalido
	 *             Identificador vazio.
	 */
	public void setIdentificadorServico(String identificador) throws ExcecaoParametroInvalido {
		if (identificador == null) {
			throw new ExcecaoParametroInvalido("COM008");
		} else {
			this.identifServico = identificador.trim();
		}
	}

	/**
	 * Obtém a representação do serviço em string.
	 * 
	 * @return A representação em string. É uma string do endereço do host mais
	 *         o identificador do serviço separados por dois-pontos (:).
	 */
	public String toString() {
		// The result parses back through Servico(String) only when neither part is empty or
		// contains ':'.
		return this.host + ":" + this.identifServico;
	}

	/**
	 * Identifica se um serviço é igual a outro.
	 * 
	 * @param servico
	 *            Serviço a ser comparado.
	 * @return TRUE somente se os serviços forem iguais. A igualdade corresponde
	 *         a serem iguais o host e o identificador do serviço no host.
	 */
	public boolean equals(Servico servico) {
		if (servico == null) {
			return false;
		} else {
			// Throws NullPointerException when this service has no identifier. Only calls with a
			// static type of Servico reach this overload.
			boolean retorno = this.host.equals(servico.getHost());
			retorno &= this.identifServico.equals(servico.getIdentificadorServico());
			return retorno;
		}
	}
}
