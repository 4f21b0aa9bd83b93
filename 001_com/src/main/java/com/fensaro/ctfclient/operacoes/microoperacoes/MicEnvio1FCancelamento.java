/*
 * Runs the cancellation 1F request and turns its result into the name of the next flow step.
 * No-log transactions short-circuit first: with no card yet they ask for a card read, and with an
 * existing output they go to the dynamic menu. Otherwise the method may set a due date for
 * multi-terminal input, runs the generic flow, and splits SUCESS by whether a card is present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.util.Calendar;
import java.util.Date;

public class MicEnvio1FCancelamento extends MicAbstractEnvio1F {

	public static final String SUCESS_CARD = "SUCESS_CARD";
	public static final String SUCESS_NOT_CARD = "SUCESS_NOT_CARD";
	public static final String MENU_DINAMICO_1F = "MENU_DINAMICO_1F";
	public static final String LEITURA_CARTAO_SEM_LOG = "LEITURA_CARTAO_SEM_LOG";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

		// A no-log transaction that has a card but no output yet falls through to the normal send
		// below.
		if(Contexto.getContexto().isTransacaoSemLog()) {
			if(Contexto.getContexto().getCartao() == null)
				return LEITURA_CARTAO_SEM_LOG;

			if (Contexto.getContexto().getSaidaApiTefC() != null)
				return MENU_DINAMICO_1F;
		}

		this.setDataVencimentoParaMultiterminal();

		String retorno1F = super.genericExecute(dados);
		if (retorno1F.equals("SUCESS")) {
			if (Contexto.getContexto().getCartao() != null) {
				return SUCESS_CARD;
			}
			return SUCESS_NOT_CARD;
		} else if(retorno1F.equals("REFAZER_LEITURA_CARTAO")){
			// On REFAZER_LEITURA_CARTAO, the code returned by the response is saved as the
			// original transaction code, and the result is passed through unchanged.
			Contexto.getContexto().setCodigoTransacaoOriginal(getCodigoTransacaoRetorno());
		}
		return retorno1F;
	}

	private void setDataVencimentoParaMultiterminal() {
		if (Contexto.getContexto().getEntradaIntegracao() != null &&
				Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Adds a day and then sets day 1 of that date's month. On 15 March this gives 1 March;
			// on 31 March it rolls to 1 April and stays there.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);

			Contexto.getContexto().getEntradaApiTefC().setDataVencimento(calendar.getTime());
		}
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// Generic and pre-authorization cancellation have separate codes; any other type throws
		// IllegalStateException.
		if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "31";
		} else if (OperationEnum.OP_CANCELAMENTO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3G";
		}
		throw new IllegalStateException("Codigo transação não encontrada!");
	}
}
