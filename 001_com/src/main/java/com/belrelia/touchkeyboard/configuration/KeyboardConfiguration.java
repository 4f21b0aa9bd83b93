package com.belrelia.touchkeyboard.configuration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * Classe que representa a configuração geral do Teclado Touch.<br>
 * Possui todos os {@link Layout} e o caminho do arquivo de estilo das {@link Key}
 * 
 */
public class KeyboardConfiguration {

	private String styleFilePath;
	/**
	 * Keys are layout identifiers. May be set to null through setLayouts.
	 */
	private HashMap<String, Layout> layouts;
	
	/**
	 * Construtor padrão
	 */
	public KeyboardConfiguration(){
		layouts = new HashMap<String, Layout>();
	}

	/**
	 * Retorna o caminho do arquivo CSS.
	 * @return <b>STRING</b> 
	 */
	public String getStyleFilePath() {
		return styleFilePath;
	}

	/**
	 * Define o caminho do arquivo CSS.
	 * 
	 * @param styleFile <b>STRING</b> caminho do arquivo CSS
	 */
	public void setStyleFilePath(String styleFile) {
		this.styleFilePath = styleFile;
	}

	/**
	 * Retorna o HashMap contendo os {@link Layout} que serão utilizados para montar o Teclado Touch.
	 * 
	 * @return <b>MAP</b> {@link Layout}
	 */
	public Map<String, Layout> getLayouts() {
		// Returns the live map, so changes made by the caller alter this configuration.
		return layouts;
	}

	/**
	 * Metodo que define o HashMap contendo os {@link Layout} para montagem do Teclado Touch.
	 * 
	 * @param layouts <b>HASHMAP</b> {@link Layout}
	 */
	public void setLayouts(HashMap<String, Layout> layouts) {
		this.layouts = layouts;
	}

	/**
	 * Metodo responsável por retornar o {@link Layout} através do seu identificador
	 * 
	 * @param layoutId <b>STRING</b> Identificador do {@link Layout}
	 * @return <b>LAYOUT</b>
	 */
	public Layout getLayout(String layoutId) {
		return layouts.get(layoutId);
	}
	
	/**
	 * Metodo responsável por retornar a quantidade de teclas invalidadas existentes na configuração.
	 * 
	 * 
	 * @return <b>INT</b> soma das teclas inválidas de todos os {@link Layout}
	 */
	public int amountInvalidKeys(){
		int result=0;
		
		// A null map or an empty map both give a total of 0.
		if(layouts != null){
			Collection<Layout> listLayouts = layouts.values();
			if(listLayouts != null && listLayouts.size()>0){
				Iterator<Layout> itLayout = listLayouts.iterator(); 
				while(itLayout.hasNext()){
					Layout layout = itLayout.next();
					// Every value in the map must be a non-null Layout.
					result+=layout.amountInvalidKeys();
				}
			}
		}
		
		return result;
	}
}
