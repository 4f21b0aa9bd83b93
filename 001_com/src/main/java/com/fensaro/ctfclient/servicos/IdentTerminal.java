/*
 * Holds a terminal identity as three strings (estabelecimento, loja, terminal) and builds it
 * either from configuration or by slicing a fixed-width buffer. getFromConfig hands multi-EC
 * configurations to ControladorMultiEC and otherwise copies the three configured fields.
 * parseCodigoMultitransacao joins the fields back into one string. equals, hashCode and clone all
 * work on the same three fields, so equal instances hash alike. Because the setters make instances
 * mutable, changing a field after using it as a key in a hashed collection means it is no longer
 * found there.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;

/**
 * Classe que contem a identificacao do terminal
 */
public class IdentTerminal {
    
    private String estabelecimento;
    private String loja;
    private String terminal;
    
    /**
     * Construtor Padrao
     */
    public IdentTerminal() {
    }
    
    /**
     * Construtor
     * @param estabelecimento
     * @param loja
     * @param terminal
     */
    public IdentTerminal(String estabelecimento, String loja, String terminal) {
        this.estabelecimento = estabelecimento;
        this.loja = loja;
        this.terminal = terminal;
    }

    /**
     * In multi-EC mode the configured estabelecimento, loja and terminal are not read, and only
     * the group code is passed on. confCTFClient must not be null.
     */
    public static IdentTerminal getFromConfig(ConfCTFClient confCTFClient){
    	if (confCTFClient.isMultiEC()){
    		return ControladorMultiEC.criarTerminalComumMultiEC(confCTFClient.getCodigoGrupoMultiEC());
    	}
    	
    	// modo normal
    	return new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(), confCTFClient.getTerminal());
    }
    
    /**
     * Converte uma String contendo as informacoes do terminal em uma classe IdentTerminal preenchida
     * @param bufferTerminal
     * @return IdentTerminal preenchido
     */
    public static IdentTerminal parseIdentTerminal(String bufferTerminal) {
        // Only the length test uses the trimmed text; slicing below counts positions from the
        // untrimmed string's first character, spaces included.
        if ((bufferTerminal == null) || (bufferTerminal.trim().length() < 12))
            throw new IllegalArgumentException("Terminal inválido");
        
        // Fixed widths 5, 4 and 3, with anything past position 12 ignored. For example
        // "123451234001" gives "12345", "1234" and "001".
        String estabelecimento = bufferTerminal.substring(0, 5);
        String loja = bufferTerminal.substring(5, 9);
        String terminal = bufferTerminal.substring(9, 12);

        return new IdentTerminal(estabelecimento, loja, terminal);
    }
    
    /**
     * Joins the fields with no separator, giving the layout parseIdentTerminal reads when the
     * widths are 5, 4 and 3. A null field becomes the text "null", and a null iTerminal throws
     * NullPointerException.
     */
    public static String parseCodigoMultitransacao(IdentTerminal iTerminal) {
    	return iTerminal.getEstabelecimento() + iTerminal.getLoja() + iTerminal.getTerminal();
    }
    
    /**
     * @return Estabelecimento.
     */
    public String getEstabelecimento() {
        return estabelecimento;
    }

    /**
     * @param estabelecimento A estabelecimento a ser definido.
     */
    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    /**
     * @return Retorna o loja.
     */
    public String getLoja() {
        return loja;
    }

    /**
     * @param loja O loja a definir.
     */
    public void setLoja(String loja) {
        this.loja = loja;
    }

    /**
     * @return Terminal.
     */
    public String getTerminal() {
        return terminal;
    }

    /**
     * @param terminal A terminal a definir.
     */
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /* (sem Javadoc).
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Folds each field's hash with multiplier 31, counting null as 0, so the result agrees
        // with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((estabelecimento == null) ? 0 : estabelecimento.hashCode());
        result = prime * result + ((loja == null) ? 0 : loja.hashCode());
        result = prime * result
                + ((terminal == null) ? 0 : terminal.hashCode());
        return result;
    }

    /* (sem Javadoc).
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain
        // IdentTerminal.
        if (getClass() != obj.getClass())
            return false;
        final IdentTerminal other = (IdentTerminal) obj;
        if (estabelecimento == null) {
            if (other.estabelecimento != null)
                return false;
        } else if (!estabelecimento.equals(other.estabelecimento))
            return false;
        if (loja == null) {
            if (other.loja != null)
                return false;
        } else if (!loja.equals(other.loja))
            return false;
        if (terminal == null) {
            if (other.terminal != null)
                return false;
        } else if (!terminal.equals(other.terminal))
            return false;
        return true;
    }

    /* (sem Javadoc).
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // Builds the copy from the getters instead of Object.clone, so no Cloneable declaration is
        // needed; the immutable String values are shared.
        return new IdentTerminal(getEstabelecimento(), getLoja(), getTerminal());
    }
    
    public String toString() {
    	String estab  = (estabelecimento != null) ? estabelecimento : "";
    	String loj = (loja != null) ? loja : "";
    	String termin = (terminal != null) ? terminal : "";
		// Null fields print as empty, and a dot precedes the terminal. For example "12345", "1234"
		// and "001" give "123451234.001", from which parseIdentTerminal would read ".00" as the
		// terminal.
		return estab + loj + "." + termin;
	}    
}
