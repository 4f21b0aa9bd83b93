package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/**
 * Base das chaves que identificam objetos nas colecoes e na persistencia. Cada subclasse define
 * equals, hashCode e toString pelo seu valor; Colecao indexa pelo toString.
 */
public abstract class Chave implements Serializable {

	private static final long serialVersionUID = 1L;
}
