package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Interface contendo as constantes utilizadas nas funcoes de EMV e afins.
 * 
 */
public interface ConstantesEMV
{
    int GOONCHIP            = 1;
    int GETPIN              = 2;
    int GETKEY              = 3;
    int GENERICCOMMAND      = 4;

    /**
     * Tipos de chave TEF.
     */
    int MKEY_WKEY_DES           = 0;
    int MKEY_WKEY_3DES          = 1;
    int DUKPT_DES               = 2;
    int DUKPT_3DES              = 3;
    
    /**
     * GO_ON_CHIP and GET_PIN repeat the values of GOONCHIP and GETPIN, so both names compare
     * equal.
     */
    int GO_ON_CHIP          = 1;
    int GET_PIN             = 2;

    /**
     * Constantes utilizadas nas rotinas do leitor de cartao.
     * <p>
     */
    int CARTAO_MAGNETICO                    = 0;
    /**
     * 421 lies outside the 0 to 6 range of the other card types, so it cannot collide with them.
     */
    int CARTAO_QUALIDADE                    = 421;
    int MOEDEIRO_VISACASH_TIBC_V1           = 1;
    int MOEDEIRO_VISACASH_TIBC_V3           = 2;
    int CARTAO_EMV                          = 3;
    int CARTAO_EASY_ENTRY                   = 4;
    int CARTAO_CONTACTLESS_SIMULANDO_TARJA  = 5;
    int CARTAO_CONTACTLESS_EMV              = 6;    
}
