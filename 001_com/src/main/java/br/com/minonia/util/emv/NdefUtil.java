package br.com.minonia.util.emv;

import br.com.minonia.model.Ndef;
import br.com.minonia.model.UriIdentifierCode;
import br.com.minonia.model.constants.ndef.NdefHeader;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.nio.charset.StandardCharsets;

public class NdefUtil {

    /**
     * Constante que define o tamanho máximo para mensagem NDEF em um comando APDU, onde ela deve ser truncada em parte de 255 bytes em dois ou mais APDUs.
     */
    public static final int MAX_PAYLOAD_SIZE = 255;

    /**
     * Converte um NDEF Payload em hexadecimal.
     *
     * @param ndef NDEF Payload para ser convertido
     * @return Hexadecimal equivalente
     */
    public static String paraTexto(Ndef ndef) {
        String codigoTipo = ndef.getType().getCodigo();
        String payload = ndef.getPayload();

        // The layout is header id, type length, payload length, type bytes, URI identifier code,
        // then URI bytes. The length field is four bytes for LONG_MESSAGE and one byte otherwise.
        // It holds payload plus type length in characters: a 1-character type and a 20-character
        // URI give 15.
        return String.format("%02X%02X%0" + (ndef.getHeader().equals(NdefHeader.LONG_MESSAGE) ? 8 : 2) + "X%s%02X%s",
            ndef.getHeader().getId(),
            codigoTipo.length(),
            ndef.getPayload().length() + codigoTipo.length(),
            StringUtil.byteArrayToHexString(codigoTipo.getBytes(StandardCharsets.UTF_8)),
            UriIdentifierCode.UNABRIDGED_URI.codigo(),
            StringUtil.byteArrayToHexString(payload.getBytes(StandardCharsets.UTF_8)));
    }
}
