/*
 * Holds four timeout values side by side, named default, blocking, non-blocking and standard; each
 * is a plain int that starts at 0 until set, and no units or ranges are enforced here.
 */
package com.fensaro.ctfclient.config;

public class ConfTimeoutPin {

	private int timeoutDefault;
	
	private int timeoutBlocking;
	
	private int timeoutNoblocking;
	
	private int timeoutStandard;

	public int getTimeoutDefault() {
		return timeoutDefault;
	}

	public void setTimeoutDefault(int timeout) {
		this.timeoutDefault = timeout;
	}

	public int getTimeoutBlocking() {
		return timeoutBlocking;
	}

	public void setTimeoutBlocking(int timeoutBlocking) {
		this.timeoutBlocking = timeoutBlocking;
	}

	public int getTimeoutNoblocking() {
		return timeoutNoblocking;
	}

	public void setTimeoutNoblocking(int timeoutNoblocking) {
		this.timeoutNoblocking = timeoutNoblocking;
	}

	public int getTimeoutStandard() {
		return timeoutStandard;
	}

	public void setTimeoutStandard(int timeoutStandard) {
		this.timeoutStandard = timeoutStandard;
	}
	
}
