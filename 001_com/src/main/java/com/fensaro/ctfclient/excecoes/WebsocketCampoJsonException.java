/*
 * A Gson JsonParseException that keeps the field name, a description and an error code as separate
 * fields and also folds all three into its message, with the code exposed through IHasCodigo's
 * getCodigo.
 */
package com.fensaro.ctfclient.excecoes;

import com.google.gson.JsonParseException;

public class WebsocketCampoJsonException extends JsonParseException implements IHasCodigo {

	
	
	private final String parametro;
	private final String descricao;
	private final String codigo;

	public WebsocketCampoJsonException(String parametro, String descricao, String codigo) {
		// Delegates to the four-argument constructor with a null cause.
		this(parametro, descricao, codigo, null);
	}	
	
	public WebsocketCampoJsonException(String parametro, String descricao, String codigo, Throwable cause) {
		// Example: parametro "valor", descricao "vazio", codigo "E1" give the message "Erro E1 -
		// valor inválido no campo valor: vazio".
		super( String.format("Erro %s - valor inválido no campo %s: %s", codigo, parametro, descricao), cause );
		this.parametro = parametro;
		this.descricao = descricao;
		this.codigo = codigo;
	}

	@Override
	public String getCodigo() {
		return codigo;
	}	
	
	public String getParametro() {
		return parametro;
	}

	public String getDescricao() {
		return descricao;
	}

}
