/*
 * Pairs an integration type with a version string; the type can be replaced later through
 * setTipoIntegracao, while the version keeps its constructor value.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;

public class TipoVersaoIntegracaoCTFClient {

    TipoIntegracaoEnum tipoIntegracao;
    String versaoIntegracao;

    public TipoVersaoIntegracaoCTFClient(TipoIntegracaoEnum tipoIntegracao, String versaoIntegracao) {
        this.tipoIntegracao = tipoIntegracao;
        this.versaoIntegracao = versaoIntegracao;
    }

    public String getVersaoIntegracao() {
        return versaoIntegracao;
    }

    public TipoIntegracaoEnum getTipoIntegracao() {
        return tipoIntegracao;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TipoVersaoIntegracaoCTFClient{");
        // Writes the enum's getId() rather than its name; when the type is null, the conditional
        // yields the null reference and StringBuilder writes "null".
        sb.append("tipoIntegracao='").append(tipoIntegracao != null ? tipoIntegracao.getId() : tipoIntegracao).
                append('\'');
        sb.append(", versaoIntegracao=").append(versaoIntegracao).append("'");
        sb.append('}');
        return sb.toString();
    }

    public void setTipoIntegracao(TipoIntegracaoEnum tipoIntegracao) {
        this.tipoIntegracao = tipoIntegracao;
    }
}
