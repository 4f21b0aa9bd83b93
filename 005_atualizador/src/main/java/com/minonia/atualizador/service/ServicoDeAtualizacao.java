/*
 * Validates a terminal id and a version, then, according to the atualizador/habilitado parameter
 * of the XML configuration, either writes each into its own file under the CTFCLIENT_HOME
 * directory or deletes both files. An empty terminal is replaced by the EC built from the
 * configuration XML before it is validated. Both validations run before the enabled check, so bad
 * input throws even when the updater is disabled, and then nothing is written or deleted. Each
 * write replaces the whole file.
 */
package com.minonia.atualizador.service;

import com.minonia.atualizador.common.constant.Atualizador;
import com.minonia.atualizador.common.constant.Configuracao;
import com.minonia.atualizador.common.constant.File;
import com.minonia.atualizador.common.constant.Regex;
import com.minonia.atualizador.common.file.EcReader;
import com.minonia.atualizador.common.regex.RegexValidator;
import com.minonia.atualizador.util.file.FileUtil;
import com.minonia.atualizador.util.logger.LoggerManager;
import com.minonia.atualizador.util.logger.config.ILogger;
import com.minonia.atualizador.util.string.StringUtil;
import com.minonia.atualizador.util.xml.XmlReader;
import com.minonia.atualizador.util.xml.config.Parameter;

import java.io.FileOutputStream;

public class ServicoDeAtualizacao {
	private ILogger logger = LoggerManager.get(ServicoDeAtualizacao.class.getCanonicalName());

	public void manager(String terminal, String versao) throws Exception {
		// Reassigned because validaTerminal may swap an empty value for the EC read from the XML.
		terminal = validaTerminal(terminal);
		validaVersao(versao);

		if (isAtualizadorHabilitado()) {
			logger.info("Inicio da configuracao do Atualizador");
			configurarTerminal(terminal);
			configurarVersao(versao);
			logger.info("Fim da configuracao do Atualizador");
		} else {

			// Removes the two files the enabled branch would have written, each only when it
			// exists.
			if (FileUtil.doesItExist(Atualizador.PATH_CTFCLIENT_INFO_FILE)) {
				FileUtil.remove(Atualizador.PATH_CTFCLIENT_INFO_FILE);
			}

			if (FileUtil.doesItExist(Atualizador.PATH_CTFCLIENT_VERSION_FILE)) {
				FileUtil.remove(Atualizador.PATH_CTFCLIENT_VERSION_FILE);
			}

			logger.warn("O atualizador encontra-se desabilitado!");
		}

	}

	private boolean isAtualizadorHabilitado() throws Exception {
		Parameter parameter = XmlReader.get("atualizador", "habilitado");
		boolean atualizadorHabilitado = false;

		// Only content equal to true, ignoring case, yields true; a missing parameter, empty
		// content, false or any other text such as yes leaves the default false. Example: TRUE
		// passes this check and Boolean.valueOf gives true.
		if (parameter != null && !StringUtil.isEmpty(parameter.getContent()) && 
				(parameter.getContent().equalsIgnoreCase("true") || 
						parameter.getContent().equalsIgnoreCase("false"))) {
			atualizadorHabilitado = Boolean.valueOf(parameter.getContent());
		}

		return atualizadorHabilitado;
	}

	/**
	 * Le o arquivo de XML se o parametro ec nao for informado
	 * 
	 * @return
	 * @throws Exception
	 */
	private String validaTerminalDoXmlDeInstalacao() throws Exception {
		// The EC joins the estabelecimento, loja and terminal contents in that order, so
		// validaTerminal applies the 12 character rule to the combined string, for example three
		// values of 4 characters each.
		String terminal = EcReader.getEC();
		if (StringUtil.isEmpty(terminal) || terminal.equals("")) {
			throw new Exception("Numero do terminal nao informado no arquivo de configuracao: "+File.CTFCLIENT_CONFIG_FILE+"...");
		}
		return terminal;
	}

	/**
	 * Valida se o terminal foi informado, caso nao seja lido do XML
	 * @param terminal
	 * @return terminal
	 * @throws Exception
	 */
	private String validaTerminal(String terminal) throws Exception {

		if (StringUtil.isEmpty(terminal) || terminal.equals("")) {
			logger.log("INFO", "Numero do terminal nao informado. Lendo numero do terminal a partir do arquivo de configuracao: "+File.CTFCLIENT_CONFIG_FILE+"...");
			terminal = validaTerminalDoXmlDeInstalacao();
		}

		// matches() needs the whole string to fit, so it must be exactly 12 letters or digits:
		// ABC123456789 passes, while an 11 character value or one with a hyphen throws.
		if (!RegexValidator.validate(Regex.TERMINAL, terminal)) {
			throw new Exception(String.format("O Nnmero do terminal %s deve ser composto de letras, numeros e tamanho 12!", terminal));
		}

		return terminal;
	}

	/**
	 * Valida o parametro versao informado
	 * 
	 * @param versao
	 *            versao informado
	 * @throws Exception
	 */
	private void validaVersao(String versao) throws Exception {

		if (StringUtil.isEmpty(versao)) {
			throw new Exception("Versao do CTFClient nao informada!");
		}

		// The pattern alone also accepts an empty string, which the check above already rejected,
		// so a version here has one or more letters or digits: 1a2 passes, 1.2 throws.
		if (!RegexValidator.validate(Regex.VERSION, versao)) {
			throw new Exception(String.format("A versao %s deve conter apenas letras e numeros!", versao));
		}

	}

	/**
	 * Configurar Terminal no arquivo de identificacao, o parametro terminal neste
	 * ponto esta validado.
	 * 
	 * @param terminal
	 * @throws Exception
	 */
	private void configurarTerminal(String terminal) throws Exception {
		String root_path = System.getenv(Configuracao.CTFCLIENT_HOME_ENVIRONMENT_VARIABLE) + java.io.File.separator;
		// FileOutputStream truncates any existing file, so the file ends up holding only
		// terminal_id= followed by the terminal, with no trailing newline.
		FileOutputStream identification_file = new FileOutputStream(root_path + File.CTFCLIENT_INFO_FILE);
		String identification_line = "terminal_id=" + terminal;
		identification_file.write(identification_line.getBytes());
		identification_file.close();

		logger.debug(String.format("Terminal %s configurado.", terminal));
		logger.info(String.format("Terminal configurado no arquivo: %s%s", root_path, File.CTFCLIENT_INFO_FILE));
	}

	/**
	 * Configurar a versao no arquivo de configuracao de versao, o parametro versao
	 * neste ponto esta validado.
	 * 
	 * @param versao
	 * @throws Exception
	 */
	private void configurarVersao(String versao) throws Exception {
		String root_path = System.getenv(Configuracao.CTFCLIENT_HOME_ENVIRONMENT_VARIABLE) + java.io.File.separator;
		FileOutputStream version_file = new FileOutputStream(root_path + File.CTFCLIENT_VERSION_FILE);
		// The version is quoted, so 123 is written as TEL_VERSION="123", again with no newline.
		String version_line = "TEL_VERSION=\"" + versao + "\"";
		version_file.write(version_line.getBytes());
		version_file.close();

		logger.debug(String.format("Versao %s configurada.", versao));
		logger.info(String.format("Versao configurada no arquivo: %s%s", root_path, File.CTFCLIENT_VERSION_FILE));
	}
}
