package br.com.minonia;

/**
 * Builds QR Code images as PNG bytes and shows or removes them on the pinpad. createQrCode sizes
 * the square image from the pinpad display, while createQrCodeWithSize takes the side length
 * directly. The show and hide methods talk to the pinpad and can throw.
 */
public interface QrCodeGenerator {

    /**
     * Cria um QR Code para representar o texto qrCode
     * O QR Code terá o tamanho máximo possível e adequado ao display do periférico pinpad,
     * de acordo com o tamanho do display informado pelas capacidades do pinpad.
     * @param qrCode é o texto a ser representado no QR Code.
     * @return retorna o vetor de bytes da imagem PNG.
     */
    public byte[] createQrCode(final java.lang.String qrCode);

    /**
     * Cria um QR Code para representar o texto qrCode.
     * @param qrCode é o texto a ser representado no QR Code.
     * @param size é o tamanho do QR Code gerado.
     * @return retorna o vetor de bytes da imagem PNG.
     */
    public byte[] createQrCodeWithSize(final java.lang.String qrCode, int size);

    /**
     * Exibe uma imagem de QR Code no periférico pinpad.
     *
     * @param qrCode é o vetor de bytes contendo a imagem PNG do QR Code.
     * @throws Exception
     */
    void showQrCode(byte[] qrCode, String pinCode, String transactionValue, String transactionType) throws Exception;


    /**
     * Faz a remoção da imagem do QR Code e fecha a conexão com o pinpad.
     * @throws Exception
     */
    void hideQrCode() throws Exception;

    /**
     * Faz a remoção da imagem do QR Code e fecha a conexão com o pinpad se isCloseConnection for TRUE.
     * @param isCloseConnection é o se for TRUE quando fecha imediatamente a conexão após remover a exibição da imagem.
     * @throws Exception
     */
    void hideQrCode(boolean isCloseConnection) throws Exception;

}
