/*
 * Base for configuration handlers: subclasses supply reading, saving, the working directory and
 * the authentication reset, while this class holds the loaded configuration and checks its fields.
 * Each validity check returns false when no configuration has been set. Codes must have exact
 * lengths: establishment 5, store 4, terminal 3.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;

public abstract class ConfCTFClientHandler {
	private ConfCTFClient confCTFClient;
	

	public abstract String getDiretorioTrabalho();
	
	public abstract void reader() throws ExcecaoApiAc;

	
	public abstract void save(ConfCTFClient confCTFClient) throws ExcecaoApiAc;
	public abstract void save(ConfCTFClient confCTFClient, boolean ignoreSuporteHttps) throws ExcecaoApiAc;
	public abstract void resetDadosAutenticacao() throws ExcecaoApiAc;
	
	public ConfCTFClient getConfCTFClient() {
		return confCTFClient;
	}
	
	public void setConfCTFClient(ConfCTFClient confCTFClient) {
		this.confCTFClient = confCTFClient;
	}
	
	public boolean isEstabelecimentoValido() {
		if( confCTFClient!= null ){
			return validaEstabelecimento(confCTFClient.getEstabelecimento());
		}
		return false;
	}

	protected boolean validaEstabelecimento(String value) {
		return value != null && value.length() == 5;
	}

	public boolean isLojaValida() {
		if( confCTFClient!= null){
			return validaLoja(confCTFClient.getLoja());
		}
		return false;
	}

	protected boolean validaLoja(String value) {
		return value != null && value.length() == 4;
	}

	public boolean isTerminalValido() {
		if( confCTFClient!= null ){
			return validaTerminal(confCTFClient.getTerminal());
		}
		return false;
	}

	protected boolean validaTerminal(String terminal) {
		return terminal != null && terminal.length() == 3;
	}


	
	public boolean isListaIPValida() {
		if( confCTFClient!= null ){
			// The server list counts as valid if either the ips set or the comunicacaoCTF array
			// has at least one entry.
			return (confCTFClient.getIps() != null && confCTFClient.getIps().size() > 0)
					|| (confCTFClient.getComunicacaoCTF() != null && confCTFClient.getComunicacaoCTF().length > 0);
		}
		return false;
	}
	
	
	public boolean isMultiEc() {
		// Requires setConfCTFClient to have been called with a non-null configuration.
		return confCTFClient.isMultiEC();
	}


	@Deprecated
	protected boolean validaNumeroSites(Integer value) {
		return value != null && value > 0;
	}


	@Deprecated
	protected boolean validaQuantidadeVias(Integer value) {
		return value != null && value > 0;
	}
	
	@Deprecated
	protected boolean validaVersaoAC(String value) {
		return value != null && value.length() <= 10;
	}

	@Deprecated
	protected boolean validaPort(String value) {
		try {
			// A null or non-numeric value makes parseInt throw NumberFormatException, which yields
			// false; so "8080" is valid and "0" or "70000" are not.
			int intValue = Integer.parseInt(value);
			return intValue >= 1 && intValue <= 65535;
		} catch (NumberFormatException e) {
		}
		return false;
	}

}
