/*
 * Decides which card, if any, an operation of this family must read, from the operation type in
 * the shared context. Voucher, warranty and coupon operations read no card, associate operations
 * read the associate card, and gift-card operations read a regular card. Unknown types, null
 * included, raise IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinLeituraCartaoOperacoesSAA {

	public static String READ_CARD = "READ_CARD"; 
	public static String READ_CARTAO_ASSOCIADO = "READ_CARTAO_ASSOCIADO"; 
	public static String NO_CARD = "NO_CARD";

	public String execute(Process dados) {
		
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
			
		// Coupon operations and the theft-warranty query skip the card read here, although the
		// expiry-date routing can still read a date for them, so the groups in the two routings
		// differ and a change to one does not carry over to the other.
		if ( OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(tipoOperacao) ||
			 OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(tipoOperacao)) {
			
			return NO_CARD;
			
		} else if ( OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(tipoOperacao) ||
				    OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(tipoOperacao)) {
			
			return READ_CARTAO_ASSOCIADO;
			
		} else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(tipoOperacao) ||
				   OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao) ||
				   OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao)) {
				
			return READ_CARD;
			
		} else {
			// Each operation routed here must appear in one of the three groups above, otherwise
			// this exception is raised.
			throw new IllegalArgumentException("Transação não encontrada");
		}
			
	}
}
