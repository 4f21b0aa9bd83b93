package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Esta classe é usada para conter dados especificos de uma conta que será 
 * paga: codigo de barras, linha digitavel, valores e data de vencimento.
 */
public class PagamentoConta {
    private String codigoBarras;
	private String linhaDigitavel;
	private BigDecimal valorDocumento;
	private BigDecimal valorDesconto;
	private BigDecimal valorAcrescimo;
	private Date dataVencimento;	

	/**
	 * Retorna o valor total somado (Valor do Documento + Acrescimos - Descontos) obtidos para cada informacao de pagamento (lista)
	 * 
	 * @return BigDecimal
	 */
	public static BigDecimal getValorTotalDocumentos(List<PagamentoConta> listPagamentoConta) {
		// A null list gives zero. Each entry adds documento + acrescimo - desconto, so 100.00 +
		// 5.00 - 10.00 adds 95.00.
		BigDecimal total = new BigDecimal("0");

		if (listPagamentoConta != null) {
			for (PagamentoConta pgto : listPagamentoConta) {
				BigDecimal valorPgto = pgto.getValorSubTotal();
				total = total.add(valorPgto);
			}
		}
		return total;
	}
	
	/**
	 * Codigo de barras
	 * @return String codigo de barras
	 */
	public String getCodigoBarras() {
		return codigoBarras;
	}
	/**
	 * Codigo de barras
	 * @param codigoBarras codigo de barras
	 */
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}
	public Date getDataVencimento() {
		return dataVencimento;
	}
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public BigDecimal getValorDocumento() {
		return valorDocumento;
	}

	public void setValorDocumento(BigDecimal valorDocumento) {
		this.valorDocumento = valorDocumento;
	}

	/**
	 * Linha digitavel do codigo de pagamento
	 * @return
	 */
	public String getLinhaDigitavel() {
		return linhaDigitavel;
	}

	public void setLinhaDigitavel(String linhaDigitavel) {
		this.linhaDigitavel = linhaDigitavel;
	}

	/**
	 * Valor do documento somado aos acrescimos e subtraido dos descontos.
	 */
	public BigDecimal getValorSubTotal() {
		// add and subtract return new BigDecimal objects, so the stored valorDocumento never
		// changes. A null acrescimo or desconto is left out: 100.00 with desconto 10.00 and no
		// acrescimo gives 90.00.
		BigDecimal valorDocumento = getValorDocumento();
		if (valorDocumento != null) {
			if (this.getValorAcrescimo() != null)
				valorDocumento = valorDocumento.add(this.getValorAcrescimo());
			if (this.getValorDesconto() != null)
				valorDocumento = valorDocumento.subtract(this.getValorDesconto());
			return valorDocumento;
		}
		// This zero has scale 0, while sums of values such as 100.00 have scale 2. compareTo
		// treats 0 and 0.00 as equal, but equals does not.
		return new BigDecimal(0);
	}
}
