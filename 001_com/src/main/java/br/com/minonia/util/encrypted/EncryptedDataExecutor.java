/*
 * Picks a provider-specific executor and checks that the pinpad and the CTF crypto table allow
 * data encryption. getInstance chooses the PagSeguro or Cielo subclass from flags in the API
 * output. execute reads the crypto table from the shared Contexto and requires algorithm 5, an
 * ABECS pinpad and a data key at the table's master key index; it then stores the algorithm and
 * index in the fields. encryptData passes a CryptoInput, with the context's card and API input, to
 * an Encrypter; cryptoInputBuilder is left to subclasses.
 */
package br.com.minonia.util.encrypted;

import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.util.cielo.CieloEncryptedDataExecutor;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.pagseguro.PagSeguroEncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public abstract class EncryptedDataExecutor {
    /**
     * Filled by execute only after every check passes; since the algorithm must be 5, it holds 5
     * after a successful run.
     */
    protected int cryptographyType;
    protected int masterKeyIndex; 

    /**
     * PagSeguro wins when both flags are on; a null output or neither flag set ends in EDE1.
     */
    public static EncryptedDataExecutor getInstance(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
        if (Objects.nonNull(saidaApiTefC)) {
            if(saidaApiTefC.isEnableCriptoPagSeguro()){
                return PagSeguroEncryptedDataExecutor.getInstance();
            }else if(saidaApiTefC.isEnableCriptoCielo()) {
                return CieloEncryptedDataExecutor.getInstance();
            }
            
        }
        throw new ExcecaoNaoLocal("EDE1","Criptografia de dados n\u00e3o habilitada","");
    }
    
    /**
     * Checks run in order and each failure throws its own code, EDE2 to EDE8, so the first unmet
     * condition is the one reported.
     */
    public void execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoPerifericos, ExcecaoNaoLocal {
      ControladorPerifericos  perifericos = dados.getPerifericos();
      if(perifericos == null || perifericos.getPinpad() == null)
        throw new ExcecaoPerifericos("EDE2","Periferico nao encontrado.");
      
      SaidaApiTefC apiTefCOutput = Contexto.getContexto().getSaidaApiTefC();
      EntradaApiTefC apiTefCInput = Contexto.getContexto().getEntradaApiTefC();
      
      if (StringUtils.isBlank(apiTefCOutput.getTabelaCriptografia())) {
          throw new ExcecaoNaoLocal("EDE3","N\u00e3o foram encontrados dados na tabela de Criptografia.","");
      }
      PinEMV pin = Objects.requireNonNull(perifericos).getPinpad();
      TabelaCriptografia encryptTable = ControladorCriptografia.getTabelaCriptografia(apiTefCOutput);
      
      if (encryptTable == null) {        
          throw new ExcecaoNaoLocal("EDE4","N\u00e3o foi poss\u00edvel recuperar a tabela de criptografia.","");
      }
    
      RegistroCriptografia encryptData = encryptTable.getCriptografiaDadosPrincipal();
      
      if (encryptData == null) {
          throw new ExcecaoNaoLocal("EDE5","N\u00e3o foi poss\u00edvel recuperar registros de criptografia da tabela de criptografia.","");
      }
      
      // Only algorithm 5 is accepted; any other value is reported in the error detail.
      if (encryptData.getAlgoritmo() != 5) {      
          throw new ExcecaoNaoLocal("EDE6","Algoritmo de Criptografia n\u00e3o \u00e9 suportado","Algoritmo de Criptografia encontrado: "+encryptData.getAlgoritmo());
      }
      // The pinpad must be a BibliotecaPinpad. Any other type is reported as not ABECS.
      if(!(pin instanceof BibliotecaPinpad) || !( (BibliotecaPinpad) pin).isPinpadAbecs())
        throw new ExcecaoNaoLocal("EDE7","PinPan n\u00e3o \u00e9 Abecs ","");
    
      cryptographyType = encryptData.getAlgoritmo();
      masterKeyIndex = encryptData.getIndiceMasterKey();
     
      // When the pinpad lacks the data key, the API input is given a new EncryptedDataFlags object
      // before EDE8 is thrown.
      if (!pin.containsKey(cryptographyType, CryptoKeyType.DATA, masterKeyIndex)) {
          apiTefCInput.setEncryptedDataFlags(new EncryptedDataFlags());        
        throw new ExcecaoNaoLocal("EDE8","Chaves de criptografia n\u00e3o encontradas","");
      }
    }
    
    /**
     * Uses the algorithm and index passed in, not the fields, and reads the card and API input
     * from the current Contexto at call time.
     */
    protected void encryptData(Encrypter encrypter, CryptoInput cryptoInput, PinEMV pin, int cryptographyType, int masterKeyIndex) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        Cartao card = Contexto.getContexto().getCartao();
        EntradaApiTefC inputApiTef = Contexto.getContexto().getEntradaApiTefC();
                   
        encrypter.encryptMethod(cryptoInput, pin, card, inputApiTef, cryptographyType, masterKeyIndex);
    }

    protected abstract CryptoInput cryptoInputBuilder(EntradaApiTefC apiTefInput, PinEMV pin, String cardPan) throws ExcecaoPerifericos;
}
