/*
 * Prepares the shared request entry for a card-unblock request and sends it through the inherited
 * authorizer flow. derivedExecute sets the promotional-platform flags on the context entry, shows
 * a processing title on the pinpad, then delegates to genericExecute. genericExecute calls back
 * getCodigoTransacao to get the transaction code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoDesbloqueioCartao extends MicAbstractTrataRetornoRespostaAutorizadora {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// Runs before genericExecute so the flags are already on the context entry when the
		// inherited flow reads it.
		atualizaEntradaApiTefC();

		tryShowMessagePinpad(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

		return super.genericExecute(dados);
	}

	/**
	 * Leaves the entry untouched when either the controller or its config is null. Otherwise the
	 * client flag is always true and the other flag is copied from config.
	 */
	protected void atualizaEntradaApiTefC() throws ExcecaoNaoLocal {
		ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
		if (controladorConfCTFClient != null) {
			ConfCTFClient conf = controladorConfCTFClient.getConfig();
			if (conf != null) {
				Contexto.getContexto().getEntradaApiTefC().setAcSuportaPlataformaPromocional(conf.isAcSuportaPlataformaPromocional());
				Contexto.getContexto().getEntradaApiTefC().setClientSuportaPlataformaPromocional(true);
			}
		}
	}

	@Override
	protected String getCodigoTransacao(Process dado) {
		// Only the unblock operation type yields a code ("5V").
		if (OperationEnum.OP_DESBLOQUEIO_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "5V";
		}
		// A null or any other operation type ends here, because equals with a null argument is
		// false.
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

}
