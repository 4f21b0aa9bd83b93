/*
 * Prepares the bill-payment identifier from the integration input for the TEF API request. It
 * returns UNECESSARY when the integration input is absent or has no identifier type. It returns
 * ERROR_AC, after recording an integration error, when the type is outside 1 to 4, when the
 * identifier is missing or empty, or when it is not numeric while card encryption is on and a
 * pinpad is present. In that encryption case the first 16 characters are encrypted on the pinpad
 * with the main data-encryption record and the key serial number is stored; otherwise the
 * identifier is sent in the clear. Pinpad or decryption failures return ERROR without setting an
 * integration error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Result codes of derivedExecute; only the ERROR_AC outcomes also set an integration error in the
 * context.
 */
public class MicFormataIdentificacaoPagamentoFatura extends MicAbstractBase {
    public static final String SUCCESS = "SUCCESS";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String ERROR_AC = "ERROR_AC";
    public static final String ERROR = "ERROR";


    /**
     * Accepted identifier types; any other value from getTipoIdentificacaoPagamentoFatura is
     * rejected by the validation below.
     */
    public static final int IDENTIFICACAO_PAGAMENTO_FATURA_CODIGO_BARRAS = 1;
    public static final int IDENTIFICACAO_PAGAMENTO_FATURA_CPF = 2;
    public static final int IDENTIFICACAO_PAGAMENTO_FATURA_CARTAO = 3;
    public static final int IDENTIFICACAO_PAGAMENTO_FATURA_OUTROS = 4;


    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        ControladorPerifericos perifericos = dados.getPerifericos();

        // A null integration input or an unset type flag means no bill identifier is expected, so
        // the step is skipped rather than failed.
        if( entradaIntegracao == null ||
                !entradaIntegracao.isTipoIdentificacaoPagamentoFaturaCtrl()){
            return UNECESSARY;
        }

