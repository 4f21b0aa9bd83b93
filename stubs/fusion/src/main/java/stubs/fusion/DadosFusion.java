/*
 * Stand-in do controlador de bombas Fusion (stubs/fusion): leitura do arquivo de dados que o
 * stand-in serve (bombas, produtos com preco por litro, abastecimentos pendentes e tempos). Nao e
 * codigo do programa; o formato esta descrito no arquivo de exemplo fusion-dados.txt.
 */
package stubs.fusion;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conteudo do arquivo de dados: linhas "chave=valor", "#" inicia comentario.
 */
public class DadosFusion {

	/** Bomba da pista: id, casas decimais dos valores e produtos (codigo -> preco por litro). */
	public static class Bomba {
		public final int id;
		public final int casasDecimais;
		public final Map<String, BigDecimal> produtos = new LinkedHashMap<String, BigDecimal>();

		Bomba(int id, int casasDecimais) {
			this.id = id;
			this.casasDecimais = casasDecimais;
		}
	}

	/** Abastecimento ja registrado no controlador ao iniciar (normalmente pronto, aguardando pagamento). */
	public static class Abastecimento {
		public final String contexto;
		public final int bomba;
		public final String produto;
		public final BigDecimal litros;
		public final int status;

		Abastecimento(String contexto, int bomba, String produto, BigDecimal litros, int status) {
			this.contexto = contexto;
			this.bomba = bomba;
			this.produto = produto;
			this.litros = litros;
			this.status = status;
		}
	}

	private String firmware = "FUS0100";
	private String serie = "000001";
	private int espera = 0;
	private int duracao = 0;
	private final List<Bomba> bombas = new ArrayList<Bomba>();
	private final List<Abastecimento> abastecimentos = new ArrayList<Abastecimento>();

	public static DadosFusion le(Path arquivo) throws IOException {
		DadosFusion dados = new DadosFusion();
		int numeroLinha = 0;
		for (String linha : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
			numeroLinha++;
			int comentario = linha.indexOf('#');
			if (comentario >= 0) {
				linha = linha.substring(0, comentario);
			}
			linha = linha.trim();
			if (linha.isEmpty()) {
				continue;
			}
			int igual = linha.indexOf('=');
			if (igual < 0) {
				throw new IOException(arquivo + ":" + numeroLinha + ": esperado chave=valor");
			}
			String chave = linha.substring(0, igual).trim();
			String valor = linha.substring(igual + 1).trim();
			try {
				dados.aplica(chave, valor);
			} catch (RuntimeException e) {
				throw new IOException(arquivo + ":" + numeroLinha + ": " + e.getMessage(), e);
			}
		}
		for (Abastecimento abastecimento : dados.abastecimentos) {
			Bomba bomba = dados.getBomba(abastecimento.bomba);
			if (bomba == null || !bomba.produtos.containsKey(abastecimento.produto)) {
				throw new IOException(arquivo + ": abastecimento na bomba " + abastecimento.bomba
						+ " com produto " + abastecimento.produto + " que a bomba nao tem");
			}
		}
		return dados;
	}

	private void aplica(String chave, String valor) {
		if (chave.equals("firmware")) {
			firmware = tamanhoFixo(valor, 7, "firmware");
		} else if (chave.equals("serie")) {
			serie = tamanhoFixo(valor, 6, "serie");
		} else if (chave.equals("espera")) {
			espera = Integer.parseInt(valor);
		} else if (chave.equals("duracao")) {
			duracao = Integer.parseInt(valor);
		} else if (chave.equals("bomba")) {
			// bomba=<id>;<casas decimais>;<produto>:<preco>[,<produto>:<preco>...]
			String[] campos = valor.split(";");
			if (campos.length != 3) {
				throw new IllegalArgumentException("bomba=<id>;<casas decimais>;<produto>:<preco>,...");
			}
			Bomba bomba = new Bomba(Integer.parseInt(campos[0].trim()), Integer.parseInt(campos[1].trim()));
			if (bomba.id < 1 || bomba.id > 99 || bomba.casasDecimais < 0 || bomba.casasDecimais > 9) {
				throw new IllegalArgumentException("bomba de 1 a 99, casas decimais de 0 a 9");
			}
			if (getBomba(bomba.id) != null) {
				throw new IllegalArgumentException("bomba " + bomba.id + " repetida");
			}
			for (String produto : campos[2].split(",")) {
				String[] codigoPreco = produto.split(":");
				if (codigoPreco.length != 2) {
					throw new IllegalArgumentException("produto como <codigo>:<preco por litro>");
				}
				bomba.produtos.put(tamanhoFixo(codigoPreco[0].trim(), 2, "produto"),
						new BigDecimal(codigoPreco[1].trim()));
			}
			bombas.add(bomba);
		} else if (chave.equals("abastecimento")) {
			// abastecimento=<cartao ou contexto>;<bomba>;<produto>;<litros>[;<status>]
			String[] campos = valor.split(";");
			if (campos.length != 4 && campos.length != 5) {
				throw new IllegalArgumentException("abastecimento=<cartao>;<bomba>;<produto>;<litros>[;<status>]");
			}
			int status = campos.length == 5 ? Integer.parseInt(campos[4].trim()) : 4;
			if (status < 1 || status > 5) {
				throw new IllegalArgumentException("status de 1 a 5");
			}
			abastecimentos.add(new Abastecimento(contexto(campos[0].trim()),
					Integer.parseInt(campos[1].trim()), tamanhoFixo(campos[2].trim(), 2, "produto"),
					new BigDecimal(campos[3].trim()), status));
		} else {
			throw new IllegalArgumentException("chave desconhecida: " + chave);
		}
	}

	/**
	 * O contexto que o programa envia e o hash SHA-256 do numero do cartao em hexadecimal
	 * maiusculo; um texto que ja e um hash (64 digitos hexadecimais) vale como esta.
	 */
	static String contexto(String cartaoOuContexto) {
		if (cartaoOuContexto.matches("[0-9A-Fa-f]{64}")) {
			return cartaoOuContexto.toUpperCase();
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(cartaoOuContexto.getBytes(StandardCharsets.US_ASCII));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String tamanhoFixo(String valor, int tamanho, String campo) {
		if (valor.length() != tamanho) {
			throw new IllegalArgumentException(campo + " deve ter " + tamanho + " caracteres: " + valor);
		}
		return valor;
	}

	public Bomba getBomba(int id) {
		for (Bomba bomba : bombas) {
			if (bomba.id == id) {
				return bomba;
			}
		}
		return null;
	}

	public String getFirmware() {
		return firmware;
	}

	public String getSerie() {
		return serie;
	}

	/** Segundos entre a liberacao da bomba e o inicio do abastecimento. */
	public int getEspera() {
		return espera;
	}

	/** Segundos que o abastecimento leva depois de iniciado. */
	public int getDuracao() {
		return duracao;
	}

	public List<Bomba> getBombas() {
		return bombas;
	}

	public List<Abastecimento> getAbastecimentos() {
		return abastecimentos;
	}
}
