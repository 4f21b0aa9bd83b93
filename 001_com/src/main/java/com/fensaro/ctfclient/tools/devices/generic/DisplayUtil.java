package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Classe com métodos utilitários para tratamento dos textos vindos da API
 * que serão exibidos em um display.
 */
public class DisplayUtil {

	/**
	 * Método que ajusta os textos das linhas de um título de acordo com o número de colunas.
	 * Caso a linha do título tenha uma quantidade maior de caracteres que o número de 
	 * colunas do display, este método quebra a linha de acordo com o tamanho máximo,
	 * procurando primeiro quebrar em espaços. A quantidade da linha final depende do 
	 * tamanho das palavras ao tamanho máximo do display, de forma que se houver
	 * uma palavra maior que o tamanho máximo, esta irá ser dividida nas linhas.
	 * 
	 * @param linhasTitulo	Linhas do título já quebradas no '\n'
	 * @param display Componente do periférico
	 * @return Array de linhas com tamanho máximo do display
	 */
	public static String[] quebrarTituloPorNumeroColunas(String[] linhasTitulo, Display display) {
		// With no display the input array itself is returned, unsplit.
		if (display == null) {
			return linhasTitulo;
		}
		
		List<String> linhas = new ArrayList<>();
		
		for (String linhaTitulo : linhasTitulo) {
			// Lines that already fit, including empty ones, are kept as they are.
			if (linhaTitulo.length() <= display.getNumColunas()) {
				linhas.add(linhaTitulo);
			} else {
				/*
				 * Identifica se a linha possui 'espaço' para quebrar em palavras
				 */
				StringTokenizer tokenizer = new StringTokenizer(linhaTitulo, " ");
				StringBuilder sb = new StringBuilder();
				while (tokenizer.hasMoreTokens()) {
					/*
					 * Obtem o token atual, caso o token tenha sido dividido armazena-o em uma variavel e inicializa
					 * o token atual com ele
					 */
					String token = tokenizer.nextToken();
					String restoToken = null;
					// Each pass places at most numColunas characters. Example with 5 columns:
					// token "ABCDEFGHIJKL" becomes "ABCDE", "FGHIJ" and "KL", with "KL" left open
					// for the next word.
					do {
						if (restoToken != null) {
							/*
							 * Caso tenha o resto, assume o resto como proxima interação.
							 */
							if (restoToken.length() > display.getNumColunas()) {
								/*
								 * Como tamanho ainda é maior que o número de colunas, i um mais
								 * uma quebra e atualiza o resto para quebrar na próxima interação.
								 */
								token = restoToken.substring(0, display.getNumColunas());
								restoToken = restoToken.substring(display.getNumColunas());
							} else {
								token = restoToken;
								restoToken = null;
							}
						} else if (token.length() > display.getNumColunas()) {
							/*
							 * Como o token vindo do tokenizer possui um tamanho maior que o número de colunas,
							 * quebra-se em pedaços de tamanho máximo número de colunas.
							 */
							restoToken = token.substring(display.getNumColunas());
							token = token.substring(0, display.getNumColunas());
						}
						
						// The separator space counts only when the line already holds a word.
						int tamEspaco = sb.length() > 0 ? 1 : 0;
						
						// Flushes the current line before the token would overflow it. Every token
						// is at most numColunas long by now, so it always fits on a fresh line.
						if (sb.length() + tamEspaco + token.length() > display.getNumColunas()) {
							/*
							 * Nova Linha, já quebrou -> Salva a linha anterior que está no Stringbuffer que será limpo. 
							 */
							linhas.add(sb.toString());
							sb.setLength(0);
						}
						if (sb.length() > 0) {
							sb.append(" ");
						}
						sb.append(token);
					} while (restoToken != null);
				}
				// Flushes the last partial line. It is empty only when the line had no tokens.
				if (sb.length() > 0) {
					linhas.add(sb.toString());
				}
			}

		}
		
		return linhas.toArray(new String[0]);
	}
	
