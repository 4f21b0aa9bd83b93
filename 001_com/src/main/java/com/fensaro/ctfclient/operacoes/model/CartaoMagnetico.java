package com.fensaro.ctfclient.operacoes.model;

/**
 * Magnetic-stripe card with no state beyond the common card data.
 */
public class CartaoMagnetico extends AbstractCartao implements Cartao
{
    /**
     * Construtor
     * @param trilha1 Primeira trilha do cartão
     * @param trilha2 Segunda trilha do cartão
     * @param nomePortador Nome do portador
     * @param numero Número do cartão
     * @param pan
     * @param panCripto Pan criptografado
     * @param panTrilha1 Não utilizado
     * @param panTrilha2 Não utilizado
     * @param tipoAplicacao
     * @param statusUltimaLeitura Status da última leitura do cartão
     * @param tipoCartao
     * @param issuerCountry
     * @param flags
     * @param pix
     * @param idCred
     * @param dadosRedeAdquirente
     */
    public CartaoMagnetico(String trilha1, String trilha2, String nomePortador, 
    						String numero, String pan, String panCripto, 
    						String panTrilha1, String panTrilha2, 
    						int tipoAplicacao, int statusUltimaLeitura, 
                           	int tipoCartao, int issuerCountry, String flags, int pix, int idCred,
                           	String dadosRedeAdquirente) 
    {
    	// panTrilha1 and panTrilha2 are dropped. applicationExpirationDate starts as null and
    	// stays so until its setter is called.
    	super(trilha1, trilha2, nomePortador, numero, pan, panCripto, tipoAplicacao, 
                tipoCartao, statusUltimaLeitura,issuerCountry,flags, pix, idCred, 
                dadosRedeAdquirente,null);
    }

} // Fim da classe CartaoMagnetico
