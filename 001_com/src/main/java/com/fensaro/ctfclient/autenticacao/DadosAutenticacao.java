package com.fensaro.ctfclient.autenticacao;

/**
 * Dados devolvidos pelo registro do terminal no servidor de autenticação e guardados (em JSON,
 * cifrados) pelo AutenticacaoUtil: token, identificação ESTABELECIMENTO+LOJA+TERMINAL, hosts do
 * CTF, host do cliente serviços e a identificação da máquina que fez o registro.
 */
public class DadosAutenticacao {

	private String token;

	private String terminal;

	private String clientServicesHost;

	private String[] ctfHosts;

	private String identificacao;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getClientServicesHost() {
		return clientServicesHost;
	}

	public void setClientServicesHost(String clientServicesHost) {
		this.clientServicesHost = clientServicesHost;
	}

	public String[] getCtfHosts() {
		return ctfHosts;
	}

	public void setCtfHosts(String[] ctfHosts) {
		this.ctfHosts = ctfHosts;
	}

	public String getIdentificacao() {
		return identificacao;
	}

	public void setIdentificacao(String identificacao) {
		this.identificacao = identificacao;
	}

}
