/*
 * Enumeration with no elements; nextElement returns null instead of throwing.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import java.util.Enumeration;

public class EmptyEnumeration implements Enumeration {
	public EmptyEnumeration() {
		super();
	}
	public Object nextElement() {
		return null;
	}

	public boolean hasMoreElements() {
		return false;
	}

}
