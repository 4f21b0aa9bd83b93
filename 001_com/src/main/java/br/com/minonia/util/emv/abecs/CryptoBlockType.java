package br.com.minonia.util.emv.abecs;

/**
 * The single-character key is the second character of the SPE_MTHDDAT value: "0" ECB, "1" CBC.
 */
public enum CryptoBlockType {

    ECB("0"),
    CBC("1");

    private final String key;

    CryptoBlockType(String key) {
        this.key = key;
    }

    /**
     * Returns null for an unknown or null key, because each entry's key is the receiver of equals.
     */
    public static CryptoBlockType toEnum(String key) {

        for (CryptoBlockType x : CryptoBlockType.values()) {
            if (x.getKey().equals(key)) {
                return x;
            }
        }

        return null;
    }

    public String getKey() {
        return key;
    }
}
