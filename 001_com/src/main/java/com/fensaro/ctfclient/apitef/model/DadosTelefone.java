/*
 * Holds phone top-up data and, through getMensagem, builds one string that concatenates the
 * operator code, area code, phone number, check digit, PDV user code and credit type in that
 * order. How the area code and number are written depends on versaoLayout. Layout 3 writes each
 * with a two-character length in front. Every other layout pads them to fixed widths. The two
 * boolean flags never enter the message.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.tools.util.StringUtil;

public class DadosTelefone implements FormataMensagem {

    private String codigoOperadoraTelefonia;
    private String ddd;
    private String telefone;
    private int digitoVerificadortelefone;
    private String codigoUsuarioPdv;
    private int tipoCreditoCompra;
    private int versaoLayout;
    /**
     * Neither this flag nor telefoneConfirmado is read by getMensagem.
     */
    private boolean capturaDigitoVerificador;
    private boolean telefoneConfirmado;

    public DadosTelefone() {    	
    }

    public DadosTelefone(String codigoOperadoraTelefonia, String ddd, String telefone, int digitoVerificadortelefone, String codigoUsuarioPdv, int tipoCreditoCompra, int versaoLayout) {
        this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
        this.ddd = ddd;
        this.telefone = telefone;
        this.digitoVerificadortelefone = digitoVerificadortelefone;
        this.codigoUsuarioPdv = codigoUsuarioPdv;
        this.tipoCreditoCompra = tipoCreditoCompra;
        this.versaoLayout = versaoLayout;
    }

    /**
     * Returns the field codigoOperadoraTelefonia, which is also what the getter and setter pair
     * reads and writes.
     */
    public String getCodigoAutorizadora() {
        return codigoOperadoraTelefonia;
    }

    public void setCodigoAutorizadora(String codigoOperadoraTelefonia) {
        this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
    }

    public String getCodigoUsuarioPdv() {
        return codigoUsuarioPdv;
    }

    public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
        this.codigoUsuarioPdv = codigoUsuarioPdv;
    }

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public int getDigitoVerificadortelefone() {
        return digitoVerificadortelefone;
    }

    public void setDigitoVerificadortelefone(int digitoVerificadortelefone) {
        this.digitoVerificadortelefone = digitoVerificadortelefone;
    }

    public int getTipoCreditoCompra() {
        return tipoCreditoCompra;
    }

    public void setTipoCreditoCompra(int tipoCreditoCompra) {
        this.tipoCreditoCompra = tipoCreditoCompra;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public int getVersaoLayout() {
        return versaoLayout;
    }

    public void setVersaoLayout(int versaoLayout) {
        this.versaoLayout = versaoLayout;
    }

	public boolean isCapturaDigitoVerificador() {
		return capturaDigitoVerificador;
	}

	public void setCapturaDigitoVerificador(boolean capturaDigitoVerificador) {
		this.capturaDigitoVerificador = capturaDigitoVerificador;
	}

	public boolean isTelefoneConfirmado() {
		return telefoneConfirmado;
	}

	public void setTelefoneConfirmado(boolean telefoneConfirmado) {
		this.telefoneConfirmado = telefoneConfirmado;
	}

	@Override	
	public String getMensagem() {
		
		// Both branches overwrite this initial empty string.
		String value = "";
        // Only layout 3 uses length prefixes. Layouts 1 and 2, and any other value, take the
        // fixed-width branch.
        if (this.getVersaoLayout() == CreditoDigital.LAYOUT_CD_QTDE_VARIAVEL_VALORES_VARIAVEIS) {

            // A null operator or user code becomes an empty string before padding, so it reaches
            // StringUtil as "" rather than null.
            String cot = this.getCodigoAutorizadora() != null ? this.getCodigoAutorizadora() : "";
            String cup = this.getCodigoUsuarioPdv() != null ? this.getCodigoUsuarioPdv() : "";
            
            // ddd and telefone must be non-null here, because .length() is called on them. For ddd
            // "11", the string "2" goes to completeStringZERO with width 2, then "11" follows. For
            // telefone "987654321", "9" goes with width 2, then the nine digits follow. The
            // operator code is padded to width 2, the check digit and credit type to width 2, and
            // the user code to width 10.
            value = StringUtil.completeStringCHAR(cot, 2) +
			  StringUtil.completeStringZERO(String.valueOf(this.getDdd().length()), 2) +  
			  this.getDdd() + 
			  StringUtil.completeStringZERO(String.valueOf(this.getTelefone().length()), 2) +  
			  this.getTelefone() + 
			  StringUtil.completeNumberZERO(this.getDigitoVerificadortelefone(), 2) +
			  StringUtil.completeStringCHAR(cup, 10) +
			  StringUtil.completeNumberZERO(this.getTipoCreditoCompra(), 2);
        } else {
        	
            // Repeats the same null-to-empty handling as the layout 3 branch.
            String cot = this.getCodigoAutorizadora() != null ? this.getCodigoAutorizadora() : "";
            String cup = this.getCodigoUsuarioPdv() != null ? this.getCodigoUsuarioPdv() : "";
        	
            // No length prefixes here: ddd goes to completeStringZERO with width 3 and telefone
            // with width 8, in the same field order as layout 3.
            value = StringUtil.completeStringCHAR(cot, 2) +
            		  StringUtil.completeStringZERO(this.getDdd(), 3) +
            		  StringUtil.completeStringZERO(this.getTelefone(), 8) +
            		  StringUtil.completeNumberZERO(this.getDigitoVerificadortelefone(), 2) +
            		  StringUtil.completeStringCHAR(cup, 10) +  
            		  StringUtil.completeNumberZERO(this.getTipoCreditoCompra(), 2);
        }

        return value;
		
	}
	

}
