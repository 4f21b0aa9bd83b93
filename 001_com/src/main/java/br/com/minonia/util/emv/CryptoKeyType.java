/*
 * Maps each kind of key to the protocol code string returned by getProtocol.
 */
package br.com.minonia.util.emv;

public enum CryptoKeyType {
	DATA("1"), PIN("0");

	private final String protocol;

	private CryptoKeyType(String protocol) {
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}

}
