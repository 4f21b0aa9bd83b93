/*
 * Holds a CVV code as a ChaveString value paired with a MotiveCvv reason, and renders both as one
 * string. The constructors are protected, so instances come from this package, as through
 * CodingCvvBuilder, or from subclasses.
 */
package br.com.minonia.model;

import br.com.minonia.model.constants.MotiveCvv;

import com.fensaro.ctfclient.info.tiposgerais.ChaveString;

import org.apache.commons.lang3.StringUtils;

public class CodigoCvv extends ChaveString {
	
	private MotiveCvv motiveCvv;
	
	/**
	 * Used when no code is typed: the stored value is the empty string.
	 */
	protected CodigoCvv(MotiveCvv motiveCvv) {
		super("");
		this.motiveCvv = motiveCvv;
	}

	protected CodigoCvv(MotiveCvv motiveCvv, String codigo) {
		super(codigo);
		this.motiveCvv = motiveCvv;
	}

	public int getMotivo() {
		return motiveCvv.getValue();
	}

	public void setMotivo(MotiveCvv motiveCvv) {
		this.motiveCvv = motiveCvv;
	}

	/**
	 * The reason value comes first, then the code. A blank code adds nothing, so a reason whose
	 * getValue is 2 gives "2123" with code "123" and just "2" with none.
	 */
	public String getValString() {
		return motiveCvv.getValue() + (!StringUtils.isBlank(getValor()) ? getValor() : "");
	}
	
	public boolean isBlank() {
		return StringUtils.isBlank(getValor());
	}

	/**
	 * Length of the typed code alone, without the reason digit: 0 when only a reason was given.
	 */
	public int length() {
		return StringUtils.length(getValor());
	}
	
}
