package com.fensaro.ctfclient.apitef.model;

/**
 * Representação de uma operadora de telefonia
 *
 *
 */
public class OperadoraTelefonia extends Operadora {

    private static final long serialVersionUID = 1L;

    /**
     * Separate from the inherited autorizadora. The constructors' codigo argument goes to
     * autorizadora, never here. This field starts null and digito starts false.
     */
    private String codigo;
    private boolean digito;

    /**
     * Construtor
     */
    public OperadoraTelefonia() {
    }

    /**
     * Construtor.
     *
     * @param codigo Código de processamento (autorizadora)
     * @param nome Nome da operadora
     */
    public OperadoraTelefonia(String codigo, String nome) {
    	super(codigo, nome);
    }
    
    /**
     * Construtor.
     * 
     * @param operadora Operadora Genérica
     */
	public OperadoraTelefonia(Operadora operadora) {
		// Copies only authorizer and name, so codigo and digito start unset. A null operadora
		// throws NullPointerException.
		super(operadora.getAutorizadora(), operadora.getNome());
	}

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public boolean isDigito() {
        return digito;
    }

    public void setDigito(boolean digito) {
        this.digito = digito;
    }

}
