/*
 * Names each operation the application can be asked to run as a String constant, and adds
 * getTipoOperacao, through which an implementing process reports which operation it carries.
 * Because it extends IProcess, every operation type is also a process. The constants are
 * compile-time String constants, so their values are copied into each class that uses them when
 * that class is compiled, and changing a value means recompiling those classes too. The value is
 * the identity of an operation, so each value must stay distinct from all the others.
 */
package com.fensaro.ctfclient.operacoes.entrada;

/**
 * define o tipo de operacao que devera ser feita na aplicacao
 */

public interface ITipoOperacao extends IProcess{
	/**
	 * The three generic entries use the bare phrase with no OPERACAO prefix, so they are different
	 * strings from OPE_CREDITO, OPE_DEBITO and OPE_VOUCHER below and never equal them.
	 */
	public static final String OPE_CREDITO_GENERICO = "CREDITO GENERICO";
	public static final String OPE_DEBITO_GENERICO = "DEBITO GENERICO";
	public static final String OPE_VOUCHER_GENERICO = "VOUCHER GENERICO";
	/**
	 * OPE_IATA, OPE_AUTORIZACAO_IATA and OPE_CREDITO_IATA are three separate values; a match on
	 * the substring IATA would hit all three, so compare whole values.
	 */
	public static final String OPE_IATA = "OPERACAO IATA";
	/**
	 * The basic credit, debit and voucher values all follow the pattern OPERACAO plus the
	 * operation word.
	 */
	public static final String OPE_CREDITO = "OPERACAO CREDITO";
	public static final String OPE_DEBITO = "OPERACAO DEBITO";
	public static final String OPE_VOUCHER = "OPERACAO VOUCHER";
	/**
	 * The pre-authorization cancellation value writes PRE-AUTORIZACAO with a hyphen, while
	 * OPE_CONFIRMACAO_PRE_AUTORIZACAO and OPE_PRE_AUTORIZACAO write PRE AUTORIZACAO with a space.
	 */
	public static final String OPE_CANCELAMENTO = "OPERACAO CANCELAMENTO";
	public static final String OPE_CANCELAMENTO_PRE_AUTORIZACAO = "OPERACAO CANCELAMENTO PRE-AUTORIZACAO";
	public static final String OPE_OUTRAS_TRANSACOES = "OUTRAS TRANSACOES";
	/**
	 * The two CDC consultation values differ only by COM versus SEM before PARCELA A VISTA.
	 */
	public static final String OPE_CONSULTA_CDC_COM_PARC_AVISTA = "OPERACAO CONSULTA CDC COM PARCELA A VISTA";
	public static final String OPE_CONSULTA_CDC_SEM_PARC_AVISTA = "OPERACAO CONSULTA CDC SEM PARCELA A VISTA";
	/**
	 * These two values differ only by the leading CONS, so one is not a prefix match for the
	 * other.
	 */
	public static final String OPE_CASH_PRIVATE_LABEL = "CASH PRIVATE LABEL";
	public static final String OPE_CONS_CASH_PRIVATE_LABEL = "CONS CASH PRIVATE LABEL";
	public static final String OPE_CONSULTA_AVS = "CONSULTA AVS";
	public static final String OPE_CREDITO_PRIVATE_LABEL = "OPERACAO CREDITO PRIVATE LABEL";
	/**
	 * Title and convenio variants come in pairs here and again in the payment and correspondent
	 * banking groups below, always ending in TITULO or CONVENIO.
	 */
	public static final String OPE_CONTA_DINHEIRO_TITULO  = "OPERACAO CONTA DINHEIRO TITULO";
	public static final String OPE_CONTA_DINHEIRO_CONVENIO  = "OPERACAO CONTA DINHEIRO CONVENIO";
	public static final String OPE_AUTORIZACAO_IATA  = "OPERACAO AUTORIZACAO IATA";
	public static final String OPE_CREDITO_IATA  = "OPERACAO CREDITO IATA";
	public static final String OPE_CONFIRMACAO_PRE_AUTORIZACAO = "OPERACAO CONFIRMACAO PRE AUTORIZACAO";
	public static final String OPE_CONSULTA_CREDITO_PRIVATE_LABEL = "OPERACAO CONSULTA CREDITO PRIVATE LABEL";
	public static final String OPE_PRE_AUTORIZACAO  = "OPERACAO PRE AUTORIZACAO";
	public static final String OPE_BAIXA_TECNICA_MANUAL  = "OPERACAO BAIXA TECNICA MANUAL";
	public static final String OPE_ECO  = "OPERACAO ECO";
	/**
	 * The three bill-payment values share the prefix OPERACAO PAGAMENTO DE CONTAS and differ only
	 * in their last words.
	 */
	public static final String OPE_PAGAMENTO_CONTAS_DINHEIRO_TITULO = "OPERACAO PAGAMENTO DE CONTAS DINHEIRO TITULO";
	public static final String OPE_PAGAMENTO_CONTAS_DINHEIRO_CONVENIO = "OPERACAO PAGAMENTO DE CONTAS DINHEIRO CONVENIO";
	public static final String OPE_PAGAMENTO_CONTAS_DEBITO = "OPERACAO PAGAMENTO DE CONTAS DEBITO";
	public static final String OPE_COMPRA_CARTAO_IBI  = "COMPRA COM CARTAO IBI";
	public static final String OPE_CONSULTA_CREDITO_DIGITAL = "CONSULTA DE CREDITO DIGITAL";
	public static final String OPE_COMPRA_CREDITO_DIGITAL = "COMPRA DE CREDITO DIGITAL";
	/**
	 * Six correspondent banking values cover consultation, payment, and consultation with payment,
	 * each for TITULO and CONVENIO.
	 */
	public static final String OPE_CORRESPONDENTE_BANCARIO_CONSULTA_TITULO = "OPERACAO CORRESPONDENTE BANCARIO CONSULTA TITULO";
	public static final String OPE_CORRESPONDENTE_BANCARIO_CONSULTA_CONVENIO = "OPERACAO CORRESPONDENTE BANCARIO CONSULTA CONVENIO";
	public static final String OPE_CORRESPONDENTE_BANCARIO_PGTO_TITULO = "OPERACAO CORRESPONDENTE BANCARIO PAGAMENTO TITULO";
	public static final String OPE_CORRESPONDENTE_BANCARIO_PGTO_CONVENIO = "OPERACAO CORRESPONDENTE BANCARIO PAGAMENTO CONVENIO";
	public static final String OPE_CORRESPONDENTE_BANCARIO_CONSULTA_PGTO_TITULO = "OPERACAO CORRESPONDENTE BANCARIO CONSULTA E PAGAMENTO TITULO";
	public static final String OPE_CORRESPONDENTE_BANCARIO_CONSULTA_PGTO_CONVENIO = "OPERACAO CORRESPONDENTE BANCARIO CONSULTA E PAGAMENTO CONVENIO";
	/**
	 * The card invoice consultation and payment values form a pair, as do the two cheque values
	 * below.
	 */
	public static final String OPE_CONSULTA_FATURA_CARTAO  = "OPERACAO CONSULTA FATURA CARTAO";
	public static final String OPE_PAGAMENTO_FATURA_CARTAO  = "OPERACAO PAGAMENTO FATURA CARTAO";
	public static final String OPE_CONSULTA_CHEQUE  = "OPERACAO CONSULTA CHEQUE";
	public static final String OPE_GARANTIA_CHEQUE  = "OPERACAO GARANTIA CHEQUE";
	/**
	 * OPE_CONSULTA_CARTAO and OPE_BYPASS carry the short OPE prefix in their values, not OPERACAO
	 * like their neighbours.
	 */
	public static final String OPE_CONSULTA_CARTAO  = "OPE CONSULTA CARTAO";
	public static final String OPE_BYPASS = "OPE BYPASS";
	public static final String OPE_CREDITO_CELULAR  = "OPERACAO CREDITO CELULAR"; 
	public static final String OPE_COMPRA_VALE_GAS  = "OPERACAO COMPRA VALE GAS";
	public static final String OPE_TROCO_SURPRESA  = "OPERACAO TROCO SURPRESA";
	public static final String OPE_TROCO_FACIL  = "OPERACAO TROCO FACIL";
	public static final String OPE_PARCELE_MAIS  = "OPERACAO PARCELE MAIS"; 
	public static final String OPE_INICIO_DIA  = "OPERACAO INICIO DIA";
	public static final String OPE_ESTATISTICA_MANUAL = "OPERACAO ESTATISTICA MANUAL";
	public static final String OPE_RESGATE_PREMIO = "OPERACAO RESGATE PREMIO";
	public static final String OPE_RESGATE_PREMIO_LISTA_AID = "OPERACAO RESGATE PREMIO LISTA AID";
	public static final String OPE_FUEL_CONTROL  = "OPERACAO FUEL CONTROL";
	/**
	 * From here on, most values repeat the constant name exactly, underscores included, so
	 * OPE_SAQUE_CARTAO_CREDITO has the value OPE_SAQUE_CARTAO_CREDITO; the spaced values above do
	 * not follow this rule.
	 */
	public static final String OPE_SAQUE_CARTAO_CREDITO = "OPE_SAQUE_CARTAO_CREDITO";    
	public static final String OPE_SAQUE_CARTAO_DEBITO = "OPE_SAQUE_CARTAO_DEBITO";
	public static final String OPE_SIMULACAO_SAQUE_CREDITO="OPE_SIMULACAO_SAQUE_CREDITO";
	/**
	 * The three Drogao values keep the spaced style; OPE_PAGAMENTO_EMS_DROGAO drops EMS, giving
	 * OPERACAO PAGAMENTO DROGAO.
	 */
	public static final String OPE_CONSULTA_DROGAO_COM_CARTAO  = "OPERACAO CONSULTA DROGAO COM CARTAO";
	public static final String OPE_CONSULTA_DROGAO_COM_CPF  = "OPERACAO CONSULTA DROGAO COM CPF";
	public static final String OPE_PAGAMENTO_EMS_DROGAO  = "OPERACAO PAGAMENTO DROGAO";
	
