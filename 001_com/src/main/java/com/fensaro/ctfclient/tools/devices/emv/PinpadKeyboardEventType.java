/*
 * Maps the two-character keyboard codes reported by the pinpad to named keys. getEnumByCode scans
 * the constants in order and returns null for a null, empty or unmatched code, such as "01".
 */
package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Eventos de teclado do pinpad, utilizados pela classe SaidaCheckEventEMV.
 */
public enum PinpadKeyboardEventType {

	OK_ENTER("00"),
	KEYBOARD_UP("02"),
	KEYBOARD_DOWN("03"),
	KEYBOARD_F1("04"),
	KEYBOARD_F2("05"),
	KEYBOARD_F3("06"),
	KEYBOARD_F4("07"),
	KEYBOARD_CLEAR("08"),
	KEYBOARD_CANCEL("13");


	private String event;


	PinpadKeyboardEventType(String value) {
		this.event = value;
	}


	public static PinpadKeyboardEventType getEnumByCode(String event) {
		if ((null != event) && (false == event.isEmpty())) {
			for (PinpadKeyboardEventType x : PinpadKeyboardEventType.values()) {
				if (x.getKey().equals(event)) {
					return x;
				}
			}
			return null;
		}
		return null;
	}


	public String getKey() {
		return event;
	}

}
