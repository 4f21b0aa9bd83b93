package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Classe responsável por enviar para a API TEF o pedido de troca de senha.
 */

public class MicEnvio1FTrocaSenha extends MicAbstractEnvio1F {

	/**
	 * <pre>
	 * Prepara a mensagem de requisição para API TEF com trocar de senha.
	 * </pre>
	 */
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// Always sends, with no check of an earlier reply.
		return super.genericExecute(dados);
	}
	@Override
	protected String getCodigoTransacao(Process dados1f) {
		// getTipoOperacao is dereferenced here, so a null operation type throws
		// NullPointerException.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_TROCA_SENHA.getDescription())) {
            // Only chip cards map to a code. The chip application type chooses between credit and
            // debit/voucher.
            if (Contexto.getContexto().getCartao() == Cartao.CHIP) {
                final int tipoAplicacao = Contexto.getContexto().getEntradaApiTefC().getTipoAplicacaoChip();
                // The enum codes are strings and are parsed to compare with the int type. A
                // non-numeric code throws NumberFormatException.
                if (tipoAplicacao == Integer.parseInt(CardApplicationTypeEnum.CREDIT.getCode())) {
                    return "3V";
                }
                else if (tipoAplicacao == Integer.parseInt(CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode())) {
                    return "3W";
                }
            }
        }
		// Any other operation, card or application type ends here.
		throw new IllegalArgumentException();
	}
}
