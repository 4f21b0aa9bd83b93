package com.fensaro.ctfclient.tools.util;

import java.text.ParseException;

public class JavaUtil {
	
	/**
	 * The constant's toString must be a dotted number that JavaVersion.parse accepts, such as
	 * "1.8"; any other text raises ParseException.
	 */
	public static int compareJavaVersionTo(org.apache.commons.lang3.JavaVersion javaVersionApache) throws ParseException {
		return compareJavaVersionTo(javaVersionApache.toString());
	}

    /**
     * Compara a versao Java do ambiente de execucao daquela informada como parametro.
	 *
     * @param version Versao Java com a qual deverá ser comparado a versao Java do ambiente de execucao.
     * @return (-1) Se a versao Java informada via parametro for maior que a versao Java do ambiente de execucao.<br>
     * [0] Se a versao Java informada via parametro for igual a versao Java do ambiente de execucao.<br>
     * [1] Se a versao Java informada via parametro for menor que a versao Java do ambiente de execucao.<br>
     * 
	 * @throws ParseException
     */
	public static int compareJavaVersionTo(String version) throws ParseException {
		return compareJavaVersionTo(JavaVersion.parse(version));
	}
	
    /**
     * Compara a versao Java do ambiente de execucao daquela informada como parametro.
	 *
     * @param javaVersion Versao Java, como objeto JavaVersion, a qual deverá ser comparada com a versao Java do ambiente de execucao.
     * @return (-1) Se a versao Java informada via parametro for maior que a versao Java do ambiente de execucao.<br>
     * [0] Se a versao Java informada via parametro for igual a versao Java do ambiente de execucao.<br>
     * [1] Se a versao Java informada via parametro for menor que a versao Java do ambiente de execucao.<br>
     * 
	 * @throws ParseException
     */
	public static int compareJavaVersionTo( JavaVersion javaVersion) throws ParseException {
		// The running JVM is the first operand, so a positive result means the runtime is newer:
		// runtime "1.8.0_292" against "1.7" gives a positive value. A runtime string outside the
		// numeric format, such as one with a "-ea" suffix, makes this throw ParseException.
		return compareJavaVersions( JavaVersion.parse(System.getProperty("java.version"))  , javaVersion);
	}

    /**
     * Compara a versao Java informada via primeiro parametro com a versao Java informada via segundo parametro.
	 *
     * @param javaVersion1 Versao Java, como objeto JavaVersion, a qual deverá ser comparada com a segunda versao Java.
     * @param javaVersion2 Segunda versao Java, como objeto JavaVersion, a qual deverá ser comparada com a primeira versao Java.
     * @return (-1) Se a segunda versao Java for maior que a primeira.<br>
     * [0] Se a segunda versao Java for igual a primeira.<br>
     * [1] Se a segunda versao Java for menor que a primeira.<br>
     */
	public static int compareJavaVersions(JavaVersion javaVersion1, JavaVersion javaVersion2) {
		// Only the sign is meaningful; a null second version counts as smaller and gives 1.
		return javaVersion1.compareTo(javaVersion2);
	}
 
}
