package br.com.minonia.model;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Gera textos aleatorios de tamanho fixo com os simbolos informados.
 */
public class RandomString {

	private static final String ALFANUMERICO = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final Random random;

	private final char[] simbolos;

	private final char[] buffer;

	/**
	 * Texts of 21 letters and digits from a SecureRandom, enough for file names that must not
	 * repeat.
	 */
	public RandomString() {
		this(21, new SecureRandom(), ALFANUMERICO);
	}

	public RandomString(int tamanho, Random random, String simbolos) {
		this.random = random;
		this.simbolos = simbolos.toCharArray();
		this.buffer = new char[tamanho];
	}

	/**
	 * Each character is drawn on its own from the symbols, so "0123456789" with length 16 gives
	 * 16 decimal digits.
	 */
	public synchronized String nextString() {
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = simbolos[random.nextInt(simbolos.length)];
		}
		return new String(buffer);
	}
}
