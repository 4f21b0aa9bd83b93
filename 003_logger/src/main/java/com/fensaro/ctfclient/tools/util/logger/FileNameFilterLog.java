/*
 * Accepts only file names ending in ".log", as a filter for File.list or listFiles.
 */
package com.fensaro.ctfclient.tools.util.logger;

import java.io.File;
import java.io.FilenameFilter;

class FileNameFilterLog implements FilenameFilter {

	public FileNameFilterLog() {
		super();
	}

	@Override
	public boolean accept(File diretorio, String nomeArquivo) {
		// Case-sensitive: "a.LOG" is rejected.
		if (nomeArquivo.endsWith(".log"))
			return true;
		return false;
	}
}
