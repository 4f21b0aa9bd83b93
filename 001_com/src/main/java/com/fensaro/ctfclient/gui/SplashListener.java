/*
 * Callback that SplashScreen.fireSplash invokes with one shared event.
 */
package com.fensaro.ctfclient.gui;

import java.util.EventListener;

public interface SplashListener extends EventListener {
	
	public void processar(EventSplash evento) throws Exception;

}
