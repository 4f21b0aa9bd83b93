/*
 * Holds a terminal's identification as strings: the establishment, loja, PDV, site and via numbers
 * and the service list. It also keeps connection-contingency limits as fixed-width character
 * arrays of 4, 10 and 1 characters. ApitefJNI reads the establishment, loja and PDV numbers to
 * build the per-terminal directory.
 */
package com.fensaro.ctfclient.apitef;

import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class IdentApiTefC {

	private String num_estab = null;
	private String num_loja = null;
	private String num_pdv = null;
	private String lista_ips  = null;
	private String num_sites = null;
	private String num_vias = null;
	private char[] num_trans_max_conexao = new char[4];
	private char[] tempo_max_conexao = new char[10];
	private char[] flag_reset_conexao = new char[1];

	// Getter Setter
	public String getNumeroEstabelecimento() {
		// new String(null) throws NullPointerException, which is caught, so an unset number reads
		// as an empty string rather than null.
		try {
			return new String(num_estab);
		} catch (Exception e) {
			return "";
		}
	}

	public void setNumeroEstabelecimento(String stringValue) {
		this.num_estab = stringValue;
	}

	public String getNumeroLoja() {
		return num_loja;
	}

	public void setNumeroLoja(String stringValue) {
		this.num_loja = stringValue;
	}

	public String getNumeroPdv() {
		return num_pdv;
	}

	public void setNumeroPdv(String stringValue) {
		this.num_pdv = stringValue;
	}

	public String getNumeroSites() {
		return num_sites;
	}

	public void setNumeroSites(String stringValue) {
		this.num_sites = stringValue;
	}

	public String getQuantidadeVias() {
		return num_vias;
	}

	/**
	 * String.valueOf on a null Integer stores the text "null", not a null field.
	 */
	public void setQuantidadeVias(Integer quantidadeVias) {
		this.num_vias = String.valueOf(quantidadeVias);
	}

	/**
	 * Keeps the configured CTF services as text, one ENDERECO:ID:PROTOCOLO per service separated
	 * by ';'. A null set clears it.
	 */
	public void setListaIP(Set listaIP) {
		this.lista_ips = listaIP == null ? null : StringUtils.join(listaIP, ';');
	}

	/**
	 * A null argument changes nothing, and a value of -1 leaves its current array in place, so
	 * only supplied limits overwrite earlier ones.
	 */
	public void setContingenciaConexao(ContingenciaConexao contingenciaConexao) {
		if (contingenciaConexao != null) {
			if (contingenciaConexao.getMaximoConexao() != -1) {
				this.num_trans_max_conexao = fillArray(contingenciaConexao.getMaximoConexao(), this.num_trans_max_conexao);
			}
			if (contingenciaConexao.getTempoMaximoConexao() != -1) {
				this.tempo_max_conexao = fillArray(contingenciaConexao.getTempoMaximoConexao(), this.tempo_max_conexao);
			}
			if (contingenciaConexao.getResetConexao() != -1) {
				this.flag_reset_conexao = fillArray(contingenciaConexao.getResetConexao(), this.flag_reset_conexao);
			}
		}
	}

	/**
	 * The current array's length sets the target width (4, 10 or 1), and the padded result
	 * replaces that array.
	 */
	private char[] fillArray(int value, char[] field) {
		return StringUtil.completaString("" + value, field.length, '0', 3).toCharArray();
	}

}
