/*
 * Keeps a per-terminal file of BIN ranges, each carrying stored responses. incluirRange1F checks
 * the response, reloads the file, adds a Range1F under the next id and rewrites the file.
 * buscaRange1F reloads the file and returns the first range covering the PAN's BIN, application
 * and entry mode. atualizaBufferRange1F then adds a response to that range and rewrites the file.
 * All of these share the singleton's hash and arquivo, which each load or save replaces, so the
 * last file touched decides what persist and delete act on.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.Response;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ObjetoJaExisteException;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Singleton that keeps Range1F entries in the file "cache1f", under sequential ids starting at 1.
 * The file, in the terminal's folder, holds the serialized map of id to Range1F.
 */
class Cache1F extends ControladorPersistencia {
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Cache1F.class);

	/**
	 * This is the name returned by getPersistenceFile to the ControladorPersistencia base.
	 */
	private static final String DEFAULT_PERSISTENCE_FILE = "cache1f";
	/**
	 * This is the length of a BIN: the first six characters of a PAN, and the split point of the
	 * range string.
	 */
	private static final int PAN_TAM = 6;

	private static Cache1F instance = null;
	/**
	 * Set on every getInstance and limparCache1F call, and read only through isCache1fHabilitado.
	 * Cache1F itself never checks it.
	 */
	private static Boolean cache1fHabilitado;

	/**
	 * Entries of the last file read or written; empty until then.
	 */
	private HashMap<Object, Object> hash = new HashMap<Object, Object>();
	/**
	 * Path of the file last loaded or saved. It is unset until a load or save runs, so persist and
	 * delete need one of those first.
	 */
	private String arquivo;

	private Cache1F() throws ExcecaoNaoLocal {
		setPathApp(ControladorConfCTFClient.getDiretorioTrabalho(),
				ControladorConfCTFClient.getInstance().getConfig().getVersaoPathTerminal());
	}

	/**
	 * Builds the one instance on the first call but overwrites the static flag on every call, so
	 * the latest caller's value wins.
	 */
	protected static Cache1F getInstance(Boolean cache1fHabilitado) throws ExcecaoNaoLocal {
		if (instance == null)
			instance = new Cache1F();
		Cache1F.cache1fHabilitado = cache1fHabilitado;
		return instance;
	}

	@Override
	protected String getPersistenceFile() {
		return DEFAULT_PERSISTENCE_FILE;
	}

	protected void incluirRange1F(IdentTerminal identTerminal, EntradaApiTefC entrada, SaidaApiTefC saidaApiTefC,
			OperationEnum operationEnum, Object buffer) throws ExcecaoNaoLocal, ObjetoJaExisteException {

		// Uses the product code as text when one is given, else the application alias, so requests
		// without a product code share one key per application.
		String codigoProduto = entrada.getCodigoProduto() != null ? String.valueOf(entrada.getCodigoProduto()) : operationEnum.getApplication().getAlias();

		if (buffer != null) {
			// The removal happens before the validity check, so the caller's Response loses
			// subfield 0143 even when nothing is cached. The buffer must be a Response or the cast
			// throws.
			removeSubCampos1F(buffer);
		}

		if (isOperacao1FValida(operationEnum, saidaApiTefC, buffer)) {
			logger.debug("incluirRange1F :: Aplicacao: {}", operationEnum.getApplication());
			logger.debug("incluirRange1F :: Codigo Produto: {}", codigoProduto);
			// A fresh Buffer1F holds only this response, under the request's entry mode, and
			// buscaRange1F later matches on that mode.
			Buffer1F buffer1F = new Buffer1F(entrada.getModoEntrada());

			// This call cannot hit a duplicate, because the buffer was just created empty.
			buffer1F.incluirBuffer1F(codigoProduto, buffer);

			// This terminal's entries only; a missing or unreadable file starts an empty map, which
			// the save below writes over it.
			try {
				load(identTerminal);
			} catch (ExcecaoNaoLocal e) {
				hash = new HashMap<Object, Object>();
			}

			// The id is the entry count plus one, which matches the 1-based loop in buscaRange1F.
			// The first six characters give the start BIN and the rest give the end. For example,
			// "123456123999" gives 123456 to 123999, and non-digit text throws
			// NumberFormatException. Overlap with existing ranges is not checked, and lookups
			// return the lowest matching id.
			Range1F range1F = new Range1F(getHash().size() + 1,
					Integer.parseInt(saidaApiTefC.getRangeDeBins().substring(0, PAN_TAM)),
					Integer.parseInt(saidaApiTefC.getRangeDeBins().substring(PAN_TAM)), operationEnum.getApplication(),
					saidaApiTefC.getCodigoVanAlfa(), saidaApiTefC.getCodigoBandeiraCTF(), buffer1F);

			// Adds the entry to the freshly loaded map and rewrites the whole file, so earlier
			// ranges are kept.
			save(identTerminal, range1F.getId(), range1F);

			logger.trace("incluirRange1F :: Dados salvos com sucesso");
		}
	}

	private void removeSubCampos1F(Object buffer) {
		// Remove o subcampo 0143 da saida antes de guardar no cache
		((Response) buffer).setOutput(removeSubcampoSaida("0143", ((Response) buffer).getOutput()));

	}

	/**
	 * Finds the first occurrence of the code, reads the next four digits as a length, and removes
	 * the code, the length and the data. For example, "01430005ABCDE" yields length 5, so 4 + 4 +
	 * 5 = 13 characters are cut. The output must not be null.
	 */
	private String removeSubcampoSaida(String numeroSubcampo, String output) {
		if (output.contains(numeroSubcampo)) {
			int index = output.indexOf(numeroSubcampo) + 4;
			int tamInt = Integer.parseInt(new String(output.substring(index, index + 4)));
			index = index + 4 + tamInt;
			output = output.replace(output.substring(output.indexOf(numeroSubcampo), index), "");
		}

		return output;
	}

	/**
	 * Only isTransacaoAprovada gates this method. The other isOperacao1FValida conditions are not
	 * applied, and subfield 0143 is not removed.
	 */
	protected void atualizaBufferRange1F(Range1F range1F, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC,
			OperationEnum operationEnum, Object buffer) throws ExcecaoNaoLocal {
		if (isTransacaoAprovada(saidaApiTefC)) {
			try {

				String codigoProduto = entradaApiTefC.getCodigoProduto() != null
						? String.valueOf(entradaApiTefC.getCodigoProduto())
						: operationEnum.getApplication().getAlias();

				logger.trace("atualizaBufferRange1F :: Inicio");
				// Changes the Range1F in place, but persist writes the map last loaded. For the
				// change to reach the file, range1F must be an entry of that map, as returned by
				// buscaRange1F just before.
				range1F.getBuffer1F().incluirBuffer1F(codigoProduto, buffer);
				persist(true);
				logger.trace("atualizaBufferRange1F :: buffer Persistido");
			} catch (ExcecaoNaoLocal e) {
				// Write failures and duplicate codes are only logged, so callers never see an
				// exception from this method. A duplicate code keeps its first response.
				logger.error("atualizaBufferRange1F ::Não foi possivel persistir buffer no range1f", e);
			} catch (ObjetoJaExisteException e) {
				logger.info("atualizaBufferRange1F :: ObjetoJaExiste: {} ", e.getMessage());
			}
		}
	}

	protected Range1F buscaRange1F(IdentTerminal identTerminal, String pan, CardApplicationTypeEnum application,
			int modoEntrada) {
		logger.trace("buscaRange1F :: Inicio");
		// A null PAN, or one shorter than six characters, returns null without reading the file.
		if (pan != null && pan.length() >= PAN_TAM) {
			// Non-digit leading characters throw NumberFormatException, which is not caught here.
			int bin = Integer.parseInt(pan.substring(0, PAN_TAM));
			try {

				// Reloads the file on every call, so ranges saved since the last call are seen.
				load(identTerminal);
				if (getHash() != null) {
					Range1F range1F;
					// Walks ids 1 to size as incluirRange1F assigns them, so the first match in id
					// order wins.
					for (int i = 1; i <= getHash().size(); i++) {
						range1F = (Range1F) get(i);
						if (range1F != null && bin >= range1F.getBinInicial() && bin <= range1F.getBinFinal()
								&& range1F.getApplication().equals(application) && range1F.getBuffer1F().getModoEntrada() == modoEntrada) {
							logger.debug("buscaRange1F :: bin: {} application: {}", bin, application.getAlias());
							return range1F;
						}
					}
				} else {
					logger.warn("buscaRange1F :: não encontrado ou não existe");
				}
			} catch (ExcecaoNaoLocal e) {
				logger.warn("buscaRange1F :: Não existe arquico cache1f terminal: {}  aviso: {}", identTerminal,
						e.getMessage());
			}
		}

		logger.trace("buscaRange1F :: retorno: null");
		return null;
	}

	/**
	 * Touches no file before the first getInstance call. Otherwise load sets arquivo and delete
	 * removes the file. If the file is missing, load throws before delete runs, so the entries of
	 * an earlier file stay in memory.
	 */
	protected static void limparCache1F(Boolean cache1fHabilitado, IdentTerminal identTerminal) {
		logger.trace("limparCache1F :: Inicio");
		if (instance != null) {
			try {
				instance.load(identTerminal);
				instance.delete();
			} catch (IOException e) {
				logger.error("limparCache1F :: arquivo nao existe: {}", e.getMessage());
			} catch (ExcecaoNaoLocal e) {
				logger.warn("limparCache1F :: arquivo nao existe ou nao encontrado: {} ", e.getMessage());
			}
		}
		// The flag is set even when loading or deleting failed.
		Cache1F.cache1fHabilitado = cache1fHabilitado;
		logger.trace("limparCache1F :: Fim ");
	}

	private boolean isOperacao1FValida(OperationEnum operationEnum, SaidaApiTefC saidaApiTefC, Object buffer) {
		// Every condition must hold: a response, approval, a range of at least twelve characters,
		// an empty getInformacoesAdicionaisBuffer, an empty getConfirmacaoPositivaBuffer,
		// isPermiteCache1f, and a CREDIT or DEBIT_OR_VOUCHER application.
		return buffer != null && isTransacaoAprovada(saidaApiTefC)
				&& saidaApiTefC.getRangeDeBins() != null
				&& saidaApiTefC.getRangeDeBins().length() >= 12
				&& ArrayUtils.isEmpty(saidaApiTefC.getInformacoesAdicionaisBuffer())
				&& StringUtils.isEmpty(saidaApiTefC.getConfirmacaoPositivaBuffer())
				&& operationEnum.isPermiteCache1f()
				&& (CardApplicationTypeEnum.CREDIT.equals(operationEnum.getApplication())
						|| CardApplicationTypeEnum.DEBIT_OR_VOUCHER.equals(operationEnum.getApplication()));
	}

	private boolean isTransacaoAprovada(SaidaApiTefC saidaApiTefC){
		// Requires the TEF_OK return id, an error-code text equal to TEF_OK's, and
		// isRefazerLeituraCartao false.
		return saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()
				&& CodigoErroIntegracaoEnum.TEF_OK.getCodeAsTexto().equals(saidaApiTefC.getCodigoErro())
				&& !saidaApiTefC.isRefazerLeituraCartao();
	}

	protected static Boolean isCache1fHabilitado() {
		// Returns null until getInstance or limparCache1F sets it.
		return cache1fHabilitado;
	}

	/**
	 * Reads the terminal's cache file. A missing or unreadable file throws and leaves the entries
	 * read before.
	 */
	@SuppressWarnings("unchecked")
	private void load(IdentTerminal identTerminal) throws ExcecaoNaoLocal {
		// Set before the existence check, so persist or delete afterwards target this terminal
		// even when the file is missing.
		arquivo = formatPath(identTerminal);
		if (!new File(arquivo).exists()) {
			throw new ExcecaoNaoLocal("C1F01", "Arquivo de cache 1F inexistente", arquivo);
		}
		try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(arquivo))) {
			// Replaces the whole map, dropping any entries held from another terminal's file.
			hash = (HashMap<Object, Object>) input.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new ExcecaoNaoLocal(e, "C1F02", "Erro ao ler arquivo de cache 1F");
		}
	}

	private HashMap<Object, Object> getHash() {
		return hash;
	}

	private Object get(Object id) {
		return hash.get(id);
	}

	/**
	 * Adds the entry and writes the terminal's file at once.
	 */
	private void save(IdentTerminal identTerminal, Object id, Object obj) throws ExcecaoNaoLocal {
		// Setting the path here makes persist write this terminal's file.
		arquivo = formatPath(identTerminal);
		hash.put(id, obj);
		persist(true);
	}

	/**
	 * Writes the entries to the file last read or written. Without overwrite an existing file is
	 * kept and the write fails.
	 */
	private void persist(boolean overwrite) throws ExcecaoNaoLocal {
		File file = new File(arquivo);
		if (!overwrite && file.exists()) {
			throw new ExcecaoNaoLocal("C1F03", "Arquivo de cache 1F ja existe", arquivo);
		}
		// Creates missing parent folders so the first save under a new terminal path succeeds.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file))) {
			// Writes the whole map on every call, replacing the file's previous contents.
			output.writeObject(hash);
		} catch (IOException e) {
			throw new ExcecaoNaoLocal(e, "C1F04", "Erro ao gravar arquivo de cache 1F");
		}
	}

	/**
	 * Removes the file last read and forgets its entries.
	 */
	private void delete() throws IOException {
		Files.deleteIfExists(Paths.get(arquivo));
		// The map is cleared only after the delete call returns without an exception.
		hash = new HashMap<Object, Object>();
	}
}
