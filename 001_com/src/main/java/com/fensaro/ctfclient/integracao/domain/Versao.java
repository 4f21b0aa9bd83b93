/*
 * Holds a version as major, minor, patch and draft numbers plus an optional build value, either
 * passed in or parsed from a string; the two formatters differ only in writing "-D" or "-" before
 * the draft.
 */
package com.fensaro.ctfclient.integracao.domain;

import java.util.Date;

public class Versao {

    private final Integer major;
    private final Integer minor;
    private final Integer patch;
    private final Integer draft;
    private Long build = null;

    public Versao(final Integer major, final Integer minor, final Integer patch, final Integer draft) {
        this(major, minor, patch, draft, null);
    }

    public Versao(final Integer major, final Integer minor, final Integer patch, final Integer draft, final Long build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.draft = draft;
        this.build = build;
    }

    public Versao(final String versao) {
        // The split accepts ".", "-D" or "-", so "1.2.3-D4-99" gives parts [1, 2, 3, 4, 99]; fewer
        // than four parts raise ArrayIndexOutOfBoundsException and non-numeric parts raise
        // NumberFormatException.
        final String[] partes = versao.split("\\.|-D|-");

        this.major = Integer.valueOf(partes[0]);
        this.minor = Integer.valueOf(partes[1]);
        this.patch = Integer.valueOf(partes[2]);
        this.draft = Integer.valueOf(partes[3]);

        if (partes.length > 4) {
            this.build = Long.valueOf(partes[4]);
        }
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public Integer getPatch() {
        return patch;
    }

    public Integer getDraft() {
        return draft;
    }

    public Long getBuild() {
        return build;
    }

    public String getArtifactVersion() {
        return String.format("%s.%s.%s-D%s", major, minor, patch, draft);
    }

    /**
     * The build value is read as epoch milliseconds; when it is null, unboxing throws
     * NullPointerException.
     */
    public Date getBuildDate() {
        return new Date(build);
    }

    public String paraVersaoCompleta() {
        return String.format("%s.%s.%s-%s", major, minor, patch, draft);
    }

}
