/*
 * Reads keyed settings from an encrypted general configuration. getValue gets a key code from the
 * security library, getFileContent decrypts the encrypted text with it, and the result is scanned
 * for "key=value" lines. The encrypted text is loaded once, first from the jar resource and
 * otherwise from the file on disk. That text and the resolved file path are held in static fields
 * for the life of the process, so later edits to the file are not seen, while decryption runs
 * again on every lookup.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.CSILibErrorCode;
import com.fensaro.ctfclient.tools.util.CSISecurityJNA;
import com.fensaro.ctfclient.tools.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acessa o arquivo de configurações gerais, extraindo desse arquivo as configuraçoes necessárias
 *
 */
public class GeneralConfigHandler {

	/** Singleton instance */
	private static GeneralConfigHandler instance;

	/** Buffer length on jni call */
	public static final int BUFF_SIZE = 5000;

	/** Filename */
	static final String FILENAME = "configCTFClientGeral.dat";

	/** Jar Path */
	static final String JAR_RESOURCE_PATH = "/META-INF/" + FILENAME;

	/** Instance of JNA library */
	private final CSISecurityJNA securityJNA;

	/** Full path + filename */
	private static String fullFileName;

	/** Buffer with file data */
	private static String encryptedContent;

	/** Logger */
	protected static final Logger logger = LogManager.getLogger(GeneralConfigHandler.class);

	/**
	 * Get singleton instance
	 * 
	 * @return Singleton instance
	 */
	public static GeneralConfigHandler getInstance() {

		if (instance == null) {
			instance = new GeneralConfigHandler();
		}

		return instance;
	}

	/**
	 * Constructor
	 */
	private GeneralConfigHandler() {
		this(CSISecurityJNA.getInstance());
	}

	/**
	 * Constructor
	 * 
	 * @param csiSecurityJNA
	 *            Instance of JNA library
	 */
	private GeneralConfigHandler(CSISecurityJNA csiSecurityJNA) {
		this.securityJNA = csiSecurityJNA;
	}

	/**
	 * Get the data stream from Jar
	 * 
	 * @return The file stream
	 */
	private String getConfigCTFClientGeralByStream() {

		String conteudo = null;

		URL urlResourceJar = ResourceUtil.fetchURL(JAR_RESOURCE_PATH);

		if (urlResourceJar != null) {

			logger.debug("getConfigCTFClientGeralByStream - res.protocolo={}", urlResourceJar.getProtocol());

			InputStream in = ResourceUtil.fetchStream(JAR_RESOURCE_PATH);
			logger.debug("getConfigCTFClientGeralByStream - stream OK={}", in != null);
			if (in != null) {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
					// Lines are joined with no separator, so any line breaks in the resource are
					// dropped before decryption.
					conteudo = reader.lines().collect(Collectors.joining());
				} catch (IOException e) {
					logger.warn("getConfigCTFClientGeralByStream - falha ao fechar o stream", e);
				}
			}
		}

		return conteudo;
	}

	/**
	 * Decodifica o arquivo
	 * 
	 * @param keyWord
	 * @return Buffer de bytes decodificado
	 * @throws GeneralConfigException
	 */
	private String getFileContent(String keyWord) throws GeneralConfigException {

		// Output buffer for the library: the decrypted text is limited to BUFF_SIZE bytes, and the
		// whole array becomes the returned string.
		byte[] content = new byte[BUFF_SIZE];

		if (encryptedContent == null) {

			encryptedContent = getConfigCTFClientGeralByStream();

			// Resource absent or unreadable: fall back to the file on disk, trimmed of surrounding
			// whitespace. A read error throws GeneralConfigException and leaves the cache null, so
			// the next call tries again.
			if (encryptedContent == null) {
				File file = new File(getFullFilename());
				logger.warn("Procurando o configCTFClientGeral.dat no CTFCLIENT_HOME ou na pasta atual");
				try {
					encryptedContent = FileUtils.readFileToString(file, "UTF-8").trim();
				} catch (IOException e) {
					throw new GeneralConfigException("Falha na leitura do arquivo de configurações gerais", e);
				}

			}

		}
		
		int rtn = securityJNA.getBuffDecrypted(encryptedContent, content, 0x10, keyWord);

		logger.debug("Retorno da leitura de buffer={}", rtn);

		// A non-negative return means success; a negative one is mapped through CSILibErrorCode
		// for the message.
		if (rtn >= 0) {
			return new String(content);
		}

		throw new GeneralConfigException(
				"Falha na leitura de configurações gerais direto - " + CSILibErrorCode.getByErrorCode(rtn));
	}

	/**
	 * Retorna o valor da chave
	 * 
	 * @param key
	 * @throws GeneralConfigException
	 */
	public String getValue(String key) throws GeneralConfigException {
		try {
			// A fresh code from the library is passed on each lookup; only the encrypted text is
			// cached, not the decrypted one.
			String[] lines = getFileContent(securityJNA.createCode()).split("\n");

			for (String line : lines) {
				String[] split = line.split("=");

				// A line needs a key and a non-empty value, so "KEY=" splits into one element and
				// is skipped. The key must match exactly after trimming. The value is everything
				// after the first "=", trimmed, so "KEY=a=b" yields "a=b".
				if (split.length >= 2 && split[0].trim().equals(key)) {
					return line.substring(line.indexOf("=") + 1).trim();
				}
			}
			throw new GeneralConfigException(
					String.format("Não foi possível encontrar %s nas configurações gerais", key));
		} catch (Exception e) {
			// Every failure, including the not-found case thrown just above, leaves as a
			// GeneralConfigException with the same message and the cause attached.
			throw new GeneralConfigException(String.format("Não foi possível encontrar %s nas configurações gerais", key), e);
		}
	}

	/**
	 * Get the full filename path
	 * 
	 * @return Full filename path
	 */
	String getFullFilename() {
		// Resolved once and cached: FILENAME in the configured working directory when one is set,
		// otherwise relative to the current directory; the absolute path is stored.
		if (fullFileName == null) {
			Path filePath = Paths.get(FILENAME);
			try {
				// An ExcecaoNaoLocal from the configuration controller is only logged, and the
				// current-directory path is kept.
				ControladorConfCTFClient.getInstance();
				if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
					filePath = Paths.get(ControladorConfCTFClient.getDiretorioTrabalho(), FILENAME);
				}
			} catch (ExcecaoNaoLocal excecaoNaoLocal) {
				logger.warn(
						"Não foi possivel obter o diretório para o arquivo de configuração geral, atribuindo a ele o working directory",
						excecaoNaoLocal);
			}
			fullFileName = filePath.toFile().getAbsolutePath();
		}
		return fullFileName;
	}

}
