/*
 * Runs PagSeguro data encryption as one shared instance. execute first requires a non-blank
 * establishment logical number from the current Contexto, then runs the superclass step. Next it
 * builds a PagSeguroCryptoInput from the API input and the pinpad. Finally it hands that input,
 * the pinpad and the inherited cryptographyType and masterKeyIndex to encryptData together with
 * the PagSeguroEncrypter instance. The logical number is read once and reused for both the check
 * and the input.
 */
package br.com.minonia.util.pagseguro;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

public class PagSeguroEncryptedDataExecutor extends EncryptedDataExecutor {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PagSeguroEncryptedDataExecutor.class);
    private static PagSeguroEncryptedDataExecutor instance;

    private PagSeguroEncryptedDataExecutor() {}

    public static PagSeguroEncryptedDataExecutor getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new PagSeguroEncryptedDataExecutor();
        }
        return instance;
    }

    @Override
    public void execute(com.fensaro.ctfclient.operacoes.Process processData) throws ExcecaoPerifericos, ExcecaoNaoLocal {
        logger.info("Iniciando criptografia de dados PagSeguro");

        // valida o numero logico do estabelecimento necessario para a criptografia PagSeguro
        String establishmentLogicalNumber = Contexto.getContexto().getSaidaApiTefC().getEstablishmentLogicalNumber();
        // A null, empty or whitespace-only number stops the flow with code EDE9 before any
        // superclass or pinpad work is done.
        if (StringUtils.isBlank(establishmentLogicalNumber)) {
            throw new ExcecaoNaoLocal("EDE9", "Não foi possível encontrar um número lógico do estabelecimento válido.", "");
        }

        // Must run before the input is built; the inherited cryptographyType and masterKeyIndex
        // fields are read only after it returns.
        super.execute(processData);

        // encrypted data
        CryptoInput cryptoInput = cryptoInputBuilder(Contexto.getContexto().getEntradaApiTefC(), processData.getPerifericos().getPinpad(),
                establishmentLogicalNumber);

        encryptData(PagSeguroEncrypter.getInstance(), cryptoInput, processData.getPerifericos().getPinpad(), cryptographyType,
                masterKeyIndex);

        logger.info("Criptografia de dados realizada com sucesso");
    }

    @Override
    protected CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pin, String establishmentLogicalNumber)
            throws ExcecaoPerifericos {

        String cardExpiration = "";
        if (entradaApiTefC.getDataVencimento() != null) {

            // Formats the expiry as yyMM. When there is no date, the value stays empty.
            cardExpiration = new SimpleDateFormat("yyMM").format(entradaApiTefC.getDataVencimento());
        }

        String track2AfterSentinel = "";
        if (entradaApiTefC.getInfo() != null) {
            try {
                // Keeps only the segment after the first '=', e.g. "ABC=DEF" gives "DEF". Without
                // an '=', or with nothing after it, split yields a single element and indexing [1]
                // throws, which the catch handles.
                track2AfterSentinel = entradaApiTefC.getInfo().split("=")[1];
            } catch (ArrayIndexOutOfBoundsException e) {
                // sem conteudo apos o separador '=': a trilha completa e usada na criptografia
                logger.warn("Trilha 2 não possui caracter sentinela '=': " + e.getMessage());
                logger.warn("Repassando trilha completa para criptografia");
                // Falls back to the whole track 2 string in that case.
                track2AfterSentinel = entradaApiTefC.getInfo();
            }
        }

        // Track 1 is passed unchanged while track 2 is the trimmed segment. Shifting the decimal
        // point two places gives cents, e.g. 12.34 becomes "1234" and 12.5 becomes "1250".
        return new PagSeguroCryptoInput(establishmentLogicalNumber, pin.getInfo().getNumSeriePinpad(), entradaApiTefC.getPAN(),
                entradaApiTefC.getCvv2(), cardExpiration, entradaApiTefC.getValorTransacao().movePointRight(2).toString(),
                entradaApiTefC.getTrilha1(), track2AfterSentinel);
    }

}
