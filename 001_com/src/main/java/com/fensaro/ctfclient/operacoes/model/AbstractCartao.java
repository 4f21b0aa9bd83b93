/*
 * Holds the data read from a card (tracks 1 and 2, holder name, number, PAN and its encrypted
 * forms, type and status codes). When no explicit value was given, it derives the number, holder
 * name and expiry from the raw tracks. It supplies getNumero and getPAN to
 * AbstractCartaoAtributosComuns, whose formatting and masking methods build on them. Most fields
 * are set once by the constructor, while emissao and the three encrypted track and number fields
 * start null and are filled only through their setters.
 */
package com.fensaro.ctfclient.operacoes.model;

/**
 * Implementa a estrutura de dados e demais operações que são comuns aos tipos
 * de cartões
 */
public class AbstractCartao extends AbstractCartaoAtributosComuns {

	private String pan; // PAN do cartão

    private String panCripto; // PAN criptografado

    private String trilha1; // Trilha 1 do cartão

    private String trilha2; // Trilha 2 do cartão

    private String nomePortador; // Nome do portador do cartão

    private String numero; // Numero do cartão

    private int tipoAplicacao; // Tipo da Aplicação escolhida

    private int tipoCartao; // Tipo do cartão

    private String emissao; // Data de emissão do cartão

    private int statusUltimaLeitura; // Status da última leitura do cartão

    private int issuerCountry; // Código do país no qual o cartão foi emitido

    private String flags;

    private int pix;

    private int idCred;

    private String dadosRedeAdquirente; // Dados para repasse para a rede adquirente

    private String applicationExpirationDate; // Data de expiracao do aid

    private String trilha1Criptografado;

    private String trilha2Criptografado;

    private String numeroCriptografado;

    /**
     * Construtor
     * 
     * @param trilha1                Primeira trilha do cartão
     * @param trilha2                Segunda trilha do cartão
     * @param nomePortador           Nome do portador
     */
    public AbstractCartao(String trilha1, String trilha2, String nomePortador, 
    			String numero, String pan, String panCripto, int tipoAplicacao, 
    			int tipoCartao, int statusUltLeitura, int issuerCountry, String flags, 
    			int pix, int idCred, String dadosRedeAdquirente, String applicationExpirationDate) {
        
    	// Values are stored as given, with no null or format checks; getNumero, getNomePortador
    	// and getVencimento later need the tracks to be non-null whenever they fall back on them.
    	this.trilha1 = trilha1;
        this.trilha2 = trilha2;
        this.tipoCartao = tipoCartao;
        this.nomePortador = nomePortador;
        this.numero = numero;
        this.pan = pan;
        this.panCripto = panCripto;
        this.tipoAplicacao = tipoAplicacao;
        this.statusUltimaLeitura = statusUltLeitura;
        this.issuerCountry = issuerCountry;
        this.flags = flags;
        this.pix = pix;
        this.idCred = idCred;
        this.dadosRedeAdquirente = dadosRedeAdquirente;
        this.applicationExpirationDate = applicationExpirationDate;
    }

    /**
     * Retorna o número do cartão informado ou, na falta dele, o PAN. Sem ambos,
     * o número é retirado da Trilha 1 (se a trilha 1 estiver vazia o numero é
     * retirado da trilha 2)
     */
    public String getNumero() {
        // An explicit number wins only if it has a non-blank character; the PAN is checked next
        // without trimming, so a PAN of only spaces is still returned.
        if (this.numero != null && this.numero.trim().length() > 0) {
            return this.numero;
        }
        if (this.pan != null && this.pan.length() > 0) {
            return this.pan;
        }
        // From here both tracks must be non-null. Track 1 is read first: one leading non-digit (a
        // letter or a space) is skipped, then digits are kept, spaces are skipped and any other
        // character ends the scan; e.g. "B4000 0000^NOME^..." skips 'B', drops the space and stops
        // at '^', giving "40000000".
        int i = 0;
        StringBuffer buf = new StringBuffer();

        if (!this.trilha1.trim().equals("")) {
            if (!Character.isDigit(this.trilha1.charAt(0)))
                i++;

            for (; i < this.trilha1.length(); i++) {
                if (Character.isDigit(this.trilha1.charAt(i)))
                    buf.append(this.trilha1.charAt(i));
                else if (!Character.isSpaceChar(this.trilha1.charAt(i)))
                    break;
            }
        }
        // Track 2 is scanned with the same rules only when track 1 gave no digits, so
        // "4000000000=..." stops at '='; if neither track yields digits the result is an empty
        // string, not null.
        i = 0;
        if (buf.toString().trim().equals("") && !this.trilha2.trim().equals("")) {
            if (!Character.isDigit(this.trilha2.charAt(0)))
                i++;
            for (; i < this.trilha2.length(); i++) {
                if (Character.isDigit(this.trilha2.charAt(i)))
                    buf.append(this.trilha2.charAt(i));
                else if (!Character.isSpaceChar(this.trilha2.charAt(i)))
                    break;
            }
        }
        return buf.toString();
    }

    
    