	/**
	 * Método que ajusta os textos das linhas de acordo com o número de colunas.
	 * Caso a linha tenha uma quantidade maior de caracteres que o número de 
	 * colunas do display, este método quebra a linha de acordo com o tamanho máximo,
	 * procurando primeiro quebrar em espaços. A quantidade da linha final depende do 
	 * tamanho das palavras ao tamanho máximo do display, de forma que se houver
	 * uma palavra maior que o tamanho máximo, esta irá ser dividida nas linhas.
	 * 
	 * @param linhasOriginais	Linhas a ser quebrada de acordo com as dimensões do display
	 * @param display Componente do periférico
	 * @return Lista de linhas com tamanho máximo do display
	 */
	public static List<Linha> quebrarLinhasPorNumeroColunas(List<Linha> linhasOriginais, Display display) {
		List<Linha> linhas = new ArrayList<>();
		
		for (Linha linhaOriginal : linhasOriginais) {
			// The starting column counts toward the width. Example: 20 columns and coluna 4 leave
			// 16 characters per line.
			if (linhaOriginal.getColuna() + linhaOriginal.getTexto().length() <= display.getNumColunas()) {
				// A line that fits is added as the same object, not a new Linha.
				linhas.add(linhaOriginal);
			} else {
				/*
				 * Identifica se a linha possui 'espaço' para quebrar em palavras
				 */
				StringTokenizer tokenizer = new StringTokenizer(linhaOriginal.getTexto(), " ");
				StringBuilder sb = new StringBuilder();
				// Only the first Linha produced from an original keeps its pularLinha.
				// Continuation lines get 0, so they follow directly below.
				boolean primeiroItem = true;
				while (tokenizer.hasMoreTokens()) {
					/*
					 * Obtem o token atual, caso o token tenha sido dividido armazena-o em uma variavel e inicializa
					 * o token atual com ele
					 */
					String token = tokenizer.nextToken();
					String restoToken = null;
					do {
						if (restoToken != null) {
							/*
							 * Caso tenha o resto, assume o resto como proxima interação.
							 */
							if (restoToken.length() + linhaOriginal.getColuna() > display.getNumColunas()) {
								/*
								 * Como tamanho ainda é maior que o número de colunas, i um mais
								 * uma quebra e atualiza o resto para quebrar na próxima interação.
								 */
								token = restoToken.substring(0, display.getNumColunas()-linhaOriginal.getColuna());
								restoToken = restoToken.substring(display.getNumColunas()-linhaOriginal.getColuna());
							} else {
								token = restoToken;
								restoToken = null;
							}
						} else if (token.length() + linhaOriginal.getColuna() > display.getNumColunas()) {
							/*
							 * Como o token vindo do tokenizer possui um tamanho maior que o número de colunas,
							 * quebra-se em pedaços de tamanho máximo número de colunas.
							 */
							restoToken = token.substring(display.getNumColunas()-linhaOriginal.getColuna());
							token = token.substring(0, display.getNumColunas()-linhaOriginal.getColuna());
						}
						
						int tamEspaco = sb.length() > 0 ? 1 : 0;
						
						if (linhaOriginal.getColuna() + sb.length() + tamEspaco + token.length() > display.getNumColunas()) {
							/*
							 * Nova Linha, já quebrou -> Salva a linha anterior que está no Stringbuffer que será limpo. 
							 */
							linhas.add(new Linha(sb.toString(), linhaOriginal.getColuna(), (primeiroItem ? linhaOriginal.getPularLinha() : 0)));
							primeiroItem = false;
							sb.setLength(0);
						}
						if (sb.length() > 0) {
							sb.append(" ");
						}
						sb.append(token);
					} while (restoToken != null);
				}
				if (sb.length() > 0) {
					// If the text had no tokens, nothing is added, so the original line is
					// dropped.
					linhas.add(new Linha(sb.toString(), linhaOriginal.getColuna(), (primeiroItem ? linhaOriginal.getPularLinha() : 0)));
				}
			}

		}
		
		return linhas;
	}
}
