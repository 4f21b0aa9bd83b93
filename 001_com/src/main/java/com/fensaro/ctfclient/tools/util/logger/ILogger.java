package com.fensaro.ctfclient.tools.util.logger;

/**
 * Logger que recebe o nivel pelo nome ("ERROR", "WARN", "INFO", "DEBUG"), alem dos metodos por
 * nivel.
 */
public interface ILogger {

	/**
	 * Efetua uma impressão em um logger de erro, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void error(String msg);

	/**
	 * Efetua uma impressão em um logger de erro, utilizando mensagem e exceção passados.
	 * @param msg mensagem para ser impressa.
	 * @param e Exception para ser tratada.
	 */
	public void error(String msg, Exception e);

	/**
	 * Efetua a impressão em um logger, definindo o level e a mensagem a serem impressos.
	 * @param level nome do level; um nome desconhecido vale DEBUG.
	 * @param msg mensagem para ser impressa.
	 */
	public void log(String level, String msg);

	/**
	 * Efetua a impressão em um logger, definindo o level, mensagem e exceção a serem impressos.
	 * @param level nome do level; um nome desconhecido vale DEBUG.
	 * @param msg mensagem para ser impressa.
	 * @param e Exception para ser tratada.
	 */
	public void log(String level, String msg, Exception e);

	/**
	 * Efetua uma impressão em um logger de informação, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void info(String msg);

	/**
	 * Efetua uma impressão em um logger de warning, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void warn(String msg);
}
