/*
 * Command codes, each storing an int code and its byte form once in the constructor; getValue
 * returns the same int through EnumWithValue, and hasValueDefault always answers false.
 */
package com.fensaro.ctfclient.tools.devices.translator;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum ComandoTranslator implements EnumWithValue<Integer> {

	GET_SUBCAMPO(0x00),

    EXIBE_DISPLAY(0x01),

    EXIBE_TEXTO_DISPLAY(0x02),

    LIMPA_DISPLAY(0x03),

    SHOW_MENU(0x05),

    CONFIRMA_DADO(0x06),

    CAPTURA_DADO(0x07),
    VERIFICA_CANCEL(0x08),
    MENU_TEMPORIZADO(0x09)
    ;

	private final int codigo;
    private final byte codigoAsByte;
    private ComandoTranslator(int codigo){
        this.codigo = codigo; 
      	// The cast keeps only the low eight bits, and every code here, from 0x00 to 0x09, fits
      	// unchanged.
      	this.codigoAsByte = (byte) this.codigo;
    }

	public int getCodigo() {
        return this.codigo;
    }

	@Override
	public Integer getValue() {
		return codigo;
	}
	
	@Override
	public boolean hasValueDefault() {
		return false;
	}
	
	public byte getCodigoAsByte() {
		return codigoAsByte;
	}
	
}
