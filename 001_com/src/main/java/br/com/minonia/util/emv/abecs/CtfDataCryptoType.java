/*
 * Maps the CTF integer encryption codes 0 to 7 onto an ABECS data-crypto type and block type, each
 * with a readable description used in error messages.
 */
package br.com.minonia.util.emv.abecs;

public enum CtfDataCryptoType {
    /**
     * DES and DUKPT_DES carry null ABECS types, which CryptoParamsService reports as incompatible
     * with ABECS.
     */
    DES(0, null, null,
            "DES_EBC"),
    TDES(1, DataCryptoType.MK_WK, CryptoBlockType.ECB,
            "TDES_EBC"),
    DUKPT_DES(2, null, null,
            "DUKPT_DES_EBC"),
    DUKPT_TDES(3, DataCryptoType.DUKPT, CryptoBlockType.ECB,
            "DUKPT_TDES_EBC"),
    TDES_CBC(4, DataCryptoType.MK_WK, CryptoBlockType.CBC,
            "TDES_CBC"),
    DUKPT_TDES_CBC(5, DataCryptoType.DUKPT, CryptoBlockType.CBC,
            "DUKPT_TDES_CBC"),
    ANY_TDES(6, DataCryptoType.TDES, CryptoBlockType.ECB,
            "ANY_TDES"),
    ANY_TDES_CBC(7, DataCryptoType.TDES, CryptoBlockType.CBC,
            "ANY_TDES_CBC");

    private final int ctfType;
    private final DataCryptoType dataCryptoType;
    private final CryptoBlockType cryptoBlockType;
    private final String description;

    CtfDataCryptoType(int ctfType, DataCryptoType dataCryptoType, CryptoBlockType cryptoBlockType,
            String description) {
        this.ctfType = ctfType;
        this.dataCryptoType = dataCryptoType;
        this.cryptoBlockType = cryptoBlockType;
        this.description = description;
    }

    /**
     * Scans the constants for a matching CTF code and returns null when none matches, for example
     * 8 or -1.
     */
    public static CtfDataCryptoType toEnum(int key) {
        for (CtfDataCryptoType x : CtfDataCryptoType.values()) {
            if (x.getCtfType() == key) {
                return x;
            }
        }

        return null;
    }

    public int getCtfType() {
        return ctfType;
    }

    public DataCryptoType getCryptoType() {
        return dataCryptoType;
    }

    public CryptoBlockType getCryptoBlockType() {
        return cryptoBlockType;
    }

    public String getDescription() {
        return description;
    }
}
