/*
 * Checks INumeric by typing between direct calls to its focus handlers: the value it takes, the
 * characters it refuses and the range events it fires for a minimum of 0 and a maximum of 100;
 * then checks a value set under a locale that writes decimals with a comma.
 */
package com.ibm.mask.inumeric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.ibm.mask.Keys;

class INumericTest {

	@Test
	void acceptsANumberReportsABadCharacterAndAValueAboveTheRange() {
		INumeric number = new INumeric();
		number.setMinValue(0);
		number.setMaxValue(100);
		List<Character> invalid = new ArrayList<>();
		List<String> range = new ArrayList<>();
		number.addInvalidInputListener(e -> invalid.add(e.getInputChar()));
		number.addNumericRangeListener(new NumericRangeListener() {
			public void valueTooLarge(NumericRangeEvent e) {
				range.add("large " + e.getCode() + " " + e.getMaxValue());
			}

			public void valueTooSmall(NumericRangeEvent e) {
				range.add("small " + e.getCode() + " " + e.getMinValue());
			}
		});

		// The test calls focusGained and focusLost itself, so the field runs its edit cycle
		// without a window that holds the focus.
		number.focusGained(new FocusEvent(number, FocusEvent.FOCUS_GAINED));
		Keys.type(number, "42x");
		number.focusLost(new FocusEvent(number, FocusEvent.FOCUS_LOST));
		assertEquals(42.0, number.getValue());
		assertEquals(List.of('x'), invalid);
		// 42 lies within 0..100, so no range event fires.
		assertEquals(List.of(), range);

		number.focusGained(new FocusEvent(number, FocusEvent.FOCUS_GAINED));
		Keys.type(number, "150");
		number.focusLost(new FocusEvent(number, FocusEvent.FOCUS_LOST));
		// 150 is above 100, so only valueTooLarge fires, with code 1 and the maximum 100.0.
		assertEquals(List.of("large 1 100.0"), range);
	}

	@Test
	void takesAValueInALocaleWithADecimalComma() {
		Locale locale = Locale.getDefault();
		// pt-BR writes 12.5 as "12,5"; the finally block restores the default locale for the other
		// tests.
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			INumeric number = new INumeric();
			number.setValue(12.5);
			assertEquals(12.5, number.getValue());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
