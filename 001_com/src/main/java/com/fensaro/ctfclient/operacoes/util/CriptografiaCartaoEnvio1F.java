package com.fensaro.ctfclient.operacoes.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.HexaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Criptografa os dados do cartao para o envio 1F.
 */
public class CriptografiaCartaoEnvio1F {
    
    /**
     * Logger.
     */
    private static final MinoniaLogger logger =
            CTFClientCore.getMinoniaLoggerFactory().getLogger(CriptografiaCartaoEnvio1F.class);
    
	/**
     * Criptografa o PAN, Trilha1 e Trilha2 usando ENCRYPTBUFFER e guarda os dados na classe EntradaApiTefC.
     * @param dados objeto process
     * @throws ExcecaoPerifericos exception
     */
	public void montaCriptografiaDados(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoPerifericos {
		
		// Works on the current context: reads the authorizer output and writes the encrypted PAN
		// and tracks into the input.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        
        // Only the typed-card path can set this; in the non-typed path, criptografaBuffer is
        // always called with false.
        boolean rev3DES = false;
        
        logger.debug("montaCriptografiaDados :: Tipo Cartao: " + Contexto.getContexto().getCartao());
        logger.debug("montaCriptografiaDados :: isChaveLocal: " + KeyFactory.isChaveLocal());
        
        // Se o cartao for digitado, somente criptografa PAN
		if(Contexto.getContexto().getCartao() == Cartao.DIGITADO){
			
			// Guarda o numero do cartao atual para criptografar
			String panEB = entradaApiTefC.getPAN();
			
			// With a local key, the PAN from the input is used. Under secure communication, a PAN
			// longer than 12 is first reverse-decrypted in criptografaDadoEncryptBuffer.
			if (KeyFactory.isChaveLocal()) {
			    
			    // Se a comunicacao segura estiver habilitada ira ser utilizado o PAN de 3 DES Reverso do Cartao Digitado
			    if (ProtocoloBibliotecaCompartilhada.isSecureCommunication() && entradaApiTefC.getPAN().length() > 12) {
			        logger.debug("montaCriptografiaDados :: Comunicação segura: utilizando o PAN 3 DES Reverso do cartão digitado");
			        rev3DES = true;
			    }
			} else {
			    
			    /*
			     * Alimenta o Buffer com os dados criptografados (PAN Criptografado)
                 * O buffer com o pan criptografado eh utilizado somente se o encryptbuffer nao estiver em chave local
                 */
			    if (saidaApiTefC.getPanSeguroCriptDados() != null) {
			        
                    // This value is overwritten below. The PAN buffer header gives a 1-based
                    // position in its first two digits and a length in the next two, and the slice
                    // is taken from the track 2 buffer after its 4-character header. Header "0516"
                    // takes characters 8 to 23.
                    panEB = saidaApiTefC.getPanSeguroCriptDados();
                    
                    int idx = Integer.parseInt(saidaApiTefC.getPanSeguroCriptDados().substring(0, 2));
                    idx--;
                    int tam = Integer.parseInt(saidaApiTefC.getPanSeguroCriptDados().substring(2, 4));
                    
                    panEB = saidaApiTefC.getTrilha2SeguraCriptDados().substring((idx+4), (idx+tam+4));
                }
			}

			// Criptografa o buffer usando o encrypt buffer
			SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaBuffer(dados, panEB, rev3DES);
			
			// Guarda o PAN criptografado no buffer de cartao criptografado
			entradaApiTefC.setCartaoCriptografado(saidaEncryptBufferEMV.getDadosCriptografados());
			
		}else{ // Se o cartao NAO foi digitado
            // Criptografa o buffer de Trilha 1: CABECALHO + TRECHO DA TRILHA CRIPTOGRAFADO + COMPLEMENTO DA TRILHA 1
			
			if (KeyFactory.isChaveLocal()) {
			    
			    // Track 1 is encrypted only when present and not blank; otherwise
			    // trilha1Criptografada is left unchanged.
			    if (entradaApiTefC.getTrilha1() != null && !entradaApiTefC.getTrilha1().trim().equals("")) {
    
    				// Pega os caracteres das posicoes 3 a 10 da trilha 1 e monta um buffer
    				String digitos = entradaApiTefC.getTrilha1().substring(3, 11);
    				// Characters 3 to 10 become 16 hex characters before encryption. The
    				// 16-character cipher replaces those 8 characters, so the track grows by 8.
    				String digHexa = HexaUtil.toEBCDICHex(digitos);
    				
    				// Criptografa o buffer
    				SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(dados, digHexa, true);
      				
    				// Pega somente os 16 primeiros caracteres do buffer criptografado
    				String cript = saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16);
    
    				// Monta a Trilha 1 criptografada
    				String trilha1Cripto = entradaApiTefC.getTrilha1().substring(0, 3) + cript + entradaApiTefC.getTrilha1().substring(11);
    				
    				// Salva a trilha 1 criptografada
    				entradaApiTefC.setTrilha1Criptografada(trilha1Cripto);
			    }
			} else {
			    
			    if (saidaApiTefC.getTrilha1SeguraCriptDados() != null) {
			        
			        // Same header as the PAN buffer. For "0306ABCDEFGHIJ", idx is 2 and tam is 6:
			        // "CDEFGH" is encrypted, "AB" and "IJ" are kept, and the header is dropped.
			        int idx = Integer.parseInt(saidaApiTefC.getTrilha1SeguraCriptDados().substring(0, 2));
                    idx--;
                    int tam = Integer.parseInt(saidaApiTefC.getTrilha1SeguraCriptDados().substring(2, 4));
                    String cript = saidaApiTefC.getTrilha1SeguraCriptDados().substring((idx + 4), (idx + tam + 4));
                    
                    // Criptografa o buffer
                    SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(dados, cript, false);
                    
                    // Monta a trilha 1 criptografada com os complementos gerados pela Encrypt Buffer
                    cript = saidaEncryptBufferEMV.getDadosCriptografados();
                    // Unlike the local-key path, the full EncryptBuffer output is kept, not cut to
                    // 16.
                    String trilha1Cripto = saidaApiTefC.getTrilha1SeguraCriptDados().substring(4, (idx + 4)) + cript + saidaApiTefC.getTrilha1SeguraCriptDados().substring((idx + tam + 4));
                    
                    entradaApiTefC.setTrilha1Criptografada(trilha1Cripto);
			    }
			}
            
            // Criptografa a trilha 2, obtida do campo INFORMACOES
			
			if (KeyFactory.isChaveLocal()) {
			    
			    // Track 2 is taken from the INFORMACOES field; a blank field leaves
			    // trilha2Criptografada unchanged.
			    if (entradaApiTefC.getInfo() != null && !entradaApiTefC.getInfo().trim().equals("")) {
			        
			        // Criptografa somente os 16 digitos do PAN
                    String panTrilha2 = entradaApiTefC.getPAN();
                    
                    String panTrilha2Substituir =  panTrilha2;
                    
                    // Trata o PAN para ter 16 digitos
                    if(panTrilha2.length() < 16){
                        // With a PAN shorter than 16, the first 16 track characters are used
                        // instead. '=' becomes 'D' in the encrypted text, while the unchanged text
                        // is what gets replaced in the track. A longer PAN is cut to 16.
                        panTrilha2Substituir =  entradaApiTefC.getInfo().substring(0, 16);
                        panTrilha2 = panTrilha2Substituir.replace('=', 'D');
                    }else if(panTrilha2.length() > 16){
                        panTrilha2 =  panTrilha2.substring(0, 16);
                        panTrilha2Substituir =  panTrilha2;
                    }
                    
                    // Criptografa somente os 16 caracteres
        			SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(dados, panTrilha2, true);
        			
        			// Monta a trilha 2 criptografada
        			String cript = saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16);
        			entradaApiTefC.setTrilha2Criptografada(LeitorCartao.atualizaTrilha(entradaApiTefC.getInfo(), panTrilha2Substituir, cript));
			    }
            } else {
                
                // Same header layout and slicing as track 1, keeping the full EncryptBuffer
                // output.
                if (saidaApiTefC.getTrilha2SeguraCriptDados() != null) {
                    int idx = Integer.parseInt(saidaApiTefC.getTrilha2SeguraCriptDados().substring(0, 2));
                    idx--;
                    int tam = Integer.parseInt(saidaApiTefC.getTrilha2SeguraCriptDados().substring(2, 4));
                    String cript = saidaApiTefC.getTrilha2SeguraCriptDados().substring((idx+4), (idx+tam+4));
                    
                    // Criptografa o buffer
                    SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(dados, cript, false);
                    
                    // Monta a trilha 2 criptografada com os complementos gerados pela Encrypt Buffer
                    cript = saidaEncryptBufferEMV.getDadosCriptografados();
                    String trilha2Cripto = saidaApiTefC.getTrilha2SeguraCriptDados().substring(4, idx + 4) + cript + saidaApiTefC.getTrilha2SeguraCriptDados().substring((idx + tam + 4));
                    
                    entradaApiTefC.setTrilha2Criptografada(trilha2Cripto);
                }
            }
			
			// Criptografa o PAN
			String panEB = entradaApiTefC.getPAN();
			
			if (KeyFactory.isChaveLocal()) {
			    /*
			     * Se a comunicacao segura estiver habilitada ira ser utilizado o PAN de 3 DES Cripto
                 */
			    if (ProtocoloBibliotecaCompartilhada.isSecureCommunication() && entradaApiTefC.getPAN().length() > 12) {
			        logger.debug("Comunicação segura: Criptografando o PAN");
			        // PANCripto is used here, but rev3DES stays false below, so no reverse
			        // decryption is applied to it.
			        panEB = entradaApiTefC.getPANCripto();
			    }
			} else {
			    
			    // Alimenta o Buffer com os dados criptografados (PAN Criptografado)
			    // Obs.: O buffer com o pan criptografado eh utilizado somente se o encryptbuffer nao estiver em chave local
			    if (saidaApiTefC.getPanSeguroCriptDados() != null) {
			        
			        panEB = saidaApiTefC.getPanSeguroCriptDados();
			        
			        int idx = Integer.parseInt(saidaApiTefC.getPanSeguroCriptDados().substring(0, 2));
                    idx--;
                    int tam = Integer.parseInt(saidaApiTefC.getPanSeguroCriptDados().substring(2, 4));
			        
			        // As in the typed path, the PAN header positions a slice of the track 2
			        // buffer.
			        panEB = saidaApiTefC.getTrilha2SeguraCriptDados().substring((idx + 4), (idx + tam + 4));
			    }
			}

		    // Without a PAN, cartaoCriptografado is left as it was.
		    if (panEB != null) {
		        // Criptografa o buffer usando o encrypt buffer
                SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaBuffer(dados, panEB, false);
                
                // Guarda o PAN criptografado no buffer de cartao criptografado (Guarda somente 16 digitos)
                String cartaoDigitadoCripto = saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16);
                
                // Only 16 characters are stored, dropping the clear tail that criptografaBuffer
                // appends to a longer PAN.
                entradaApiTefC.setCartaoCriptografado(cartaoDigitadoCripto);
		    }
		}
	}

    
    /**
     * Criptografa o buffer se for maior que 16 caracteres criptografa somente os 16 primeiros e completa com o buffer original.
     * Caso for menor que 16 caracteres aumenta o buffer para 16 com padding F a direita
     * @param dados objeto process
     * @param bufferAberto conteudo do buffer
     * @param rev3DES PAN de 3 DES Reverso
     * @return Buffer de saida criptografado
     * @throws ExcecaoPerifericos lancada quando o pinpad nao for uma BibliotecaPinpad.
     */
	private SaidaEncryptBufferEMV criptografaBuffer(com.fensaro.ctfclient.operacoes.Process dados, String bufferAberto, boolean rev3DES) throws ExcecaoPerifericos {
        
		SaidaEncryptBufferEMV saidaEncryptBufferEMV;
		// bufferAberto must be non-null.
		logger.debug("criptografaBuffer :: bufferAberto.length: " + bufferAberto.length());
		
		// Se o PAN for menor que 16 digitos pega o buffer e completa com F
		if(bufferAberto.length() < 16){
			
			// A 13-digit PAN gains three 'F' to reach 16, and the cipher is cut back to 16.
			String encryptBufferInput = StringUtil.completaString(bufferAberto, 16, 'F', 4);
			saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(dados, encryptBufferInput, rev3DES);
			saidaEncryptBufferEMV.setDadosCriptografados(saidaEncryptBufferEMV.getDadosCriptografados().substring(0, 16));
			
		}else{ // Se o PAN for maior que 16 digitos criptografa somente os primeiros 16 digitos e completa com o buffer original
			// A 19-digit PAN has its first 16 digits encrypted and its last 3 appended in clear.
			saidaEncryptBufferEMV = criptografaDadoEncryptBuffer(dados, bufferAberto.substring(0, 16), rev3DES);
			saidaEncryptBufferEMV.setDadosCriptografados(saidaEncryptBufferEMV.getDadosCriptografados() + bufferAberto.substring(16));
		}
		
		return saidaEncryptBufferEMV;
	}
    
    /**
     * Criptografa buffers utilizando o EncryptBuffer.
     * @param dados objeto process
     * @param value valor a ser criptografado
     * @param rev3DES True - PAN de 3 DES Reverso sera utilizado em modo de comunicacao segura
     * @return o valor criptografado.
     * @throws ExcecaoPerifericos exception caso o pinpad nao seja uma BibliotecaPinpad.
     */
	private SaidaEncryptBufferEMV criptografaDadoEncryptBuffer(com.fensaro.ctfclient.operacoes.Process dados, String value, Boolean rev3DES) throws ExcecaoPerifericos {
	    
		ControladorPerifericos periferico = dados.getPerifericos();

		PinEMV pin = periferico.getPinpad();
		// EncryptBuffer exists only on BibliotecaPinpad; any other pinpad ends in
		// ExcecaoPerifericos CCE01.
		if (pin instanceof BibliotecaPinpad) {
			
			BibliotecaPinpad pinCompartilhado = (BibliotecaPinpad) pin;
			TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
			RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaDadosPrincipal();
			
			int modoCriptografia = registroCriptografia.getAlgoritmo();
			// The working key is always brought to 32 characters with '0'; mode 0 completes it
			// again in fill mode 4.
			String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);
			// A master key index of 42 is sent as 0; any other index is passed unchanged.
			int indiceCriptografia = registroCriptografia.getIndiceMasterKey() == 42 ? 0 : registroCriptografia.getIndiceMasterKey();
			
			logger.debug("criptografaDadoEncryptBuffer :: Criptografia: Indice: " + indiceCriptografia + ", Modo: " + modoCriptografia);
	        
	        // Se o modo de criptografia for 0 a working key e completada ate 32 caracteres
	        if(modoCriptografia == 0){
                //O valor 4 preenche a workingkey da esquerda para a direita 
			    workingKey = StringUtil.completaString(workingKey, 32, '0', 4);
	        }
			
	        /*
	         * Em modo de comunicacao segura com 3 DES reverso, o valor e descriptografado
	         * antes de ser enviado ao EncryptBuffer
	         */
	        if (ProtocoloBibliotecaCompartilhada.isSecureCommunication() && rev3DES) {
	            
	            logger.debug("criptografaDadoEncryptBuffer :: Comunicação segura: Aplicando criptografia reversa no buffer para uso na EncryptBuffer");
	            
	            try {
                    // If decryption fails, only an error is logged and the value is encrypted as
                    // received.
                    value = LeitorCartao.descriptografaPAN(value, false);
                } catch (Exception e) {
                    logger.error("criptografaDadoEncryptBuffer :: Erro ao descriptografar PAN: " + e.getMessage());
                }
            } 
	        
			// The value is sent as ASCII bytes.
			return pinCompartilhado.encryptBuffer(modoCriptografia, indiceCriptografia, workingKey, StringUtil.asciiToByteArray(value), null);
		}
		
		throw new ExcecaoPerifericos("CCE01", "Erro na criptografia do cartão");
	}
}
