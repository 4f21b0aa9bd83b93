/*
 * Builds a key by padding a network id and an index on the left to at least two characters each,
 * turning every space into "0", and joining them. It keeps the raw parts alongside. equals and
 * hashCode use only the joined key. So inputs "5"/"1" and "05"/"01" give equal objects even though
 * getIdRede returns "5" for one and "05" for the other.
 */
package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class IdRedeIndiceTabela implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private String idRede;
    private String indice;
    private String idRedIndTab;


    /**
     * Objects can only come from the getInstance factories, so idRedIndTab is always set.
     */
    private IdRedeIndiceTabela() {
    	// construtor privado
    }
    
    public static IdRedeIndiceTabela getInstance(String idRede, String indice) {
        IdRedeIndiceTabela instancia = new IdRedeIndiceTabela();
        StringBuffer id = new StringBuffer("");
        // "%2s" pads but never truncates. "5" becomes " 5" and then "05", while "123" stays "123"
        // and makes the key longer than four characters. A null part becomes "00".
        id.append((idRede != null) ? String.format("%2s", idRede).replace(" ", "0") : "00");
        id.append((indice != null) ? String.format("%2s", indice).replace(" ", "0") : "00");
        instancia.idRedIndTab = id.toString();
        // The raw parts are kept unpadded, and a null stays null.
        instancia.idRede = idRede;
        instancia.indice = indice;
        return instancia;
    }

    public static IdRedeIndiceTabela getInstance(int idRede, String indice) {
        // For example, 7 becomes "07" and -1 becomes "-1".
        return getInstance(String.format("%02d", idRede), indice);
    }
    
    public static IdRedeIndiceTabela getInstance(String idRedIndTab) {
        // Needs at least four characters, or substring throws StringIndexOutOfBoundsException;
        // characters after the fourth are ignored.
        return getInstance(idRedIndTab.substring(0, 2), idRedIndTab.substring(2, 4));
    }

    public String getIndice() {
        return indice;
    }

    public String getIdRedIndTab() {
        return idRedIndTab;
    }
    
    public String getIdRede() {
        return this.idRede;
    }
    
    @Override
    public String toString() {
        return idRedIndTab;
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		IdRedeIndiceTabela that = (IdRedeIndiceTabela) o;
		// StringUtils.equals treats two null keys as equal.
		return StringUtils.equals(idRedIndTab, that.idRedIndTab);
	}

	@Override
	public int hashCode() {
		return Objects.hash(idRedIndTab);
	}

}
