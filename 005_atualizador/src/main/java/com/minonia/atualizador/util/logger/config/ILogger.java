package com.minonia.atualizador.util.logger.config;

/**
 * Interface dos loggers criados através do framework Log4j.
 *
 * @param <T> Classe do logger.
 */
public interface ILogger<T> {
	
	/**
	 * Retorna um objeto do logger conforme o path passado.
	 * @param path caminho do logger.
	 * @return instancia do logger.
	 */
	public T getLogger(String path);
	/**
	 * Retorna um objeto do logger para usar mais igual a Log4j.
	 * @return instancia do logger.
	 */
	public T getInstance();
	/**
	 * Efetua uma impressão em um logger de erro, utilizando mensagem e exceção passados.
	 * @param msg mensagem para ser impressa.
	 * @param e Exception para ser tratada.
	 */
	public void error(String msg, Exception e);
	/**
	 * Efetua uma impressão em um logger de erro, utilizando mensagem e throwable passados.
	 * @param msg mensagem para ser impressa.
	 * @param t Throwable para ser tratado.
	 */
	public void error(String msg, Throwable t);
	/**
	 * Efetua uma impressão em um logger de erro, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void error(String msg);
	/**
	 * Efetua uma impressão em um logger de erro, utilizando a exceção passada.
	 * @param e Exception para ser tratada.
	 */
	public void error(Exception e);
	/**
	 * Efetua a impressão em um logger, definindo o level e a mensagem a serem impressos.
	 * @param level definição do level.
	 * @param msg mensagem para ser impressa.
	 */
	public void log(String level, String msg);
	/**
	 * Efetua a impressão em um logger, definindo o level e a exceção a serem impressos.
	 * @param level definição do level.
	 * @param e Exception para ser tratada.
	 */
	public void log(String level, Exception e);
	/**
	 * Efetua a impressão em um logger, definindo o level, mensagem e exceção a serem impressos.
	 * @param level definição do level.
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
	 * Efetua uma impressão em um logger de depuração, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void debug(String msg);
	/**
	 * Verifica se o logger de debug está habilitado.
	 * @return se o logger de debug está habilitado
	 */
	public boolean isDebugEnabled();
	/**
	 * Efetua uma impressão em um logger de warning, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void warn(String msg);
	/**
	 * Efetua uma impressão em um logger fatal, utilizando mensagem e throwable passados.
	 * @param msg mensagem para ser impressa.
	 * @param t Throwable para ser tratado.
	 */
	public void fatal(String msg, Throwable t);
	/**
	 * Efetua uma impressão em um logger fatal, utilizando a mensagem padrão.
	 * @param msg mensagem para ser impressa.
	 */
	public void fatal(String msg);
}