	/**
	 * The transfer withdrawal and its simulation form a pair, like the credit card withdrawal and
	 * OPE_SIMULACAO_SAQUE_CREDITO above.
	 */
	public static final String OPE_SAQUE_TRANSFERENCIA_CREDITO = "OPE_SAQUE_TRANSFERENCIA_CREDITO";    
	public static final String OPE_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO="OPE_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO";
	/**
	 * The credit and debit balance consultations are separate values.
	 */
	public static final String OPE_CONSULTA_SALDO_CREDITO = "OPE_CONSULTA_SALDO_CREDITO";
	public static final String OPE_CONSULTA_SALDO_DEBITO = "OPE_CONSULTA_SALDO_DEBITO";
	public static final String OPE_RESGATE_FIDELIDADE = "OPE_RESGATE_FIDELIDADE";
	public static final String OPE_RECARGA_CARTAO_PREPAGO="OPE_RECARGA_CARTAO_PREPAGO";
	
	/**
	 * Manual DUKPT key injection has its own operation value.
	 */
	public static final String OPE_INJECAO_MANUAL_CHAVE_DUKPT="OPE_INJECAO_MANUAL_CHAVE_DUKPT";

	/**
	 * Gift card consultation, recharge and activation are three separate values.
	 */
	public static final String OPE_CONSULTA_CARTAO_PRESENTE="OPE_CONSULTA_CARTAO_PRESENTE";	
	public static final String OPE_RECARGA_CARTAO_PRESENTE="OPE_RECARGA_CARTAO_PRESENTE";
	public static final String OPE_ATIVACAO_CARTAO_PRESENTE="OPE_ATIVACAO_CARTAO_PRESENTE";

