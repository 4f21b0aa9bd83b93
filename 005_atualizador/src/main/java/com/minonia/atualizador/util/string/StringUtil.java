/*
 * Null-safe emptiness test: a null sequence and a zero-length sequence both count as empty.
 */
package com.minonia.atualizador.util.string;

public final class StringUtil {
	
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}
	
}
