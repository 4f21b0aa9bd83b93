/*
 * Keeps a static cache of message bundles named mensagens, filled on first use and keyed by
 * language code. Each lookup uses the language of the given locale, or of the default locale when
 * none is passed. It loads and caches that bundle if needed, then hands the lookup to
 * ConstantesConfiguracao. A missing message comes back as placeholder text rather than an
 * exception, while a missing bundle throws ErroApiAc.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.excecoes.ErroApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

public class Mensagens implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String NOMEARQUIVO = "mensagens";
    /**
     * Keyed by language only, so pt_BR and pt_PT share whichever bundle was loaded first for pt.
     */
    private static Hashtable<String, ConstantesConfiguracao> tabela;
    /**
     * Starts as the JVM default locale; only the calls without a Locale argument use it.
     */
    private static Locale localPadrao;

    static {
        // Hashtable synchronizes each single get and put. Two threads that miss the same language
        // at once may both load it, and the later put replaces the earlier one.
        tabela = new Hashtable<>();
        localPadrao = Locale.getDefault();
    }

    private Mensagens() {

    }

    public static boolean existeConstante(String codigo) {
        ConstantesConfiguracao c;
        c = tabela.get(getLocalPadrao().getLanguage());
        if (c == null) {
            // Loads and stores the bundle, then repeats the lookup so that c comes from the cache.
            inicializaConstantes(getLocalPadrao());
            c = tabela.get(getLocalPadrao().getLanguage());
        }
        return c.existeConstante(codigo);
    }

    public static boolean existeConstante(String codigo, Locale loc) {
        ConstantesConfiguracao c;
        c = tabela.get(loc.getLanguage());
        if (c == null) {
            inicializaConstantes(loc);
            c = tabela.get(loc.getLanguage());
        }
        return c.existeConstante(codigo);
    }

    public static Constante getConstante(String codigo) {
        ConstantesConfiguracao c;
        c = tabela.get(getLocalPadrao().getLanguage());
        if (c == null) {
            inicializaConstantes(getLocalPadrao());
            c = tabela.get(getLocalPadrao().getLanguage());
        }

        try {
            return c.getConstante(codigo);
        } catch (ExcecaoObjetoInexistente e) {
            // A missing code yields a Constante whose description is "MsgNotFound:" plus the code,
            // so code ABC gives MsgNotFound:ABC.
            return new Constante(codigo, "MsgNotFound:" + codigo);
        }
    }

    public static Constante getConstante(String codigo, Locale loc) {
        ConstantesConfiguracao c;
        c = tabela.get(loc.getLanguage());
        if (c == null) {
            inicializaConstantes(loc);
            c = tabela.get(loc.getLanguage());
        }
        try {
            return c.getConstante(codigo);
        } catch (ExcecaoObjetoInexistente e) {
            return new Constante(codigo, "MsgNotFound:" + codigo);
        }
    }

    public static Constante[] getConstantes() {
        ConstantesConfiguracao c;
        c = tabela.get(getLocalPadrao().getLanguage());
        if (c == null) {
            inicializaConstantes(getLocalPadrao());
            c = tabela.get(getLocalPadrao().getLanguage());
        }

        return c.getConstantes();
    }

    public static Constante[] getConstantes(Locale loc) {
        ConstantesConfiguracao c;
        c = tabela.get(loc.getLanguage());
        if (c == null) {
            inicializaConstantes(loc);
            c = tabela.get(loc.getLanguage());
        }
        return c.getConstantes();
    }

    public static String getDescricao(String codigo) {
        String descricao;
        ConstantesConfiguracao c;
        c = tabela.get(getLocalPadrao().getLanguage());
        if (c == null) {
            inicializaConstantes(getLocalPadrao());
            c = tabela.get(getLocalPadrao().getLanguage());
        }
        try {
            descricao = c.getDescricao(codigo);
        } catch (ExcecaoObjetoInexistente e) {
            descricao = "MsgNotFound:" + codigo;
        }
        return descricao;
    }

    public static String getDescricao(String codigo, Locale loc) {
        String descricao;
        ConstantesConfiguracao c;
        c = tabela.get(loc.getLanguage());
        if (c == null) {
            inicializaConstantes(loc);
            c = tabela.get(loc.getLanguage());
        }
        try {
            descricao = c.getDescricao(codigo);
        } catch (ExcecaoObjetoInexistente e) {
            descricao = "MsgNotFound:" + codigo;
        }
        return descricao;
    }

    public static Locale getLocalPadrao() {
        return localPadrao;
    }

    public static void setLocalPadrao(Locale l) {
        // Affects only later lookups. Bundles already cached stay, and a new locale whose language
        // is already cached reuses that bundle.
        localPadrao = l;
    }

    private static void inicializaConstantes(Locale loc) {
        ConstantesConfiguracao c;
        try {
            c = new ConstantesConfiguracao(NOMEARQUIVO, loc);
            tabela.put(loc.getLanguage(), c);

        } catch (Exception e) {
            // Any failure while loading, including the EX17 error from ConstantesConfiguracao, is
            // replaced by this generic ErroApiAc. Nothing is cached, so the next call tries to
            // load again.
            throw new ErroApiAc("File Messages for Client SP not found");
        }
    } // end inicializaConstantes
} // end class Mensagens
