/*
 * Defines named int constants, split by its own comments into groups: indices of input fields,
 * error types, content types, specialized input codes, indices of output attributes for several
 * kinds of query, and operation codes. As an interface, every field is implicitly public, static
 * and final, so a class that implements it can use the names without qualification. Numbers repeat
 * across groups, and several output groups each restart at 1. A bare int therefore means something
 * only when the reader already knows which group it belongs to.
 */
package com.fensaro.ctfclient.integracao;

public interface ConstantesIntegracaoCSI
{
  
 
	/**
	 * The input field indices run from 0 here up to PORTA_PIN at 41 with no gaps or repeats. A new
	 * input field should take 42 so that each index in this group stays distinct.
	 */
	public static final int COD_OPER_FINANC = 0;

	public static final int NUM_DOCUMENTO = 1;

	public static final int COD_MOEDA = 2;

	public static final int VALOR_TRANSAC = 3;

	public static final int INFO_CARTAO = 4;

	public static final int DIGITOS_CARTAO = 5;

	public static final int TAM_SENHA = 6;

	public static final int SENHA = 7;

	public static final int NUM_PARCELAS = 8;

	public static final int VENC_CARTAO = 9;

	public static final int DATA_REFER = 10;

	public static final int TAXA_SERVICO = 11;

	public static final int VALOR_ENTRADA = 12;

	public static final int NSU_CANCEL = 13;

	public static final int DESC_PARCELAS = 14;

	public static final int NUM_CHEQUE = 15;

	public static final int NUM_BANCO = 16;

	public static final int NUM_AGENCIA = 17;

	public static final int TIPO_DOCUMENTO = 18;

	public static final int DOC_FORNECIDO = 19;

	public static final int CONTA_CORRENTE = 20;

	public static final int DADOS_BIT62 = 21;

	public static final int COD_AUTORIZACAO = 22;

	public static final int LISTA_MEDICAMENTOS = 23;

	public static final int CVC2_CVV2 = 24;

	public static final int VALOR_SAQUE = 25;

	public static final int TAXA_EMBARQUE = 26;

	public static final int GARANTIA_PRE_DATADO = 27;

	public static final int MULTI_TRANSACAO = 28;
	
	public static final int COD_AUTORIZADORA = 29;
	
	public static final int CMC7 = 30;
	
	/**
	 * PRACA (31) is followed by entries under their own comments, but they continue the same
	 * sequence, from COD_OPERACAO at 32 to PORTA_PIN at 41, so they are still input field indices.
	 */
	public static final int PRACA = 31;
	
	// Codigo poe operacao (operacao genérica implementada pela API) 
	public static final int COD_OPERACAO = 32;

	// dados de constauração do terminal
	public static final int NUM_ESTABELECIMENTO = 33;

	public static final int NUM_LOJA = 34;

	public static final int TERMINAL = 35;
	
	/**
	 * TIPO_CTF at 36 sits between the terminal data and VERSAO_API at 37; inserting a value here
	 * would force the later indices to be renumbered.
	 */
	public static final int TIPO_CTF = 36;
	
	// Versão da implementação
	public static final int VERSAO_API = 37;

	// Data/hora de referencia da transação
	public static final int DATA_ABERTURA = 38;

	// Time out legado
	public static final int TIME_OUT = 39;
  
  	// Tipo de PINPAD
  	public static final int TIPO_PIN = 40;
  	
  	//porta de conexao do PinPad
  	public static final int PORTA_PIN = 41;
  
	//tipos de erro
	public static final int INPUT_ERROR = 1;
	
	/**
	 * The error types run from 1 to 5, starting at INPUT_ERROR. INPUT_ERROR shares the value 1
	 * with NUM_DOCUMENTO, so an error type and a field index cannot be told apart by their number.
	 */
	public static final int OUTPUT_ERROR = 2;
	
	public static final int CONTENT_ERROR = 3;
	
	public static final int SIZE_ERROR = 4;
	
	public static final int CRIPTO_ERROR = 5;
	
	//content type
	public static final int UNKNOWN = 0;
	
	/**
	 * The content types are UNKNOWN 0, NUMERIC 1 and ALFA 2, and each of these values also appears
	 * in other groups.
	 */
	public static final int NUMERIC = 1;
	
