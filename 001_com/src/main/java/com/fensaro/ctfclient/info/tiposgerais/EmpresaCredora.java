package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/** Classe que representa uma empresa de convenio. */

public abstract class EmpresaCredora implements Serializable
{
	/**
	 * Has no state; it is the common serializable type for the creditor company held by
	 * CodigoFebraban.
	 */
	private static final long serialVersionUID = 1L;
}
