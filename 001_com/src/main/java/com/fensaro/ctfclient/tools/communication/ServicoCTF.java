package com.fensaro.ctfclient.tools.communication;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;

import java.util.HashMap;
import java.util.Map;

/**
 * Representa um endereço de serviço que se comunicará com o CTF. Sendo assim,
 * este serviço necessariamente terá um protocolo que será conhecido pelo CTF
 * juntamente com o endereço do serviço (host e identificador do serviço).
 */
public class ServicoCTF extends Servico {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps each protocol name to the code returned by getCodigoProtocolo. HTTP and HTTPS share
	 * code "4". Keys are case-sensitive, so "tcp" is rejected.
	 */
	private static final Map<String, String> protocolosCTF = new HashMap<String, String>();
	static {
		protocolosCTF.put("TCP", "0");
		protocolosCTF.put("TCP2", "1");
		protocolosCTF.put("UDP", "3");
		protocolosCTF.put("HTTP", "4");
		protocolosCTF.put("HTTPS", "4");
	}

	/**
	 * Stays null after the no-arg constructor, the String constructor, or a port with no default.
	 * getCodigoProtocolo, toString and equals depend on it.
	 */
	private String protocolo;

	/**
	 * Construtor da classe.
	 */
	public ServicoCTF() {
	}

	/**
	 * Construtor.
	 * 
	 * @param servico
	 *            O serviço que se comunicará com o CTF.
	 * @throws ExcecaoParametroInvalido
	 *             Erro nos parâmetros do serviço.
	 */
	public ServicoCTF(Servico servico) throws ExcecaoParametroInvalido {
		// Copies only the host and identifier. The protocol then comes from the port default
		// below.
		this(servico.getHost(), servico.getIdentificadorServico());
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
	public ServicoCTF(Host host, String identificador) throws ExcecaoParametroInvalido {
		this(host, identificador, null);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param host
	 *            O endereço do equipamento no qual o serviço está instalado.
	 * @param identificador
	 *            Um identificador do serviço no equipamento.
	 * @param protocolo
	 *            O protocolo que deverá ser utilizado para se comunicar com o
	 *            serviço.
	 * @throws ExcecaoParametroInvalido
	 *             Um dos parâmetros é inválido.
	 */
	public ServicoCTF(Host host, String identificador, String protocolo) throws ExcecaoParametroInvalido {
		super(host, identificador);

		// The switch reads the untrimmed argument, so " 1996" matches no case. A null identifier
		// never reaches the switch because super throws COM008 first.
		if (protocolo == null || protocolo.length() == 0) {
			// Defaults: "1996" gives TCP, "1998" gives UDP, "2000" gives TCP2. Any other
			// identifier leaves the protocol null without an error.
			switch (identificador) {
			case "1996":
				setProtocolo("TCP");
				break;

			case "1998":
				setProtocolo("UDP");
				break;

			case "2000":
				setProtocolo("TCP2");
				break;

			default:
				break;
			}
		} else {
			setProtocolo(protocolo);
		}
	}

	/**
	 * Construtor da classe. Semelhante ao construtor da classe pai. Neste caso
	 * o protocolo deve ser definido posteriormente.
	 * 
	 * @param servico
	 *            O serviço de acordo com a string formatada (NENDERECO:ID).
	 * @throws ExcecaoParametroInvalido
	 *             Um dos parâmetros é inválido.
	 */
	public ServicoCTF(String servico) throws ExcecaoParametroInvalido {
		super(servico);
	}

	/**
	 * Obtém o protocolo a ser executado no serviço.
	 * 
	 * @return O protocolo.
	 */
	public String getProtocolo() {
		return this.protocolo;
	}

	/**
	 * Define o protocolo do serviço.
	 * 
	 * @param protocolo
	 *            O protocolo.
	 * @throws ExcecaoParametroInvalido
	 *             Erro porque o protocolo é inválido ou nulo.
	 */
	public void setProtocolo(String protocolo) throws ExcecaoParametroInvalido {
		// Only names that are keys of protocolosCTF are accepted. Anything else, including empty,
		// throws COM009.
		if (protocolo == null || protocolosCTF.get(protocolo) == null) {
			throw new ExcecaoParametroInvalido("COM009");
		} else {
			this.protocolo = protocolo;
		}
	}

	/**
	 * Retorna o código do protocolo.
	 * 
	 * @return O código do protocolo.
	 */
	public String getCodigoProtocolo() {
		// Returns null while no protocol is set.
		return protocolosCTF.get(this.getProtocolo());
	}

	/**
	 * Obtém a representação do serviço em string.
	 * 
	 * @return A representação em string (NENDERECO:ID:PROTOCOLO).
	 */
	public String toString() {
		// With no protocol set this ends in ":null". This three-part form is rejected by
		// Servico(String).
		return this.getHost() + ":" + this.getIdentificadorServico() + ":" + this.getProtocolo();
	}

	/**
	 * Identifica se um serviço é igual a outro.
	 * 
	 * @param servico
	 *            Serviço a ser comparado.
	 * @return TRUE somente se os serviços forem iguais. A igualdade
	 *         corresponde a serem iguais o host, o identificador do serviço no
	 *         host e o protocolo do serviço.
	 */
	public boolean equals(ServicoCTF servico) {
		if (servico == null) {
			return false;
		} else {
			boolean retorno = this.getHost().equals(servico.getHost());
			retorno &= this.getIdentificadorServico().equals(servico.getIdentificadorServico());
			// A null protocol equals only another null protocol. Callers holding a
			// Servico-typed reference reach the parent overload, which ignores the protocol.
			retorno &= (this.getProtocolo() == null ? servico.getProtocolo() == null
					: this.getProtocolo().equals(servico.getProtocolo()));
			return retorno;
		}
	}

}
