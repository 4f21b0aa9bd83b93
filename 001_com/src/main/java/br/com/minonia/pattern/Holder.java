package br.com.minonia.pattern;

/**
 * Guarda um valor. Um Holder nulo quer dizer "nao informado"; um Holder com valor nulo quer dizer
 * "informado como nulo".
 */
public class Holder<T> {

	public T value;

	public Holder(T value) {
		this.value = value;
	}
}
