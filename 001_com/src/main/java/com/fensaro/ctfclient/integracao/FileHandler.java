/*
 * Polls a file on a background thread and passes its contents to listeners whenever its
 * modification time changes. Each pass of the loop calls readFile, wraps the stream in a
 * HandlerEvent with no output stream, fires it, and then sleeps timeCheck milliseconds. start and
 * stop toggle the shared volatile enable flag that the loop checks.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.integracao.event.HandlerEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileHandler extends Handler {

	/** The logger. */
	private static final Logger logger = LogManager.getLogger(FileHandler.class);
	private final String path;
	private final int timeCheck;;
	private long lastModified = -1;
	private volatile boolean enable;
	private volatile Thread thread;

	public FileHandler(Map<String, String> conf) {
		// Expects the keys "path" and "timecheck"; a missing or non-numeric timecheck throws
		// NumberFormatException.
		this(conf.get("path"), Integer.parseInt(conf.get("timecheck")));
	}

	public FileHandler(String path, int timecheck) {
		super();
		this.path = path;
		this.timeCheck = timecheck;
		thread = new Thread(new FileThreadHandler());
		thread.setName("File Handler");
	}

	private InputStream readFile() throws FileNotFoundException {
		File file = new File(path);
		// An unchanged timestamp is signalled with a FileNotFoundException, which the loop only
		// logs, so nothing is fired until the file changes again.
		if (file.lastModified() == lastModified) {
			throw new FileNotFoundException();
		}
		FileInputStream inputStream = new FileInputStream(file);
		lastModified = file.lastModified();

		return inputStream;

	}

	@Override
	public void start() {
		
		if (enable) {
			return;
		}

		enable = true;
		// A Thread can run only once, so a restart after stop creates a new one.
		if (thread.getState() != Thread.State.NEW) {
			thread = new Thread(new FileThreadHandler());
			thread.setName("File Handler");
		}
		thread.start();
		logger.info("FileHandler Active Thread name = " + thread.getName() + " priority = " + thread.getPriority());
	}

	@Override
	public void stop() {
		enable = false;
		logger.info("FileHandler desactive");
	}

	class FileThreadHandler implements Runnable {
		@Override
		public void run() {
			// Comparing with the thread field makes an older loop exit once start has replaced it;
			// stop takes effect after the current sleep ends.
			while (enable && Thread.currentThread() == thread) {
				try {
					InputStream inputStream = readFile();
					HandlerEvent event = new HandlerEvent(FileHandler.this, inputStream, null);
					fireReadStream(event);

				} catch (Throwable e) {
					logger.error(e);
				}

				try {
					Thread.sleep(timeCheck);
				} catch (Throwable e) {
					logger.error(e);
				}
			}

		}

	}

}
