/*
 * Types through the IMask field and reports the characters its mask refuses.
 */
package com.ibm.mask.imask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.mask.Keys;

class IMaskTest {

	@Test
	void takesOnlyWhatEachMaskCharacterAllows() {
		IMask field = new IMask("(##) ???-&&");
		List<Character> invalid = new ArrayList<>();
		field.addInvalidInputListener(e -> invalid.add(e.getInputChar()));
		assertEquals("(__) ___-__", field.getText());

		// '#' takes digits, '?' letters and '&' anything; the literals are skipped
		field.setCaretPosition(0);
		// '1' fills the first '#' and 'a' is refused; '2' fills the second; 'b' fills the first
		// '?' and '9' is refused; 'c' and 'd' fill the rest; '*' and 'x' fill both '&'.
		Keys.type(field, "1a2b9cd*x");
		assertEquals("(12) bcd-*x", field.getText());
		assertEquals(List.of('a', '9'), invalid);

		// Every position is full, so 'z' is refused.
		Keys.type(field, "z");
		assertEquals(List.of('a', '9', 'z'), invalid);
	}

	@Test
	void replacesTheWholeTextWhenAllIsSelected() {
		IMask field = new IMask("(##) ####-####");
		field.setCaretPosition(0);
		Keys.type(field, "1234567890");
		assertEquals("(12) 3456-7890", field.getText());

		// With the whole text selected, '9' goes to the first digit and every other position
		// returns to '_'.
		field.selectAll();
		Keys.type(field, "9");
		assertEquals("(9_) ____-____", field.getText());
	}
}
