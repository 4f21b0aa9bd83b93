package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class VerifyContentUtil {

	private VerifyContentUtil() {
	}

	/**
	 * Metodo verifica se o content esta com o valor zero
	 * 
	 * @param ano
	 * @return
	 */
	public static boolean verificaConteudoVazio(int ano) {

		// Only zero counts as empty; negative values do not.
		return ano == 0 ? true : false;
	}

	/**
	 * Metodo verifica se o content esta vazio
	 * 
	 * @param string
	 * @return
	 */
	public static boolean verificaConteudoVazio(String string) {
		if (string == null) {
			return true;
		}
		// Whitespace-only counts as empty, since trim drops every char up to a space.
		if (string.trim().length() == 0) {

			return true;
		}

		return false;
	}

	/**
	 * Metodo verifica se o content esta vazio E APENAS PARA COD AUT.
	 * O valor "00" tambem e considerado vazio.
	 * 
	 * @param string
	 * @return
	 */
	public static boolean verificaConteudoVazioCodigoAutorizadora(String string) {
		if (string == null) {
			return true;
		}
		if (string.trim().length() == 0) {

			return true;
		}

		// "00" after trimming, e.g. " 00 ", is also empty, so such a code gets overwritten from
		// saida.
		if (string.trim().equals("00")) {

			return true;
		}

		return false;
	}

	/**
	 * Metodo aplica as regras de verificacao dos campos contidos na saida nos
	 * atributos do contexto.
	 * 
	 * @param saida
	 */
	public static void preencheDadosSaida(SaidaApiTefC saida) {
		// SAIDA PREENCHE APENAS OS CAMPOS VAZIOS DO CONTEXTO

		if (Contexto.getContexto().getDataAutorizadora() == null) {

			// Dates are checked for null only, not emptiness.
			Contexto.getContexto().setDataAutorizadora(saida.getDataAutorizadora());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getCodigoVan())) {

			Contexto.getContexto().setCodigoVan(saida.getCodigoVan());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getNomeVan())) {

			Contexto.getContexto().setNomeVan(saida.getNomeVan());
		}

		if (verificaConteudoVazioCodigoAutorizadora(Contexto.getContexto().getCodigoAutorizadora())) {

			Contexto.getContexto().setCodigoAutorizadora(saida.getCodigoAutorizadora());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getNomeAutorizadora())) {

			Contexto.getContexto().setNomeAutorizadora(saida.getNomeAutorizadora());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getCodigoInstituicaoFinanceira())) {

			Contexto.getContexto().setCodigoInstituicaoFinanceira(saida.getCodigoInstituicaoFinanceira());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getNomeInstituicaoFinanceira())) {

			Contexto.getContexto().setNomeInstituicaoFinanceira(saida.getNomeInstituicaoFinanceira());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getCodigoVanAlfa())) {

			Contexto.getContexto().setCodigoVanAlfa(saida.getCodigoVanAlfa());
		}

		if (Contexto.getContexto().getDataVencimento() == null) {

			Contexto.getContexto().setDataVencimento(saida.getDataVencimento());
		}

		if (verificaConteudoVazio(Contexto.getContexto().getNomeCliente())) {

			Contexto.getContexto().setNomeCliente(saida.getNomeCliente());
		}

	}

}
