/*
 * Keeps objects under String keys in an in-memory map and reads or writes that map as one
 * serialized HashMap file. The constructor picks the path, using arquivo.txt when it is null, and
 * creates the parent folders. It then loads the existing file or starts with an empty map. save
 * and get touch only memory, so changes reach disk only when persist is called. load replaces the
 * map from disk and deletes a corrupted file.
 */
package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoArquivoCorrompido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.nio.file.FileAlreadyExistsException;
import java.util.HashMap;

/**
 * Classe que realiza intermedio para salvar as informacoes em arquivos via serializacao.
 *
 */
public class PersistenciaObjetos {

	/** Caminho padrao para persistencia de objetos serializados */
	public static final String CAMINHO_PADRAO_PERSISTENCIA = "arquivo.txt";

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PersistenciaObjetos.class);

	/**
	 * Hash que armazena o objeto tendo como chave uma String
	 */
	private HashMap<String, Object> hash;

	/**
	 * Caminho do arquivo em que devera ser salvo o hash
	 */
	private String path;

	/**
	 * Instancia a classe para realizar o armazenamento.
	 *
	 * @param path
	 *            caminho do arquivo serializado.
	 * @throws ExcecaoNaoLocal
	 *             caso ocorra erro ao carregar o arquivo existente.
	 */
	public PersistenciaObjetos(String path) throws ExcecaoNaoLocal {
		if (path != null) {
			this.path = path;

			// Only "/" is treated as a separator: for "dados/cfg.dat" the folder "dados" is
			// created. A folder that cannot be created is only logged, and the error shows up
			// later when persist runs.
			if (path.lastIndexOf("/") != -1) {
				File arquivo = new File(path.substring(0, path.lastIndexOf("/")));

				if (!arquivo.exists() && !arquivo.mkdirs()) {
					logger.warn("N\u00e3o foi poss\u00edvel criar as pastas de " + arquivo.getAbsolutePath());
				}
			}
		} else {
			this.path = CAMINHO_PADRAO_PERSISTENCIA;
		}

		// Errors from load other than corruption leave the constructor as ExcecaoNaoLocal. A
		// corrupted file has already been deleted by load, and the map starts empty.
		if (new File(this.path).exists()) {
			try {
				load();
			} catch (ExcecaoArquivoCorrompido e) {
				// Ignorando arquivo corrompido no construtor
				hash = new HashMap<String, Object>();
			}
		} else {
			hash = new HashMap<String, Object>();
		}
	}

	public String getPath() {
		return path;
	}

	/**
	 * Only changes where later persist and load calls go. It neither reloads the map nor creates
	 * folders.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Stores in memory only, and a repeated key replaces the earlier value.
	 */
	public void save(String key, Object obj) {
		hash.put(key, obj);
	}

	public Object get(String key) {
		Object obj;

		// The map is left null when load read a file that was not a HashMap.
		if (hash != null) {
			obj = hash.get(key);
			return obj;
		}

		return null;

	}

	public void persist(boolean overwrite) throws ExcecaoNaoLocal {
		try {
			// With overwrite false and the file already present, the FileAlreadyExistsException is
			// wrapped as PO02 and nothing is written.
			if (!overwrite) {
				File file = new File(path);
				if (file.exists()) {
					throw new FileAlreadyExistsException(path);
				}
			}
			try (FileOutputStream fileOutput = new FileOutputStream(path);
					ObjectOutputStream output = new ObjectOutputStream(fileOutput)) {
				output.writeObject(hash);
			}
		} catch (Exception e) {
			throw new ExcecaoNaoLocal(e, "PO02", "Erro ao escrever arquivo de persistencia");
		}

	}

	@SuppressWarnings("unchecked")
	public void load() throws ExcecaoNaoLocal, ExcecaoArquivoCorrompido {
		Object obj;
		ObjectInputStream input = null;
		FileInputStream fileInput = null;
		try {
			try {
				fileInput = new FileInputStream(path);
				input = new ObjectInputStream(fileInput);
				obj = input.readObject();
				// Only the HashMap type is checked at runtime, not its key or value types, so a
				// map with non-String keys still passes.
				hash = (HashMap<String, Object>) obj;
			} catch (ClassCastException e) {
				hash = null;
				logger.error(
						"Nao foi possivel realizar o cast do objeto lido a partir do arquivo persistido para um HashMap<String,Object>: "
								+ e.getMessage());
				throw new ExcecaoNaoLocal(e, "PO03", "O objeto lido a partir do arquivo persistido n\u00e3o \u00e9 um HashMap");
			} catch (StreamCorruptedException e) {
				File file = new File(path);
				logger.error(path + " deletado " + file.delete());
				throw new ExcecaoArquivoCorrompido();
			} catch (ClassNotFoundException e) {
				throw new ExcecaoNaoLocal(e, "PO04", "Erro de classe ao ler arquivo de persistencia");
			} catch (IOException e) {
				throw new ExcecaoNaoLocal(e, "PO05", "Erro de IO ao ler arquivo de persistencia");
			} finally {
				// An IOException while closing leaves this method as PO06.
				if (null != input) {
					input.close();
				}

				if (null != fileInput) {
					fileInput.close();
				}
			}
		} catch (IOException e) {
			throw new ExcecaoNaoLocal(e, "PO06", "Erro de IO ao fechar arquivo de persistencia");
		}

	}
}