	/**
	 * Crediario debit and credit each have a matching simulation value.
	 */
	public static final String OPE_DEBITO_CREDIARIO  = "OPE_DEBITO_CREDIARIO";
	public static final String OPE_CREDITO_CREDIARIO = "OPE_CREDITO_CREDIARIO";   
	public static final String OPE_SIMULACAO_CREDIARIO_DEBITO ="OPE_SIMULACAO_CREDIARIO_DEBITO";
	public static final String OPE_SIMULACAO_CREDIARIO_CREDITO ="OPE_SIMULACAO_CREDIARIO_CREDITO";
	public static final String OPE_ATIVACAO_CARTAO_PREPAGO ="OPE_ATIVACAO_CARTAO_PREPAGO";
	
	public static final String OPE_DESCONTO_PRODUTOS_PROMOCIONAIS = "OPE_DESCONTO_PRODUTOS_PROMOCIONAIS";
	
	public static final String OPE_TROCA_SENHA = "OPE_TROCA_SENHA";
	public static final String OPE_CONFIRMACAO_PRE_VENDA = "OPE_CONFIRMACAO_PRE_VENDA"; 
	
	/**
	 * Confirmation and undo of a CTF NSU form a pair of values.
	 */
	public static final String OPE_CONFIRMACAO_NSU_CTF = "OPE_CONFIRMACAO_NSU_CTF";
	public static final String OPE_DESFAZIMENTO_NSU_CTF = "OPE_DESFAZIMENTO_NSU_CTF";
	
	/**
	 * The fuel convenio pre-validation and authorization values share the OPE_CONVENIO_COMBUSTIVEL
	 * prefix.
	 */
	public static final String OPE_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO = "OPE_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO";
	public static final String OPE_CONVENIO_COMBUSTIVEL_AUTORIZACAO = "OPE_CONVENIO_COMBUSTIVEL_AUTORIZACAO";
	/**
	 * This value uses the spaced style with no OPERACAO prefix, unlike its neighbours.
	 */
	public static final String OPE_CONSULTA_TELEFONE_CREDITO_DIGITAL = "CONSULTA TELEFONE CREDITO DIGITAL";
	
