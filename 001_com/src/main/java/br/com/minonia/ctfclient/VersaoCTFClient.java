/*
 * Returns fixed version numbers, a build timestamp and the artifact version text, each as a
 * constant from a static getter.
 */
package br.com.minonia.ctfclient;

import java.util.Date;

public class VersaoCTFClient {

  public static int getMajor() { return 4; }
  public static int getMinor() { return 32; }
  public static int getPatch() { return 2; }
  public static int getDraft() { return 0; }
  public static Date getBuildDate() { return new java.util.Date(1770213548271L); }
  /**
   * Hard-coded text that is not built from the getters above, so both must be changed together.
   */
  public static String getArtifactVersion() { return "4.32.2-D0"; }
}
