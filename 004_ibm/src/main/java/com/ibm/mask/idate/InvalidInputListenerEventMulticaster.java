package com.ibm.mask.idate;

/**
 * Chains the InvalidInputListeners of an IDate, which keeps a single listener field: add and
 * remove return the new head, and a chain passes each event to both of its halves in turn.
 */
public class InvalidInputListenerEventMulticaster implements InvalidInputListener {

	private final InvalidInputListener a;
	private final InvalidInputListener b;

	protected InvalidInputListenerEventMulticaster(InvalidInputListener a, InvalidInputListener b) {
		this.a = a;
		this.b = b;
	}

	public void invalidCharacterEntered(InvalidInputEvent evt) {
		a.invalidCharacterEntered(evt);
		b.invalidCharacterEntered(evt);
	}

	public static InvalidInputListener add(InvalidInputListener a, InvalidInputListener b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return new InvalidInputListenerEventMulticaster(a, b);
	}

	public static InvalidInputListener remove(InvalidInputListener l, InvalidInputListener oldl) {
		if (l == oldl || l == null)
			return null;
		if (l instanceof InvalidInputListenerEventMulticaster)
			return ((InvalidInputListenerEventMulticaster) l).remove(oldl);
		return l;
	}

	private InvalidInputListener remove(InvalidInputListener oldl) {
		if (oldl == a)
			return b;
		if (oldl == b)
			return a;
		InvalidInputListener a2 = remove(a, oldl);
		InvalidInputListener b2 = remove(b, oldl);
		if (a2 == a && b2 == b)
			return this;
		return add(a2, b2);
	}
}
