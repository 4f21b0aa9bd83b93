package br.com.minonia.util.apitef;

import br.com.minonia.model.constants.TipoLVar;

public class LVarUtils {

    /**
     * Formata um texto adicionando o seu tamanho no início conforme configuração obtida no TipoLVar
     *
     * @param texto   Texto que será formatado
     * @param tipoLVar Obj contendo a configuração da formatação
     * @return Texto formatado
     */
    public static String formata(String texto, TipoLVar tipoLVar) {

        // A text exactly as long as tamanhoMaximo is still accepted.
        if (tipoLVar.tamanhoMaximo() < texto.length()) {
            throw new IllegalArgumentException("Parametro texto tem tamanho inválido para " + tipoLVar);
        }

        return String.format( "%0"+tipoLVar.digitosTamanho()+"d%s",texto.length(),texto);
    }

}
