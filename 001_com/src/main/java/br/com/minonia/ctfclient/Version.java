package br.com.minonia.ctfclient;

import java.util.Date;

/**
 * getArtifactVersion returns a literal. If a number here changes, that string must change too: 4,
 * 17, 0, 0 gives "4.17.0-D0".
 */
public class Version {
	private static final int artifactMajor = 4;

	private static final int artifactMinor = 17;

	private static final int artifactPatch = 0;

	private static final int artifactDraft = 0;

	/**
	 * Returns the major version of the artifact.
	 */
	public static int getMajor() { return artifactMajor; }

	/**
	 * Returns the minor version of the artifact.
	 */
	public static int getMinor() { return artifactMinor; }

	/**
	 * Returns the patch version of the artifact.
	 */
	public static int getPatch() { return artifactPatch; }

	/**
	 * Returns the draft version of the artifact.
	 */
	public static int getDraft() { return artifactDraft; }

	/**
	 * Returns date and time of the last build of the artifact.
	 */
	public static Date getBuildDate() { return new Date(1697232080942L); }

	/**
	 * Returns a printable version of the artifact.
	 * 
	 * @return Printable version of the artifact
	 *         <i>major</i>.<i>minor</i>.<i>patch</i><b>-D</b><i>draft</i>.
	 */
	public static String getArtifactVersion() {
		// This is major.minor.patch-Ddraft built from the constants above.
		return "4.17.0-D0";
	}
}
