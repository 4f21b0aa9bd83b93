package br.com.minonia.util.emv;

import br.com.minonia.model.Apdu;
import br.com.minonia.model.Ndef;
import br.com.minonia.model.constants.apdu.Cla;
import br.com.minonia.model.constants.apdu.CommandHeader;
import br.com.minonia.model.constants.apdu.Ins;
import br.com.minonia.model.constants.apdu.P1;
import br.com.minonia.model.constants.apdu.P2;
import br.com.minonia.model.constants.ndef.NdefHeader;
import br.com.minonia.model.constants.ndef.NdefType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the hex text of APDU commands and splits an NDEF URI record into UPDATE BINARY commands
 * of at most 255 bytes each.
 */
public class AdpuUtil {

    /**
     * Constante que define o tamanho máximo para ApduS curtos.<br>
     * Acima deste tamanho, é necessário truncar os dados em dois ou mais Apdus, onde os seguintes contém comandos extendidos.
     */
    public static final int MAX_SHORT_COMMAND_SIZE = 255;

    /**
     * The header is always four bytes (CLA, INS, P1, P2) written as eight hex digits. CLA and INS
     * are written by their codes. P1 and P2 are written as plain numbers.
     */
    private static String paraTexto(CommandHeader header) {
        return String.format("%02X%02X%02X%02X",
            header.getCla().codigo(),
            header.getIns().codigo(),
            header.getP1(),
            header.getP2());
    }

    /**
     * Converte uma APDU Bean em hexadecimal.
     *
     * @param apdu APDU Bean para ser convertido
     * @return Hexadecimal equivalente
     */
    public static String paraTexto(Apdu apdu) {

        // With no data field, the command is the header alone, with no Lc byte.
        if (apdu.getCommandDataField() == null || apdu.getCommandDataField().isEmpty()) {
            return paraTexto(apdu.getCommandHeader());
        }

        // This compares the data field's byte count. Above 255 bytes the extended form
        // is used: a 00 byte, then a two-byte Lc. For example, 600 hex characters give 00012C.
        if ((apdu.getCommandDataField().length() + 1) / 2 > MAX_SHORT_COMMAND_SIZE) {
            return String.format("%s00%04X%s",
                paraTexto(apdu.getCommandHeader()),
                new Double(Math.ceil(apdu.getCommandDataField().length() / 2d)).intValue(),
                apdu.getCommandDataField());
        }

        // In the short form, a single Lc byte holds the byte count, rounded up for an odd hex
        // length. For example, 10 characters give 05 and 7 characters give 04.
        return String.format("%s%02X%s",
            paraTexto(apdu.getCommandHeader()),
            new Double(Math.ceil(apdu.getCommandDataField().length() / 2d)).intValue(),
            apdu.getCommandDataField());
    }

    /**
     * Cria os APDUs para gravar uma URI como mensagem NDEF.
     *
     * @param uri URI a ser gravada
     * @return APDUs gerados, em ordem
     */
    public static Apdu[] criadUriApdus(String uri) {

        List<Apdu> lista = new ArrayList<>();
        // The 5 is added to the URI's character count to decide whether the whole record fits in
        // one short command.
        int tamanhoHeaderShort = 5;

        //Cria mensagens curtas
        if (uri.length() + tamanhoHeaderShort <= MAX_SHORT_COMMAND_SIZE) {
            String cmdCurto =
                NdefUtil.paraTexto(new Ndef(NdefHeader.UNIQUE_SHORT_MESSAGE, NdefType.URI, uri));
            lista.add(
                new Apdu(
                    new CommandHeader(Cla.LAST_OR_ONLY_CMD, Ins.UPDATE_BINARY, P1.SELECT_DF_MF_EF,
                        P2.FIRST_OR_ONLY_OCOURRENCE), cmdCurto));
        } else {
            //Cria primeira mensagem longa
            Ndef ndef = new Ndef(NdefHeader.LONG_MESSAGE, NdefType.URI, uri);
            String cmdLongo = NdefUtil.paraTexto(ndef);
            // The first command takes the first 255 bytes (510 hex characters) with 0 in the
            // header. This needs the long record to be at least that long.
            lista.add(
                new Apdu(new CommandHeader(Cla.LAST_OR_ONLY_CMD, Ins.UPDATE_BINARY, 0),
                    cmdLongo.substring(0, MAX_SHORT_COMMAND_SIZE * 2)));

            //Corta a mensagem em partes de 255 bytes e cria os próximos APDUs
            String remanecente = cmdLongo.substring(MAX_SHORT_COMMAND_SIZE * 2);
            // Each following command passes i * MAX_SHORT_COMMAND_SIZE to the header, giving 255,
            // 510, 765 and so on, one step per 255-byte block.
            int i = 1;
            // The block length is kept even so no byte is split between commands. The last block
            // takes whatever remains.
            do {
                //Calcula o tamanho do próximo comando para que não seja incompleto no meio de um byte
                int tamanhoBloco = (Math.min(MAX_SHORT_COMMAND_SIZE, (remanecente.length() / 2)) * 2);

                //Cria o próximo comando
                lista.add(
                    new Apdu(new CommandHeader(Cla.LAST_OR_ONLY_CMD, Ins.UPDATE_BINARY, (i * MAX_SHORT_COMMAND_SIZE)),
                        remanecente.substring(0, tamanhoBloco)));

                //Atualiza o remanecente
                remanecente = remanecente.substring(tamanhoBloco);
                i++;
            } while (!remanecente.isEmpty());
        }
        return lista.toArray(new Apdu[0]);
    }
}
