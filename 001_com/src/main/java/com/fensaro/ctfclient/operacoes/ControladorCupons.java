package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.Cupom;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Classe para obter Objeto Cupom
 */
public class ControladorCupons {

	public static final String CUPOM_CLIENTE = "CUPOMCTF.1";

	public static final String CUPOM_LOJISTA = "CUPOMCTF.2";

	public static final String CUPOM_CLIENTE_REIMP = "CUPOMCTF.3";

	public static final String CUPOM_LOJISTA_REIMP = "CUPOMCTF.4";

	public static final String CUPOM_CLIENTE_REIMP_TEMP = "CUPOMCTF.5";
	
	public static final String CUPOM_LOJISTA_REIMP_TEMP = "CUPOMCTF.6";
	
	public static final String CUPOM_REDUZIDO = "REDUZIDO.1";	

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	private static ControladorCupons instancia;

	/**
	 * Relative path made of the establishment without its first character, then the store, ".",
	 * and the terminal. For example "01234", "05", "001" gives "123405.001". An empty
	 * establishment makes substring throw StringIndexOutOfBoundsException.
	 */
	private final String CAMINHO_CUPONS;

	/**
	 * 1 - caminho usa o estabelecimento completo; outros valores - sem o
	 * primeiro caractere do estabelecimento.
	 */
	private int versaoPathTerminal;

	private ControladorCupons() throws ExcecaoNaoLocal {

		final ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

		String caminhoCupons = "";

		caminhoCupons += conf.getEstabelecimento().substring(1);
		caminhoCupons += conf.getLoja() + ".";
		caminhoCupons += conf.getTerminal();

		CAMINHO_CUPONS = caminhoCupons;
	}

	/**
	 * Retorna a instancia singleton da classe.
	 * 
	 * @return a instancia singleton da classe.
	 */
	public static ControladorCupons getInstance() throws ExcecaoNaoLocal {
		if (instancia == null) {
			instancia = new ControladorCupons();
		}

		return instancia;
	}

	/**
	 * Recupera o conteudo de um cupom do disco.
	 * 
	 * @param tipoCupom
	 *            tipo do cupom (@see ControladorCupons#CUPOM_LOJISTA)
	 * @param numeroTransacao
	 *            numero da transacao a ser recuperada
	 * @return o objeto Cupom encontrado em disco ou null caso nao encontrado.
	 */
	public Cupom getCupom(final String tipoCupom, int numeroTransacao) {
		// Reads relative to CAMINHO_CUPONS, without the working directory that formatPathName
		// adds. Read errors are logged, not thrown.
		final Collection<String> linhasCupom = new ArrayList<String>(10);

		String linha = null;
		BufferedReader bufReader = null;

		try {
			// Transacao zero e lida como a primeira
			if (numeroTransacao == 0) {
				numeroTransacao++;
			}

			// The transaction number is formatted to width 2 with '0' and appended to the coupon
			// type to form the file name.
			final File cupom = new File(CAMINHO_CUPONS + File.separator + tipoCupom + StringUtil.completaString(String.valueOf(numeroTransacao), 2, '0', 3));

			final FileReader fReader = new FileReader(cupom);
			bufReader = new BufferedReader(fReader);

			while ((linha = bufReader.readLine()) != null) {
				linhasCupom.add(linha);
			}
		} catch (final Exception e) {
			logger.error("Erro na leitura do cupom: " + e.getMessage());
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (final IOException e) {
					// Nao ha o que fazer, apenas ignoro...
				}
			}
		}

		// A missing file and an empty file both return null.
		if (linhasCupom.isEmpty()) {
			return null;
		}
		final String[] buffer = new String[linhasCupom.size()];

