/*
 * Loads the sample numeric layout into TouchKeyboard, shows it, presses key "7" on the JavaFX
 * thread and checks what the listener receives. Every UI step runs inside Fx.call.
 */
package com.belrelia.touchkeyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrelia.touchkeyboard.event.TouchKeyEvent;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.control.Button;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/** The on-screen keyboard with the sample layout the operator window reads (mapatecladoTouch.xml). */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TouchKeyboardTest {

	@Test
	void touchedKeyReachesTheListenerAsItsCharacter() throws Exception {
		// The listener runs on the JavaFX thread while the assertions run on the test thread,
		// hence a thread-safe list.
		List<TouchKeyEvent> events = new CopyOnWriteArrayList<>();
		TouchKeyboard keyboard = new TouchKeyboard();
		keyboard.addListener(events::add);
		Fx.call(() -> {
			keyboard.configure(new File("src/main/dist/bin/mapatecladoTouch.xml"), null, "TECLADO_NUMERICO", TouchKeyboard.GRAPHICAL_MODE);
			return null;
		});
		Button seven = Fx.call(() -> {
			keyboard.show();
			assertTrue(keyboard.isVisible());
			// Searches every open window's scene for the node with id TECLA_7 and fails if none
			// has it.
			return (Button) Window.getWindows().stream().map(w -> w.getScene().lookup("#TECLA_7"))
					.filter(n -> n != null).findFirst().get();
		});
		assertEquals("7", seven.getText());

		Fx.call(() -> {
			// fire and hide run in one Fx.call, so the listener has run before the call returns
			// and the events are read.
			seven.fire();
			keyboard.hide();
			return null;
		});
		assertEquals(1, events.size());
		// 55 is the ASCII code of '7'.
		assertEquals(55, events.get(0).getKeyCode());
	}
}