	public static final int ALFA = 2;
	

    /************ interfaces especializadas *****************/
	
	public static final int NUMERO_CARTAO = 1;
	
	/**
	 * The specialized codes form one sequence from 1 to 5 across both headings. The telephony
	 * entries continue it: DDD is 4 and TELEFONE is 5, so no code is repeated between the two
	 * headings.
	 */
	public static final int DATA_VENCIMENTO = 2;
	
	public static final int CVV2 = 3;

	//telefonia
	
	public static final int DDD = 4;
	
	public static final int TELEFONE = 5;

	/***********Parser Output Container ********************************************/

	/* Atributos Genericos */ 
	
	public static final int OUT_OPERACAO = 0;
	
	/**
	 * The generic output indices run from 0 to 28 without gaps.
	 */
	public static final int OUT_ESTABELECIMENTO = 1;
	
	public static final int OUT_LOJA = 2;
	
	public static final int OUT_TERMINAL = 3;
	
	public static final int OUT_DOCUMENTO = 4;
	
	public static final int OUT_COD_RETORNO = 5;
	
	public static final int OUT_COD_ERRO = 6;
	
	public static final int OUT_COD_RESPOSTA = 7;
	
	public static final int OUT_NUM_CARTAO = 8;
	
	public static final int OUT_VENC_CARTAO = 9;
	
	public static final int OUT_NSU_CTF = 10;
	
	public static final int OUT_COD_APROVACAO = 11;
	
	public static final int OUT_NSU_AUTORIZADORA = 12;
	
	public static final int OUT_NOME_OPERACAO = 13;

	public static final int OUT_COD_AUTORIZADORA = 14;

	public static final int OUT_NOME_AUTORIZADORA = 15;

	public static final int OUT_COD_VAN = 16;
	
	public static final int OUT_NOME_VAN = 17;
	
	public static final int OUT_COD_IF = 18;
	
	public static final int OUT_NOME_IF = 19;
	
	/**
	 * OUT_DISPLAY_RET is 20, but its numbered variants OUT_DISPLAY_RET_1 to _4 take 25 to 28,
	 * after the transaction value, date, time and number at 21 to 24.
	 */
	public static final int OUT_DISPLAY_RET = 20;

	public static final int OUT_VAL_TRANSAC = 21;

	public static final int OUT_DATA_TRANSAC = 22;

	public static final int OUT_HORA_TRANSAC = 23;

	public static final int OUT_NUM_TRANSACAO_AC = 24;

	public static final int OUT_DISPLAY_RET_1 = 25;

	public static final int OUT_DISPLAY_RET_2 = 26;

	public static final int OUT_DISPLAY_RET_3 = 27;

	public static final int OUT_DISPLAY_RET_4 = 28;

	
	/** Atributos da consulta condição de uso */
	
	public static final int OUT_CNPJ_CONVENIO = 1;

	/**
	 * Each output group after the generic one restarts at 1. Index 2, for example, is OUT_LOJA
	 * among the generic attributes, OUT_PRODUTOS_AUTORIZADOS here, OUT_CODIGO_RESPOSTA for sts,
	 * OUT_DATA_CONTABIL, OUT_NUMERO_DOCUMENTO and OUT_TELEFONE in the groups below.
	 */
	public static final int OUT_PRODUTOS_AUTORIZADOS =  2;	

	public static final int OUT_TIPO_AUTORIZACAO =  3;	

	
	/** sts response */

	public static final int OUT_DESCRITOR_TIPO_INFORMACAO =  1;
	
	public static final int OUT_CODIGO_RESPOSTA =  2;
	
	public static final int OUT_MENSAGEM =  3;
	
	/** esta consulta */
		
	public static final int OUT_NOME_CEDENTE =  1;
	
	public static final int OUT_DATA_CONTABIL =  2;

	public static final int OUT_FORMAS_PAGAMENTO =  3;
	
	public static final int OUT_NUMERO_CONCERCIONARIA =  4;
	
	public static final int OUT_FILLER =  5;
	
	public static final int OUT_AUTENTICACAO =  6;
	
	public static final int OUT_VALOR =  7;

	public static final int OUT_DESCONTOS =  8;
	
	public static final int OUT_ACRESCIMOS =  9;
	
	public static final int OUT_DATA_VENCIMENTO =  10;
	
