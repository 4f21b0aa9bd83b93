/*
 * Card-reading modes, quality or EMV; the constants carry no data.
 */
package br.com.minonia.model.constants;

public enum LeituraCartaoEnum {
    QUALIDADE, EMV;
}
