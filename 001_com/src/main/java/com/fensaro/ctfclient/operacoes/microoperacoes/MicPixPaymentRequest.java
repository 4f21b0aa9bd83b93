/*
 * Requests a Pix charge and turns its answer into a QR code image. If the context already holds an
 * output with return 0 it reports FILLED without a new request. Otherwise it collects pinpad data,
 * runs the inherited standard exchange with the Pix query code, requires a transaction id and
 * receiver PSP in the answer and copies them into the context for MicPixPayment. It then renders
 * the returned QR text through the process's QrCodeGenerator and persists the image for this
 * terminal.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.QrCodeGenerator;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class MicPixPaymentRequest extends MicAbstractTrataRetornoPadrao {

    @Override
    public String derivedExecute(final com.fensaro.ctfclient.operacoes.Process processData) throws ExcecaoNaoLocal {
        final SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        
        // Solicitacao ja concluida com sucesso anteriormente
        if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
            return "FILLED";
        }
        
        try {
            // Pinpad data failures are only logged; the request still goes out.
            setPinpadData(3);
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + excecaoPerifericos.getMessage());
        }

        final String result = super.genericExecute(processData);

        // Any non-SUCCESS result from the exchange is passed through unchanged, before any Pix
        // field is checked.
        if (!"SUCCESS".equals(result)) {
            return result;
        }

		final SaidaApiTefC ctfOutRequest = Contexto.getContexto().getSaidaApiTefC();
		if (ctfOutRequest != null) {
			// Each required field is checked in turn; a missing one returns ERROR and leaves the
			// context without the later values.
			if (ctfOutRequest.getPixTransactionId() == null) {
				logger.error("CTFServer nao informou o codigo de transacao pix.");
				return "ERROR";
			}
			else {
				Contexto.getContexto().setPixTransactionId(ctfOutRequest.getPixTransactionId());
			}

			if (ctfOutRequest.getPixReceiverPSP() == null) {
				logger.error("CTFServer nao informou o recebedor psp pix.");
				return "ERROR";
			}
			else {
				Contexto.getContexto().setPixReceiverPSP(ctfOutRequest.getPixReceiverPSP());
			}
		}
        final QrCodeGenerator qrCodeGenerator = processData.getqrCodeGenerator();
        final String qrCode = Contexto.getContexto().getSaidaApiTefC().getQrcodeImageString();

        // A null or empty QR text is an error, so no image is generated or saved.
        if (qrCode == null || qrCode.length() == 0) {
            logger.error("CTFServer nao informou o QRCode na solicitacao de pagamento pix.");
            return "ERROR";
        }
        final byte[] imageByte = qrCodeGenerator.createQrCode(Contexto.getContexto().getSaidaApiTefC().getQrcodeImageString());
        saveQrCodeImage(imageByte);
        return "SUCCESS";
    }

    @Override
    protected String getCodigoTransacao(final com.fensaro.ctfclient.operacoes.Process dados) {
        return ConstantesApiCtf.CONSULTA_PIX.getValue();
    }
    
    /**
     * The image is stored through ControladorPersistencia under the terminal identity; a save
     * failure is logged and the request still ends as SUCCESS.
     */
    private void saveQrCodeImage(final byte[] qrCodeImageBuffer) {
        try {
            final ControladorPersistencia persistenceInstance = ControladorPersistencia.getInstance();
            final IdentTerminal identTerminal = getIdentTerminal();
            persistenceInstance.saveQrCodeImage(identTerminal, qrCodeImageBuffer);
            logger.info("PNG do QR Code persistido com sucesso");
        } catch (final ExcecaoApiAc excecaoApiAc) {
            logger.error("Erro ao salvar QR Code para Pix: " + excecaoApiAc.getMessage());
        }
	}
}
