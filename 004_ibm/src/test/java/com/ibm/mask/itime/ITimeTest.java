/*
 * Types "0945" into an ITime with the mask HH:mm and checks the text, hour, minute and last
 * TimeEvent, then checks that a refused character leaves the text unchanged.
 */
package com.ibm.mask.itime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.mask.Keys;

class ITimeTest {

	@Test
	void acceptsATimeInItsMaskAndReportsABadCharacter() {
		ITime time = new ITime("HH:mm");
		List<TimeEvent> times = new ArrayList<>();
		List<Character> invalid = new ArrayList<>();
		time.addTimeListener(times::add);
		time.addInvalidInputListener(e -> invalid.add(e.getInputChar()));

		time.setCaretPosition(0);
		Keys.type(time, "0945");
		assertEquals("09:45", time.getText());
		assertEquals(9, time.getHour());
		assertEquals(45, time.getMinute());
		assertEquals("09:45", times.get(times.size() - 1).getTime());

		// At position 0 the hour needs a digit, so 'x' is refused.
		time.setCaretPosition(0);
		Keys.type(time, "x");
		assertEquals(List.of('x'), invalid);
		assertEquals("09:45", time.getText());
	}
}
