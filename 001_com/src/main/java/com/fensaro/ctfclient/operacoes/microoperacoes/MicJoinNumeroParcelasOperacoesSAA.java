/*
 * Decides whether an operation of this family must read the number of instalments, from the
 * operation type in the shared context. Only the four warranty consultation and payment
 * operations, extended and theft, read it; voucher, non-magnetic warranty, associate, gift-card
 * and coupon operations do not. Any other type raises IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinNumeroParcelasOperacoesSAA {

	public static String LER_NUMERO_PARCELAS = "LER_NUMERO_PARCELAS";
	public static String NAO_LER_NUMERO_PARCELAS = "NAO_LER_NUMERO_PARCELAS";

	public String execute(Process dados) {
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		
		// Each check calls equals on the enum description, so a null operation type matches none
		// of them and reaches the exception.
		if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		// Instalments are read only for these four warranty operations; the non-magnetic warranty
		// variants further down do not read them.
		if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(tipoOperacao)) {
			return LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao)) {
			return LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(tipoOperacao)) {
			return LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao)) {
			return LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		if (OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		}
		// Only this last check carries the else, so every earlier case must return on its own; a
		// type matching none of the checks throws.
		if (OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(tipoOperacao)) {
			return NAO_LER_NUMERO_PARCELAS;
		} else {
			throw new IllegalArgumentException("Transação não encontrada");
		}
		
	}
}
