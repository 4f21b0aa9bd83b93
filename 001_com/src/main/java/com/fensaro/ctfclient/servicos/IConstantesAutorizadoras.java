/*
 * Maps each authorizer name to an int code. As interface members the fields are implicitly public,
 * static and final, so implementing or importing the interface exposes them as plain constants.
 * Every value is distinct and lies between 0 and 99, but the range is not contiguous.
 */
package com.fensaro.ctfclient.servicos;

/**
 * Códigos das autorizadoras.
 */
public interface IConstantesAutorizadoras {
    /**
     * Codes 18, 30 to 32, 34, 36, 58, 65, 80 and 86 have no constant here, so a value from 0 to 99
     * need not match any name.
     */
    static final int TECBAN = 0;
    static final int BRADESCO1998 = 1;
    /**
     * The 2000 variants take codes counting down from 98 (BRADESCO2000) to 87 (VISA_VALE2000), apart
     * from the 1998 codes that run upward from 0.
     */
    static final int BRADESCO2000 = 98;
    static final int ITAU = 2;
    /**
     * Names with a 1998 or 2000 suffix come in pairs that share a stem but get unrelated numbers:
     * VISA1998 is 3 and VISA2000 is 97, so neither code can be computed from the other.
     */
    static final int VISA1998 = 3;
    static final int VISA2000 = 97;
    static final int AMEX1998 = 4;
    static final int AMEX2000 = 96;
    static final int CREDICARD = 5;
    static final int SOLLO1998 = 6;
    static final int SOLLO2000 = 95;
    static final int CARTAO_PROPRIO = 7;
    static final int REDESHOP = 8;
    static final int SERASA = 9;
    static final int TELEDATA = 10;
    static final int HIPERCARD1998 = 11;
    static final int HIPERCARD2000 = 94;
    static final int TELECHEQUE = 12;
    static final int ACPR = 13;
    static final int FININVEST1998 = 14;
    static final int FININVEST2000 = 93;
    static final int AMEX_TECBAN = 15;
    static final int HIPERCARD_TECBAN = 16;
    static final int FININVEST_TECBAN = 17;
    static final int DINERS = 19;
    static final int SAFE = 20;
    static final int PLATACARD_URUGUAY = 21;
    static final int MARTERCARD_URUGUAY = 22;
    static final int VISANET_URUGUAY = 23;
    static final int OCACARD_URUGUAY = 24;
    static final int CREDISOL_URUGUAY = 25;
    static final int CABAL_URUGUAY = 26;
    static final int SOLLO_TECBAN = 27;
    static final int SAFE_OFF = 28;
    static final int CARTAO_PROPRIO_OF = 29;
    static final int SENFF = 33;
    static final int NOVARTIS = 35;
    static final int POUPCARD1998 = 37;
    static final int POUPCARD2000 = 92;
    static final int ELECTRON1998 = 38;
    static final int ELECTRON2000 = 91;
    static final int MATRIZ = 39;
    static final int BANRISUL = 40;
    static final int TICKET = 41;
    static final int CHQCARD = 42;
    /**
     * HIPERCARD is a separate code from HIPERCARD1998 and HIPERCARD2000, 43 against 11 and 94, so
     * the three names are not aliases.
     */
    static final int HIPERCARD = 43;
    static final int JCB1988 = 44;
    static final int JCB2000 = 90;
    static final int ELECTRON_DOMESTICO1998 = 45;
    static final int ELECTRON_DOMESTICO2000 = 89;
    static final int NETSET_HIPERCARD = 46;
    static final int CSU_VR = 47;
    static final int SAFE2 = 48;
    static final int TRANSCHECK = 49;
    static final int VR_TECBAN = 50;
    static final int CSU_CC = 51;
    static final int TELECHEQUE2 = 52;
    static final int FACILITA = 53;
    static final int MAGAZAN = 54;
    static final int ASSOCIADO = 55;
    static final int SENDAS = 56;
    static final int ACC_CARD = 57;
    static final int TOP_PREMIO = 59;
    static final int VR_SMART = 60;
    static final int TELEDATA2 = 61;
    static final int EPHARMA = 62;
    static final int NITRICASH = 63;
    static final int FININVEST_REDECARD = 64;
    static final int CB_BKB = 66;
    static final int CB_BB = 67;
    static final int VIA_VAREJO = 68;
    static final int SODEXHO = 69;
    static final int BCP_NE = 70;
    static final int TIM = 71;
    static final int INTERCHANGE = 72;
    static final int BCP_SP = 73;
    static final int CB_BRADESCO = 74;
    static final int BEM_CARD = 75;
    static final int OI = 76;
    static final int FININVEST_IC = 77;
    static final int VALETIK1998 = 78;
    static final int VALETIK2000 = 88;
    /**
     * LOTINHA takes 99, one above the highest 2000 code, BRADESCO2000 at 98.
     */
    static final int LOTINHA = 99;
    static final int VISA_VALE1998 = 79;
    static final int VISA_VALE2000 = 87;
    static final int BANESE = 81;
    static final int BASECARD = 82;
    static final int REDE3 = 83;
    static final int AMEX_DIRECT_LINK = 84;
    /**
     * AURA at 85 is the highest of the codes that count upward; every value above it belongs to a
     * 2000 variant or to LOTINHA.
     */
    static final int AURA = 85;
}
