/*
 * Base for the payment tasks passed to POSTef.execute, giving each subclass a shared logger under
 * the Periferico category.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public abstract class POSTefHandler extends Thread {

	protected MinoniaLogger log = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
}