		final Iterator<String> it = linhasCupom.iterator();
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = it.next();
		}

		return new Cupom(buffer);
	}

	/**
	 * Formata o nome do caminho de acordo com a posicao do parametro
	 * "versaoPathTerminal" e a opcao definida em "diretorioTrabalho".
	 * 
	 * @param identTerminal
	 *            identificador do terminal.
	 * @return o caminho formatado
	 */
	private String formatPathName(final IdentTerminal identTerminal) {
		final int idxEmpresa = versaoPathTerminal == 1 ? 0 : 1;

		// The path already ends with a separator, and callers append another one. java.io.File
		// collapses the doubled separator.
		String path = identTerminal.getEstabelecimento().substring(idxEmpresa) + identTerminal.getLoja() + "." + identTerminal.getTerminal() + File.separator;

		// Prefixed directly, so the working directory must end with a separator.
		if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
			path = ControladorConfCTFClient.getDiretorioTrabalho() + path;
		}

		return path;
	}

	/**
	 * @param orig
	 *            terminal origem
	 * @param dest
	 *            terminal destino
	 * @param tipoCupom
	 *            tipo de cupom fiscal a ser copiado
	 * @param numeroTransacao
	 *            numero da transacao
	 * @return boolean indicando se o cupom foi copiado com sucesso
	 */
	public boolean copiarCupom(final IdentTerminal orig, final IdentTerminal dest, final String tipoCupom, final int numeroTransacao) {

		String pathOrig = formatPathName(orig);
		String pathDest = formatPathName(dest);

		final String numTrans = StringUtil.completaString(String.valueOf(numeroTransacao), 2, '0', 3);

		File origCupom = new File(pathOrig + File.separator + tipoCupom + numTrans);

		if (!origCupom.exists()) {
			logger.debug("cupom " + tipoCupom + numTrans + " nao existe para o terminal " + orig);
			return false;
		}
		File diretorioTerminalDest = new File(pathDest);
		if (!diretorioTerminalDest.exists()) {
			diretorioTerminalDest.mkdirs();
		}

		File destCupom = new File(pathDest + File.separator + tipoCupom + numTrans);

		// se já existir um cupom com o mesmo nome, remove
		if (destCupom.exists()) {
			destCupom.delete();
		}

		return copiarCupom(origCupom, destCupom);
	}

	public void deleteCupons(final IdentTerminal identTerminal) {

		String path = formatPathName(identTerminal);

		File diretorio = new File(path);

		// Deletes every file whose name contains CUPOMCTF or REDUZIDO. A missing directory makes
		// listFiles return null, and nothing is deleted.
		File[] cupons = diretorio.listFiles(new FileFilter() {
			public boolean accept(final File file) {
				return file.getName().indexOf("CUPOMCTF") != -1 || file.getName().indexOf("REDUZIDO") != -1;
			}
		});

		if (cupons != null && cupons.length > 0) {
			for (int i = 0; i < cupons.length; i++) {
				final File file = cupons[i];
				file.delete();
			}
		}
	}

	public void deleteCupom(final IdentTerminal identTerminal, final String tipoCupom, final int numeroTransacao) {

		String path = formatPathName(identTerminal);

		final String numTrans = StringUtil.completaString(String.valueOf(numeroTransacao), 2, '0', 3);
		final File file = new File(path + File.separator + tipoCupom + numTrans);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Efetua copia do cupom no caminho especificado.
	 * 
	 * @param origemCupom
	 *            cupom de origem
	 * @param destinoCupom
	 *            cupom de destino
	 */
	private boolean copiarCupom(final File origemCupom, final File destinoCupom) {
		// Copies through character streams in 1024-character chunks using the platform default
		// charset, so the content is decoded and re-encoded.
		FileReader in = null;
		FileWriter out = null;
		try {
			in = new FileReader(origemCupom);
			out = new FileWriter(destinoCupom);
			int c;
			final char buffer[] = new char[1024];

			while ((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}

			in.close();
			out.close();
			return true;
		} catch (final IOException e) {
			logger.error("nao foi possivel copiar o arquivo " + origemCupom.getName());
			return false;
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * Carrega o cupom do PDV destino.
	 * 
	 * @param identTerminal
	 *            identificador do terminal alvo.
	 * @param tipoCupom
	 *            tipo do cupom
	 * @param numeroTransacao
	 *            numero da transacao correspondente a recuperar.
	 * @return o conteudo do cupom.
	 */
	public String carregarCupom(final IdentTerminal identTerminal, final String tipoCupom, final int numeroTransacao) {

		String path = formatPathName(identTerminal);

		final String numTrans = StringUtil.completaString(String.valueOf(numeroTransacao), 2, '0', 3);

		File fileCupom = new File(path + File.separator + tipoCupom + numTrans);

		if (!fileCupom.exists()) {
			logger.debug("Leitura cupom, cupom " + tipoCupom + numTrans + " nao existe para o terminal " + identTerminal);
			return null;
		}
		FileReader in = null;
		try {
			in = new FileReader(fileCupom);
			final BufferedReader reader = new BufferedReader(in);

			String linha = reader.readLine();

			StringBuffer buffer = new StringBuffer();

			while (linha != null) {
				buffer.append(linha);
				linha = reader.readLine();

				if (linha != null) {
					buffer.append("#");
				}
			}

			reader.close();
			in.close();

			return buffer.toString();

		} catch (final IOException e) {
			logger.error("Nao foi possivel ler o arquivo " + fileCupom.getName());
			return null;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
