package com.belrelia.touchkeyboard;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/** Runs test steps on the JavaFX thread; the toolkit is started once per test JVM. */
public final class Fx {

	private Fx() {
	}

	public static <T> T call(Callable<T> step) throws Exception {
		try {
			Platform.startup(() -> { });
		} catch (IllegalStateException alreadyStarted) {
			// started by an earlier test
		}
		Platform.setImplicitExit(false);
		FutureTask<T> task = new FutureTask<>(step);
		Platform.runLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}
}