	/**
	 * Stored apart from numero and never read by getNumero.
	 */
	public String getNumeroCriptografado() {
		return numeroCriptografado;
	}

	public void setNumeroCriptografado(String numeroCriptografado) {
		this.numeroCriptografado = numeroCriptografado;
	}

	public String getTrilha1() {
        return this.trilha1;
    }

    public String getTrilha2() {
        return this.trilha2;
    }

    public String getNomePortador() {
        // Without a non-blank holder name, the name is the text between the first and second '^'
        // of track 1; e.g. "B4000^TESTE/CARTAO^..." gives "TESTE/CARTAO".
        if (this.nomePortador != null && this.nomePortador.trim().length() != 0) {
            return this.nomePortador;
        }
        int posInicio = this.trilha1.indexOf('^') + 1;

        // indexOf gave -1, so track 1 has no '^' and the name is empty.
        if (posInicio == 0)
            return "";

        int posFim = this.trilha1.indexOf('^', posInicio);

        // With only one '^' the name runs to the end of track 1.
        if (posFim == -1)
            posFim = this.trilha1.length();

        return this.trilha1.substring(posInicio, posFim);
    }

    public String getVencimento() {
        // Returns the four characters after the first non-digit of track 2; e.g.
        // "4000000000=1234..." has '=' at index 10 and yields indexes 11 to 14, "1234". With no
        // non-digit, pos stays -1 and the first four characters come back; the track must hold
        // four characters past that point.
        char[] trinha = this.trilha2.toCharArray();
        int pos = -1;

        for (int i = 0; i < trinha.length; i++) {
            if (!Character.isDigit(trinha[i])) {
                pos = i;
                break;
            }
        }
        return this.trilha2.substring(pos + 1, pos + 5);
    }

    public String getEmissao() {
		return emissao;
	}

	public void setEmissao(String emissao) {
		this.emissao = emissao;
	}

    
    
    /**
     * Returns the stored PAN with none of getNumero's fallbacks; the masking methods read this
     * value.
     */
    public String getPAN() {
        return this.pan;
    }

    public String getPANCripto() {
        return this.panCripto;
    }

    public int getTipoAplicacao() {
		return tipoAplicacao;
	}

	public void setTipoAplicacao(int tipoAplicacao) {
		this.tipoAplicacao = tipoAplicacao;
	}

	public int getTipoCartao() {
        return this.tipoCartao;
    }

    public void setTipoCartao(int tipoCartao){
        this.tipoCartao = tipoCartao;
    }    

    public int getStatusUltimaLeitura(){
        return this.statusUltimaLeitura;
    }

    public void setStatusUltimaLeitura(int statusUltimaLeitura){
        this.statusUltimaLeitura = statusUltimaLeitura;
    }

    public int getIssuerCountry() {
		return issuerCountry;
	}

	public void setIssuerCountry(int issuerCountry) {
		this.issuerCountry = issuerCountry;
	}

    public String getTrilha1Criptografado() {
        return trilha1Criptografado;
    }

    public void setTrilha1Criptografado(String trilha1Criptografado) {
        this.trilha1Criptografado = trilha1Criptografado;
    }

    public String getTrilha2Criptografado() {
        return trilha2Criptografado;
    }

    public void setTrilha2Criptografado(String trilha2Criptografado) {
        this.trilha2Criptografado = trilha2Criptografado;
    }

    
    public String getFlags(){
    	return this.flags;
    }
    
    public void setFlags(String flags) {
		this.flags = flags;
	}

	public int getPix() {
		return pix;
	}

	public void setPix(int pix) {
		this.pix = pix;
	}

	public int getIdCred() {
		return idCred;
	}

	public void setIdCred(int idCred) {
		this.idCred = idCred;
	}

	public String getDadosRedeAdquirente() {
		return this.dadosRedeAdquirente;
	}

	public String getApplicationExpirationDate() {
		return applicationExpirationDate;
	}

	public void setApplicationExpirationDate(String applicationExpirationDate) {
		this.applicationExpirationDate = applicationExpirationDate;
	}


}
