/*
 * Parses the first 35-character line of the input into the operation, opening date and terminal
 * identification, writing them into the EntradaCTFClient and IdentTerminal passed to the
 * constructor. A wrong length becomes SyntaxError(1, 4), and any numeric or date failure becomes
 * SyntaxError(1, 3).
 */
package com.fensaro.ctfclient.integracao.parser;

import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSILine1 {

	private final static Logger logger = LogManager.getLogger(CTFClient.class);

	private final EntradaCTFClient entrada;
	private final IdentTerminal identTerminal;

	public CSILine1(EntradaCTFClient entrada, IdentTerminal identTerminal) {
		this.entrada = entrada;
		this.identTerminal = identTerminal;
	}

	public void parse(String linha) throws SyntaxError {
		// The length check comes first so that the fixed substrings below cannot go out of bounds.
		if (linha.length() != 35)
			throw new SyntaxError(1, 4);

		try {
			// Setters run in order, so if the date fails, the operation is already stored in
			// entrada when SyntaxError is thrown.
			this.entrada.setOperacao(readOperacao(linha));
			this.entrada.setDataAbertura(readDataAbertura(linha));
			this.identTerminal.setEstabelecimento(readEstabelecimento(linha));			
			this.identTerminal.setLoja(readLoja(linha));			
			this.identTerminal.setTerminal(readTerminal(linha));			
		} catch (NumberFormatException e) {
			logger.error("Erro no conteúdo da primeira linha");
			throw new SyntaxError(1, 3);
		}
	}

	private int readOperacao(String linha) {
		// Characters 0-2; a non-numeric value throws NumberFormatException, which parse maps to
		// SyntaxError(1, 3).
		return Integer.parseInt(linha.substring(0, 3));
	}

	/** Also read by the older integracao.ParserInputCSI for the same field. */
	public static Date readDataAbertura(String linha) {
		Date date;

		try {
			// Characters 20 to 27. An unparsable or impossible date becomes SyntaxError(1, 3) in parse.
			String texto = linha.substring(20, 28);
			SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
			formato.setLenient(false);
			date = formato.parse(texto);
			// Non-lenient parsing alone can accept text that does not format back to the same
			// eight characters, so this round-trip check rejects any such mismatch.
			if (!formato.format(date).equals(texto))
				throw new NumberFormatException("Data de abertura inválida");
		} catch (ParseException e) {
			throw new NumberFormatException("Data de abertura inválida");
		}

		return date;
	}
	
	private String readEstabelecimento(String linha) {
		// Characters 3-7, kept untrimmed; the identification fields end at 14, and characters
		// 15-19 and 28-34 are not read.
		return linha.substring(3, 8);
	}	
	
	private String readLoja(String linha) {
		return linha.substring(8, 12);
	}
	
	private String readTerminal(String linha) {
		return linha.substring(12, 15);
	}
}
