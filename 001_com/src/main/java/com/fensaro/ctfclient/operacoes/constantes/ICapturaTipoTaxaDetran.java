/*
 * Integer codes 1 through 9 for Detran fee types, one per constant; any value outside 1 to 9
 * matches none.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface ICapturaTipoTaxaDetran {

    int TAXA_CARRO_ZERO_KM = 1;
    int TAXA_EMISSAO_CNH = 2;
    int TAXA_RENOVACAO_CNH = 3;
    int TAXA_SEGUNDA_VIA_CNH = 4;
    int TAXA_EXAME_MEDICO = 5;
    int TAXA_EXAME_PRATICO = 6;
    int TAXA_EXAME_APTIDAO = 7;
    int TAXA_EXAME_PSICOLOGICO = 8;
    int EMISSAO_DOCUMENTO_HABILITACAO = 9;

}
