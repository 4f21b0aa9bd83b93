package com.minonia.atualizador.util.file;

import java.io.File;

public class FileUtil {

	/**
	 * Retorna FALSE se o arquivo não existe.
	 * @param filePath caminho do arquivo.
	 * @return se o arquivo existe.
	 */
	public static boolean doesItExist(final String filePath) {
		File file = new File(filePath);
		// Also true for directories.
		return file.exists();
	}

	public static boolean remove(final String filePath) {
		File file = new File(filePath);
		// Returns false when nothing was deleted, and a directory is removed only when it is
		// empty.
		return file.delete();
	}
}
