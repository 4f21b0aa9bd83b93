package br.com.minonia;

import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;

import java.util.Objects;

import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.javase.QRCode;

/**
 * QRGen draws the images, and the pinpad is chosen by the first pinpad parameter in the client
 * configuration.
 */
public class QrCodeGeneratorJavaSE implements QrCodeGenerator {

	/**
	 * Cria um QR Code para representar o texto qrCode
	 * O QR Code terá o tamanho máximo possível e adequado ao display do periférico pinpad,
	 * de acordo com o tamanho do display informado pelas capacidades do pinpad.
	 * @param qrCode é o texto a ser representado no QR Code.
	 * @return retorna o vetor de bytes da imagem PNG.
	 */
	@Override
	public byte[] createQrCode(final java.lang.String qrCode) {

		// Stays 0 unless the display size is read; 0 selects the fallback size below.
		int size = 0;
		MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

		try {

            ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();

            GenericPinpadController protocol = GenericPinpadController.getInstance(config.getPinPad().getParametros()[0]);

			// Any failure reaching the pinpad is only logged, and the default size is used.
			protocol.testCommunication();

			if (protocol.getInfoEMV().getGraphicDisplayColumnsNum() != null && protocol.getInfoEMV().getGraphicDisplayLinesNum() != null) {
				// The square fits the smaller display side minus 2, so a 128x64 display gives 62.
				// A side of 2 or less gives 0 or below and falls back to 130.
				size = Math.min(protocol.getInfoEMV().getGraphicDisplayColumnsNum(), protocol.getInfoEMV().getGraphicDisplayLinesNum()) - 2;
			} else {
				logger.warn("Nao foi possivel definir o tamanho do QR Code pelo tamanho do display do pinpad");
			}

		} catch(Exception ex) {
			// The QR text itself is written to the log.
			logger.warn(String.format("Erro em QrCodeGeneratorJavaSE.createQrCode(%s): %s", qrCode, ex.getMessage()));
		}

		if (size <= 0) { // Tamanho do display não obtido: usa um tamanho padrão.
			size = 130;
		}

		return createQrCodeWithSize(qrCode, size);
	}

	/**
	 * Cria um QR Code para representar o texto qrCode.
	 * @param qrCode é o texto a ser representado no QR Code.
	 * @param size é o tamanho do QR Code gerado.
	 * @return retorna o vetor de bytes da imagem PNG.
	 */
	@Override
	public byte[] createQrCodeWithSize(final java.lang.String qrCode, int size) {
		return QRCode.from(qrCode).to(ImageType.PNG).withSize(size, size).stream().toByteArray();
	}

	/**
	 * Exibe uma imagem de QR Code no periférico pinpad.
	 *
	 * @param qrCode é o vetor de bytes contendo a imagem PNG do QR Code.
	 * @throws ExcecaoPerifericos
	 */
	@Override
	public void showQrCode(byte[] qrCode, String pinCode, String transactionValue, String transactionType) throws Exception {

        ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();

        GenericPinpadController protocol = GenericPinpadController.getInstance(config.getPinPad().getParametros()[0]);

        // Throws NullPointerException if no controller is returned.
        String pinpadCapacity = Objects.requireNonNull(protocol).getInfoEMV().getPinpadCapacity();

		if ( pinpadCapacity == null ) {
			throw new ExcecaoPerifericos("QRCG01",  "Pinpad incompativel com protocoo ABECS");
		}

		// A '2' in the second character marks a graphic display; a capacity string shorter than
		// two characters throws ArrayIndexOutOfBoundsException.
		if( pinpadCapacity.toCharArray()[1] != '2' ) {// Se caracteristica de display do pinpad nao possui grafico
			throw new ExcecaoPerifericos("QRCG02", "Pinpad sem display grafico" , "pinpadCapacity = " + pinpadCapacity);
		}

		// Throws ClassCastException if the controller is not an ABECS implementation.
		ProtocoloAbecs abecs = (ProtocoloAbecs)protocol;

		// Removes any image already stored as "qrcode01" before showing the new one under that
		// name.
		abecs.removeImage("qrcode01".toCharArray());
		abecs.displayImage("qrcode01".toCharArray(), "png".toCharArray(), qrCode);
	}

	/**
	 * Faz a remoção da imagem do QR Code e fecha a conexão com o pinpad.
	 * @throws Exception
	 */
	@Override
	public void hideQrCode() throws Exception {
		this.hideQrCode(true);
	}

	/**
	 * Faz a remoção da imagem do QR Code e fecha a conexão com o pinpad se isCloseConnection for TRUE.
	 * @param isCloseConnection é o se for TRUE quando fecha imediatamente a conexão após remover a exibição da imagem.
	 * @throws Exception
	 */
	@Override
	public void hideQrCode(boolean isCloseConnection) throws Exception {

        ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();

        // Here the driver comes from PinpadDriverFactory, not GenericPinpadController.
        ProtocoloAbecs abecs = (ProtocoloAbecs)PinpadDriverFactory.getInstance(config.getPinPad().getParametros()[0]);

        Objects.requireNonNull(abecs).removeImage("qrcode01".toCharArray());

		// The no-argument hideQrCode always closes the connection.
		if (isCloseConnection) {
			abecs.closeConnection();
		}
	}
}
