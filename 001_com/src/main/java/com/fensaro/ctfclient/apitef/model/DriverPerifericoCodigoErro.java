/*
 * Maps each peripheral driver to two integration error codes, one for an invalid type and one for
 * invalid parameters, and buscaPorDriver finds the entry for a given driver. Every
 * DriverPeriferico constant has exactly one entry here. LEITOR_CARTAO and PINPAD, the drivers with
 * a fixed tipoUnico, carry no type error code, so getErroTipo returns null for them.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;

public enum DriverPerifericoCodigoErro {
    DISPLAY_OPERADOR(DriverPeriferico.DISPLAY_OPERADOR,
            CodigoErroIntegracaoEnum.ERRO_PARAM_DISPLAY_OPERADOR_TIPO_INVALIDO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_DISPLAY_OPERADOR_PARAMS_INVALIDO),
    DISPLAY_CLIENTE(DriverPeriferico.DISPLAY_CLIENTE,
            CodigoErroIntegracaoEnum.ERRO_PARAM_DISPLAY_CLIENTE_TIPO_INVALIDO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_DISPLAY_CLIENTE_PARAMS_INVALIDO),
    /**
     * A null type error lines up with LEITOR_CARTAO having a fixed tipoUnico; callers reading
     * getErroTipo must handle null here and for PINPAD.
     */
    LEITOR_CARTAO(DriverPeriferico.LEITOR_CARTAO,
            null,
            CodigoErroIntegracaoEnum.ERRO_PARAM_LEITOR_CARTAO_PARAMS_INVALIDO),
    LEITOR_DOCUMENTO(DriverPeriferico.LEITOR_DOCUMENTO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_LEITOR_DOCUMENTO_TIPO_INVALIDO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_LEITOR_DOCUMENTO_PARAMS_INVALIDO),
    PINPAD(DriverPeriferico.PINPAD,
            null,
            CodigoErroIntegracaoEnum.ERRO_PARAM_PINPAD_PARAMS_INVALIDO),
    SCANNER(DriverPeriferico.SCANNER,
            CodigoErroIntegracaoEnum.ERRO_PARAM_SCANNER_TIPO_INVALIDO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_SCANNER_PARAMS_INVALIDO),
    TECLADO(DriverPeriferico.TECLADO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_TECLADO_TIPO_INVALIDO,
            CodigoErroIntegracaoEnum.ERRO_PARAM_TECLADO_PARAMS_INVALIDO);


    private final CodigoErroIntegracaoEnum erroTipo;
    private final CodigoErroIntegracaoEnum erroParametro;
    private final DriverPeriferico driver;

    public CodigoErroIntegracaoEnum getErroTipo() {
        return erroTipo;
    }

    public CodigoErroIntegracaoEnum getErroParametro() {
        return erroParametro;
    }

    public DriverPeriferico getDriver() {
        return driver;
    }
    /**
     * The argument order is driver, then type error, then parameter error; swapping the last two
     * would report the wrong code.
     */
    DriverPerifericoCodigoErro(DriverPeriferico driver,
                               CodigoErroIntegracaoEnum codErroTipo,
                               CodigoErroIntegracaoEnum codErroParametros) {
        this.driver = driver;
        this.erroTipo = codErroTipo;
        this.erroParametro = codErroParametros;
    }

    /**
     * Calls equals on each entry's own driver, never on the argument, so a null argument returns
     * null instead of throwing.
     */
    public static DriverPerifericoCodigoErro buscaPorDriver(DriverPeriferico driver) {
        for (DriverPerifericoCodigoErro driverErro : DriverPerifericoCodigoErro.values()) {
            if (driverErro.getDriver().equals(driver)) {
                return driverErro;
            }
        }
        return null;
    }


}
