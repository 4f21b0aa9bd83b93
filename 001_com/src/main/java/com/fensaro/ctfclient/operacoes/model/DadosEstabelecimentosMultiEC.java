/*
 * Groups a list of EstabelecimentoMultiEC entries under an Integer group code, in a serializable
 * holder whose two fields are set only through setters.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;

import java.io.Serializable;
import java.util.List;

public class DadosEstabelecimentosMultiEC implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer codigoGrupo;

	private List<EstabelecimentoMultiEC> listEstabelecimentoMultiECs;

	public DadosEstabelecimentosMultiEC() {
	}

	public List<EstabelecimentoMultiEC> getListEstabelecimentoMultiECs() {
		return listEstabelecimentoMultiECs;
	}

	/**
	 * Stores the given list itself, not a copy. Both fields are null until their setters run.
	 */
	public void setListEstabelecimentoMultiECs(List<EstabelecimentoMultiEC> aList) {
		this.listEstabelecimentoMultiECs = aList;
	}

	public Integer getCodigoGrupo() {
		return codigoGrupo;
	}

	public void setCodigoGrupo(Integer codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}
}