        // Only types 1 to 4 pass. For example, type 5 falls into the else branch, records
        // IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO with the value in its message, and returns
        // ERROR_AC.
        if( entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_CODIGO_BARRAS ||
                entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_CPF ||
                entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_CARTAO ||
                entradaIntegracao.getTipoIdentificacaoPagamentoFatura() == IDENTIFICACAO_PAGAMENTO_FATURA_OUTROS
                ){

        }else{
            logger.error("Tipo de identificador inválido");
            Contexto.getContexto().setErroIntegracao(
                    new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO,
                            "TIPO DE IDENTIFICACAO PAGAMENTO FATURA INVALIDO: "+
                                    entradaIntegracao.getTipoIdentificacaoPagamentoFatura())
                    );
            return ERROR_AC;
        }

        // The flag is tested first, so length() is only called when the identifier is marked as
        // present; an empty string is rejected just like a missing one.
        if( !entradaIntegracao.isIdentificacaoPagamentoFaturaCtrl() ||
                entradaIntegracao.getIdentificacaoPagamentoFatura().length() <= 0){
            logger.error("Identificador de pagamento inválido");
            Contexto.getContexto().setErroIntegracao(
                    new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO,
                            "IDENTIFICACAO PAGAMENTO FATURA INVALIDO")
                     );
            return ERROR_AC;
        }

        // The numeric check applies only when the identifier will be encrypted. Anything
        // Double.parseDouble accepts passes, so 1234 is accepted and 12A4 is rejected with
        // ERROR_AC.
        if( saida.isCriptografiaCartao() && tryGetPin() != null){
            try{
                //Verifica se o identificador da fatura é num. Caso esteja fora da regra recusa.
                Double.parseDouble(entradaIntegracao.getIdentificacaoPagamentoFatura());
            }catch(NumberFormatException e){
                logger.error("Identificador de pagamento não numérico");
                logger.info(String.format("Identificador fatura: '%s'", entradaIntegracao.getIdentificacaoPagamentoFatura()));
                Contexto.getContexto().setErroIntegracao(
                        new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICACAO_PAGAMENTO_FATURA_INVALIDO,
                                "IDENTIFICACAO PAGAMENTO FATURA NAO NUMERICO")
                );
                return ERROR_AC;
            }
        }

        String identificadorFatura;
        String bufferCriptografar = entradaIntegracao.getIdentificacaoPagamentoFatura();

        // The type is copied to the request before encryption, so it is already set even when a
        // later pinpad step returns ERROR.
        entrada.setTipoIdentificacaoPagamentoFatura(entradaIntegracao.getTipoIdentificacaoPagamentoFatura());

        // Same condition as the numeric check above, so only identifiers that passed it reach
        // encryption.
        if( saida.isCriptografiaCartao() && tryGetPin() != null){
            logger.info("Criptografar o identificador da fatura");

            String bufferCompletar = "";
            String buffer16;

            // Splits the identifier into a 16-character block and a clear tail. Ten characters
            // become one block padded with 'F' and no tail, exactly 16 are used whole, and 20 give
            // the first 16 as the block and the last 4 as the tail.
            if( bufferCriptografar.length() < 16){
                buffer16 = StringUtil.completaString(bufferCriptografar
                                                , 16
                                                , 'F'
                                                , 4
                );
            }else{
                if( bufferCriptografar.length() > 16){
                    bufferCompletar = bufferCriptografar.substring(16, bufferCriptografar.length());
                }
                buffer16 = bufferCriptografar.substring(0, 16);
            }

            // Only the 16-character block is decrypted here. If decryption fails, the error is
            // logged and ERROR is returned.
            if( ProtocoloBibliotecaCompartilhada.isSecureCommunication() ){
                try { // com comunicação segura o Pan está criptografado. Necessario descriptografar.
                    buffer16 = LeitorCartao.descriptografaPAN(buffer16, false);
                } catch (Exception e) {
                    logger.error("Erro ao descriptografar PAN: " + e.getMessage());
                    return ERROR;
                }
            }

            try{
                // Only the 16-character block is encrypted; an ExcecaoPerifericos from the pinpad
                // is turned into ERROR.
                SaidaEncryptBufferEMV saidaEncryptBufferEMV = criptografaDados(dados, buffer16, saida);

                String cript = saidaEncryptBufferEMV.getDadosCriptografados();

                // Any characters past the first 16 are appended after the ciphertext unencrypted,
                // so the value sent is the ciphertext followed by the remaining clear characters.
                identificadorFatura = cript + bufferCompletar;
                // The key serial number returned with the ciphertext goes into the request
                // alongside it.
                entrada.setNumeroSerieChaveDadosDUKPT3DES(saidaEncryptBufferEMV.getKeySerialNumber());
            }catch(ExcecaoPerifericos excecaoPerifericos){
                logger.error("Erro criptografar dados no pin: " + excecaoPerifericos.getMessage());
                return ERROR;
            }
        }else{
            logger.info("Enviar o identificador da fatura aberto");
            identificadorFatura = bufferCriptografar;
        }

        // The request receives either the encrypted block plus tail or the original identifier
        // unchanged.
        entrada.setIdentificacaoPagamentoFatura(identificadorFatura);

        return SUCCESS;
    }

    /**
     * Encrypts value on the shared-library pinpad using the main data-encryption record. Its
     * algorithm selects the mode, its working key is trimmed and completed to 32 characters with
     * '0', and its master-key index is passed as the key index. The value is sent as ASCII bytes,
     * with null as the last argument of encryptBuffer.
     */
    private SaidaEncryptBufferEMV criptografaDados(Process dado, String value, SaidaApiTefC saida) throws ExcecaoPerifericos {
        ControladorPerifericos periferico = dado.getPerifericos();
        BibliotecaPinpad pinCompartilhado = (BibliotecaPinpad) periferico.getPinpad();

        TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
        RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaDadosPrincipal();

        int modoCriptografia = registroCriptografia.getAlgoritmo();
        String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);
        // A master-key index of 42 is sent as 0 and any other index is sent unchanged; for
        // example, 42 gives 0 and 5 gives 5.
        int indiceCriptografia = ( registroCriptografia.getIndiceMasterKey() == 42 ? 0 : registroCriptografia.getIndiceMasterKey());

        logger.debug("Criptografia: Indice: " + indiceCriptografia + ", Modo: " + modoCriptografia);

        // For algorithm 0 the key goes through a second completion to 32 characters with '0',
        // using option 4 instead of false.
        if( modoCriptografia == 0 ) {
            workingKey = StringUtil.completaString(workingKey, 32, '0', 4);
        }

        return pinCompartilhado.encryptBuffer(modoCriptografia
                , indiceCriptografia
                , workingKey
                , StringUtil.asciiToByteArray(value)
                , null
        );
    }
}
