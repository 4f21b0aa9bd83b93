package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface que define os motivos de desfazimento de transações.
 */
public interface IMotivoDesfazimento {

	/**  
	 * Desfazimento solicitado pelo PDV
	 */
	public static final int DESFAZIMENTO_TRANSACAO_PDV = 1;
	

	/**  
	 * Desfazimento solicitado pelo Advice
	 */
	public static final int DESFAZIMENTO_ADVICE = 2;
	

	/**  
	 * Desfazimento através do pagamento parcial no VR ou outro voucher digital
	 */
	public static final int DESFAZIMENTO_PAGAMENTO_PARCIAL_VALOR_TRANSACAO = 3;

	
	/**  
	 * Desfazimento de forma automática quando a compra + saque é negada pela autorizadora
	 */
	public static final int DESFAZIMENTO_COMPRA_E_SAQUE_NEGADO = 4;


	/**
	 * Desfazimento solicitado pelo PDV de todas as transações pendentes de confirmação.
	 */
	public static final int DESFAZIMENTO_SOLICITADO_PDV_TODAS_TRANSACOES = 11;
	
	
	/**
	 * Desfazimento solicitado após erro de comunicação com o Pinpad.
	 */
	public static final int DESFAZIMENTO_ERRO_PINPAD = 12;


}
