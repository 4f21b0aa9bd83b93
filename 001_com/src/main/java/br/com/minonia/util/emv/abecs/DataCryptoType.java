/*
 * Lists the ABECS data-encryption types, each identified by the one-character key that opens the
 * SPE_MTHDDAT value.
 */
package br.com.minonia.util.emv.abecs;

public enum DataCryptoType {

    MK_WK("1",
            "MK/WK:TDES:DAT"),
    DUKPT("5",
            "DUKPT:TDES:DAT#3"),
    TDES("9",
            "TDES com chave aleat\u00f3ria");

    private final String key;
    private final String description;

    DataCryptoType(String key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * Matches the key as an exact string; a null or unknown key returns null.
     */
    public static DataCryptoType toEnum(String key) {

        for (DataCryptoType x : DataCryptoType.values()) {
            if (x.getKey().equals(key)) {
                return x;
            }
        }

        return null;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }
}
