package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Date;

/**
 * Terminal da fila gerenciada pelo TerminalManager (integração web com controle de terminais).
 * Guarda o status de uso (0 disponível, 1 em uso, 2 aguardando confirmação) e o instante da
 * última mudança de status, que o RunnableTimeOut compara com o timeout de confirmação.
 */
public class Terminal extends IdentTerminal {

	private int status;

	private Date timeStamp;

	public Terminal(String estabelecimento, String loja, String terminal) {
		super(estabelecimento, loja, terminal);
	}

	/**
	 * Muda o status e registra o instante da mudança.
	 */
	public void setStatus(int status) {
		this.status = status;
		this.timeStamp = new Date();
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

}
