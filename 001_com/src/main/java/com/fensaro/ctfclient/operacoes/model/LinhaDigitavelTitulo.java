package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Esta classe é usada para conter dados especificos de uma linha digitavel de um
 * Titulo e possibilitar a decomposição nestes dados.
 */
public class LinhaDigitavelTitulo extends CodigoPagamentoTitulo {
	/**
	 * Constructor.
	 * Os dados da linha digitável são importados para os atributos.
	 * @param linhaDigitavel Texto
	 */
	public LinhaDigitavelTitulo(String linhaDigitavel) {
		super(linhaDigitavel);
		
		// Characters 33 to 36 hold the factor and 37 to the end hold the value in cents. A shorter
		// string throws StringIndexOutOfBoundsException.
		setFator(linhaDigitavel.substring(33, 37));
		// Value "0000012345" becomes 123.45.
		setValor(new BigDecimal(linhaDigitavel.substring(37)).movePointLeft(2));
		
		//Data de vencimento
		int fatorVencimento = new Integer(getFator()).intValue();
		// A factor of 0 leaves the due date unset.
		if (fatorVencimento != 0) {
			Calendar calendar = Calendar.getInstance();
			//Data base: 1997/10/07
			calendar.set(Calendar.DAY_OF_MONTH, 7);
			calendar.set(Calendar.MONTH, 9);
			calendar.set(Calendar.YEAR, 1997);
			//Adiciona a data o fator
			calendar.add(Calendar.DAY_OF_MONTH, fatorVencimento);
			setDataVencimento(calendar.getTime());
		}
	}
	
    @Override
    public String toString() {
        return "LinhaDigitavelTitulo{" +
                "banco='" +
				this.getBanco() + '\'' +
                ", moeda='" + 
                this.getMoeda() + '\'' +
                ", digito='" + 
                this.getDigito() + '\'' +
                ", fator='" + 
                this.getFator() + '\'' +
                ", valor=" +
                this.getValor() + '\'' + 
				", dataVencimento=" + 
                getDataVencimento() + '\'' + 
				", codigoPagamento=" + 
                getCodigoPagamento() + '\'' + 
				", tipoConta=" + 
                getTipoConta() +
                '}';
    }
}
