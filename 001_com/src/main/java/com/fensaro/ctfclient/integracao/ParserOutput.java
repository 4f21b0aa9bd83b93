/*
 * Declares how a SaidaCTFClient is written to an output stream. parse takes the data and a target
 * stream, returns an OutputStream, and may raise SyntaxError. The class also holds operation codes
 * as three-digit decimal strings rather than ints, so they match text with equals and not by
 * numeric comparison.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import java.io.OutputStream;
import java.util.Map;

/**
 * Classe abstrata de parser. 
 * Efetua o tratamento do fluxo de saida.
 */
public abstract class ParserOutput {

	/**
	 * These two values, 154 and 155, appear again below as PGTO_CONVENIO_CONSULTA and
	 * PGTO_CONVENIO. A code of "154" therefore matches both names. A switch over these strings may
	 * use only one name per value, because two case labels with the same constant do not compile.
	 */
	public static final String PAGAMENTO_CONVENIO_CONSULTA = "154";
	public static final String PAGAMENTO_CONVENIO = "155";

	public static final String CONSULTA_CONVENIO_EMPRESA_E_PHARMA = "201";
	public static final String VENDA_CONVENIO_EMPRESA_E_PHARMA = "202";
	public static final String CANCELAMENTO_CONVENIO_EMPRESA_PBM = "203";
	public static final String CONSULTA_PBM = "204";

	public static final String CONSULTA_AVS = "139";
	
	public static final String PGTO_FICHA_COMPENSACAO_CONSULTA = "152";
	public static final String PGTO_FICHA_COMPENSACAO = "153";
	public static final String PGTO_CONVENIO_CONSULTA = "154";
	public static final String PGTO_CONVENIO = "155";

	public static final String CONSULTA_FICHA_COMPENSACAO = "180";
	public static final String CONSULTA_CONVENIO = "181";
	public static final String CONSULTA_ANALITICA_SPC = "172";
	public static final String CONSULTA_VALORES_CREDITO_DIGITAL = "173";
	/**
	 * At 118, this code sits among the 17x codes, so the groups follow topic rather than numeric
	 * order.
	 */
	public static final String CONSULTA_FINANCIAMENTO_CREDITO = "118";
	public static final String COMPRA_CREDITO_DIGITAL = "174";
	public static final String CONSULTA_FATURA_CARTAO = "182";
	public static final String PAGAMENTO_FATURA_CARTAO = "183";

	public static final String CONSULTA_CONFIGURACAO = "228";
	public static final String CONSULTA_CARTAO = "226";
	public static final String BYPASS = "227";

	public static final String VALE_GAS = "235";
	
	public static final String ATIVACAO_CARTAO_PREPAGO = "260";

	public static final String SIMULACAO_CREDIARIO_CREDITO = "270";
	
	public static final String CARGA_PRODUTOS_PROMOCIONAIS = "277";
	public static final String DESCONTO_PRODUTOS_PROMOCIONAIS = "278";
	
	public static final String IDENTIFICACAO_ASSOCIADO = "301";

	/**
	 * The OP_ prefixed codes run from 307 to 325, and 322 is not among them.
	 */
	public static final String OP_EMISSAO_VALE_TROCA = "307";
	public static final String OP_RESGATE_VALE_TROCA = "308";
	public static final String OP_CONSULTA_REIMPRESSAO_VALE_TROCA = "309";
	public static final String OP_REIMPRESSAO_VALE_TROCA = "310";
	
	public static final String OP_CONSULTA_GARANTIA_EXTENDIDA = "311";
	public static final String OP_CONSULTA_GARANTIA_ROUBO_FURTO = "312";

	public static final String OP_PAGAMENTO_GARANTIA_EXTENDIDA = "313";
	public static final String OP_PAGAMENTO_GARANTIA_ROUBO_FURTO = "314";
	
	public static final String OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA = "315";
	public static final String OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA = "316";
	
	public static final String OP_CONSULTA_ASSOCIADO = "317";
	public static final String OP_COMPRA_ASSOCIADO = "318";

	public static final String OP_CARGA_HABILITACAO_CARTAO_PRESENTE = "319";
	public static final String OP_RESGATE_CARTAO_PRESENTE_SAA = "320";
	public static final String OP_CONSULTA_CARTAO_PRESENTE_SAA = "321";
	
	public static final String OP_CARGA_HABILITACAO_CUPONAGEM = "323";
	public static final String OP_CONSULTA_CUPONAGEM = "324";
	public static final String OP_RESGATE_CUPONAGEM = "325";
	
	/**
	 * Codes in the 9xx range stand apart from the 1xx to 3xx values above.
	 */
	public static final String TEF_DISCADO_OPERACAO_CHEQUE = "901";
	public static final String CAPTURA_DADO_PINPAD = "908";

	/**
	 * Like ParserInput, this constructor takes a configuration map and keeps no reference to it.
	 */
	public ParserOutput(Map configHandler) {
	}

	/**
	 * Callers get an OutputStream back and can keep writing through it after the call. Whether it
	 * is the same object as outputStream is left to the subclass.
	 */
	abstract public OutputStream parse(SaidaCTFClient dado, OutputStream outputStream) throws SyntaxError;
}