	/**
	 * OPE_PING is spaced with the OPERACAO prefix and is a separate value from OPE_ECO above.
	 */
	public static final String OPE_PING = "OPERACAO PING";
	public static final String OPE_CAPTURA_CREDITO= "OPE_CAPTURA_CREDITO";
	/**
	 * The four DOTZ values cover accumulation, redemption, balance and statement.
	 */
	public static final String OPE_DOTZ_ACUMULO= "OPE_DOTZ_ACUMULO";
	public static final String OPE_DOTZ_RESGATE= "OPE_DOTZ_RESGATE";
	public static final String OPE_DOTZ_CONSULTA_SALDO= "OPE_DOTZ_CONSULTA_SALDO";
	public static final String OPE_DOTZ_CONSULTA_EXTRATO= "OPE_DOTZ_CONSULTA_EXTRATO";
	
	public static final String OPE_IDENTIFICACAO_ASSOCIADO = "OPE_IDENTIFICACAO_ASSOCIADO";

	/**
	 * The four vale troca values cover issue, redemption, reprint consultation and reprint.
	 */
	public static final String OPE_EMISSAO_VALE_TROCA = "OPE_EMISSAO_VALE_TROCA";
	public static final String OPE_RESGATE_VALE_TROCA = "OPE_RESGATE_VALE_TROCA";
	public static final String OPE_CONSULTA_REIMPRESSAO_VALE_TROCA = "OPE_CONSULTA_REIMPRESSAO_VALE_TROCA";
	public static final String OPE_REIMPRESSAO_VALE_TROCA = "OPE_REIMPRESSAO_VALE_TROCA";
	
	public static final String OPE_CONSULTA_GARANTIA_ESTENDIDA = "OPE_CONSULTA_GARANTIA_ESTENDIDA";
	public static final String OPE_CONSULTA_GARANTIA_ROUBO_FURTO = "OPE_CONSULTA_GARANTIA_ROUBO_FURTO";
	public static final String OPE_PAGAMENTO_GARANTIA_EXTENDIDA = "OPE_PAGAMENTO_GARANTIA_EXTENDIDA";
	public static final String OPE_PAGAMENTO_GARANTIA_ROUBO_FURTO = "OPE_PAGAMENTO_GARANTIA_ROUBO_FURTO";
	
	/**
	 * Consultation and purchase of the non-magnetic guarantee redemption form a pair.
	 */
	public static final String OPE_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA = "OPE_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA";
	public static final String OPE_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA = "OPE_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA";

	/**
	 * Associate consultation and purchase form a pair, separate from OPE_IDENTIFICACAO_ASSOCIADO.
	 */
	public static final String OPE_CONSULTA_ASSOCIADO = "OPE_CONSULTA_ASSOCIADO";
	public static final String OPE_COMPRA_ASSOCIADO = "OPE_COMPRA_ASSOCIADO";
	
	/**
	 * Gift card load and enablement, and the SAA gift card redemption and consultation below, are
	 * values distinct from the earlier gift card group.
	 */
	public static final String OPE_CARGA_HABILITACAO_CARTAO_PRESENTE = "OPE_CARGA_HABILITACAO_CARTAO_PRESENTE";
	
	public static final String OPE_RESGATE_CARTAO_PRESENTE_SAA = "OPE_RESGATE_CARTAO_PRESENTE_SAA";
	public static final String OPE_CONSULTA_CARTAO_PRESENTE_SAA = "OPE_CONSULTA_CARTAO_PRESENTE_SAA";
	
	/**
	 * Couponing load, consultation and redemption form a group of three values.
	 */
	public static final String OPE_CARGA_HABILITACAO_CUPONAGEM = "OPE_CARGA_HABILITACAO_CUPONAGEM";
	public static final String OPE_CONSULTA_CUPONAGEM = "OPE_CONSULTA_CUPONAGEM";
	public static final String OPE_RESGATE_CUPONAGEM="OPE_RESGATE_CUPONAGEM";	
	
	/**
	 * The prepaid card value differs from OPE_RECARGA_CARTAO_PREPAGO and
	 * OPE_ATIVACAO_CARTAO_PREPAGO.
	 */
	public static final String OPE_CARTAO_PREPAGO = "OPE_CARTAO_PREPAGO";
	
		
	/**
	 * Este tipo eh utilizado pela aplicacao para identificar qual o tipo de operacao
	 * que deve ser realizada.
	 * 
	 * @return : OPE_CREDITO - Operacao de Credito
	 *			 OPE_DEBITO - Operacao de Debito
	 * 			 OPE_VOUCHER - Operacao Voucher
	 *			 OPE_CANCELAMENTO - Operacao Cancelamento 
	 */
	public String getTipoOperacao();

}
