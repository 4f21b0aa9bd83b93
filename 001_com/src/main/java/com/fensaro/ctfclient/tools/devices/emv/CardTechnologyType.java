package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Enumeracao que indica os tipos de tecnologia que o cartao pode possuir.
 * 
 * Usado para saber se o cartao foi inserido manualmente, lido apenas pela tarja
 * ou quais drivers devem ser utilizados para lidar tanto com o leitor de
 * tarjas como o de chips contact ou contactless.
 * 
 */
public enum CardTechnologyType
{
    /**
     * Indica se o cartao inserido possui tarja magnetica e a mesma foi lida.
     * */
    MAGNETIC_STRIPE,

    /**
     * Indica se o cartao ja havia sido inserido e foi removido.
     * */
    CHIP_CARD_REMOVED,

    /**
     * Indica se o cartao inserido possui chip e o mesmo foi lido.
     * */
    CHIP_CARD_INSERTED,

    /**
     * Indica se o driver CTL retornou timeout na operacao.
     * */
    CTLS_TIMEOUT,

    /**
     * Indica se o driver CTL retornou que uma tecnologia contactless foi detectada.
     * */
    CTLS_DETECTED,
}
