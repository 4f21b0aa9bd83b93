/*
 * Converts DadosDCC to and from a colon-separated string and requires at least ten fields in both
 * directions; parse returns null for null input, and format returns null when the object, its
 * fields or their count fall short.
 */
package br.com.minonia.model.parser;

import br.com.minonia.pattern.Parser;

import com.fensaro.ctfclient.apitef.model.DadosDCC;

import java.text.ParseException;

public class DadosDccParser implements Parser<DadosDCC> {

    public static final String SEPARADOR_DADO =":";

    @Override
    public DadosDCC parse(String buffer) throws ParseException {
        if(buffer!=null){
            // split drops trailing empty fields, so a buffer ending in colons can count fewer than
            // ten parts.
            String[] partes = buffer.split(SEPARADOR_DADO);
            if (partes.length < 10) {
                throw new ParseException(String.format("Numero de campo %d é inferior ao mínimo para montar uma instancia de DadosDcc", partes.length), 0);
            }
            return new DadosDCC(partes);
        }
        return null;
    }

    @Override
    public String format(DadosDCC dadosDCCObject) {
        return dadosDCCObject!=null && dadosDCCObject.getDados() != null && dadosDCCObject.getDados().length >= 10 ?
                String.join( SEPARADOR_DADO,dadosDCCObject.getDados()) : null;
    }
}
