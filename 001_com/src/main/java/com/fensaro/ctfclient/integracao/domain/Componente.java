/*
 * Maps each deployable component to a base artifact name and artifact kind, and builds the file
 * name with the prefix or extension that the operating system reported by OSUtil.getOS() expects.
 */
package com.fensaro.ctfclient.integracao.domain;

import com.fensaro.ctfclient.tools.util.OSUtil;

import java.util.Objects;

public enum Componente {

	CTF_CLIENT("CTFClient", TipoArtefato.JAR),
	BIB_CTF_CLIENT("ctfclient", TipoArtefato.BIBLIOTECA),
	INTEGRADOR_TEF_IP("IntegradorTEF-IP", TipoArtefato.EXECUTAVEL);

	private final String nomeArtefato;
	private final TipoArtefato tipoArtefato;

	Componente(final String nomeArtefato, final TipoArtefato tipoArtefato) {
		this.nomeArtefato = nomeArtefato;
		this.tipoArtefato = tipoArtefato;
	}

	public TipoArtefato getTipoComponente() {
		return tipoArtefato;
	}

	/**
	 * BIB_CTF_CLIENT gives "ctfclient.dll" on Windows and "libctfclient.so" on Linux,
	 * INTEGRADOR_TEF_IP gets ".exe" only on Windows, and other combinations keep the bare name.
	 */
	public String getNomeComExtensao() {
		String nome = nomeArtefato;
		switch (tipoArtefato) {
			case JAR:		nome += ".jar"; break;
			case BIBLIOTECA:
				switch (OSUtil.getOS()) {
					case WINDOWS:	nome += ".dll"; break;
					case LINUX:		nome =  "lib" + nome + ".so"; break;
				}
				break;
			case EXECUTAVEL: {
				switch (Objects.requireNonNull(OSUtil.getOS())) {
					case WINDOWS: nome += ".exe";
				}
			}
		}
		return nome;
	}

}
