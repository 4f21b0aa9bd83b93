package com.fensaro.ctfclient.tools.util;

import com.sun.jna.Library;

/**
 * {@code LibCSISecurityC} is a library interface.
 *
 * A library interface extends the {@link com.sun.jna.Library}
 * interface and describes the functions and variables exported by a
 * shared library in the form of methods and constants.
 *
 * For examples of library interface definitions, see {@link com.sun.jna.Library}.
 */
public interface LibCSISecurityC extends Library {
	
	/**
	 * JNA binds this by name to the exported C function; parameter types and order must match its
	 * native signature, with len as a 16-bit short.
	 */
	int get_buff_decrypted( byte[] buffCriptTrans, byte[] buffer_desc, short len, byte[] out_iv  );

}
