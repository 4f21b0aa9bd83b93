/*
 * Stores responses in a HashMap keyed by product code. Each code can be added only once, and a
 * stored response is read back as a plain Object that the caller must cast.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ObjetoJaExisteException;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one response per product code for a single entry mode (the CTF code of ModoEntrada). It is kept inside Range1F, which
 * Cache1F saves.
 */
class Buffer1F implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Buffer1F.class);

	private final int modoEntrada;

	private final Map<String, Object> buffer;

	public Buffer1F(int modoEntrada) {
		this.modoEntrada = modoEntrada;
		this.buffer = new HashMap<String, Object>();
	}

	/**
	 * A second entry for a code already present is refused even when the stored value is null. The
	 * call throws ObjetoJaExisteException and leaves the first value in place.
	 */
	public void incluirBuffer1F(String codigoProduto, Object respose1F) throws ObjetoJaExisteException {
		if (!buffer.containsKey(codigoProduto)) {
			logger.debug("incluirBuffer1F :: Codigo Produto: {}", codigoProduto);
			this.buffer.put(codigoProduto, respose1F);
		} else {
			logger.trace("incluirBuffer1F :: Buffer 1F já existente");
			throw new ObjetoJaExisteException("O objeto com o código " + codigoProduto + " já existe no buffer.");
		}
	}

	/**
	 * Returns null both for an unknown code and for a code that was stored with a null value.
	 */
	public Object buscarBuffer1F(String codigoProduto) {
		return buffer.get(codigoProduto);
	}

	public int getModoEntrada() {
		return modoEntrada;
	}

}