	public static final int OUT_MODO_ENTRADA =  11;
	
	public static final int OUT_CODIGO_BARRAS =  12;
	
	public static final int OUT_MODALIDADE_PAGAMENTO = 13;
	
	public static final int OUT_CMC7 = 14;
	
	/** consultas SPC */

	public static final int OUT_CODIGO_CLIENTE =  1;
	
	public static final int OUT_NUMERO_DOCUMENTO =  2;
	
	public static final int OUT_NOME_CLIENTE =  3;
	
	public static final int OUT_STATUS_CONSULTA =  4;
	
	public static final int OUT_ULTIMA_RESPOSTA_SPC =  5;

	public static final int OUT_DATA_ULTIMA_CONSULTA_SPC =  6;

	/** info recarga */

	public static final int OUT_CODIGO_OPERADORA =  1;
	
	public static final int OUT_TELEFONE =  2;

	public static final int OUT_VALOR_VARIAVEL_MINIMO =  3;

	public static final int OUT_VALOR_VARIAVEL_MAXIMO =  4;

	public static final int OUT_QTDE_VALORES_COMPRA_CREDITO_DIGITAL =  5;
	
	/**
	 * The values follow fixed offsets: OUT_VALORn equals 5 + n (OUT_VALOR3 is 8, OUT_VALOR10 is
	 * 15), and OUT_BONUSn equals 16 + n (OUT_BONUS10 is 26). Each count entry sits just before its
	 * own run.
	 */
	public static final int OUT_VALOR1 =  6;

	public static final int OUT_VALOR2 =  7;

	public static final int OUT_VALOR3 =  8;

	public static final int OUT_VALOR4 =  9;

	public static final int OUT_VALOR5 =  10;

	public static final int OUT_VALOR6 =  11;

	public static final int OUT_VALOR7 =  12;

	public static final int OUT_VALOR8 =  13;

	public static final int OUT_VALOR9 =  14;

	public static final int OUT_VALOR10 =  15;

	public static final int OUT_QTDE_VALORES_BONUS =  16;

	public static final int OUT_BONUS1 =  17;

	public static final int OUT_BONUS2 =  18;

	public static final int OUT_BONUS3 =  19;

	public static final int OUT_BONUS4 =  20;

	public static final int OUT_BONUS5 =  21;
	
	public static final int OUT_BONUS6 =  22;

	public static final int OUT_BONUS7 =  23;
	
	public static final int OUT_BONUS8 =  24;

	public static final int OUT_BONUS9 =  25;

	public static final int OUT_BONUS10 =  26;
	
	/*****************************************************/

	public static final int OP_CONFIRMACAO = 6;

	/**
	 * These operation codes are not contiguous: 6, 7, 8, 12, 14 and 15. The skipped values are not
	 * defined here.
	 */
	public static final int OP_DESFAZIMENTO = 7;

	public static final int OP_INICIO_CUPOM = 8;

	public static final int OP_REIMPR_ULT_COMPR = 12;

	public static final int OP_REIMPR_PRIM_COMPR = 14;

	public static final int OP_REIMPR_PROX_COMPR = 15;

	// operacoes do CTFClient
	public final static int OP_DEB_MAG = 101;

	/**
	 * The CTFClient operations run from 101 to 107. Because they start above 15, they never equal
	 * any of the lower operation codes.
	 */
	public final static int OP_DEB_MAG_FORCADO = 102;
	
	public final static int OP_DEB_MAG_PRE = 103;
	
	public final static int OP_DEB_MAG_PARCELADO = 104;
	
	public final static int OP_DEB_MAG_PARCELADO_VISTA = 105;
	
	public final static int OP_DEB_MAG_VOUCHER = 106;
		
	/**
	 * OP_CONSULTA_DEB_MAG_VOUCHER closes the 101 to 107 run. The RETORNO_ERRO_PARSER_INPUT value
	 * of 20 below equals CONTA_CORRENTE and OUT_DISPLAY_RET, so it is told apart only by where it
	 * is read.
	 */
	public final static int OP_CONSULTA_DEB_MAG_VOUCHER = 107;

	/**
	 * Retorno de erro para o integrador
	 */
	public static final int RETORNO_ERRO_PARSER_INPUT = 20;
	
}
