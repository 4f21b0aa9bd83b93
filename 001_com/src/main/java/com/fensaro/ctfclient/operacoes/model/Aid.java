/*
 * Describes one application entry by network, index, application id and application type as a
 * serializable bean whose identity in equals and hashCode rests only on the application id.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

public class Aid implements Serializable{
    
    private String rede;

    private String indice;

    private String ApplicationId;

    private String tipoAplicacao;

    public Aid() {
        
    }

    public String getRede() {
        return rede;
    }

    public void setRede(String rede) {
        this.rede = rede;
    }

    public String getIndice() {
        return indice;
    }

    public void setIndice(String indice) {
        this.indice = indice;
    }

    public String getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
    }

    public String getTipoAplicacao() {
        return tipoAplicacao;
    }

    public void setTipoAplicacao(String tipoAplicacao) {
        this.tipoAplicacao = tipoAplicacao;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// A null id hashes to 0; Aids with the same non-null id are equal and so share a hash.
		return ApplicationId == null ? 0 : ApplicationId.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		// Exact class match, so a subclass instance never equals a plain Aid.
		if (getClass() != obj.getClass())
			return false;
		
		final Aid other = (Aid) obj;
		// With a null id on the other side the answer is false, so two distinct Aids with null ids
		// are unequal.
		if (other.getApplicationId()==null)
			return false;
		
		if( other.getApplicationId().equals(this.getApplicationId() ) ) 
			return true;
		else
			return false;		

	}
    
    
}
