/*
 * Represents one action: a key, the Class of its process, and a map of named forwards. Each
 * forward points either to another action key or to an int state. The addActionForward overloads
 * create that map on first use and return this, so calls can be chained. getActionForward returns
 * null both when no forward was ever added and when the key is absent.
 */
package com.fensaro.ctfclient.operacoes;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class Action {

	private String key;
	private Class<?> processClass;
	/**
	 * Null until the first addActionForward or setActionForwards call.
	 */
	private Map<String, ActionForward> actionForwards;


	public Action() {
	}

	public Action(final String key, final Class<?> processName) {
		this.key = key;
		this.processClass = processName;
	}

	/**
	 * The form ProcessPixReturn and ProcessConsultaDCC call: each passes processName's no-argument
	 * constructor, the instance ProcessManager makes from processName.
	 */
	public Action(final String key, final Class<?> processName, final Supplier<? extends IExecutable> executableSupplier) {
		this(key, processName);
	}


	public String getKey() {
		return key;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public Class<?> getProcessClass() {
		return processClass;
	}

	public void setProcessClass(final Class<?> process) {
		this.processClass = process;
	}

	public Map<String, ActionForward> getActionForwards() {
		return actionForwards;
	}

	public void setActionForwards(final Map<String, ActionForward> actionForwards) {
		this.actionForwards = actionForwards;
	}

	/**
	 * Forwards are stored under their own getKey(), so adding a second forward with the same key
	 * replaces the first one.
	 */
	public Action addActionForward(final ActionForward actionForward) {
		if (actionForwards == null) {
			actionForwards = new HashMap<String, ActionForward>();
		}
		actionForwards.put(actionForward.getKey(), actionForward);
		return this;
	}

	public Action addActionForward(final String key, final int state) {
		return addActionForward(new ActionForward(key, state));
	}

	public Action addActionForward(final String key, final String actionKey) {
		return addActionForward(new ActionForward(key, actionKey));
	}

	public ActionForward getActionForward(final String key) {
		if (actionForwards != null) {
			return actionForwards.get(key);
		}
		return null;
	}
}
