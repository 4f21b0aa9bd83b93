/*
 * Declares how an input stream becomes request data for this client. A subclass implements
 * parseStream, and the three getters expose an EntradaCTFClient, an IdentTerminal and a
 * ConfCTFClient. The class also holds integer operation codes and two document-type codes that
 * implementations share.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.InputStream;
import java.util.Map;

/**
 * Classe abstrata de parser. 
 * Efetua o tratamento do fluxo de entrada.
 */
public abstract class ParserInput {

	/**
	 * Operation codes are written in hex, so 0x0081 is 129 and 0x012c is 300. No two of them share
	 * a value, but they are not listed in numeric order, since 0x0106 follows 0x0116.
	 */
	final public static int OPERACAO_CONFIG = 0x0005;
	final public static int OPERACAO_CONSULTA_CHEQUE = 0x0081;
	final public static int OPERACAO_CONSULTA_AVS = 0x008b;
	final public static int OPERACAO_PAG_FICHA_COMPENSACAO_COM_CONSULTA = 0x0098;
	final public static int OPERACAO_PAG_FICHA_COMPENSACAO = 0x0099;
	final public static int OPERACAO_PAG_CONCESSIONARIA_COM_CONSULTA = 0x009a;
	final public static int OPERACAO_PAG_CONCESSIONARIA = 0x009b;
	final public static int OPERACAO_CONSULTA_ANALITICA_SPC = 0x00ac;
	final public static int OPERACAO_CONSULTA_CREDITO_DIGITAL = 0x00ad;
	final public static int OPERACAO_CREDITO_DIGITAL = 0x00ae;
	final public static int OPERACAO_CONSULTA_FICHA_COMPENSACAO = 0x00b4;
	final public static int OPERACAO_CONSULTA_CONCESSIONARIA = 0x00b5;
	final public static int OPERACAO_CONSULTA_CARTAO = 0x00e2;
	final public static int OPERACAO_BYPASS = 0x00e3;
	final public static int OPERACAO_CONSULTA_CONFIGURACAO = 0x00e4;
	final public static int OPERACAO_CARGA_PRODUTOS_PROMOCIONAIS = 0x0115;
	final public static int OPERACAO_DESCONTO_PRODUTOS_PROMOCIONAIS = 0x0116;
	final public static int OPERACAO_RECARGA_CARTAO_PRESENTE = 0x0106;
	final public static int OPERACAO_ATIVACAO_CARTAO_PRESENTE = 0x012c;
	
	/**
	 * Document kinds are plain small integers, and 1 and 2 are the only ones named here.
	 */
	final public static int DOCUMENTO_CNPJ = 1;
	final public static int DOCUMENTO_CPF = 2;	

	/**
	 * The configuration map is not stored here, so a subclass that needs it must keep its own
	 * reference.
	 */
	public ParserInput(Map configHandler) {
		
	}
	
	abstract public void parseStream(InputStream stream, boolean blockingMode) throws SyntaxError, TimeoutException;
	
	abstract public EntradaCTFClient getEntrada();
	
	abstract public IdentTerminal getIdentTerminal();
	
	abstract public ConfCTFClient getConfig();
}
