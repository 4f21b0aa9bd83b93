/*
 * Keeps the Multi-EC establishment list in a file store under the working directory and turns an
 * establishment identifier into a terminal identity, through one lazily created shared instance.
 * getDadosEstabelecimentosMultiEC reads the list from the store once and builds a map keyed by
 * identifier. setDadosEstabelecimentosMultiEC writes the list to disk before it replaces both in
 * memory. determinarTerminal reads only the fields in memory, so it finds nothing until one of
 * those two methods has filled them. clean deletes the file and drops the instance, so the next
 * getInstance opens a new store.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadosEstabelecimentosMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.Base36Util;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ControladorMultiEC {
	private static final String PATH_NAME = "estabelecimentos_multi_ec.dat";
	private static final String KEY_LISTA_ESTABELECIMENTOS = "KEY_LISTA_ESTABELECIMENTOS";

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorMultiEC.class);
	/**
	 * Being volatile lets the double-checked locking in getInstance hand other threads a fully
	 * built instance.
	 */
	private static volatile ControladorMultiEC instance;

	private PersistenciaObjetos persistencia;
	private DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC;
	/**
	 * Rebuilt from the list whenever the list is loaded or replaced, and set to null when the
	 * store holds no list.
	 */
	private Map<String, EstabelecimentoMultiEC> mapEstabelecimentoMultiEC;

	/**
	 * The working directory is prefixed with no separator added, so it must end with one. If the
	 * file cannot be read it is deleted and the store is opened again without stored data.
	 */
	private ControladorMultiEC() {
		// With no working directory the prefix is empty, so the file name resolves against the
		// process's current directory.
		String pathComplementar = "";
		if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
			pathComplementar = ControladorConfCTFClient.getDiretorioTrabalho();
		}

		try {
			persistencia = new PersistenciaObjetos(pathComplementar + PATH_NAME);
		} catch (ExcecaoApiAc e) {
			logger.warn("Erro ao ler o arquivo: " + pathComplementar + PATH_NAME + ", apagando arquivo... (Desc: " + e.getMessage() + ")");

			// The unreadable file is removed so that the second open starts a store with no data.
			File file = new File(pathComplementar + PATH_NAME);
			if (!file.delete())
				logger.warn("Não foi possível remover o arquivo de persistência: " + file.getAbsolutePath());
			try {
				persistencia = new PersistenciaObjetos(pathComplementar + PATH_NAME);
			} catch (ExcecaoApiAc e2) {
				logger.warn("Erro ao abrir o arquivo: " + pathComplementar + PATH_NAME + " (Desc: " + e2.getMessage() + ")");
			}
		}
	}

	public static ControladorMultiEC getInstance() {
		// The unlocked check skips the lock once the instance exists, and the check inside the
		// lock keeps two racing threads from each building one.
		if (instance == null)
			synchronized (ControladorMultiEC.class) {
				if (instance == null)
					instance = new ControladorMultiEC();
			}

		return instance;
	}

	public static void clean() {
		synchronized (ControladorMultiEC.class) {
			String pathComplementar = "";
			if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
				pathComplementar = ControladorConfCTFClient.getDiretorioTrabalho();
			}
			File file = new File(pathComplementar + PATH_NAME);
			// A missing file is not an error. The next getInstance builds a new instance that
			// opens this path again.
			if (file.exists() && !file.delete())
				logger.warn("Não foi possível remover o arquivo: " + file.getAbsolutePath());
			instance = null;
		}
	}

	/**
	 * Retorna um objeto {@link IdentTerminal} com a representação do caixa comum (utilizada para armazenar os dados do grupo Multi-EC).
	 * 
	 * @param codigoGrupo
	 *            Código do grupo Multi-EC
	 * @return O objeto com os dados do terminal comum Multi-EC.
	 */
	public static IdentTerminal criarTerminalComumMultiEC(int codigoGrupo) {
		IdentTerminal ident = new IdentTerminal();
		ident.setEstabelecimento("_MULT");
		ident.setLoja("I_EC");
		// The group code goes into the terminal field as base 36, the same encoding
		// determinarTerminal uses.
		ident.setTerminal(Base36Util.converteBase36Terminal(codigoGrupo));
		return ident;
	}

	public static boolean isTerminalComumMultiEC(IdentTerminal identTerminalParam) {
		// Only establishment and store are compared, so the group code passed here does not
		// matter: a common terminal of any group matches, and a null argument gives false.
		IdentTerminal identTerminalComum = criarTerminalComumMultiEC(0);
		if (identTerminalComum == identTerminalParam) {
			return true;
		}
		if (identTerminalParam == null) {
			return false;
		}

		return identTerminalComum.getEstabelecimento() != null
				&& identTerminalComum.getEstabelecimento().equals(identTerminalParam.getEstabelecimento()) && identTerminalComum.getLoja() != null
				&& identTerminalComum.getLoja().equals(identTerminalParam.getLoja());
	}

	public DadosEstabelecimentosMultiEC getDadosEstabelecimentosMultiEC() {
		// A failed read is only logged and null is returned, and an empty store also leaves the
		// field null, so each later call tries the store again.
		if (dadosEstabelecimentosMultiEC == null) {
			try {
				dadosEstabelecimentosMultiEC = (DadosEstabelecimentosMultiEC) persistencia.get(KEY_LISTA_ESTABELECIMENTOS);
				if (dadosEstabelecimentosMultiEC != null) {
					mapEstabelecimentoMultiEC = criarMapEstabelecimentosMultiEC(dadosEstabelecimentosMultiEC);
				} else {
					mapEstabelecimentoMultiEC = null;
				}
			} catch (Exception e) {
				logger.error("Erro ao ler a lista de Estabelecimentos Multi-EC" + e.getMessage());
			}
		}
		return dadosEstabelecimentosMultiEC;
	}

	public void setDadosEstabelecimentosMultiEC(DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC) throws ExcecaoNaoLocal {
		// The list is saved and persisted before the fields change, so if either call throws,
		// memory keeps the previous list.
		persistencia.save(KEY_LISTA_ESTABELECIMENTOS, dadosEstabelecimentosMultiEC);
		persistencia.persist(true);
		this.dadosEstabelecimentosMultiEC = dadosEstabelecimentosMultiEC;
		mapEstabelecimentoMultiEC = criarMapEstabelecimentosMultiEC(dadosEstabelecimentosMultiEC);
	}

	private Map<String, EstabelecimentoMultiEC> criarMapEstabelecimentosMultiEC(DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC) {
		Map<String, EstabelecimentoMultiEC> mapEstabelecimentoMultiEC = new HashMap<>(
				dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs().size());
		for (EstabelecimentoMultiEC estabMultiEC : dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs()) {
			// Entries that share an identifier overwrite each other, and the last one in the list
			// wins.
			mapEstabelecimentoMultiEC.put(estabMultiEC.getIdentificadorEstabelecimento(), estabMultiEC);
		}
		return mapEstabelecimentoMultiEC;
	}

	public IdentTerminal determinarTerminal(String identificadorEstabelecimento) throws IdentificadorMultiECNaoEncontradoException {
		// An empty or incomplete list fails the same way as a missing one.
		if (dadosEstabelecimentosMultiEC == null || dadosEstabelecimentosMultiEC.getCodigoGrupo() == null || dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs() == null
				|| dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs().size() == 0) {
			throw new IdentificadorMultiECNaoEncontradoException("Lista de estabelecimentos Multi-EC nula");
		}

		if (mapEstabelecimentoMultiEC.containsKey(identificadorEstabelecimento)) {
			EstabelecimentoMultiEC estab = mapEstabelecimentoMultiEC.get(identificadorEstabelecimento);
			// Every establishment in the group gets the same terminal, the group code in base 36.
			// Only the establishment and store come from the entry.
			String pdvBase36 = Base36Util.converteBase36Terminal(dadosEstabelecimentosMultiEC.getCodigoGrupo());

			logger.info(String.format("Foi determinado o terminal %s%s.%s para o identificador: %s", estab.getEstabelecimento(), estab.getLoja(), pdvBase36, identificadorEstabelecimento));

			IdentTerminal ident = new IdentTerminal();
			ident.setEstabelecimento(estab.getEstabelecimento());
			ident.setLoja(estab.getLoja());
			ident.setTerminal(pdvBase36);
			return ident;
		}
		logger.warn("Identificador do terminal Multi-EC não encontrado: " + identificadorEstabelecimento);
		// An identifier not in the map gives an exception with no message.
		throw new IdentificadorMultiECNaoEncontradoException();
	}
}
