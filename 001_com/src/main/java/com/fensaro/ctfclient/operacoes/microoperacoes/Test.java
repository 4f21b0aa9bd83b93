/*
 * Standalone main method that builds a language panel and passes it, through setLanguage, to the
 * utility object returned by getInstance.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.JPanelLanguage;

public abstract class Test {
	public static void main(String[] args){
		JPanelLanguage panelLanguage = new JPanelLanguage ();
	    InternacionalizacaoUtil internacionalizacaoUtil = InternacionalizacaoUtil.getInstance();
	    // Main does nothing else, so it ends once this call returns.
	    internacionalizacaoUtil.setLanguage(panelLanguage);
	}
}
