/*
 * Looks up classpath resources through this class: relative names resolve in this package, names
 * starting with / from the root; a missing resource gives null.
 */
package com.fensaro.ctfclient.tools.util;

import java.io.InputStream;
import java.net.URL;

public class ResourceUtil {

	private static final ResourceUtil instance = new ResourceUtil();
	
	public static InputStream fetchStream(final String resourceName) {
		return instance.getClass().getResourceAsStream(resourceName);
    }
	
	public static URL fetchURL(final String resourceName) {
		return instance.getClass().getResource(resourceName);
    }
}
