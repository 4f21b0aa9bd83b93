/*
 * Shows a QR code for the current transaction. It prepares the peripherals and builds image bytes
 * from the QR string in the shared Contexto output. It then tries the pinpad first and falls back
 * to the operator display. derivedExecute reads the QR string, pin code and transaction value from
 * Contexto, so the API input and output must already be filled before this step runs.
 * getTransactionName maps the operation type to the label that both display paths use.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.util.Objects;

public class MicDisplayQrCode extends MicAbstractBase {

    /**
     * derivedExecute returns this on every path that does not throw; display failures are logged
     * inside the helpers and never turn into a different result.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        // requireNonNull throws NullPointerException when the config controller singleton is
        // missing, which stops the step before any display work.
        ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
        // Android integrations get the display cleared, and every other integration gets the wait
        // message shown first.
        if (!config.isIntegracaoAndroid()) {
            dados.getPerifericos().waitMessage();
        } else {
            dados.getPerifericos().limpaDisplay();
        }
        QrCodeGenerator qrCodeGenerator = dados.getqrCodeGenerator();
        // createQrCode turns the QR string from the API output into image bytes that both the
        // pinpad path and the operator path reuse.
        byte[] qrCodeImage = qrCodeGenerator.createQrCode(Contexto.getContexto().getSaidaApiTefC().getQrcodeImageString());
        String pinCode = Contexto.getContexto().getSaidaApiTefC().getQrcodePinpadCode();
        // BigDecimal.toString keeps the scale, e.g. 12.50 gives "12.50"; a null value throws here,
        // before anything is shown.
        String transactionValue = Contexto.getContexto().getEntradaApiTefC().getValorTransacao().toString();
        // The operator display runs only when the pinpad attempt reports failure; when the pinpad
        // succeeds, the solicitation message is shown instead.
        if (!showQrCodeOnPinpadDisplay(qrCodeGenerator, qrCodeImage, pinCode, transactionValue)) {
            showQrCodeOnOperatorDisplay(dados, config, qrCodeImage, pinCode, transactionValue);
        } else {
            dados.getPerifericos().solicitationMessage();
        }
        return SUCCESS;
    }


    /**
     * Returns true when showQrCode returns without throwing. On any exception it logs the message
     * and, if a pin code exists, asks the pinpad to show it as text so the customer can type it on
     * the phone, then returns false.
     */
    private boolean showQrCodeOnPinpadDisplay(QrCodeGenerator qrCodeGenerator,
                                              byte[] qrCodeImage,
                                              String pinCode,
                                              String transactionValue) {
        try {
            qrCodeGenerator.showQrCode(qrCodeImage,
                                       pinCode,
                                       transactionValue,
                                       getTransactionName());
            return true;
        } catch (Exception e) {
            logger.error("Erro ao exibir QR Code no pin: " + e.getMessage());
            if (pinCode != null) {
                tryShowMessagePinpad("  DIGITE " + pinCode + "     NO CELULAR");
            }
        }
        return false;
    }

    private void showQrCodeOnOperatorDisplay(Process dados,
                                             ConfCTFClient config,
                                             byte[] qrCodeImage,
                                             String pinCode,
                                             String transactionValue) {
        // Android and DLL integrations skip the operator display entirely, so after a pinpad
        // failure only the text fallback from the pinpad path remains.
        if (config.isIntegracaoAndroid() || config.isIntegracaoDll()) {
            logger.info("Pulando exibição de QR Code em integrações não suportadas");
        } else {
            logger.info("Exibindo QR Code na tela do operador");
            try {
                // The header is the upper-cased name plus the value, e.g. "CRÉDITO R$12.50". A
                // null name makes requireNonNull throw, and the catch below logs it, so nothing is
                // printed and the display is not locked.
                String header = Objects.requireNonNull(getTransactionName()).toUpperCase()
                        + " R$" + transactionValue;
                String footer = buildFooter(pinCode);
                dados.getPerifericos().printPNG(header,
                                                "APROXIME A CÂMERA",
                                                footer,
                                                qrCodeImage);
                // The lock is set only after printPNG returns normally.
                dados.getPerifericos().setDisplayLocked(true);
            } catch (Exception e) {
                logger.error("Erro ao imprimir o QRCode no display operador: " + e.getMessage());
            }
        }
    }

    /**
     * A null pin gives an empty footer; otherwise pin 1234 gives "OU DIGITE 1234".
     */
    private String buildFooter(String pinCode) {
        if (pinCode == null) {
            return "";
        } else {
            return "OU DIGITE " + pinCode;
        }
    }

    /**
     * Compares the Contexto operation description with each known OperationEnum description. All
     * four credit variants map to "Crédito", and any unmatched type returns null. op must be
     * non-null, since equals is called on it.
     */
    private String getTransactionName() {
        String op = Contexto.getContexto().getTipoOperacao();
        if (op.equals(OperationEnum.OP_CREDITO.getDescription())
                || op.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())
                || op.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription())
                || op.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription())) {
            return "Crédito";
        } else if (op.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription())) {
            return "Cancelamento";
        } else if (op.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {
            return "Débito";
        } else if (op.equals(OperationEnum.OP_PIX_PAYMENT.getDescription())) {
            return "Pagamento Pix";
        } else {
            return null;
        }
    }
}
