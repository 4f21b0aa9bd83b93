/*
 * Sends the Pix payment transaction: it copies the Pix transaction id and receiver PSP from the
 * previous request's output in the context into the TEF input, gathers pinpad data, and runs the
 * standard exchange inherited from MicAbstractTrataRetornoPadrao with the Pix payment code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicPixPayment extends MicAbstractTrataRetornoPadrao {

    @Override
    public String derivedExecute(final com.fensaro.ctfclient.operacoes.Process processData) throws ExcecaoNaoLocal {
        final SaidaApiTefC ctfOutRequest = Contexto.getContexto().getSaidaApiTefC();
		final EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
		// These values come from the output left by the earlier Pix request step, so that step
		// must already have filled them.
		ctfIn.setPixTransactionId(ctfOutRequest.getPixTransactionId());
		ctfIn.setPixPSPReceiver(ctfOutRequest.getPixReceiverPSP());

		try {
			// Missing pinpad data is logged but does not stop the payment.
			setPinpadData(3);
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + excecaoPerifericos.getMessage());
		}

        return super.genericExecute(processData);
    }

    @Override
    protected String getCodigoTransacao(final com.fensaro.ctfclient.operacoes.Process dados) {
        return OperationEnum.OP_PIX_PAYMENT.getKeyCTF();
    }

}
