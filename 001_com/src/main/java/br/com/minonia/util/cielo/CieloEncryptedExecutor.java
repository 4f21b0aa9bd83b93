/*
 * Encrypts the card data taken from the API entry (PAN, track 1 and info) with a data key held in
 * the pinpad, using one lazily created shared instance on top of the EncryptedExecutor flow.
 * execute first runs validateAndSetupCrypto, which checks the pinpad and stores the algorithm and
 * master key index in inherited fields. It then builds a CieloCryptoInput and passes it, with
 * those fields, to CieloEncrypter. The setup must run first because encryptData reads the values
 * it stores.
 */
package br.com.minonia.util.cielo;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.util.emv.CryptoKeyType;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.IRegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;

/**
 * Esta classe é responsável pela criptografia dos dados sensíveis vinda do APITEF pré-processados.
 */
public class CieloEncryptedExecutor extends EncryptedExecutor {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CieloEncryptedExecutor.class);

    private static CieloEncryptedExecutor instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static CieloEncryptedExecutor getInstance(){
        if ( instance == null )
            instance = new CieloEncryptedExecutor();

        return instance;
    }

    @Override
    public void execute(com.fensaro.ctfclient.operacoes.Process dados , EntradaApiTefC entrada, SaidaApiTefC saida, InternacionalizacaoUtil inter) throws ExcecaoApiAc {
        logger.info("execute: Iniciando criptografia de dados Cielo");

        this.validateAndSetupCrypto(dados,entrada);

        //Preenchendo Obj de Entrada para encriptar
        CryptoInput cryptoInput = this.cryptoInputBuilder( entrada, dados.getPerifericos().getPinpad(),"");

        this.encryptData(CieloEncrypter.getInstance(), cryptoInput, dados.getPerifericos().getPinpad(),cryptographyType,masterKeyIndex,entrada);

        logger.info("execute: Criptografia de dados realizada com sucesso");
    }

    @Override
    protected Integer getUniqueCryptoType() {
        // Reports DUKPT 3DES CBC as the single algorithm this executor works with.
        return RegistroCriptografia.ALGORITMO_DUKPT_3DES_CBC;
    }

    @Override
    protected CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pin, String ignoreEstablishmentLogicalNumber){
        // The input is built only from the entry's PAN, track 1 and info fields.
        return new CieloCryptoInput(entradaApiTefC.getPAN(),entradaApiTefC.getTrilha1() , entradaApiTefC.getInfo());
    }

    /**
     * Always false, so a missing data key ends setup with error CEE2 and there is no fallback
     * path.
     */
    protected boolean isContingencyEnabled(){
        return false;
    }

    @Override
    protected void validateAndSetupCrypto(com.fensaro.ctfclient.operacoes.Process dados, EntradaApiTefC entrada) throws ExcecaoApiAc {
        super.validateAndSetupCrypto(dados,entrada);

        PinEMV pin = dados.getPerifericos().getPinpad();

        // Only an ABECS BibliotecaPinpad passes this test; any other pinpad, or a null one, raises
        // CEE1.
        if(pin instanceof BibliotecaPinpad && ((BibliotecaPinpad)pin).isPinpadAbecs()){
            IRegistroCriptografia encryptData = ControladorCriptografia.getTabelaCriptografia().getCriptografiaDados();

            // Fails when the pinpad has no DATA key for the table's algorithm and master key
            // index; before throwing, the entry's encrypted-data flags are replaced by a new
            // EncryptedDataFlags object.
            if(((BibliotecaPinpad)pin).isPinpadAbecs() && !pin.containsKey( encryptData.getAlgoritmo(),CryptoKeyType.DATA,encryptData.getIndiceMasterKey()) && !isContingencyEnabled()) {
                entrada.setEncryptedDataFlags(new EncryptedDataFlags());
                throw new ExcecaoNaoLocal("CEE2", "Chaves de criptografia não encontradas","");
            }
            // These inherited fields are the algorithm and key index that execute later passes to
            // encryptData.
            cryptographyType = encryptData.getAlgoritmo();
            masterKeyIndex = encryptData.getIndiceMasterKey();
        }else{
            throw new ExcecaoNaoLocal("CEE1","PinPan não é Abecs ","");
        }
    }

}
