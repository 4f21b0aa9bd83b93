package com.fensaro.ctfclient.tools.devices;

/**
 * Classe que representa um evento ocorrido em um leitor de cartao padrao do CTFClient. Esta classe deve encapsular
 * as possiveis leituras que um leitor de cartao pode fazer.
 */
public class EventoLeitorCartao
		extends
		EventoDispositivoEntrada {

	private static final long serialVersionUID = 1L;

	/** Trilha 1 lida no cartao. */
	private String trilha1 = "";

	/** Trilha 2 lida no cartao. */
	private String trilha2 = "";

	/** Trilha 3 lida no cartao. */
	private String trilha3 = "";
	
	/** Mensagem trazida do leitor de cartao. */
	private String mensagem = "";
	
	/** Indica se ocorreu algum erro no dispositivo e este foi detectado pelo sistema operacional. */
	private boolean cartaoComErro;
	
	/** Codigo do erro da leitura. */
	private int erroCodigo;
	
	/**
	 * Indica se ocorreu algum erro no dispositivo e este foi detectado pelo 
     * sistema operacional. Devera ser usado originalmente para retornar se o 
     * cartao foi lido com sucesso ou nao.
	 * 
	 * @return Se o cartao foi lido com sucesso ou nao.
	 */
	public boolean getCartaoComErro() {
		return cartaoComErro;
	}


	/**
	 * Metodo que retorna o codigo do erro da leitura.
	 * 
	 * @return Codigo do erro.
	 */
	public int getErroCodigo() {
		return erroCodigo;
	}
	
	/**
	 * Tracks joined with the separator _$_, each letter and digit masked with '*' so that the text is
	 * safe for audit records, e.g. "4761=2812", "B", "" gives ****=****_$_*_$_; a null track appears
	 * as "****".
	 */
	public String getRepresentacaoString() {
		return (trilha1 + "_$_" + trilha2 + "_$_" + trilha3).replaceAll("\\p{Alnum}", "*");
	}

	/**
	 * Metodo que retorna a trilha 1.
	 * 
	 * @return Trilha 1.
	 */
	public String getTrilha1() {
		return trilha1;
	}

	/**
	 * Metodo que retorna a trilha 2.
	 * 
	 * @return Trilha 2.
	 */
	public String getTrilha2() {
		return trilha2;
	}

	/**
	 * Metodo que retorna a trilha 3.
	 * 
	 * @return Trilha 3.
	 */
	public String getTrilha3() {
		return trilha3;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The tracks are masked as in getRepresentacaoString.
		return "EventoLeitorCartao: [" + (this.getTrilha1() + ", "
				+ this.getTrilha2() + ", " + this.getTrilha3()).replaceAll("\\p{Alnum}", "*") + ", " + this.getCartaoComErro() + "]";
	}

	/**
	 * Construtor generico.
	 * 
	 * @param origem Leitor de cartao responsavel pelo evento.
	 * @param trilha1 Trilha 1 lida do cartao.
	 * @param trilha2 Trilha 2 lida do cartao.
	 * @param trilha3 Trilha 3 lida do cartao.
	 * @param comErro Se o cartao foi lido corretamente ou nao.
	 * @param erroCod Codigo de erro da leitura do cartao.
	 */
	public EventoLeitorCartao(LeitorCartao origem, String trilha1,
			String trilha2, String trilha3, boolean comErro, int erroCod) {
		super(origem);

		// Tracks are stored as passed, so a null argument replaces the empty default; mensagem
		// stays empty in this constructor.
		this.trilha1 = trilha1;

		this.trilha2 = trilha2;

		this.trilha3 = trilha3;
		
		this.cartaoComErro = comErro;
		
		this.erroCodigo = erroCod;		
	}
	
	/**
	 * Construtor com mensagem.
	 * 
	 * @param origem Leitor de cartao responsavel pelo evento.
	 * @param mensagem Mensagem trazida do leitor de cartao.
	 */
	public EventoLeitorCartao(LeitorCartao origem, String mensagem) {
		super(origem);

		// Message-only event: the tracks stay empty, the error flag is false and the error code is
		// zero.
		this.mensagem = mensagem;
	}


    public EventoLeitorCartao(
            LeitorCartao origem,
            boolean comErro,
            String dadosEspTr1,
            int erroCod,
            String flags,
            int identProdCred,
            String nomePortCart,
            String numExtCart,
            int pix,
            int tipoCartao,
            String trilha1,
            String trilha2,
            String trilha3) {
        // Full reader result; only this constructor sets the extra card fields, which otherwise
        // keep their defaults: empty strings, zeros and null flags.
        super(origem);

        this.cartaoComErro = comErro;
        this.dadosEspecificosTrilha1 = dadosEspTr1;
        this.erroCodigo = erroCod;
        this.flags = flags;
        this.identificadorProdutoCredito = identProdCred;
        this.nomePortadorCartao = nomePortCart;
        this.numeroExternoCartao = numExtCart;
        this.pix = pix;
        this.tipoCartao = tipoCartao;
        this.trilha1 = trilha1;
        this.trilha2 = trilha2;
        this.trilha3 = trilha3;
    }

    /**
     * Declared after the constructors but initialized before any constructor body runs, so the
     * constructors' assignments override these defaults.
     */
    private String dadosEspecificosTrilha1 = "";
    private String flags;
    private int identificadorProdutoCredito;
    private String nomePortadorCartao = "";
    private String numeroExternoCartao = "";
    private int pix;
    private int tipoCartao;

    public String getDadosEspecificosTrilha1() {
        return dadosEspecificosTrilha1;
    }

    public String getFlags() {
        return flags;
    }

    public int getIdentificadorProdutoCredito() {
        return identificadorProdutoCredito;
    }

    public String getNomePortadorCartao() {
        return nomePortadorCartao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getNumeroExternoCartao() {
        return numeroExternoCartao;
    }

    public int getPix() {
        return pix;
    }

    public int getTipoCartao() {
        return tipoCartao;
    }


}
