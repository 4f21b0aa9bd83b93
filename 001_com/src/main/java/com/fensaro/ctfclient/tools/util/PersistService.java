package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * PersistService
 *
 * Contem todas as formas de gravar objetos Java em arquivos via serializacao
 * Tambem e responsavel por verificar a existencia, recuperar e remover os dados gravados
 */
public class PersistService {

	/**
	 * Lazily created single instance. PATH_APP and VERSAO_PATH_TERMINAL are static, so setPathApp
	 * affects every path formed afterwards.
	 */
	private static PersistService persistService;
	private static String PATH_APP = null;
	private static int VERSAO_PATH_TERMINAL = 0;
	private final String PERSISTENCE_FOLDER = "dat";
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PersistService.class);

	private PersistService() {
	}

	/**
	 * Retorna a instancia unica da classe
	 *
	 * @return PersistService instance
	 */
	public static PersistService getInstance() {
		if (persistService == null) {
			persistService = new PersistService();
		}

		return persistService;
	}

	/**
	 * Seta o path raiz da aplicacao Seta a versao do path, seja 0, seja 1
	 *
	 */
	public static void setPathApp(String path, int versaoPathTerminal) {
		logger.debug("setPathApp: PathApp: {} VersaoPathTerminal: {}", path, versaoPathTerminal);
		// PATH_APP is concatenated with no separator, so it must end with "/".
		PATH_APP = path;
		VERSAO_PATH_TERMINAL = versaoPathTerminal;
	}

	/**
	 * Formata o path para o arquivo seguir uma regra para todos os arquivos persistidos
	 *
	 * @param IdentTerminal identTerminal
	 * @return String pathOfFileName
	 */
	private String formatPath(IdentTerminal identTerminal) {

		logger.trace("formatPath: Inicio");
		logger.trace("formatPath: identTerminal: " + identTerminal);

		// Version 1 keeps the whole estabelecimento; any other value drops its first character,
		// which throws StringIndexOutOfBoundsException on an empty one.
		int idxEmpresa = VERSAO_PATH_TERMINAL == 1 ? 0 : 1;

		logger.debug("formatPath: idxEmpresa: " + idxEmpresa);
		logger.debug("formatPath: PathApp: " + PATH_APP);

		String path;

		// Example with PATH_APP null, version 0, estabelecimento "0123", loja "45" and terminal
		// "6": "./12345.6/dat/".
		if (PATH_APP == null) {
			path = new StringBuilder().append(".").append("/")
					.append(identTerminal.getEstabelecimento().substring(idxEmpresa))
					.append(identTerminal.getLoja()).append(".")
					.append(identTerminal.getTerminal()).append("/").toString();
		} else {
			path = new StringBuilder().append(PATH_APP).append(identTerminal.getEstabelecimento().substring(idxEmpresa))
					.append(identTerminal.getLoja()).append(".").append(identTerminal.getTerminal()).append("/").toString();
		}
		logger.debug("formatPath: PathFormado: " + new StringBuilder().append(path).append(PERSISTENCE_FOLDER).append("/").toString());
		logger.trace("formatPath: Fim");
		return new StringBuilder().append(path).append(PERSISTENCE_FOLDER).append("/").toString();
	}

	/*
	 * @param name
	 * @return String pathOfFileName
	 */
	private String formatName(String name, IdentTerminal identTerminal) {
		logger.debug("formatName: name: {} IdentTerminal: {} ", name, identTerminal);
		// Every key maps to <path>/dat/<key>.dat; loadAll relies on this when it strips four
		// characters back off.
		return formatPath(identTerminal) + name + ".dat";
	}

	/**
	 * Se existir um objeto serializado fisico em disco, do qual o nome siga uma regra
	 * Retorna verdadeiro
	 * Retorna Falso, caso o arquivo nao exista
	 *
	 * @param String key
	 *
	 * @return boolean
	 */
	public boolean exists(String key, IdentTerminal identTerminal) {
		logger.trace("exists");
		String name = formatName(key, identTerminal);
		File file = new File(name);
		return file.exists();
	}

	/**
	 * Serializa um objeto citado pela Chave
	 *
	 * @param String key
	 * @param Object obj
	 * @throws ExcecaoApiAc
	 */
	public void save(String key, Object obj, IdentTerminal identTerminal) throws ExcecaoApiAc {

		logger.trace("save: Inicio");
		logger.debug("save: key: {} Obj: {} IdentTerminal: {} ", key, obj, identTerminal);

		String path = formatName(key, identTerminal);
		// Parent folders are made before opening, since RandomAccessFile does not create
		// directories.
		createPath(path);
		try {
			// "rwd" makes each write reach the device before returning. The object is fully
			// serialized in memory first, so a serialization failure leaves existing content
			// untouched, though a missing file has already been created empty.
			RandomAccessFile raf = new RandomAccessFile(path, "rwd");
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream output = new ObjectOutputStream(bos);
				output.writeObject(obj);
				byte[] buffer = bos.toByteArray();
				raf.write(buffer);
				output.close();
				bos.close();
			} finally {
				raf.close();
			}

			logger.trace("save: Fim");

		} catch (Exception e) {
			logger.error("n\u00e3o foi poss\u00edvel gravar o arquivo de controle " + key + ".dat para o terminal "
					+ identTerminal);
			// Every failure, serialization included, surfaces as PS01.
			throw new ExcecaoApiAc("PS01", "Erro ao gravar arquivo de persistencia", e.getMessage());
		}

	}

	/**
	 * Recupera um objeto pela Chave
	 *
	 * @param String key
	 * @return Object
	 * @throws ExcecaoApiAc
	 */
	public Object load(String key, IdentTerminal identTerminal) throws ExcecaoApiAc {

		logger.trace("load: Inicio");
		logger.debug("load: key {} IdentTerminal {}", key, identTerminal);
		Object obj = null;
		String name = formatName(key, identTerminal);
		try {
			FileInputStream fileInput = null;
			ObjectInputStream input;

			try {
				// A missing file is an IOException and ends as PS04.
				fileInput = new FileInputStream(name);
				input = new ObjectInputStream(fileInput);

			} catch (StreamCorruptedException e) {
				// A bad stream header deletes the file before PS02 is thrown, so the next save
				// starts fresh.
				logger.error("o arquivo "+ key + ".dat para o terminal " + identTerminal + " est\u00e1 corrompido e ser\u00e1 deletado.");
				fileInput.close();
				File file = new File(name);

				if(file.exists()) {
					logger.info( key + ".dat deletado para o terminal " + identTerminal + " " + file.delete() );
				}

				throw new ExcecaoApiAc("PS02", "Erro ao carregar arquivo de persistencia (arquivo corrompido)",
						e.getMessage());
			} catch (IOException e) {
				if (fileInput != null) {
					fileInput.close();
				}
				throw e;
			}

			try {
				obj = input.readObject();
				logger.debug("arquivo de controle " + key + ".dat carregado para terminal " + identTerminal);
			} catch (ClassNotFoundException e) {
				// PS03 means the stored class is not on the classpath; the file is kept.
				input.close();
				fileInput.close();
				throw new ExcecaoApiAc("PS03", "Erro de classe nao encontrada na carga da CMOS do terminal " + identTerminal, e.getMessage());
			} catch (IOException e) {
				input.close();
				fileInput.close();
				throw e;
			}

			input.close();
			fileInput.close();

		} catch (IOException e) {
			throw new ExcecaoApiAc("PS04", "Erro de leitura na classe do CMOS: ", "ERRO_FILE", e);
		}

		logger.debug("load: obj: " + obj);
		logger.trace("load: Inicio");
		return obj;

	}

	/**
	 * Recupera uma referencia para todos os objetos
	 *
	 * @return Collection<Object> (null caso o diretorio nao exista)
	 */
	public Collection<Object> loadAll(IdentTerminal identTerminal) throws ExcecaoApiAc {
		logger.trace("loadAll: Inicio");
		Collection<Object> list = null;

		// formatPath ends with "dat/", so this lists the persistence folder itself.
		File file = new File( formatPath(identTerminal) );

		// Returns null when the folder is missing and an empty list when it holds no files.
		if (file.exists()) {

			list = new ArrayList<Object>();

			File[] files = file.listFiles();
			int qtd = (files != null) ? files.length : 0;

			for (int i = 0; i < qtd; i++) {
				File f = files[i];
				int tam = f.getName().length();
				// Every entry is read as a data file, and its last four characters, ".dat", are
				// removed to get back the key. A failing file throws and aborts the whole call.
				Object dat = load(f.getName().substring(0, tam - 4), identTerminal);
				// A null object ends the scan, so files listed after it are not returned; their
				// order comes from listFiles.
				if (dat == null) {
					break;
				}

				list.add(dat);
			}
		}

		logger.debug("loadAll: list: " + list);
		logger.trace("loadAll: Fim");
		return list;

	}

	/**
	 * Remove completamente a referencia do arquivo serializado no filesystem
	 *
	 * @param String key referencia ao objeto serializado
	 */
	public void remove(String key, IdentTerminal identTerminal) {
		logger.trace("remove: Inicio");
		String name = formatName(key, identTerminal);
		File file = new File(name);

		// A missing or undeletable file is only logged; no exception reaches the caller.
		if(file.delete()) {
			logger.debug("remove: Arquivo: {} deletado", file);
		} else {
			logger.warn("remove: Arquivo: {} n\u00e3o deletado", file);
		}

		logger.trace("remove: Fim");
	}

	/**
	 * Remove todos os arquivos de determinado terminal
	 *
	 * @param IdentTerminal identTerminal referencia ao terminal no qual serão removidos os arquivos serializados
	 */
	@Deprecated
	public void removeAll(IdentTerminal identTerminal) {
		logger.trace("removeAll: Inicio");
		String path = formatPath(identTerminal);
		File dir = new File(path);
		File[] files = dir.listFiles();

		// Only direct files are deleted; a non-empty subfolder fails to delete and is only logged.
		if (files != null && files.length > 0) {// Se o diretório não estiver vazio
			for(File file : files) {
				if(file.delete()) {
					logger.debug("createPath: Arquivo {} removido", file);
				} else {
					logger.warn("createPath: Arquivo {} nao removido", file);
				}
			}
		}

		logger.trace("removeAll: Fim");
	}

	/**
	 * Cria um diretorio caso nao exista
	 *
	 * @param String Path
	 */
	private void createPath(String path) {
		logger.trace("createPath: Inicio");

		if (path.lastIndexOf("/") != -1) {
			File arquivo = new File(path.substring(0, path.lastIndexOf("/")));

			// mkdirs returns false both when the folder exists and when it cannot be made; either
			// way, opening the file in save reports a real problem.
			if(arquivo.mkdirs()) {
				logger.debug("createPath: Diretorio {} criado", arquivo);
			} else {
				logger.debug("createPath: Diretorio {} existe", arquivo);
			}
		}

		logger.trace("createPath: Fim");
	}

}
