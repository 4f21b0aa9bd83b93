/*
 * Turns a failure into an error code, plus either the SyntaxError message or the stack trace. A
 * SyntaxError maps by line and reason to one of the ERRO_ENT_ codes, and a TimeoutException maps
 * to ERRO_TIMEOUT_COMUNICACAO. Any other Throwable gives ERRO_DESCONHECIDO followed by its class
 * name. The getters return null for whatever the constructor did not set.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.integracao.constantes.ConstantesIntegracaoCSI;

public class TrataErroIntegracao implements ConstantesIntegracaoCSI {
	
	public static final String ERRO_ENT_ABERTURA_ARQUIVO = "5001";
	public static final String ERRO_ENT_LEITURA_PRIMEIRA_LINHA = "5002";
	public static final String ERRO_ENT_TAMANHO_INV_PRIMEIRA_LINHA = "5004";
	public static final String ERRO_ENT_LEITURA_SEGUNDA_LINHA = "5005";
	public static final String ERRO_ENT_TAMANHO_INV_SEGUNDA_LINHA = "5007";
	public static final String ERRO_ENT_LEITURA_TERCEIRA_LINHA = "5008";
	public static final String ERRO_ENT_TAMANHO_INV_TERCEIRA_LINHA = "5010";
	
	public static final String ERRO_CONF_CAMPO_PORTACLIENT_NAO_ENCONTRADO = "5103";
	public static final String ERRO_CONF_CONECTANDO_CTFCLIENT_JAVA = "5104";
	
	
	public static final String ERRO_TIMEOUT_COMUNICACAO = "5200";
	
	public static final String ERRO_DESCONHECIDO = "5220";
	
	private String codigoErro;
	private String[] mensagens;
	private Object[] stackTrace;
	
	public TrataErroIntegracao(Throwable e) {
		if (e instanceof SyntaxError) {
			SyntaxError syntaxError = (SyntaxError) e;
		    if (syntaxError.getMotivo() == 4 || syntaxError.getMotivo() == 3 || syntaxError.getMotivo() == 1) {
		    	switch (syntaxError.getLinha()) {
					case 1:
						if (syntaxError.getMotivo() == 4) {
							codigoErro = ERRO_ENT_TAMANHO_INV_PRIMEIRA_LINHA;
						}else if (syntaxError.getMotivo() == 1) {
							codigoErro = ERRO_ENT_LEITURA_PRIMEIRA_LINHA;
						}
						break;
					case 2:
						if (syntaxError.getMotivo() == 4) {
							codigoErro = ERRO_ENT_TAMANHO_INV_SEGUNDA_LINHA;
						}else if (syntaxError.getMotivo() == 1) {
							codigoErro = ERRO_ENT_LEITURA_SEGUNDA_LINHA;
						}
						break;
					case 3:
						if (syntaxError.getMotivo() == 4) {
							codigoErro = ERRO_ENT_TAMANHO_INV_TERCEIRA_LINHA;
						}else if (syntaxError.getMotivo() == 3) {
							codigoErro = ERRO_ENT_LEITURA_TERCEIRA_LINHA;
						}else if (syntaxError.getMotivo() == 1) {
							codigoErro = ERRO_ENT_LEITURA_TERCEIRA_LINHA;
						}
						break;
						
					default:
						break;
				}
		    }
			// Set for every SyntaxError, including those with no matching code; it holds an empty
			// string when the short constructor was used.
			mensagens = new String[]{syntaxError.getMotivoErro()};
		}else if (e instanceof TimeoutException) {
			codigoErro = ERRO_TIMEOUT_COMUNICACAO;
		}else {
			stackTrace = e.getStackTrace();
			// A NullPointerException, for example, yields "5220:NullPointerException".
			codigoErro = String.format("%s:%s", ERRO_DESCONHECIDO,e.getClass().getSimpleName());
		}
	}
	
	public String getCodigoErro() {
		return codigoErro;
	}
	
	public String[] getMensagens() {
		return mensagens;
	}
	
	public Object[] getStackTrace() {
		return stackTrace;
	}
}
