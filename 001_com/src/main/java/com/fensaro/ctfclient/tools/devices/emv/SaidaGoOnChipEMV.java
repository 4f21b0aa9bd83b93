package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Result of the on-chip step, filled either from the DLL's fixed-position response or from the
 * tagged parameters of an ABECS response.
 */
public class SaidaGoOnChipEMV {

    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

    private int retorno;

    /**
     * Descrição: Status de aprovação da transação retornado pelo terminal.
     */
    private char statusAprovacaoTransacao;

    /**
     * Descrição: Parâmetro utilizado para indicar requisição de assinatura em papel.
     */
    private boolean requerAssinaturaPapel;

    /**
     * Descrição: Parâmetro utilizado para indicar se a senha pessoal foi verificada pelo<br>
     * terminal.
     */
    private boolean pinVerificadoOffline;

    /**
     * Descrição: Número de apresentações de senha OFFLINE rejeitadas durante a operação.
     */
    private int numApresentacoesInvalidasPinOff;

    /**
     * Descrição: Parâmetro utilizado para indicar se o número máximo de tentativas<br>
     * de digitação da senha pessoal foi excedido.
     */
    private boolean pinOfflineBloqueado;

    /**
     * Descrição: Parâmetro utilizado para indicar se a senha pessoal foi capturada<br>
     * para verificação online.
     */
    private boolean pinCapturadoVerificacaoOnline;

    /**
     * Descrição: Senha do usuário criptografada.
     */
    private String pinCapturado;

    /**
     * Descrição: Número de série da chave de criptografia da senha pessoal e/ou<br>
     * key counter utilizado, se fornecido.
     */
    private String keySerialNumberKeyCounter;

    /**
     * Descrição: Tamanho, em bytes, do buffer retornado em campo55.
     */
    private int tamCampo55;

    /**
     * Descrição: Campo EMV em hexadecimal.
     */
    private String campo55;

    /**
     * Descrição: Quantidade de dados adicionais.
     */
    private int tamDadosRestantes;

    /**
     * Descrição: Dados adicionais.
     */
    private String dadosRestantes;

    /**
     * Descrição: Mensagem a ser apresentada para o operador.
     */
    private String msgNotify;

    /*
     * Senha criptografada (Tap On Phone)
     */
    private String senhaCriptoTapOnPhone;

    /*
     * KSN Senha criptografada (Tap On Phone)
     */
    private String ksnSenhaTapOnPhone;


    /**
     * Construtor
     */
    public SaidaGoOnChipEMV() {
        super();
    }

    /**
     * The return code is set before parsing and msgNotify after it. A parsing failure is only
     * logged, so construction always completes.
     */
    public SaidaGoOnChipEMV(int retorno, char[] resposta, char[] msgNotify) {
        this.setRetorno(retorno);
        setRespostaDLL(new String(resposta));
        setMsgNotify(new String(msgNotify));
    }

    /**
     * SaidaGoOnChipEMV
     *
     * @param retorno               Retorno do metodo
     * @param statusAprovacaoTransacao
     * @param requerAssinaturaPapel
     * @param pinVerificadoOffline
     * @param numApresentacoesInvalidasPinOff
     * @param pinOfflineBloqueado
     * @param pinCapturadoVerificacaoOnline
     * @param pinCapturado
     * @param keySerialNumberKeyCounter
     * @param tamCampo55
     * @param campo55
     * @param tamDadosRestantes
     * @param dadosRestantes
     */
    public SaidaGoOnChipEMV(int retorno, char statusAprovacaoTransacao,
            boolean requerAssinaturaPapel, boolean pinVerificadoOffline,
            int numApresentacoesInvalidasPinOff, boolean pinOfflineBloqueado,
            boolean pinCapturadoVerificacaoOnline, String pinCapturado,
            String keySerialNumberKeyCounter, int tamCampo55, String campo55,
            int tamDadosRestantes, String dadosRestantes) {

        super();
        this.retorno = retorno;
        this.statusAprovacaoTransacao = statusAprovacaoTransacao;
        this.requerAssinaturaPapel = requerAssinaturaPapel;
        this.pinVerificadoOffline = pinVerificadoOffline;
        this.numApresentacoesInvalidasPinOff = numApresentacoesInvalidasPinOff;
        this.pinOfflineBloqueado = pinOfflineBloqueado;
        this.pinCapturadoVerificacaoOnline = pinCapturadoVerificacaoOnline;
        this.pinCapturado = pinCapturado;
        this.keySerialNumberKeyCounter = keySerialNumberKeyCounter;
        this.tamCampo55 = tamCampo55;
        this.campo55 = campo55;
        this.tamDadosRestantes = tamDadosRestantes;
        this.dadosRestantes = dadosRestantes;
    }

