/*
 * Abstract base for peripheral devices: subclasses implement enabling, disabling, releasing
 * resources and reporting a type code, and record their state through setHabilitado. Each instance
 * registers a JVM shutdown hook that calls liberaRecursos on exit; failures are only logged.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Periferico {

	/**
	 * Initialized before the constructor body runs, so the shutdown hook and its error handlers
	 * can use it.
	 */
	protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(getClass());
	
	private boolean habilitado = false;

	public Periferico() {
		Method addShutdownHookMethod;
		try {
			// registers, via reflection, a shutdown hook that releases the device resources
			Class<Runtime> runtimeClass = Runtime.class;
			addShutdownHookMethod = runtimeClass.getMethod("addShutdownHook", Thread.class);
			// The hook thread keeps a reference to this instance until the JVM exits.
			Thread t = new Thread(() -> {
				try {
					liberaRecursos();
				} catch (ExcecaoPerifericos e1) {
					logger.warn("Não foi possível liberar recursos do periférico: " + e1.getMessage());
				}
			});
			addShutdownHookMethod.invoke(Runtime.getRuntime(), t);
		} catch (NoSuchMethodException e) {
			logger.warn("Erro de método ao tentar carregar addShutdownHook: " + e.getMessage());
		} catch (IllegalAccessException e) {
			logger.warn("Erro de acesso ao tentar carregar addShutdownHook: " + e.getMessage());
		} catch (InvocationTargetException e) {
			logger.warn("Erro de invocação ao tentar carregar addShutdownHook: " + e.getMessage());
		
		}
	
}

	public abstract void desabilita() throws ExcecaoPerifericos;

	public boolean getHabilitado() {
		logger.trace("Periferico: getHabilitado: " + habilitado);
		return habilitado;
	}

	final protected void setHabilitado(boolean hab) {
		// Logs the value before the change, not the new one.
		logger.trace("Periferico: setHabilitado: " + habilitado);
		this.habilitado = hab;
	}

	public abstract void habilita() throws ExcecaoPerifericos;

	public abstract void liberaRecursos() throws ExcecaoPerifericos;

	public abstract long getTipoPeriferico();

}
