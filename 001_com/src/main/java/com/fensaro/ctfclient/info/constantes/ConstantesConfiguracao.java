/*
 * Wraps a properties resource bundle and offers its entries as Constante code and description
 * pairs. The bundle is loaded once in the constructor, where a missing bundle becomes an ErroApiAc
 * with code EX17 and the expected file name. Later lookups report an absent key as false, as
 * ExcecaoObjetoInexistente, or by leaving it out of the full list.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.excecoes.ErroApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class ConstantesConfiguracao {
    private ResourceBundle bundle;

    public ConstantesConfiguracao(String nomeBundle) {
        try {
            bundle = ResourceBundle.getBundle(nomeBundle);
        } catch (MissingResourceException e) {
            throw new ErroApiAc("EX17", nomeBundle + ".properties");
        }

    }

    public ConstantesConfiguracao(String nomeBundle, Locale l) {
        try {
            bundle = ResourceBundle.getBundle(nomeBundle, l);
        } catch (MissingResourceException e) {
            // For example, base name mensagens with locale pt_BR puts mensagens_pt_BR.properties
            // in the error.
            throw new ErroApiAc("EX17", nomeBundle + "_" + l.toString() + ".properties");
        }

    }

    public boolean existeConstante(String codigo) {
        boolean result = true;
        // Null and empty codes return false before the bundle is asked, since getString throws
        // NullPointerException for a null key.
        if (codigo == null || codigo.equals("")) {
            return false;
        }
        try {
            bundle.getString(codigo);
        } catch (MissingResourceException e) {
            result = false;
        }
        return result;
    }

    public Constante getConstante(String codigo) throws ExcecaoObjetoInexistente {
        return new Constante(codigo, this.getDescricao(codigo));
    }

    public Constante[] getConstantes() {
        Vector<Constante> constantes = new Vector<>();
        Constante[] result;
        // getKeys also yields keys inherited from parent bundles, in no guaranteed order.
        for (Enumeration<String> enumeration = bundle.getKeys(); enumeration.hasMoreElements();) {
            String cod = enumeration.nextElement();
            constantes.addElement(new Constante(cod, bundle.getString(cod)));
        }

        result = new Constante[constantes.size()];

        for (int i = 0; i < constantes.size(); i++) {
            result[i] = constantes.elementAt(i);
        }
        return result;
    }

    public String getDescricao(String codigo) throws ExcecaoObjetoInexistente {
        String desc;
        desc = "";
        try {
            desc = bundle.getString(codigo);
        } catch (MissingResourceException e) {
            throw new ExcecaoObjetoInexistente(codigo);
        }
        return (desc);
    }

}
