/*
 * Runs the Rede card-data encryption for a transaction and, separately, the optional encryption of
 * the value MAC. execute first calls the base-class validation, then copies the three
 * Rede-protected cryptograms from the output object into instance fields, and only then builds the
 * crypto input through cryptoInputBuilder, which reads those fields, so the copy must come before
 * the build. Pinpad and API failures are both rethrown as a pinpad encryption exception with
 * distinct codes. The executor is a lazily created singleton, so the cryptogram fields are shared
 * and keep the values of the last execution.
 */
package br.com.minonia.util.rede;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.encrypted.CryptoInput;
import br.com.minonia.util.encrypted.EncryptedExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoCriptografiaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementa um {@link EncryptedExecutor} REDE para gerenciar a execução
 * de cryptographys. Permite executar as cryptographys REDE de dados do cartão.
 */
public class RedeEncryptedExecutor extends EncryptedExecutor {

    /**
     * Logger para esta classe.
     */
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(RedeEncryptedExecutor.class);

    /**
     * Instância singleton deste objeto.
     */
    private static RedeEncryptedExecutor instance = null;

    // Cryptografia do PAN protegida pela Rede
    private String panSeguroCriptDados;
    // Cryptografia da trilha 1 protegida pela Rede
    private String trilha1SeguraCriptDados;
    // Cryptografia da trilha 2 protegida pela Rede
    private String trilha2SeguraCriptDados;

    /**
     * Retorna uma instância singleton deste objeto. Este método garante o acesso
     * à uma única instância.
     *
     * @return a instância singleton deste objeto.
     */
    public static RedeEncryptedExecutor getInstance() {
        // Created on the first call; every later call returns the same object and its stored
        // cryptograms.
        if (instance == null) {
            instance = new RedeEncryptedExecutor();
        }
        return instance;
    }

    @Override
    public void execute(com.fensaro.ctfclient.operacoes.Process processo, EntradaApiTefC entrada, SaidaApiTefC saida, InternacionalizacaoUtil inter) throws ExcecaoApiAc {

        try {
            logger.info("execute: Iniciando criptografia de dados REDE");
            // Runs before the cryptograms are read and before encryption; if it throws
            // ExcecaoApiAc, nothing is encrypted and REE02 is raised below.
            super.validateAndSetupCrypto(processo, entrada);

            // These fields must be set here because cryptoInputBuilder reads them on the next step
            // instead of taking them as arguments.
            panSeguroCriptDados = saida.getPanSeguroCriptDados();
            trilha1SeguraCriptDados = saida.getTrilha1SeguraCriptDados();
            trilha2SeguraCriptDados = saida.getTrilha2SeguraCriptDados();

            // The card data comes from the context's input, not from the entrada parameter; the
            // pin and the empty string are ignored by the Rede builder.
            CryptoInput cryptoInput = cryptoInputBuilder(Contexto.getContexto().getEntradaApiTefC(), processo.getPerifericos().getPinpad(), "");
            super.encryptData(RedeEncrypter.getInstance(), cryptoInput, processo.getPerifericos().getPinpad(), cryptographyType, masterKeyIndex, entrada);

            logger.info("execute: Criptografia de dados realizada com sucesso");
        } catch (ExcecaoPerifericos e) {
            // REE01 appends the peripheral's original error code to the localized message and also
            // passes it as its own code string.
            throw new ExcecaoCriptografiaPinpad("REE01", StringUtils.join(inter.getMessage(MessageEnum.REMCAR_OPER_PINPAD_ERROR), " ", e.getCodigoErroOriginal()), String.valueOf(e.getCodigoErroOriginal()), CodigoErroIntegracaoEnum.ERRO_CRIPTOGRAFIA_DADOS_CARTAO);
        } catch (ExcecaoApiAc e) {
            // REE02 has no original code, so an empty string is passed.
            throw new ExcecaoCriptografiaPinpad("REE02", inter.getMessage(MessageEnum.REMCAR_OPER_PINPAD_ERROR), "", CodigoErroIntegracaoEnum.ERRO_CRIPTOGRAFIA_DADOS_CARTAO);
        }
    }

    @Override
    protected Integer getUniqueCryptoType() {
        // Rede supplies no unique crypto type, so null is returned.
        return null;
    }

    @Override
    protected CryptoInput cryptoInputBuilder(EntradaApiTefC entradaApiTefC, PinEMV pin, String ignoreEstablishmentLogicalNumber) {
        return new RedeCryptoInput(entradaApiTefC.getPAN(), entradaApiTefC.getTrilha1(), entradaApiTefC.getInfo(), panSeguroCriptDados, trilha1SeguraCriptDados, trilha2SeguraCriptDados);
    }

    @Override
    public void tryExecuteMacValueCryptograph(com.fensaro.ctfclient.operacoes.Process processo) {
        try {
            if (ControladorCriptografia.getIdxCriptoMacValor() != null && ControladorCriptografia.getTabelaCriptografia() != null) {
                // The stored index is 1-based: index 1 picks the first record, while 0 or a value
                // above the list size throws IndexOutOfBoundsException, handled below.
                RegistroCriptografia registroCriptografia = ControladorCriptografia.getTabelaCriptografia().getRegistrosCriptografia().get(ControladorCriptografia.getIdxCriptoMacValor().intValue() - 1);
                logger.trace("Iniciada criptografia do Mac do valor");
                RedeEncrypter redeEncrypter = RedeEncrypter.getInstance();
                redeEncrypter.criptografaMacValor(processo.getPerifericos().getPinpad(), Contexto.getContexto().getEntradaApiTefC(), registroCriptografia);
            } else {
                // Either the index or the table is missing, so no MAC is produced.
                logger.warn("Criptografia do MAC Valor não habilitada");
            }
        } catch (NullPointerException | ExcecaoPerifericos | ExcecaoNaoLocal | IndexOutOfBoundsException e) {
            // Failures are only logged, so this method never propagates these four exception types
            // and the caller continues without the value MAC.
            logger.error("Nao foi possivel realizar criptografia de dados do MAC Valor: {}", e.getMessage());
        }
    }
}
