/*
 * Holds a forward's key plus one target. The String constructor sets actionKey and leaves state at
 * 0. The int constructor sets state and leaves actionKey null.
 */
package com.fensaro.ctfclient.operacoes;

public class ActionForward {

	private String key;
	private String actionKey;
	private int state;


	public ActionForward() {
	}

	public ActionForward(final String key, final String actionKey) {
		this.key = key;
		this.actionKey = actionKey;
	}

	public ActionForward(final String key, final int state) {
		this.key = key;
		this.state = state;
	}


	public String getActionKey() {
		return actionKey;
	}

	public void setActionKey(final String action) {
		this.actionKey = action;
	}

	public String getKey() {
		return key;
	}

	public void setKey(final String key) {
		this.key = key;
	}

    public int getState() {
        return state;
    }

    public void setState(final int valid) {
        this.state = valid;
    }
}
