/*
 * Holds one access type's name and the three classes GerenciadorDeAcesso instantiates for it by
 * reflection: server, connector and network helper.
 */
package com.fensaro.ctfclient.tools.communication.access;

class TipoDeAcesso
{
	private String nome = null;	
	private Class<?> classeServidor = null;
	private Class<?> classeConector = null;
	private Class<?> classeNetUtil = null;
	
	/**
	 * No argument is checked; a null class is stored as given and only fails later, when a
	 * constructor is looked up.
	 */
	public TipoDeAcesso( String nome, Class<?> classeServidor, Class<?> classeConector, Class<?> classeNetUtil )
	{
		this.nome = nome;		
		this.classeServidor = classeServidor;
		this.classeConector = classeConector;
		this.classeNetUtil = classeNetUtil;
	}
	
	public String getNome() { return nome; }	
	public Class<?> getClasseServidor() { return classeServidor; }
	public Class<?> getClasseConector() { return classeConector; }
	public Class<?> getClasseNetUtil() { return classeNetUtil; }	
}
