/*
 * Returns true for any of three byte codes, or for the alphanumeric code "AA"; a null alphanumeric
 * code does not match.
 */
package br.com.minonia.util.emv;

public class VanUtil {

	public static boolean isVanRedecardEMV(byte codigoVan, String codigoVanAlfa) {
		return (codigoVan == 0x44 //  'D'
				|| codigoVan == 0x5A // 'Z'
				|| codigoVan == 0x25 //  '%'
				|| (codigoVanAlfa != null && codigoVanAlfa.equals("AA")));
	}
}
