package com.minonia.atualizador.common.file;

import com.minonia.atualizador.util.xml.XmlReader;

public class EcReader {

	/**
	 * 
	 * Devolve o EC formado pelos valores de: Estabelecimento + Loja + Terminal
	 * 
	 * @return Estabelecimento + Loja + Terminal
	 * @throws Exception
	 */
	public static String getEC() throws Exception {
		// The three values are joined without separators and missing elements are skipped, so the
		// result may be partial or "".
		String ec = "";
		if (XmlReader.get("estabelecimento") != null) {
			ec += XmlReader.get("estabelecimento").getContent();
		}
		if (XmlReader.get("loja") != null) {
			ec += XmlReader.get("loja").getContent();
		}
		if (XmlReader.get("terminal") != null) {
			ec += XmlReader.get("terminal").getContent();
		}
		return ec;
	}

}
