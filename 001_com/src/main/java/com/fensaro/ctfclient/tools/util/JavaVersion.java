package com.fensaro.ctfclient.tools.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Numeric Java version. The first four components are held separately, with missing ones as 0. A
 * fifth and any later ones go in otherParts, which is null when there are none.
 */
class JavaVersion implements Comparable<JavaVersion> {
	
	/**
	 * Formato versão por string. Ex.: 10.120.5.12
	 */
	public static final String re = "^([0-9]+)([\\._][0-9]+)*$";
	/**
	 * Formato partes da versão por string. Ex.: ".120", ".5", ".12"
	 */
	public static final String re2 = "[\\._]([0-9]+)";
	/**
	 * Padrão de comparação parsing da versão
	 */
	public static final Pattern p = Pattern.compile( re );
	/**
     * Padrão de comparação parsing das partes da versão 
	 */
	public static final Pattern p2 = Pattern.compile( re2 ); 
 
	private Integer major;
	private Integer minor;
	private Integer maintenance;
	private Integer build;
	private List<Integer> otherParts;
	
	private JavaVersion() { }
	
	/**
	 * 
	 * @param major
	 * @param minor
	 * @param maintenance
	 * @param build
	 * @param otherParts
	 */
	private JavaVersion( Integer major, Integer minor, Integer maintenance, Integer build, 
			             List<Integer> otherParts ) {
		this.major = major;
		this.minor = minor;
		this.maintenance = maintenance;
		this.build = build;
		this.otherParts = otherParts;		
	}

	/**
	 * 
	 * @return major
	 */
	Integer getMajor() {
		return major;
	}

	/**
	 * 
	 * @return minor
	 */
	Integer getMinor() {
		return minor;
	}

	/**
	 * 
	 * @return maintenance
	 */
	Integer getMaintenance() {
		return maintenance;
	}

	/**
	 * 
	 * @return build
	 */
	Integer getBuild() {
		return build;
	}

	/**
	 * 
	 * @return otherParts
	 */
	List<Integer> getOtherParts() {
		return otherParts;
	}	
	
	/**
	 * 
	 * @return Instancia JavaVersion a partir da string e/ou ParseError
	 * @throws ParseException
	 */
	static JavaVersion parse( String version ) throws ParseException {

		// p validates the whole string. p2 then walks the separator-prefixed parts, so its first
		// hit is the second component. Example: "1.8.0_292" gives major 1, minor 8, maintenance 0,
		// build 292; "11" gives 11.0.0.0.
		Matcher versionMatcher = p.matcher( version);
		Matcher partMatcher = p2.matcher( version ) ;
		
		if ( versionMatcher.find() ) {
			
			// A component beyond int range throws NumberFormatException, not ParseException.
			Integer major = new Integer( versionMatcher.group(1) );
			Integer minor = 0; 
			Integer maintenance = 0; 
			Integer build = 0;
			List<Integer> otherParts = null;
			
			if ( partMatcher.find() ) {
	
				minor = new Integer( partMatcher.group(1) );
				
				if ( partMatcher.find() ) {
	
					maintenance = new Integer( partMatcher.group(1) );
										
					if ( partMatcher.find() ) {
						build = new Integer( partMatcher.group(1) );
						
						if ( partMatcher.find() ) {
							otherParts = new ArrayList<>();
							otherParts.add( new Integer( partMatcher.group(1) ) );
							while ( partMatcher.find() ) {
								otherParts.add( new Integer( partMatcher.group(1) ) );
							}
						}
					}

				}
				
			}
			
			return new JavaVersion( major, minor, maintenance, build, otherParts );
		}
		else {
			throw new ParseException( "Formato da vers\u00e3o Java " + version + " n\u00e3o pode ser parseado corretamente", 0);
		}
	
	}

	/**
	 * Missing parts are stored as 0, so "1.8" and "1.8.0" are equal here and in compareTo.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		JavaVersion that = (JavaVersion) o;
		return Objects.equals(major, that.major) && Objects.equals(minor, that.minor)
			&& Objects.equals(maintenance, that.maintenance) && Objects.equals(build, that.build)
			&& Objects.equals(otherParts, that.otherParts);
	}

	@Override
	public int hashCode() {
		return Objects.hash(major, minor, maintenance, build, otherParts);
	}

	/**
	 * Compara esta versão com a versão passada como argumento.
	 * 
	 * @param javaVersion
	 * @return valor negativo se esta versão for menor que a informada,<br>
	 *         [0] se forem iguais,<br>
	 *         valor positivo se esta versão for maior que a informada
	 *         (1 se o argumento for nulo).
	 */
	@Override
	public int compareTo(JavaVersion javaVersion) {
		if (javaVersion == null)
			return 1;

		if (!Objects.equals(major, javaVersion.getMajor()) ) {
			return major.compareTo(javaVersion.getMajor());
		}
			
		if (!Objects.equals(minor, javaVersion.getMinor()) ) {
			return minor.compareTo(javaVersion.getMinor());
		}
		
		if (!Objects.equals(maintenance, javaVersion.getMaintenance()) ) {
			return maintenance.compareTo(javaVersion.getMaintenance());
		}

		if (!Objects.equals(build, javaVersion.getBuild()) ) {
			return build.compareTo(javaVersion.getBuild());
		}

		// When the first four parts are equal, a version without extra parts sorts before one with
		// them: "1.8.0_1" < "1.8.0_1.0".
		if (otherParts == null && javaVersion.getOtherParts() == null)
			return 0;

		if (otherParts == null)
			return -1;

		if (javaVersion.getOtherParts() == null)
			return 1;

		// Extra parts are compared pairwise; when one list is a prefix of the other, the shorter
		// list sorts first.
		for (int i = 0; (otherParts.size() > i | javaVersion.getOtherParts().size() > i); i++) {

			Integer otherPartsI = (otherParts.size() > i) ? otherParts.get(i) : null;

			Integer jvOtherPartsI = (javaVersion.getOtherParts().size() > i) ? javaVersion.getOtherParts()
					.get(i) : null;

			if (otherPartsI == null && jvOtherPartsI == null) {
				return 0;
			}

			if (otherPartsI == null) {
				return -1;
			}

			if ( jvOtherPartsI == null ) {
				return 1;
			}

			if ( otherPartsI.compareTo(jvOtherPartsI) != 0) {
				return otherPartsI.compareTo(jvOtherPartsI);
			}

		}		

		return 0;
	}

}
