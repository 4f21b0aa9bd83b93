/*
 * Collects subfields by code and renders them into a complete frame. setSubCampo stores one value
 * per code. build formats each pair with Protocolo.formataSubcampo and wraps the body with
 * formataMensagem, using versaoHeader and codigoTransacao.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProtocoloBuilder {

	/**
	 * Public and read only when build runs, so changes made after construction still take effect.
	 */
	public String versaoHeader;
	
	public int codigoTransacao;
	
	private Object value;
	/**
	 * A HashMap, so build emits subfields in its iteration order rather than the order they were
	 * set. Setting the same code twice replaces the first value.
	 */
	private Map<String, String> subcampos = new HashMap<String, String>();
	
	public ProtocoloBuilder(String versaoHeader, int codigoTransacao) {
		this.versaoHeader = versaoHeader;
		this.codigoTransacao = codigoTransacao;
	}
	
	public byte[] build() {
        StringBuffer buffer = new StringBuffer();
        Set<String> codigos = subcampos.keySet();
        Iterator<String> iter = codigos.iterator();
        while(iter.hasNext()) {
        	String codigo = iter.next();
        	String value = subcampos.get(codigo);
            buffer.append(Protocolo.formataSubcampo(codigo, value));
        }
        return Protocolo.formataMensagem(versaoHeader, codigoTransacao, buffer.toString());
    }
	
	public ProtocoloBuilder setSubCampo(String codigo, String valor) {

		subcampos.put(codigo, valor);
		return this;
		
	}
	
	/**
	 * Returns null when the code was never set.
	 */
	public String getSubCampo(String codigo) {

		return subcampos.get(codigo);
		
	}
	
	public Object getValue() {
		return value;
	}
	
}
