/*
 * Holds POSTef menu settings: a remote-sale flag, an integer integration mode and the original
 * terminal, plus integration, TEF input/output and a settable menu process.
 */
package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para o menu POSTef.
 * 
 * 
 * 
 */
public interface IPOSTef extends IIntegracao, ISaidaApiTef, IEntradaApiTef,
		IDadosRetorno1F, IMenuProcessMutable {

	boolean isModoVendaRemota();

	void setModoVendaRemota(boolean modoVendaRemota);

	void setModoIntegracaoPOSTef(int modoIntegracaoPOSTef);

	int getModoIntegracaoPOSTef();

	void setTerminalOriginal(String terminalOriginal);

	String getTerminalOriginal();
}