    public char getStatusAprovacaoTransacao() {
        return statusAprovacaoTransacao;
    }

    public boolean getRequerAssinaturaPapel() {
        return requerAssinaturaPapel;
    }

    public boolean getPinVerificadoOffline() {
        return pinVerificadoOffline;
    }

    public int getNumApresentacoesInvalidasPinOff() {
        return numApresentacoesInvalidasPinOff;
    }

    public boolean getPinOfflineBloqueado() {
        return pinOfflineBloqueado;
    }

    public boolean getPinCapturadoVerificacaoOnline() {
        return pinCapturadoVerificacaoOnline;
    }

    public String getKeySerialNumberKeyCounter() {
        return keySerialNumberKeyCounter;
    }

    public int getTamCampo55() {
        return tamCampo55;
    }

    public String getCampo55() {
        return campo55;
    }

    public String getPinCapturado() {
        return pinCapturado;
    }

    public String getDadosRestantes() {
        return dadosRestantes;
    }

    public int getTamDadosRestantes() {
        return tamDadosRestantes;
    }

    public String getMsgNotify() {
        return msgNotify;
    }

    public void setMsgNotify(String msgNotify) {
        this.msgNotify = msgNotify;
    }

    public int getRetorno() {
        return retorno;
    }

    public String getSenhaCriptoTapOnPhone() {
        return senhaCriptoTapOnPhone;
    }

    public String getKsnSenhaTapOnPhone() {
        return ksnSenhaTapOnPhone;
    }

    public void setSenhaCriptoTapOnPhone(String senhaCriptoTapOnPhone) {
        this.senhaCriptoTapOnPhone = senhaCriptoTapOnPhone;
    }

    public void setKsnSenhaTapOnPhone(String ksnSenhaTapOnPhone) {
        this.ksnSenhaTapOnPhone = ksnSenhaTapOnPhone;
    }

    public void setRetorno(int retorno) {
        this.retorno = retorno;
    }

    public int strResposta2Int(String array, int posIni, int tam) {
        return Integer.parseInt(array.substring(posIni, posIni + tam));
    }

    /**
     * Cria a mensagem a partir da resposta posicional da DLL
     *
     * @param resposta
     */
    public void setRespostaDLL(String resposta) {

        try {
            // An empty response leaves every field unchanged. A response that is too short throws
            // part way, and the fields parsed before that point keep their new values.
            if (resposta.length() != 0) {
                // Layout: position 0 is the status, 1 to 5 are flags, 6 to 21 the PIN, 22 to 41
                // the KSN, 42 to 44 the campo55 byte count as three digits, then campo55 as two
                // hex characters per byte, a three-digit count and the remaining data.
                statusAprovacaoTransacao = resposta.charAt(0);
                // Each flag is true only for '1'; any other character means false.
                requerAssinaturaPapel = ((resposta.charAt(1) == '1') ? true : false);
                pinVerificadoOffline = ((resposta.charAt(2) == '1') ? true : false);
                // Subtracting 48, the code of '0', maps '0' to '9' onto 0 to 9. Any other
                // character gives a value outside that range.
                numApresentacoesInvalidasPinOff = resposta.charAt(3) - 48;
                pinOfflineBloqueado = ((resposta.charAt(4) == '1') ? true : false);
                pinCapturadoVerificacaoOnline = ((resposta.charAt(5) == '1') ? true : false);
                pinCapturado = resposta.substring(6, 22);
                keySerialNumberKeyCounter = resposta.substring(22, 42);
                tamCampo55 = Integer.parseInt(resposta.substring(42, 45));
                // With tamCampo55 = 100, campo55 spans 45 to 244, the count spans 245 to 247, and
                // dadosRestantes starts at 248.
                campo55 = resposta.substring(45, 45 + (tamCampo55 * 2));
                tamDadosRestantes = Integer.parseInt(resposta.substring(45 + (tamCampo55 * 2), 48 + (tamCampo55 * 2)));
                // Everything after the count is taken; tamDadosRestantes does not limit it.
                dadosRestantes = resposta.substring(48 + (tamCampo55 * 2));
            }
        } catch (Throwable t) {
            logger.error("Nao foi possivel montar SaidaGoOnChipEMV BC: " + t.getMessage());
        }
    }

