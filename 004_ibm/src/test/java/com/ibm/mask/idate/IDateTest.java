/*
 * Types "25122024" into an IDate with the mask dd/mm/yyyy and checks the text, the parsed parts
 * and the last DateEvent; then checks that a rejected character reaches the invalid-input listener
 * and leaves the text unchanged.
 */
package com.ibm.mask.idate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.mask.Keys;

class IDateTest {

	@Test
	void acceptsADateInItsMaskAndReportsABadCharacter() {
		IDate date = new IDate("dd/mm/yyyy");
		List<DateEvent> dates = new ArrayList<>();
		List<Character> invalid = new ArrayList<>();
		date.addDateListener(dates::add);
		date.addInvalidInputListener(e -> invalid.add(e.getInputChar()));

		date.setCaretPosition(0);
		Keys.type(date, "25122024");
		assertEquals("25/12/2024", date.getText());
		assertEquals(25, date.getDay());
		assertEquals(12, date.getMonth());
		// The year is split in two: 20 * 100 + 24 = 2024.
		assertEquals(2024, date.getCentury() * 100 + date.getYear());
		DateEvent last = dates.get(dates.size() - 1);
		assertEquals(List.of(25, 12, 24, 20), List.of(last.getDay(), last.getMonth(), last.getYear(), last.getCentury()));

		// The caret goes back to the day, where 'x' is not a digit.
		date.setCaretPosition(0);
		Keys.type(date, "x");
		assertEquals(List.of('x'), invalid);
		assertEquals("25/12/2024", date.getText());
	}
}
