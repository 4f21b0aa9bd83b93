package br.com.minonia.model.constants.ndef;

/**
 * Esse é o header do bloco de informação do TAG.
 *
 */
public class NdefHeader {

    /** MB - Valor 1 = Primeiro Bloco, 0 = Demais Blocos */
    private final boolean messageBegin;
    /** ME - Valor 1 = Último Bloco, 0 = Demais Blocos*/
    private final boolean messageEnd;
    /** CF - Se está segmentado em chunks (um nível a mais na segmentação, além dos blocos) */
    private final boolean chunkFlag;
    /** SR - Registro curto */
    private final boolean  shortRecord;
    /** IL - Presença do campo de tamanho do ID */
    private final boolean  idLength;
    /** TNF - Formato do nome do tipo */
    private final NdefTypeNameFormat  typeNameFormat;


    /** Número que combina todas as informações do HEADER e pode ser seguramente armazenado em um byte */
    private final int id;


    /**
     * Both constants encode single-record messages (MB and ME set) with TNF well-known.
     * LONG_MESSAGE gives 0xC1 and UNIQUE_SHORT_MESSAGE gives 0xD1, which differ only in the SR
     * bit.
     */
    public static final NdefHeader LONG_MESSAGE = new NdefHeader(true,true,false, false, false, NdefTypeNameFormat.WELL_KNOW_TYPE);
    public static final NdefHeader UNIQUE_SHORT_MESSAGE = new NdefHeader(true,true,false, true, false, NdefTypeNameFormat.WELL_KNOW_TYPE);


    public NdefHeader(boolean messageBegin, boolean messageEnd, boolean chunkFlag, boolean shortRecord, boolean idLength, NdefTypeNameFormat tnf){
        this.messageBegin = messageBegin;
        this.messageEnd  = messageEnd;
        this.chunkFlag = chunkFlag;
        this.shortRecord = shortRecord;
        this.idLength = idLength;
        this.typeNameFormat = tnf;
        // All flags are final, so the combined byte is computed once here and getId never
        // recalculates it.
        this.id = this.asInt();
    }

    /**
     * Converte as informações do header em um byte.
     */
    private int asInt() {
        // Bit layout: MB 0x80, ME 0x40, CF 0x20, SR 0x10, IL 0x08, TNF in the low three bits. For
        // example, MB+ME+SR+WELL_KNOW_TYPE gives 0x80|0x40|0x10|0x01 = 0xD1.
        return  (this.messageBegin ? 0x80 : 0x00)
                | (this.messageEnd ? 0x40 : 0x00)
                | (this.chunkFlag ? 0x20 : 0x00)
                | (this.shortRecord ? 0x10 : 0x00)
                | (this.idLength ? 0x08 : 0x00)
                | this.typeNameFormat.codigo();
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return String.format( "NdefHeader{messageBegin=%b, messageEnd=%b, chunkFlag=%b, shortRecord=%b ,idLength=%b, typeNameFormat=%s}"
                , this.messageBegin
                , this.messageEnd
                , this.chunkFlag
                , this.shortRecord
                , this.idLength
                , this.typeNameFormat);
    }
}
