/*
 * Filters file listings down to names ending in ".log"; the match is case-sensitive and ignores
 * the directory.
 */
package com.fensaro.ctfclient.tools.util.logger;

import java.io.File;
import java.io.FilenameFilter;

class FileNameFilterLog implements FilenameFilter {

	public FileNameFilterLog() {
	}

	public boolean accept(File path, String nomeArquivo) {
		
		if (nomeArquivo.endsWith(".log")){
			return true;	
		}
		return false;
	}	
}
