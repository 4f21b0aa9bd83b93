/*
 * Static factories that pair a MotiveCvv reason with a CodigoCvv; only buildPresent stores a code,
 * and the other two leave it empty.
 */
package br.com.minonia.model;

import br.com.minonia.model.constants.MotiveCvv;

public class CodingCvvBuilder {
	
	public static  CodigoCvv buildNonExistant() {
		return new CodigoCvv(MotiveCvv.INSISTENT);
	}
	public static CodigoCvv buildIlegible() {
		return new CodigoCvv(MotiveCvv.ILLEGIBLE);
	}
	public static CodigoCvv buildPresent(String value) {
		return new CodigoCvv(MotiveCvv.PRESENT, value);
	}

}
