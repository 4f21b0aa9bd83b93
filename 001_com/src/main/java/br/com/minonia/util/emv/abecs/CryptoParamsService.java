/*
 * Builds ABECS pinpad parameters (ParamAbecs tag/value pairs) for data encryption from a CTF
 * crypto code. getDataEncryptMethod turns the code into a two-character SPE_MTHDDAT value and
 * records its data-crypto type and block type in the instance fields. The IV, working key and RSA
 * setters then check their input against those fields. Call getDataEncryptMethod first on each
 * instance: until then both fields are null, so the IV setter always throws and the key setters
 * skip their mandatory checks.
 */
package br.com.minonia.util.emv.abecs;

import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesAbecs;
import com.fensaro.ctfclient.tools.devices.emv.ParamAbecs;

public class CryptoParamsService {

    /**
     * Set by setCryptoType; decides which key setters treat a null input as an error.
     */
    private DataCryptoType dataCryptoType;
    private CryptoBlockType cryptoBlockType;

    /**
     * Concatenates the ABECS key of the data-crypto type with the key of the block type mapped to
     * the CTF code. For example, code 4 maps to MK_WK (key "1") followed by the CBC key. Codes 0
     * and 2 map to no ABECS types and are rejected as incompatible; codes outside 0 to 7 are
     * rejected as unknown.
     */
    private static String getDataEncryptionMethodString(int ctfCrypto) throws ExcecaoDadoInvalido {
        final CtfDataCryptoType type = CtfDataCryptoType.toEnum(ctfCrypto);
        if (null == type) {
            throw new ExcecaoDadoInvalido(String.format("Tipo de criptografia do CTF %d nao reconhecido", ctfCrypto));
        }
        if (type.getCryptoType() == null || type.getCryptoBlockType() == null) {
            throw new ExcecaoDadoInvalido(String.format("Tipo de criptografia do CTF %d (%s) incompat\u00edvel com ABECS", type.getCtfType(),
                    type.getDescription()));
        }
        return type.getCryptoType().getKey() + type.getCryptoBlockType().getKey();
    }

    /**
     * Works only after a CBC method was selected; any other block type, or no earlier
     * getDataEncryptMethod call, throws. Under CBC a null vector yields null, and a non-null one
     * must be exactly 8 bytes.
     */
    public ParamAbecs<char[], byte[]> setInitializationVector(byte[] initializationVector)
            throws ExcecaoDadoInvalido {
        if (null != cryptoBlockType && cryptoBlockType == CryptoBlockType.CBC) {
            if (null == initializationVector) {
                return null;
            }

            if (initializationVector.length != 8) {
                throw new ExcecaoDadoInvalido(
                        "A quantidade de bytes do bloco de criptografia est\u00e1 inv\u00e1lida. Deve conter 8 bytes");
            }

            return new ParamAbecs<>(ConstantesAbecs.SPE_IVCBC, initializationVector);
        }
        throw new ExcecaoDadoInvalido(
                "SPE_IVCBC n\u00e3o pode ser definido porque o bloco de criptografia \u00e9 nulo ou inv\u00e1lido");
    }

    /**
     * A null key is an error only for MK_WK; otherwise a parameter carrying null is still
     * returned.
     */
    public ParamAbecs<char[], byte[]> setEncryptedWorkingKey(byte[] workingKey) throws ExcecaoDadoInvalido {
        if (null == workingKey && DataCryptoType.MK_WK == dataCryptoType) {
            throw new ExcecaoDadoInvalido(
                    "A working key \u00e9 obrigat\u00f3ria para tag SPE_WKENC quando criptografia do tipo MK_WK");
        }
        return new ParamAbecs<>(ConstantesAbecs.SPE_WKENC, workingKey);
    }

    /**
     * The modulus is mandatory only for the TDES (random key) type and must be exactly 256 bytes
     * when given; a null modulus under any other type returns null.
     */
    public ParamAbecs<char[], byte[]> setPublicKeyModule(byte[] rsaModule) throws ExcecaoDadoInvalido {
        if (null == rsaModule && DataCryptoType.TDES == dataCryptoType) {
            throw new ExcecaoDadoInvalido(
                    "M\u00f3dulo da chave p\u00fablica RSA \u00e9 obrigat\u00f3ria para tag SPE_PBKMOD, quando criptografia do tipo TDES");
        }

        if (null != rsaModule && rsaModule.length != 256) {
            throw new ExcecaoDadoInvalido(
                    "A quantidade de bytes do m\u00f3dulo RSA est\u00e1 inv\u00e1lida. Deve conter 256 bytes");
        }

        if (null == rsaModule) {
            return null;
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_PBKMOD, rsaModule);
    }

    /**
     * Same rules as the modulus, except the exponent may be 0 to 3 bytes long.
     */
    public ParamAbecs<char[], byte[]> setPublicKeyExponent(byte[] rsaExponent) throws ExcecaoDadoInvalido {
        if (null == rsaExponent && DataCryptoType.TDES == dataCryptoType) {
            throw new ExcecaoDadoInvalido(
                    "Expoente da chave p\u00fablica RSA \u00e9 obrigat\u00f3ria para tag SPE_PBKEXP, quando criptografia do tipo TDES");
        }

        if (null != rsaExponent && rsaExponent.length > 3) {
            throw new ExcecaoDadoInvalido(
                    "A quantidade de bytes do expoente RSA est\u00e1 inv\u00e1lida. Deve conter no m\u00e1ximo 3 bytes");
        }

        if (null == rsaExponent) {
            return null;
        }

        return new ParamAbecs<>(ConstantesAbecs.SPE_PBKEXP, rsaExponent);
    }

    /**
     * Also replaces the state read by the setters, so a later call with another code changes how
     * they validate.
     */
    public ParamAbecs<char[], String> getDataEncryptMethod(int ctfCryptoType) throws ExcecaoDadoInvalido {
        final String cryptoTypeString = getDataEncryptionMethodString(ctfCryptoType);
        assert (cryptoTypeString.length() == 2);
        setCryptoType(cryptoTypeString);
        return new ParamAbecs<>(ConstantesAbecs.SPE_MTHDDAT, cryptoTypeString);
    }

    private void setCryptoType(String cryptoType) throws ExcecaoDadoInvalido {
        if (cryptoType.length() != 2) {
            throw new ExcecaoDadoInvalido("Tamanho do SPE_MTHDDAT informado diferente de 2");
        }
        // Both fields are assigned before the null checks, so a rejected value still leaves a null
        // in place for later setter calls.
        dataCryptoType = DataCryptoType.toEnum(cryptoType.substring(0, 1));
        cryptoBlockType = CryptoBlockType.toEnum(cryptoType.substring(1));

        if (null == dataCryptoType) {
            throw new ExcecaoDadoInvalido("Tipo de criptografia informado em SPE_MTHDDAT inexistente");
        }

        if (null == cryptoBlockType) {
            throw new ExcecaoDadoInvalido("Bloco de criptografia informado em SPE_MTHDDAT inexistente");
        }
    }
}
