package br.com.minonia.model.constants.apdu;

/**
 * Holds the four header bytes of an APDU command: CLA, INS, P1 and P2.
 */
public class CommandHeader {

    /**
     * O CLA differ de acordo com o contexto, pode ser identificada a classe da industria a classe da aplicação ou ser reservada para futuros usos.
     * Essa estrutura é responsável por instanciar e armazenar para consulta apenas os comandos existentes.
     */
    private final Cla cla;
    /**
     * Instrução da aplicação.
     * Essa estrutura é responsável por instanciar e armazenar para consulta apenas os comandos existentes.
     */
    private final Ins ins;
    /**
     * Parametros sendo tratados como concatenação do parâmetro 1 com o parâmetro 2.
     */
    private final int p1;
    /**
     * Parametros sendo tratados como concatenação do parâmetro 1 com o parâmetro 2.
     */
    private final int p2;


    public CommandHeader(Cla cla, Ins ins, int p1, int p2) {
        this.p2 = p2;
        this.p1 = p1;
        this.ins = ins;
        this.cla = cla;
    }

    /**
     * P1 e P2 são para endereçamento interno do cartão.
     *
     * @param cla     - classe
     * @param ins     - instrução ( é preciso informar um comando válido )
     * @param p1      - Parâmetros de uso FIXOS da instrução com intervalo de 0-255 , vai representar o 1o byte
     * @param p2      - Parâmetros de uso FIXOS da instrução com intervalo de 0-255 , vai representar o 2o byte
     */
    public CommandHeader(Cla cla, Ins ins, P1 p1, P2 p2) {
       // P1 and P2 come from the constants' codes, not from their ordinals.
       this(cla,ins,p1.codigo(),p2.codigo());
    }

    /**
     * Dividindo o deslocamento em 2 bytes ( 1 para cada parâmetro ) conforme a fórmula ISO
     * @param offset Deslocamento, indica a partir de onde na área de memória será gravado os dados
     */
    public CommandHeader(Cla cla, Ins ins, int offset) {
        // Splits the offset into a high byte (P1) and a low byte (P2). For example, offset 300
        // gives P1=1 and P2=44 (0x01, 0x2C). Only offsets 0..65535 keep both values within one
        // byte; larger offsets make P1 exceed 255.
        this.p1 = new Double(Math.floor((offset / 256.0))).intValue();
        this.p2 = offset % 256;
        this.ins = ins;
        this.cla = cla;
    }

    public Cla getCla() {
        return cla;
    }

    public Ins getIns() {
        return ins;
    }

    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }

    @Override
    public String toString() {
        // %02X pads to at least two hex digits, so small codes print as 01 rather than 1.
        return String.format("CommandHeader{CLA=%02X, INS=%02X, P1=%02X, P2=%02X}", this.cla.codigo(), this.ins.codigo(), this.p1, this.p2);
    }
}
