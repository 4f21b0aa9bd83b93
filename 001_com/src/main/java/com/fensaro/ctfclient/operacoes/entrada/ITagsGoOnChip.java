/*
 * Holds a mandatory-tags string for the go-on-chip step through a setter and getter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITagsGoOnChip {

	void setTagsMandatorias(String tags);
	
	String getTagsMandatorias();
}
