/*
 * Serializable entry of the 1F cache. It holds a BIN interval, a card application, van and brand
 * codes, and the Buffer1F with the cached data for that range, all in final fields. For equals and
 * hashCode, identity is the two BIN bounds plus the application only.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CardApplicationTypeEnum;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.Serializable;
import java.util.Objects;

class Range1F implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Static, so it is not part of the serialized state.
     */
    protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Range1F.class);

    private final int id;
    private final int binInicial;
    private final int binFinal;
    private final CardApplicationTypeEnum application;
    private final String codigoVan;
    private final String codigoBandeira;
    /**
     * Serializing a Range1F also writes this object, so it must itself be Serializable or writing
     * fails.
     */
    private final Buffer1F buffer1F;

    Range1F(int id, int binInicial, int binFinal, CardApplicationTypeEnum application,
            String codigoVan, String codigoBandeira, Buffer1F buffer1F) {
        this.id = id;
        this.binInicial = binInicial;
        this.binFinal = binFinal;
        this.application = application;
        this.codigoVan = codigoVan;
        this.codigoBandeira = codigoBandeira;
        this.buffer1F = buffer1F;
    }

    int getId() {
        return id;
    }

    int getBinInicial() {
        return binInicial;
    }

    int getBinFinal() {
        return binFinal;
    }

    CardApplicationTypeEnum getApplication() {
        return application;
    }

    String getCodigoVan() {
        return codigoVan;
    }

    String getCodigoBandeira() {
        return codigoBandeira;
    }

    Buffer1F getBuffer1F() {
        return buffer1F;
    }

    /**
     * Ignores id, codigoVan, codigoBandeira and buffer1F. Two ranges with bounds 400000 to 499999
     * and the same application are equal even with different ids and buffers, so a hash set keeps
     * only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Range1F)) return false;
        Range1F range1F = (Range1F) o;
        return getBinInicial() == range1F.getBinInicial() && getBinFinal() == range1F.getBinFinal()
                && Objects.equals(getApplication(), range1F.getApplication());
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal ranges land in the same
        // bucket.
        return Objects.hash(getBinInicial(), getBinFinal(), getApplication());
    }

    @Override
    public String toString() {
        // Omits id; the buffer is printed through its own toString.
        return "Range1F{" +
                "binInicial=" + binInicial +
                ", binFinal=" + binFinal +
                ", application='" + application + '\'' +
                ", codigoVan='" + codigoVan + '\'' +
                ", codigoBandeira='" + codigoBandeira + '\'' +
                ", buffer1F=" + buffer1F +
                '}';
    }
}
