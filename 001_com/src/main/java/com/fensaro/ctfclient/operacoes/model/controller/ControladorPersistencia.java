package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.RandomString;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Persiste em arquivo os dados de controle de cada terminal.
 */
public class ControladorPersistencia {
	protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	private static ControladorPersistencia controladorPersistencia;
	/**
	 * Static and shared by every instance and subclass, so all terminal files move together when
	 * setPathApp changes them.
	 */
	private static String PATH_APP = null;
	private static int VERSAO_PATH_TERMINAL = 0;

	private final String DEFAULT_PERSISTENCE_FILE = "Controles.dat";

	private String qrCodeImagePath;

	public static synchronized ControladorPersistencia getInstance() {
		if (controladorPersistencia == null)
			controladorPersistencia = new ControladorPersistencia();
		return controladorPersistencia;
	}

	/**
	 * Define o diretório de trabalho e a versão do formato do caminho do terminal.
	 * 
	 * @param path
	 *            Caminho até o diretório de trabalho.
	 * @param versaoPathTerminal
	 *            Versão do formato do caminho do terminal (1 mantém o primeiro caractere do estabelecimento).
	 */
	public static void setPathApp(String path, int versaoPathTerminal) {
		PATH_APP = path;
		VERSAO_PATH_TERMINAL = versaoPathTerminal;
	}

	/**
	 * Formata o nome do caminho para a pasta do terminal com base nos identificadores fornecidos na aplicação.
	 */
	private String formatPathName(final IdentTerminal identTerminal) {
		// Version 1 keeps the whole store code, and any other version drops its first character.
		// Store "E1234", branch "0001", terminal "001" give "./12340001.001/" under version 0 and
		// "./E12340001.001/" under version 1.
		int idxEmpresa = VERSAO_PATH_TERMINAL == 1 ? 0 : 1;

		String path;
		if (PATH_APP == null) {
			path = "./" + identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal();
		} else {
			// The working path is concatenated as given, so it must end with a separator.
			path = PATH_APP + identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal();
		}

		return path + '/';
	}

	/**
	 * Retorna o formato da localização e nome do arquivo de persistência.
	 * 
	 * @return Caminho para o arquivo com os dados de persistência.
	 */
	protected String formatPath(final IdentTerminal identTerminal) {
		// Subclasses change only the file name, so their data sits in the same terminal folder as
		// this class's file.
		return formatPathName(identTerminal) + getPersistenceFile();
	}

	/**
	 * Define o nome padrão do arquivo de persistência.
	 * 
	 * @return Nome do arquivo de persistência.
	 */
	protected String getPersistenceFile() {
		return DEFAULT_PERSISTENCE_FILE;
	}

	/**
	 * Grava dados no arquivo identificado pelo terminal especificado.
	 * 
	 * @param identTerminal
	 *            Identificador do terminal.
	 * @param obj
	 *            Objeto de {@link DadosPersistencia} com os dados a serem persistidos.
	 * @throws ExcecaoNaoLocal
	 *             Erro de persistência.
	 */
	public synchronized void persistirDados(final IdentTerminal identTerminal, final DadosPersistencia obj) throws ExcecaoNaoLocal {
		final String path = formatPath(identTerminal);
		// FileOutputStream does not create missing folders, so they are created first.
		createPath(path);

		try {
			// Each write replaces the whole file with a single serialized object.
			try (FileOutputStream fileOutput = new FileOutputStream(path);
					ObjectOutputStream output = new ObjectOutputStream(fileOutput)) {
				output.writeObject(obj);
			}
		} catch (Exception e) {
			throw new ExcecaoNaoLocal(e, "CP07", "Erro ao gravar arquivo");
		}
	}

