/*
 * Runs the crediário send step from the shared context, with three outcomes. A Cartao.DIGITADO
 * card is rejected first: the step stores an OPERACAO_NAO_PERMITIDA integration error with a
 * localized message and returns "ERRO". An existing output whose return code is 0 makes the step
 * return "UNECESSARY". Any other case goes to the inherited generic send. The transaction code is
 * picked from the context's operation type among three crediário operation types.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvio1FCrediario extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// This check runs before the output check, so a Cartao.DIGITADO card yields "ERRO" even
		// when an earlier output already returned 0.
		if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, inter.getMessage(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED)));
			return "ERRO";
		}
		// A missing output and a non-zero return code both lead to a send; the step is skipped
		// only when an output is present and returns 0.
		if (Contexto.getContexto().getSaidaApiTefC() == null || Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0) {
			return genericExecute(dado);
		}
		return "UNECESSARY";
	}
	
	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// equals is called on the enum description, so a null operation type falls through to the
		// exception instead of raising a NullPointerException.
		if (OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "GB";
		} else if (OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "1S";
		} else if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "4F";
		} else {
			throw new IllegalStateException("Código transação não encontrada!");
		}
	}
}
