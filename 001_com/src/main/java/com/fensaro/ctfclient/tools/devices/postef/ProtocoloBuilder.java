/*
 * Collects fields by code and turns them into one framed message through Protocolo's formatting
 * methods. setSubCampo stores or replaces the value for a code, and build encodes every stored
 * field and adds the header for the version and transaction code given at construction.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProtocoloBuilder
{

	private Object value;
	
	/**
	 * Because this is a HashMap, build emits fields in hash order, not in the order they were set.
	 * A code set twice keeps only the last value.
	 */
	private Map subcampos = new  HashMap();
	
	public String versaoHeader;

	public int codigoTransacao;

	public ProtocoloBuilder(String versaoHeader, int codigoTransacao)
	{
		this.versaoHeader = versaoHeader;
		this.codigoTransacao = codigoTransacao;
	}
	
	public byte[] build()
	{
		StringBuffer buffer = new StringBuffer();
		
		Set codigos = subcampos.keySet();
		
		Iterator iter = codigos.iterator();
		
		while(iter.hasNext())
		{
			String codigo = (String)iter.next();
			
			String value = (String)subcampos.get(codigo);
			
			buffer.append(Protocolo.formataSubcampo(codigo,value));
		}
		
		return Protocolo.formataMensagem(versaoHeader,codigoTransacao,buffer.toString());
	}
	
	public ProtocoloBuilder setSubCampo(String codigo,String valor)
	{
		subcampos.put(codigo,valor);
	
		return this;
	}
	
	public String getSubCampo(String codigo)
	{
		return (String)subcampos.get(codigo);
	}

	public Object getValue()
	{
		return value;
	}
	
}