	/**
	 * Obtém os dados de persistência para o terminal especificado.
	 * 
	 * @param identTerminal
	 *            Identificador do terminal.
	 * @return Objeto de {@link DadosPersistencia} com os dados recuperados.
	 * @throws ExcecaoNaoLocal
	 *             Erro de persistência.
	 */
	public DadosPersistencia getDadosPersistencia(final IdentTerminal identTerminal) throws ExcecaoNaoLocal {
		String name = formatPath(identTerminal);
		FileInputStream fileInput = null;
		try {
			ObjectInputStream input;
			try {
				fileInput = new FileInputStream(name);
				input = new ObjectInputStream(fileInput);
			} catch (StreamCorruptedException e) {
				logger.warn("O arquivo " + name + " está corrompido e será deletado");
				fileInput.close();
				File file = new File(name);
				if (file.exists()) {
					logger.warn(name + " deletado " + file.delete());
				}
				throw new ExcecaoNaoLocal(e, "CP08", "Erro ao ler dados de persistencia");
			}

			DadosPersistencia obj;
			try {
				obj = (DadosPersistencia) input.readObject();
			} catch (ClassNotFoundException e) {
				input.close();
				fileInput.close();
				throw new ExcecaoNaoLocal(e, "CP09", "Erro ao ler classe de dados de persistencia");
			} catch (InvalidClassException e) {
				input.close();
				fileInput.close();
				throw new ExcecaoNaoLocal(e, "CP13",
						"Erro ao ler classe de dados de persistencia por diferenças nas versões das classes persistidas, refazer a carga dos dados");
			}

			input.close();
			fileInput.close();
			return obj;
		} catch (IOException e) {
			throw new ExcecaoNaoLocal(e, "CP10", "Erro de IO ao ler arquivo de persistencia");
		} finally {
			IOUtils.closeQuietly(fileInput);
		}
	}

	/**
	 * Remove o arquivo de persistência do terminal especificado.
	 * 
	 * @param identTerminal
	 *            Identificador do terminal cujo arquivo de persistência se quer apagar.
	 * @throws ExcecaoApiAc
	 *             Erro de persistência.
	 */
	public void remove(final IdentTerminal identTerminal) throws ExcecaoApiAc {
		String name = formatPath(identTerminal);
		File file = new File(name);
		if (!file.delete())
			logger.warn("Não foi possível remover o arquivo de identidade do terminal: " + name);
	}

	private void createPath(final String path) {
		// A path without '/' has no folder to create.
		if (path.lastIndexOf("/") == -1)
			return;
		File arquivo = new File(path.substring(0, path.lastIndexOf("/")));
		if (!arquivo.exists()) {
			if (!arquivo.mkdirs())
				logger.warn("Não foi possível criar as pastas: " + arquivo.getAbsolutePath());
		}
	}

	public void saveQrCodeImage(IdentTerminal terminalId, byte[] qrCodeImageBuffer) throws ExcecaoApiAc {
		// Only one QR image per instance is tracked, and the previous one is removed before a new
		// one is written.
		if (!StringUtil.isEmpty(qrCodeImagePath)){
			removeQrCodeImage();
		}
		
		try {
			qrCodeImagePath = String.format("%s/%s.png", formatPathName(terminalId), new RandomString().nextString());
			
			// Commons IO creates any missing parent folders before writing the bytes.
			FileUtils.writeByteArrayToFile(new File(qrCodeImagePath), qrCodeImageBuffer);
		} catch (Exception e) {
			throw new ExcecaoApiAc("CP11", "Não foi possível salvar a imagem QR Code", e.getMessage());
		}

		logger.debug("Caminho para o QR Code = " + qrCodeImagePath);
	}

	public void removeQrCodeImage() throws ExcecaoNaoLocal {
		if (StringUtil.isEmpty(qrCodeImagePath)){
			logger.debug("Não há imagem QR Code persistida para remoção");
			
			return;
		}
		
		logger.debug("Removendo imagem QR Code = " + qrCodeImagePath);

		File qrCodeImage = new File(qrCodeImagePath);
		// An already missing file counts as removed. The path is not cleared, so a later call
		// finds no file and returns quietly.
		if (qrCodeImage.exists() && !qrCodeImage.delete()) {
			throw new ExcecaoNaoLocal("CP12", "Nao foi possível remover a imagem QR Code", qrCodeImagePath);
		}
	}

	public String getQrCodeImagePath() {
		return qrCodeImagePath;
	}
}
