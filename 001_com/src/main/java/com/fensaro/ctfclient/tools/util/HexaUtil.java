package com.fensaro.ctfclient.tools.util;

import java.io.UnsupportedEncodingException;

public class HexaUtil {

	private HexaUtil() {}
	
	/**
	 * Verifica se um determinado valor possui somente caracteres pertencentes a tabela Hexa 
	 * @param valor - String
	 * @return boolean - <code>true</code> para sucesso e <code>false</code> caso contrário
	 */
	public static boolean isTrilhaHexa(String valor) {
		
		// Null or empty counts as not hex. Spaces are accepted along with 0–9 and A–F.
		if (valor == null || valor.length() == 0)
			return false;
		
		// Uppercasing first lets lower-case a–f pass the range check.
		valor = valor.toUpperCase();
		
		for (int i = 0; i < valor.length(); i++) {
			if (
					(!(valor.charAt(i) >= '0' && valor.charAt(i) <= '9'))	&& 
					(!(valor.charAt(i) >= 'A' && valor.charAt(i) <= 'F'))  && 
					(valor.charAt(i) != ' ')
				) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Metodo que retorna a String em EBCDIC HEXA  
	 */
	public static String toEBCDICHex(String input) {
		// Encodes with EBCDIC code page 037 before converting each byte to hex.
		byte[] inputBytes;
		try {
			inputBytes = new String(input).getBytes("Cp037");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<inputBytes.length; i++) {
            // toHexString adds no leading zero, so a byte below 0x10 yields one digit: 0x05 → "5".
            sb.append(Integer.toHexString(((int) inputBytes[i]) & 0xff));
        }   
        return sb.toString().toUpperCase();
	}
	
	
	/**
	 * Manual check: expected output is false, true, true, then the EBCDIC hex string.
	 */
	public static void main(String[] args) {
		System.out.println(isTrilhaHexa("AbCFG"));
		System.out.println(isTrilhaHexa("4551 F"));
		System.out.println(isTrilhaHexa("0123456789ABCDEFabcdef"));
		System.out.println(toEBCDICHex("BCARLOS ANTUNES LIMA=EMPRESA MODELO SA  =60775=2670="));
	}
	
}
