/*
 * Base class for input sources. Listeners added through addHandlerListener receive each
 * HandlerEvent that a subclass passes to fireReadStream, synchronously on the calling thread;
 * subclasses define start and stop.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.event.HandlerEvent;
import com.fensaro.ctfclient.integracao.event.HandlerListener;

import javax.swing.event.EventListenerList;

public abstract class Handler {
	private EventListenerList listenerList = new EventListenerList();

	public void addHandlerListener(HandlerListener handlerListener) {
		listenerList.add(HandlerListener.class, handlerListener);
	}

	public void removeHandlerListener(HandlerListener handlerListener) {
		listenerList.remove(HandlerListener.class, handlerListener);
	}

	protected void fireReadStream(HandlerEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Entries are class/listener pairs, so walking back in steps of two notifies the most
			// recently added listener first.
			if (listeners[i] == HandlerListener.class) {
				((HandlerListener) listeners[i + 1]).readStream(event);
			}
		}
	}

	public abstract void start() throws ExcecaoApiAc;

	public abstract void stop();
}
