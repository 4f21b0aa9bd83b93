package com.fensaro.ctfclient.operacoes.model;

/**
 * Chip card. It adds the acquirer network, the index into the EMV application records, the PAN
 * sequence number and the application label to the common card data.
 */
public class CartaoChip extends AbstractCartao implements Cartao
{
    private int tipoRedeAdquirente; // Rede adquirente
    private int indiceRegistroAID; // Índice no registro de Applications EMV
    private int panSequenceNumber; // Número sequencial do PAN
    private String applicationLabel; // Identificacao da aplicacao

    /**
     * Construtor
     * @param trilha1 Primeira trilha do cartão
     * @param trilha2 Segunda trilha do cartão
     * @param nomePortador Nome do portador
     * @param numero Número do cartão
     * @param pan Pan do cartão
     * @param panCripto Pan criptografado
     * @param panTrilha1
     * @param panTrilha2
     * @param issuerCountry
     * @param tipoCartao
     * @param indiceRegistroAID
     * @param tipoAplicacao
     * @param tipoRedeAdquirente Rede na qual o cartão será autorizado
     * @param panSequenceNumber Número sequencial do cartão
     * @param statusUltimaLeitura
     * @param flags
     * @param pix
     * @param idCred
     * @param dadosRedeAdquirente
     * @param applicationExpirationDate
     * @param applicationLabel
     */
    public CartaoChip(String trilha1, String trilha2, String nomePortador, String numero,
                      String pan, String panCripto, String panTrilha1, String panTrilha2,
                      int issuerCountry, int tipoCartao, int indiceRegistroAID,
                      int tipoAplicacao, int tipoRedeAdquirente, int panSequenceNumber,
                      int statusUltimaLeitura, String flags, int pix, int idCred,
                      String dadosRedeAdquirente, String applicationExpirationDate, String applicationLabel) 
    {

    	// panTrilha1 and panTrilha2 are accepted but neither passed on nor stored. The int
    	// arguments are in a different order than in the superclass constructor, so they must be
    	// matched by name when edited.
    	super(trilha1, trilha2, nomePortador, numero, pan, panCripto, 
    			tipoAplicacao, tipoCartao, statusUltimaLeitura, issuerCountry,
    			flags, pix, idCred, dadosRedeAdquirente, applicationExpirationDate);
    	
        this.indiceRegistroAID = indiceRegistroAID;
        this.panSequenceNumber = panSequenceNumber;
        // tipoRedeAdquirente is the network the card will be authorised on, per the constructor's
        // documentation.
        this.tipoRedeAdquirente = tipoRedeAdquirente;
        this.applicationLabel = applicationLabel;
    }

    public int getIndiceRegistroAID() 
    {
        return indiceRegistroAID;
    }

    public void setIndiceRegistroAID(int indiceRegistroAID) 
    {
        this.indiceRegistroAID = indiceRegistroAID;
    }

    public int getTipoRedeAdquirente() 
    {
        return tipoRedeAdquirente;
    }

    public void setTipoRedeAdquirente(int tipoRedeAdquirente) 
    {
        this.tipoRedeAdquirente = tipoRedeAdquirente;
    }


	public int getPanSequenceNumber() 
    {
		return panSequenceNumber;
	}


	public void setPanSequenceNumber(int panSequenceNumber) 
    {
		this.panSequenceNumber = panSequenceNumber;
	}

    public String getApplicationLabel() 
	{
		return applicationLabel;
	}

	public void setApplicationLabel(String applicationLabel) 
	{
		this.applicationLabel = applicationLabel;
	}
}
