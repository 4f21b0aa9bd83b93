package com.minonia.atualizador.common.exception;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Classe que serve de padrão para as classes de exceção da api das
 * AC's e do GA
 */
public class ExcecaoApiAc extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da exceção
	 */
	public ExcecaoApiAc() {
		// Default code when none is given.
		this("EX01");
	}

	/**
	 * Construtor da exceção com informações suficientes
	 * 
	 * @param codigo
	 *            - Código da exceção
	 */
	public ExcecaoApiAc(String codigo) {
		// The code is kept as the exception message; getCodigo reads it back from there.
		super(codigo);
	}

	/**
	 * Construtor da exceção com informações suficientes
	 * 
	 * @param codigo
	 *            - Código da exceção
	 * @param complemento
	 *            - Informações do complemento da exceção
	 * @param detalhe
	 *            - Informações do detalhe da exceção
	 */
	public ExcecaoApiAc(String codigo, String complemento, String detalhe) {
		super(codigo);
		this.complemento = complemento;
		this.detalhe = detalhe;
	}

	/**
	 * Construtor da exceção com informações suficientes
	 * 
	 * @param codigo
	 *            - Código da exceção
	 * @param complemento
	 *            - Informações do complemento da exceção
	 * @param detalhe
	 *            - Informações do detalhe da exceção
	 * @param excecao
	 *            - A exceção original
	 */
	public ExcecaoApiAc(String codigo, String complemento, String detalhe, Throwable excecao) {
		super(codigo);
		this.complemento = complemento;
		this.detalhe = detalhe;
		this.excecao = excecao;
	}

	/**
	 * Field initializers run before the constructor body, so the constructors above overwrite
	 * these defaults, even with null.
	 */
	private String complemento = "";

	private String detalhe = "";

	/**
	 * Filled lazily by getInformacoesDetalhe and then reused.
	 */
	private String[] stack;

	/**
	 * Only returned by getExcecao; it is not passed to super as the cause, so printed stack traces
	 * do not include it.
	 */
	private Throwable excecao;

	/**
	 * Adiciona uma String a string complemento já existente
	 * 
	 * @param complemento
	 */
	public void appendComplemento(String complemento) {
		// If complemento was set to null, the result begins with "null".
		this.complemento += complemento;
	}

	/**
	 * Adiciona uma String a string detalhe já existente
	 * 
	 * @param detalhe
	 */
	public void appendDetalhe(String detalhe) {
		this.detalhe += detalhe;
	}

	/**
	 * Compara com outro objeto do tipo ExcecaoApiAc e retorna se eles são iguais
	 * baseado no código de exceção
	 * 
	 * @param obj
	 *            - O objeto para comparação
	 * @return Se são são iguais
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality depends on the code alone; complemento, detalhe and the stack are ignored. A
		// null code on this instance raises NullPointerException.
		if (obj instanceof ExcecaoApiAc) {
			ExcecaoApiAc temp = (ExcecaoApiAc) obj;
			return this.getCodigo().equals(temp.getCodigo());
		} else {
			return false;
		}
	}

	/**
	 * Recebe o código da Exceção
	 * 
	 * @return o codigo
	 */
	public String getCodigo() {
		return this.getMessage();
	}

	/**
	 * Recebe o complemento da Exceção
	 * 
	 * @return o complemento
	 */
	public String getComplemento() {
		return this.complemento;
	}

	/**
	 * Recebe o detalhe da Exceção
	 * 
	 * @return o detalhe
	 */
	public String getDetalhe() {
		return this.detalhe;
	}

	/**
	 * Recebe o Array de String com as informacoes detalhadas da exceção
	 * 
	 * @return o Array de String com as informacoes detalhadas da exceção
	 */
	public String[] getInformacoesDetalhe() {
		// Computed on first call and cached, so later calls return the same array even if the
		// stack trace is changed afterwards.
		if (this.getStack() == null) {
			this.setStack(getStackTraceComoString(this));
		}
		return this.getStack();
	}

	/**
	 * Recebe o stack da Exceção
	 * 
	 * @return o stack
	 */
	protected final String[] getStack() {
		return this.stack;
	}

	/**
	 * Returns one element per printed line, including "Caused by" lines, encoded and decoded with
	 * the same default charset.
	 */
	public static final String[] getStackTraceComoString(Throwable e) {
		// Coloca a stack trace em um stream de byte
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		// Imprime tal stream de byte
		PrintWriter printWriter = new PrintWriter(byteArrayOut);
		// passa a exceção
		e.printStackTrace(printWriter);
		// fecha
		printWriter.close();
		// cria um stream de byte a partir
		// do strem de byte de saida
		ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(byteArrayOut.toByteArray());
		// cria um leitor para o stream
		// de byte de entrada
		InputStreamReader inputReader = new InputStreamReader(byteArrayInput);
		// cria um reader de linhas
		LineNumberReader lineReader = new LineNumberReader(inputReader);
		// cria uma lista para armazenar o conteudo da exceção
		ArrayList<String> linhas = new ArrayList<String>();
		// On IOException the lines read so far are still returned.
		try {
			// pega a primeira linha
			String linha = lineReader.readLine();
			// Enquanto não terminar o texto
			while (linha != null) {
				// Adiciona a linha na lista
				linhas.add(linha);
				// pega a próxima linha
				linha = lineReader.readLine();
			}
		} catch (IOException e1) {
			// Não imprime o erro mas para o processo
		}
		// cria o array de retorno
		String retorno[] = new String[linhas.size()];
		// coloca os valores no stack
		retorno = linhas.toArray(retorno);
		// retorna o array
		return retorno;
	}

	/**
	 * Pega exceção original da excecao
	 * 
	 * @return o Throwable original
	 */
	public Throwable getExcecao() {
		return this.excecao;
	}

	public static void main(String args[]) {

	}

	/**
	 * Coloca conteudo no stack
	 * 
	 * @param stack
	 *            o stack para configurar
	 */
	protected final void setStack(String stack[]) {
		this.stack = stack;
	}
}
