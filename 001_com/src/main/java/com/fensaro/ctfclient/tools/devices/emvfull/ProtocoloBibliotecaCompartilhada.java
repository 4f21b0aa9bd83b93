/*
 * Adapts the generic pinpad controller to the shared EMV library protocol. Each build* method
 * turns data from a card reader or library object into the positional text a pinpad command
 * expects. containsKey, getTableVersion and setupSecureCommunication send commands through the
 * inherited pinpad handle and interpret the replies. The library type is held in a static field,
 * so setTipoBibliotecaPinpad affects every instance in the process. setupSecureCommunication does
 * its work only while no WKPAN is stored; once one is set, later calls just log.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartaoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ProtocoloBibliotecaCompartilhada extends GenericPinpadController {

    /**
     * Tipo da biblioteca do pinpad em uso no processo; BibliotecaPinpad.BIBLIOTECA_EMV (1), o
     * valor que o CTF espera por padrao, e a biblioteca compartilhada EMV.
     */
    private static int tipoBibliotecaPinpad = BibliotecaPinpad.BIBLIOTECA_EMV;

    public ProtocoloBibliotecaCompartilhada(String port, String handler) throws ExcecaoPerifericos {
        super(port, handler);
        // Replaces the logger with one named after this class; the deprecated copy constructor
        // below does not do this.
        logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProtocoloBibliotecaCompartilhada.class);
    }

    @Deprecated
    public ProtocoloBibliotecaCompartilhada(GenericPinpadController other) {
        super(other);
    }

    public static void setTipoBibliotecaPinpad(int tipoBibliotecaPinpad) {
        ProtocoloBibliotecaCompartilhada.tipoBibliotecaPinpad = tipoBibliotecaPinpad;
    }

    public static boolean isBibliotecaEMV() {
        return tipoBibliotecaPinpad == BibliotecaPinpad.BIBLIOTECA_EMV;
    }

    /**
     * Valida o retorno de um comando do leitor de cartao. Com as tabelas expiradas (PP_TABEXP) o
     * leitor passa a pedir a carga das tabelas, como no laco do getCard.
     */
    public static void testaRetorno(LeitorCartaoBibliotecaCompartilhada leitor, int retorno) throws ExcecaoPerifericos {
        if (retorno == EMVResponseCode.PP_TABEXP.getId()) {
            leitor.setSolicitaCargaTabelas(LeitorCartaoEMV.CARGA_TABELA_TABEXP);
        }
        // The table-load request is recorded before validation, so it stays set even when
        // validateReturn rejects PP_TABEXP.
        validateReturn(retorno, "leitor cartao");
    }

    private static String buildK3Command(int idCriptografia, CryptoKeyType cryptoKeyType, int indexWorkingKey) {
        // Layout: protocol "02", the fixed "008", command "K3", the key type, the key protocol,
        // then the key index twice, each padded with '0' by completaString. containsKey sends this
        // through startGenericCmd.
        return new StringBuilder("02").append("008")
                .append("K3").append(idCriptografia)
                .append(cryptoKeyType.getProtocol()).append(StringUtil.completaString(String.valueOf(indexWorkingKey), 2, '0', 3))
                .append(StringUtil.completaString(String.valueOf(indexWorkingKey), 2, '0', 3)).toString();
    }

    @Override
    public boolean isPinpadAbecs() {
        return false;
    }

    /**
     * Método que retornará o TIMESTAMP do pinpad.
     * É o valor referente a versão das tabelas.
     *
     * @return O timestamp do Pinpad
     */
    @Override
    public String getTableVersion() {
        // Asks for timestamp type "00" with this controller's version; a null reply or any non-OK
        // return gives null rather than an exception.
        SaidaGetTimeStampEMV saidaGetTimeStampEMV = pinpad.getTimeStamp(getVersion(), "00".toCharArray());
        if (saidaGetTimeStampEMV != null && saidaGetTimeStampEMV.getRetorno() == EMVResponseCode.PP_OK.getId()) {
            return saidaGetTimeStampEMV.getTimeStamp();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setupSecureCommunication() throws ExcecaoPerifericos {

        try {
            // Se a WKPan ainda não foi definida, então, geramos o certificado (wkpan)
            if (StringUtils.isBlank(getWkpan())) {

                logger.info("Habilitando comunicação segura...");

                // Obter chave pública RSA
                String rsaPublicKey = KeyFactory.getRsaPublicKey();

                logger.info("Definindo WKPAN...");
                SaidaDefineWKPANEMV saidaDefineWKPANEMV = defineWKPAN(rsaPublicKey.toCharArray());

                if (saidaDefineWKPANEMV.getRetorno() == EMVResponseCode.PP_INVCALL.getId()) {
                    logger.warn("Dispositivo nao suporta conexao segura, desligando");
                    setSecureCommunication(false);
                    return;
                }

                // Any other failing return throws here, before the certificate is read.
                validateReturn(saidaDefineWKPANEMV.getRetorno(), "defineWKPAN");

                logger.info("WKPAN definida");

                // Se KeyManager Remoto, inicializa a chave com o certificado gerado pelo pinpad recebido na chamada
                // da função defineWKPAN
                if (!KeyFactory.isChaveLocal()) {
                    logger.info("comunicacao segura em modo remoto habilitado...");
                    setWkpan(saidaDefineWKPANEMV.getCertificado());
                } else {
                    String certificado = saidaDefineWKPANEMV.getCertificado();
                    // With a local key the certificate must have header "T", version "1" and
                    // terminator "X"; only then are the 32 characters from index 11 up to 43 kept
                    // as the WKPAN.
                    if ("T".equals(saidaDefineWKPANEMV.getCabecalho()) && "1".equals(saidaDefineWKPANEMV.getVersao()) && "X".equals(saidaDefineWKPANEMV.getFinalizador())) {
                        logger.info("O certificado gerado pelo pinpad é válido!");
                        // Atualiza a WKPAN com o trecho do certificado recebido na chamada da função defineWKPAN
                        setWkpan(certificado.substring(11, 43));
                    } else {
                        String exceptionMsg = "Certificado gerado pelo pinpad inválido = " + certificado;
                        logger.error("Certificado gerado pelo pinpad inválido: ".concat(certificado));
                        throw new ExcecaoPerifericos("PBC01", "ERRO COMUNICACAO SEGURA", exceptionMsg, CodigoErroIntegracaoEnum.MSG_ERRO_COMUNICACAO_SEGURA);
                    }
                }

            } else {
                logger.info("Comunicação segura ja habilitada");
            }

        } catch (Exception e) {

            logger.error("Erro ao habilitar a comunicação segura com o pinpad, fechando a comunicação...");

            // Rethrown unchanged after logging, so callers still see the original exception.
            throw e;
        }
    }

    @Override
    public char[] getVersion() {
        return BC_VERSION;
    }

    @Override
    public char[] prepareClosePrompt(char[] promptMessage) {
        // Prompts reach the library unchanged.
        return promptMessage;
    }

    private SaidaDefineWKPANEMV defineWKPAN(char[] wkPAN) {
        return pinpad.defineWKPAN(BC_VERSION, wkPAN);
    }

    private char[] formataTags(String tags) {
        if (tags != null) {
            // Prefixes the tags with their byte count, two hex characters per byte, written as
            // three characters; 8 characters give a count of 4. A null tag string sends only
            // "000".
            String tagsTam = StringUtil.completaString(tags.length() / 2 + "", 3, '0', true);
            return (tagsTam + tags).toCharArray();
        }
        return "000".toCharArray();
    }

    @Override
    public char[] buildStartGetCardParameters(LeitorCartao cardReader) {

        // The fields are positional with no separators: network (2 digits), application type (2),
        // initial amount (12 digits, so 1500 becomes 000000001500), date yyMMddHHmmss, table
        // timestamp, accepted ids and, from spec 1.08 on, a contactless flag.
        Date dt = cardReader.getDataTransacao();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
        StringBuilder stringBuffer = new StringBuilder();
        DecimalFormat numberFormat1 = new DecimalFormat("00");
        DecimalFormat numberFormat2 = new DecimalFormat("000000000000");
        // These values decide whether network and type are sent as zero or taken from the reader;
        // see buildParamsReleituraGetCard.
        ParamsReleituraGetCard paramsReleitura = buildParamsReleituraGetCard(cardReader);

        stringBuffer.append(numberFormat1.format(paramsReleitura.getRedeAdq()));
        stringBuffer.append(numberFormat1.format(paramsReleitura.getTipoAplicacao()));
        stringBuffer.append(numberFormat2.format(cardReader.getValorInicialTransacao()));
        stringBuffer.append(dateFormat.format(dt));
        stringBuffer.append(cardReader.getTimeStamp());
        stringBuffer.append(paramsReleitura.getIdsAceitos());

        Integer flag_contacless = null;
        // This is a string comparison: "1.10" ranks above "1.08" because '1' > '0' at the third
        // character. It needs the inherited saidaGetInfoEMV to be non-null. Boolean.compare with
        // false gives 1 when contactless is active and 0 otherwise.
        if (saidaGetInfoEMV.getVersaoEspecificacao().compareTo("1.08") >= 0) {
            flag_contacless = Boolean.compare(cardReader.isActiveContactless(), false);
            stringBuffer.append(flag_contacless);
        }

        logger.debug("buildStartGetCardParameters - idsAceitos=" + paramsReleitura.getIdsAceitos() + " tipoAplicacao=" + paramsReleitura.getTipoAplicacao()
                + " idRedeAquirente=" + paramsReleitura.getRedeAdq() + " valorInicialTransacao=" + cardReader.getValorInicialTransacao()
                + " timestamp=" + cardReader.getTimeStamp() + " contacless=" + flag_contacless);

        String cmd = stringBuffer.toString();

        logger.debug(String.format("startGetCard(%s)", cmd));

        return cmd.toCharArray();
    }


    @Override
    public char[] buildStartCheckEventParameters(Integer checkKEY, Integer checkMAG, Integer checkICC, Integer checkCTLS) {
        // Concatenates the flags in the order key, magnetic, chip, contactless; a null argument
        // throws NullPointerException.
        String checkEventParam = checkKEY.toString();
        checkEventParam += checkMAG.toString();
        checkEventParam += checkICC.toString();
        checkEventParam += checkCTLS.toString();

        logger.debug(String.format("startCheckEvent(%s)", checkEventParam));
        return checkEventParam.toCharArray();
    }

    /**
     * Constrói os parâmetros do comando startGenericCmd com 84.
     */
    @Override
    public char[] buildStartGenericCommandTag84Parameters(SaidaGetCardEMV getCardOut) {
        // Only networks 4 and 3 have a fixed parameter string; any other network returns null.
        int idRede = getCardOut.getIdRedeAdquirente();

        String parameters = null;

        if (idRede == 4) {
            parameters = "040070400184";
        } else if (idRede == 3) {
            parameters = "030040284";
        }
        logger.debug("Parâmetros startGenericCommandTag84 = " + parameters);
        if (parameters != null) {
            return parameters.toCharArray();
        }

        return null;
    }

    /**
     * Esse metodo analisa o retorno do K3 usando o protocolo 02, depois de usar
     * startGenericCmd e genericCmd para solicitar um comando K3.
     *
     *
     * @throws ExcecaoPerifericos
     */
    @Override
    public boolean containsKey(int keyType, CryptoKeyType cryptoKeyType, int keyIndex) throws ExcecaoPerifericos {
        logger.debug(String.format("containsKeyBc(%d, %s, %d)", keyType, cryptoKeyType.getProtocol(), keyIndex));

        // The K3 query runs as startGenericCmd, then genericCmd. Both returns are validated, so
        // device errors surface as exceptions before the reply is parsed.
        String genericCommandParams = buildK3Command(keyType, cryptoKeyType, keyIndex);
        int startGenericCmdResponse = startGenericCmd(genericCommandParams.toCharArray());
        validateReturn(startGenericCmdResponse, "startGenericCmd");
        SaidaGenericCmdEMV saidaGenericCmdEMV = genericCmd();
        if (null == saidaGenericCmdEMV) {
            throw new ExcecaoPerifericos("PBC02", "Erro ao ler resposta da GenericCommand");
        }
        validateReturn(saidaGenericCmdEMV.getRetorno(), "genericCmd");
        String replyK3 = saidaGenericCmdEMV.getBufferResposta();
        if (null == replyK3) {
            throw new ExcecaoPerifericos("PBC03", "A solicitacao K3 nao teve resposta");
        }

        // The reply starts with a three-digit length followed by the key state. For example,
        // "0011" gives length 1 and state 1, so the key is present. A reply shorter than four
        // characters, or with length 0, throws PBC05.
        int bufferLength = 0;
        if (replyK3.length() >= 3) {
            try {
                bufferLength = Integer.parseInt(replyK3.substring(0, 3));
            } catch (NumberFormatException e) {
                throw new ExcecaoPerifericos("PBC04",
                        "Erro ao converter em numérico o tamanho do buffer de resposta do GenericCommand", e);
            }
        }
        if (replyK3.length() >= 4 && bufferLength > 0) {
            int keyState = Integer.parseInt(replyK3.substring(3, 4));
            // State 2 (unsupported) returns false, the same as absent; any other digit throws.
            switch (keyState) {
                case 0:
                    logger.debug("Retorno K3: Chave ausente");
                    return false;
                case 1:
                    logger.debug("Retorno K3: Chave presente");
                    return true;
                case 2:
                    logger.debug("Retorno K3: Chave não suportada");
                    return false;
                default:
                    throw new ExcecaoPerifericos("PBC05", "Retorno K3 não tratado: " + keyState);
            }
        } else {
            throw new ExcecaoPerifericos("PBC05",
                    String.format("Tamanho inválido da resposta do K3, buffer: '%s'", replyK3));
        }
    }

    @Override
    public char[] buildGetInfoParameters() {
        String getInfoParameters = "00";
        logger.debug(String.format("getInfo(%s)", getInfoParameters));
        return getInfoParameters.toCharArray();
    }

    @Override
    public char[] buildEncryptBufferParameters(int tipoCriptografia, int indiceMasterKey, String workingKey, byte[] dados,
            byte[] initializationVector) {
        return new char[0];
    }

    @Override
    public char[] buildGoOnChipParameters(BibliotecaPinpad reader) {
        String tmpDadosRestantes;

        // Remaining data is prefixed with its character count in three digits, so "ABCD" becomes
        // "004ABCD"; absent data is just "000". This counts characters, whereas formataTags counts
        // bytes.
        if (reader.getDadosRestantes() == null) {
            tmpDadosRestantes = "000";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("000");
            tmpDadosRestantes = decimalFormat.format(reader.getDadosRestantes().length())
                    + reader.getDadosRestantes();
        }

        // The working key is filled with '0' to 32 characters. The pattern writes both amounts as
        // 12 digits, the master key index and the three later %02d values as 2 digits, %d values
        // unpadded, and the remaining data last.
        String workingKey = StringUtil.completaString(reader.getWorkingKey(), 32, '0', false);
        String cmdGoOnChip = StringUtil.sprintf("%012ld%012ld%d%d%d%d%02d%s%d%s%02d%s%02d%s",
                reader.getNovoValorTransacao(),
                reader.getParcelaValorTransacao(),
                (reader.getConstaListaNegra() ? 1 : 0),
                (reader.getObrigaTransacaoOnline() ? 1 : 0),
                (reader.getReqPINTabelasServTEF() ? 1 : 0),
                reader.getTipoCriptografia(),
                reader.getIndiceMasterKey(),
                workingKey,
                (reader.getGerencRisco() ? 1 : 0),
                reader.getTermFloorLimit(),
                reader.getTargetPercBiasedRandomSelection(),
                reader.getThresholdValueBiasedRandomSelection(),
                reader.getMaxTargetPerc(),
                tmpDadosRestantes);
        return cmdGoOnChip.toCharArray();
    }

    @Override
    public char[] buildMandatoryTags(BibliotecaPinpad pinpadLibrary) {
        return formataTags(pinpadLibrary.getTags());
    }

    @Override
    public char[] buildOptionalTags(BibliotecaPinpad pinpadLibrary) {
        return formataTags(pinpadLibrary.getTagsOpt());
    }

    @Override
    public char[] buildFinishChipParameters(BibliotecaPinpad pinpadLibrary) {


        // Null remaining data counts as empty, so its length field becomes 000.
        String dadosRestantes = pinpadLibrary.getDadosRestantes();
        if (dadosRestantes == null) {
            dadosRestantes = "";
        }
        // A three-character code keeps only its last two, so "000" becomes "00"; getAuthRespCode
        // must not return null. Field 55 and the remaining data each follow their byte count (half
        // their hex length), so 20 characters give 010.
        String responseCode = pinpadLibrary.getAuthRespCode();
        if (responseCode.length() == 3) {
            responseCode = responseCode.substring(1);
        }
        return StringUtil.sprintf("%d%d%s%03d%s%03d%s",
                pinpadLibrary.getComunicacaoHost(),
                pinpadLibrary.getTipoEmissor(),
                responseCode,
                pinpadLibrary.getCampo55().length() / 2,
                pinpadLibrary.getCampo55(),
                dadosRestantes.length() / 2,
                dadosRestantes
        ).toCharArray();
    }


    @Override
    public ParamsReleituraGetCard buildParamsReleituraGetCard(LeitorCartao leitor) {
        // A re-read by network and AID index sends that network, type 0, and "01" plus the
        // IdRedeIndiceTabela value. A re-read by network alone sends the network and application
        // type with "00". Otherwise network and type are 0 and the reader's AID list is sent.
        if (isNecessarioReleituraComRedeEIndice(leitor)) {
            return new ParamsReleituraGetCard(leitor.getIdRedeAdquirente(), 0, "01" + IdRedeIndiceTabela.getInstance(leitor.getIdRedeAdquirente(), leitor.getIndiceAID()));
        } else if (isNecessarioReleituraComRedeSemIndice(leitor)) {
            return new ParamsReleituraGetCard(leitor.getIdRedeAdquirente(), leitor.getTipoAplicacao(), "00");
        }
        return new ParamsReleituraGetCard(0, 0, leitor.getAidList());
    }
}