    /**
     * Cria a mensagem a partir das mensagens de retorno ABECS
     */
    public void setRespostaDLLAbecs(byte[] resp) {
        try {
            if (resp.length != 0) {
                logger.debug("Buffer SaidaGoOnChipEMV: " + StringUtil.byteArrayToSpacedHexStr(resp));

                //obtem campo goxres
                String goxRes = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_GOXRES, resp);
                // Throwing here sends control to the catch. No field is changed before this point.
                if (null == goxRes) {
                    throw new Throwable("ProtocoloAbecs.getValorParam() retornou nulo");
                }

                this.statusAprovacaoTransacao = goxRes.charAt(0);
                this.requerAssinaturaPapel = goxRes.charAt(1) == '1';
                this.pinVerificadoOffline = goxRes.charAt(2) == '1';
                // Position 2 carries both flags: '1' means PIN verified offline, '2' means PIN
                // captured for online verification. Any other value clears both.
                this.pinCapturadoVerificacaoOnline = goxRes.charAt(2) == '2';

                //informacoes de pin offline nao sao obtidas desta resposta
                this.numApresentacoesInvalidasPinOff = 0;
                this.pinOfflineBloqueado = false;

                //obtem pin
                pinCapturado = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PINBLK, resp);
                if (pinCapturado != null) {
                    // The raw PIN block bytes become hex text. When the tag is absent the field
                    // stays null.
                    pinCapturado = StringUtil.byteArrayToHexString(StringUtil.stringToByteArray(pinCapturado));
                }

                //obtem KSN pin
                keySerialNumberKeyCounter = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_KSN, resp);
                if (keySerialNumberKeyCounter != null) {
                    // The KSN is converted the same way as the PIN block and stays null when
                    // absent.
                    keySerialNumberKeyCounter = StringUtil.byteArrayToHexString(StringUtil.stringToByteArray(keySerialNumberKeyCounter));
                }

                //obtem emv
                campo55 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EMVDATA, resp);
                if (campo55 != null) {
                    campo55 = ByteUtil.byteArrayToHex(StringUtil.stringToByteArray(campo55));
                    // tamCampo55 counts bytes, which is half the hex length: 64 hex characters
                    // give 32.
                    tamCampo55 = campo55.length() / 2;
                } else {
                    tamCampo55 = 0;
                }
                // dadosRestantes is not touched here and keeps any earlier value.
                tamDadosRestantes = 0;
            } else {
                logger.warn("Buffer 'SaidaGoOnChipEMV' em branco!");
            }
        } catch (Throwable t) {
            logger.error("Nao foi possivel montar SaidaGoOnChipEMV ABECS: " + t.getMessage());
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(String.format("retorno=%s, statusAprovacaoTransacao=%s"
                + ", requerAssinaturaPapel=%s, pinVerificadoOffline=%s"
                + ", numApresentacoesInvalidasPinOff=%s, pinOfflineBloqueado=%s"
                + ", pinCapturadoVerificacaoOnline=%s"
                + ", tamCampo55=%s, tamDadosRestantes=%s, msgNotify=%s",
                retorno, statusAprovacaoTransacao,
                requerAssinaturaPapel, pinVerificadoOffline,
                numApresentacoesInvalidasPinOff, pinOfflineBloqueado,
                pinCapturadoVerificacaoOnline,
                tamCampo55, tamDadosRestantes, msgNotify));

        // Only the KSN length is logged. The PIN, campo55 and remaining data never appear in this
        // text.
        if (keySerialNumberKeyCounter != null) {
            result.append(", keySerialNumberKeyCounter.length=").append(keySerialNumberKeyCounter.length());
        }

        return result.toString();
    }

}
