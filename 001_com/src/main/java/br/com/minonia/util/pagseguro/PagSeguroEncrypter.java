package br.com.minonia.util.pagseguro;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.Encrypter;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PagSeguroEncrypter extends Encrypter {

    protected static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PagSeguroEncrypter.class);

    /** Quantidade de digitos do BIN no inicio do PAN. */
    private static final int CARD_BIN_SIZE = 6;
    private static final int CARD_HOLDER_SIZE = 4;
    private static PagSeguroEncrypter instance;

    private PagSeguroEncrypter() {
        super();
    }

    public static PagSeguroEncrypter getInstance() {
        if (instance == null) {
            instance = new PagSeguroEncrypter();
        }
        return instance;
    }

    @Override
    protected byte[] encryptMethodInitializationVector(CryptoInput pagSeguroCryptoInput) {
        logger.info("Realizando criptografia do método 2 com IV");

        // 1 - Obtenha os 8 primeiros Bytes do número de série do PinPad
        byte[] pinpadSerialNumberBytes = getFirstEightBytes(((PagSeguroCryptoInput) pagSeguroCryptoInput).getPinpadSerialNumber());

        // 2 - Obtenha os 8 primeiros Bytes do número lógico do estabelecimento
        byte[] establishmentLogicalNumberBytes = getFirstEightBytes(((PagSeguroCryptoInput) pagSeguroCryptoInput).getEstablishmentLogicalNumber());

        // 3 - Faça XOR dos Bytes obtidos em 1 e 2
        byte[] xorResult = xor(pinpadSerialNumberBytes, establishmentLogicalNumberBytes);

        // 4 - Obtenha Bytes de valor e do PAN da transação atual
        byte[] transactionDataBytes = getTransactionBytes(((PagSeguroCryptoInput) pagSeguroCryptoInput).getTransactionValue(),
                pagSeguroCryptoInput.getCardPan());

        // 5 - Faça XOR entre o resultado obtido em 3 e os Bytes obtidos em 4
        return xor(xorResult, transactionDataBytes);
    }

    @Override
    protected void encryptMethod(CryptoInput pagSeguroCryptoInput, PinEMV pin, Cartao card, EntradaApiTefC inputApiTef, int cryptographyType,
            int masterKeyIndex) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        logger.info("Definindo algoritmo de criptografia");

        byte[] IV = encryptMethodInitializationVector(pagSeguroCryptoInput);

        EncryptedDataFlags encryptedDataFlags = new EncryptedDataFlags();

        byte[] result = null;
        if (Cartao.DIGITADO.equals(card)) {
            result = encryptPagSeguroMethod2TypedTransaction((PagSeguroCryptoInput) pagSeguroCryptoInput, encryptedDataFlags);
            setEncryptedDataFlags(inputApiTef, encryptedDataFlags);

        } else if (!StringUtils.isBlank(pagSeguroCryptoInput.getTrack1Data()) && !StringUtils.isBlank(pagSeguroCryptoInput.getTrack2Data())) {
            result = encryptPagSeguroMethod2Trail1And2((PagSeguroCryptoInput) pagSeguroCryptoInput, encryptedDataFlags);
            setEncryptedDataFlags(inputApiTef, encryptedDataFlags);

        } else if (!StringUtils.isBlank(pagSeguroCryptoInput.getTrack2Data())) {
            result = encryptPagSeguroMethod2Trail2Only((PagSeguroCryptoInput) pagSeguroCryptoInput, encryptedDataFlags);
            setEncryptedDataFlags(inputApiTef, encryptedDataFlags);
        }

        if (result == null) {
            throw new ExcecaoNaoLocal("PSE1", "Nao foi possivel montar o bloco de dados PagSeguro.", null);
        }

        SaidaEncryptBufferEMV encryptBufferEmvOutput = getSaidaEncryptBufferEMV((BibliotecaPinpad) pin, cryptographyType, masterKeyIndex, IV,
                result);

        String encryptBuffer = encryptBufferEmvOutput.getDadosCriptografados();

        String keySerialNumber = encryptBufferEmvOutput.getKeySerialNumber();

        inputApiTef.setEncryptedDataBlock(encryptBuffer);
        inputApiTef.setNumeroSerieChaveDadosDUKPT3DES(keySerialNumber);
        inputApiTef.setMetodoCriptografiaDados(cryptographyType);

    }

    protected byte[] encryptPagSeguroMethod2Trail2Only(PagSeguroCryptoInput pagSeguroCryptoInput, EncryptedDataFlags encryptedDataFlags) {
        logger.info("Realizando criptografia de dados para apenas trilha 2");

        try {
            String trail2HexString = ByteUtil.toZonedString(pagSeguroCryptoInput.getTrack2Data());
            String binData = getBinData(pagSeguroCryptoInput);

            String data = String.format("%s%s%s", trail2HexString, "23", binData);

            byte[] result = PKCSPadding(data);

            encryptedDataFlags.setTrack2(true);
            encryptedDataFlags.setChavePresente(true);

            return result;
        } catch (Exception e) {
            logger.error("Erro ao gerar bloco criptografado com método 2, trilha 2, para PagSeguro: " + e.getMessage(), e);
            return null;
        }
    }

    protected String returnCodigoCvv2(PagSeguroCryptoInput pagSeguroCryptoInput) {

        return (Objects.nonNull(pagSeguroCryptoInput.getCardCvv()) && Objects.nonNull(pagSeguroCryptoInput.getCardCvv().getValor()))
                ? pagSeguroCryptoInput.getCardCvv().getValor()
                : "";

    }

    protected byte[] encryptPagSeguroMethod2Trail1And2(PagSeguroCryptoInput pagSeguroCryptoInput, EncryptedDataFlags encryptedDataFlags) {
        logger.info("Realizando criptografia de dados para trilha 1 e 2");

        try {
            String trail1Bytes = ByteUtil.toZonedString(pagSeguroCryptoInput.getTrack1Data());
            String trail2Bytes = ByteUtil.toZonedString(pagSeguroCryptoInput.getTrack2Data());
            String binData = getBinData(pagSeguroCryptoInput);

            String data = String.format("%s%s%s%s", trail2Bytes, "23", binData, trail1Bytes);

            byte[] result = PKCSPadding(data);

            encryptedDataFlags.setTrack1(true);
            encryptedDataFlags.setTrack2(true);
            encryptedDataFlags.setChavePresente(true);

            return result;
        } catch (Exception e) {
            logger.error("Erro ao gerar bloco criptografado com método 2, trilha 1 e 2, para PagSeguro: " + e.getMessage(), e);
            return null;
        }
    }

    protected byte[] encryptPagSeguroMethod2TypedTransaction(PagSeguroCryptoInput pagSeguroCryptoInput, EncryptedDataFlags encryptedDataFlags) {
        logger.info("Realizando criptografia de dados para transações digitadas");

        try {
            String expireDateBytes = StringUtils.leftPad(ByteUtil.toZonedString(pagSeguroCryptoInput.getCardExpire()), 16, 'F');
            String binData = getBinData(pagSeguroCryptoInput);

            String data = String.format("%s%s%s", expireDateBytes, "23", binData);

            byte[] result = PKCSPadding(data);

            encryptedDataFlags.setPan(true);
            encryptedDataFlags.setChavePresente(true);

            return result;
        } catch (Exception e) {
            logger.error("Erro ao gerar bloco criptografado com método 2, transação digitada, para PagSeguro: " + e.getMessage(), e);
            return null;
        }
    }

    private void setEncryptedDataFlags(EntradaApiTefC inputApiTef, EncryptedDataFlags encryptedDataFlags) {
        if (inputApiTef != null) {
            inputApiTef.setEncryptedDataFlags(encryptedDataFlags);
        }
    }

    private byte[] xor(byte[] left, byte[] right) {
        if (left.length != right.length) {
            throw new IllegalArgumentException("Different sizes for parameters in XOR.");
        }

        byte[] result = new byte[left.length];

        for (int i = 0; i < left.length; i++) {
            result[i] = (byte) (left[i] ^ right[i]);
        }

        return result;
    }

    /**
     * Gets the first eight characters of a text as bytes.
     *
     * @param value - Text to have the first eight characters extracted of;
     * @return A block of eight bytes built from the zoned hex form of the first eight characters of {@code value}.
     */

    private byte[] getFirstEightBytes(String value) {
        String hexString = ByteUtil.toZonedString(value.substring(0, 8));
        assert hexString.length() == 16;

        byte[] result = new byte[8];

        try {
            result = ByteUtil.hexToByteArray(hexString);
        } catch (ExcecaoHexaInvalido excecaoHexaInvalido) {
            logger.warn("Não foi possível converter converter para bytes: " + excecaoHexaInvalido.getMessage());
            logger.warn("Dados de entrada: " + hexString);
        }

        assert result.length == 8;

        return result;
    }

    /**
     * Generates an eight byte block for transaction data: the first six digits of the PAN (BIN) followed by the
     * transaction value left padded with zeros to ten digits, read as hex.
     *
     * @param transactionValue - Total transaction amount with cents and no separators;
     * @param cardPan - PAN with no separators.
     *
     * @return A byte array with the data above.
     */

    private byte[] getTransactionBytes(String transactionValue, String cardPan) {
        String transactionValuePadded = StringUtil.completeStringZERO(transactionValue, 10);

        String cardBin = cardPan.substring(0, 6);
        String binData = cardBin.concat(transactionValuePadded);

        assert binData.length() == 16;

        byte[] binDataBytes = new byte[8];

        try {
            binDataBytes = ByteUtil.hexToByteArray(binData);
        } catch (ExcecaoHexaInvalido excecaoHexaInvalido) {
            logger.warn("Não foi possível converter os dados da transação para bytes: " + excecaoHexaInvalido.getMessage());
        }

        assert binDataBytes.length == 8;

        return binDataBytes;
    }

    /**
     * Gets the BIN block of the card data. Creates a text as follows:
     * <ul>
     * <li>{@code CVV2} left padded to 5 characters with {@code 'F'}.</li>
     * <li>The PAN digits without the BIN (first six) and the last four digits.</li>
     * <li>Pads the result right to 16 digits with {@code '0'} characters.</li>
     * </ul>
     *
     * @param pagSeguroCryptoInput - Card data;
     * @return The BIN block data
     */
    protected String getBinData(PagSeguroCryptoInput pagSeguroCryptoInput) {
        int cardPanSize = pagSeguroCryptoInput.getCardPan().length();

        String cardCvvBytes = StringUtils.leftPad(returnCodigoCvv2(pagSeguroCryptoInput), 5, 'F');
        String cardNumber = pagSeguroCryptoInput.getCardPan().substring(CARD_BIN_SIZE, cardPanSize - CARD_HOLDER_SIZE);

        return StringUtils.rightPad(cardCvvBytes.concat(cardNumber), 16, '0');
    }

}
