/*
 * Holds a rectangle as a position (x, y) and a size (largura, altura), all four as CSIBigDecimal
 * values. The only constructor sets every field, and each setter later replaces one of them.
 * Getters return the stored reference itself, and no method checks or recomputes any value, so the
 * fields stay independent of each other.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.tools.util.CSIBigDecimal;

import java.io.Serializable;

public class Retangulo implements Serializable {
	
	private static final long serialVersionUID = 1L;

    private CSIBigDecimal x = CSIBigDecimal.getZero();

    private CSIBigDecimal y = CSIBigDecimal.getZero();

    private CSIBigDecimal largura = CSIBigDecimal.getZero();

    private CSIBigDecimal altura = CSIBigDecimal.getZero();

    /**
     * Stores the arguments as given, with no null, sign or range check, so a negative largura or
     * altura, or a null, is kept.
     */
    public Retangulo(final CSIBigDecimal x, final CSIBigDecimal y, final CSIBigDecimal largura, final CSIBigDecimal altura) {
        this.x = x;
        this.y = y;
        this.largura = largura;
        this.altura = altura;
    }

    public static void main(final String[] args) {
       
    }

    /**
     * @return Returns the largura.
     */
    public CSIBigDecimal getLargura() {
        return this.largura;
    }

    /**
     * 
     * @param largura -
     */
    public void setLargura(final CSIBigDecimal largura) {
        // Like the other setters, this replaces only this field and checks nothing.
        this.largura = largura;
    }

    /**
     * @return Returns the x.
     */
    public CSIBigDecimal getX() {
        return this.x;
    }

    /**
     * 
     * @param x -
     */
    public void setX(final CSIBigDecimal x) {
        this.x = x;
    }
    /**
     * @return Returns the y.
     */
    public CSIBigDecimal getY() {
        return this.y;
    }

    /**
     * @param y -
     */
    public void setY(final CSIBigDecimal y) {
        this.y = y;
    }

    /**
     * @return Returns the altura.
     */
    public CSIBigDecimal getAltura() {
        return this.altura;
    }
    
    /**
     * @param altura
     */
    public void setAltura(final CSIBigDecimal altura) {
        this.altura = altura;
    }    
}
