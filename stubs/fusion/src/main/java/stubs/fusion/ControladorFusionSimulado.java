/*
 * Stand-in do controlador de bombas (concentrador) Fusion, que esta maquina nao tem (stubs/fusion).
 * Nao e codigo do programa: e um servidor TCP em 127.0.0.1 que responde aos pedidos do cliente do
 * programa (tools.devices.fusion.ControladorFusion) no formato que ele le: 4 digitos com o tamanho
 * total da mensagem (contando os proprios 4), 2 digitos de comando e os campos do comando. Bombas,
 * produtos, precos e abastecimentos pendentes vem do arquivo de dados (fusion-dados.txt); as
 * liberacoes (presets) feitas enquanto ele roda ficam em memoria.
 *
 * Uso: java -jar fusion-stub.jar <arquivo de dados> [porta]   (porta 2501 se omitida; 0 = livre)
 *
 * Comandos (pedido -> resposta):
 *   01 eco                                   -> 02
 *   03 info da pista + produto(2), 00 = todos -> 04 resultado(2) status(2) firmware(7) serie(6)
 *        bombas(2) e por bomba: id(2) casas(1) produtos(2) e por produto: codigo(2) preco(8, casas da bomba)
 *   05 preset: bomba(2) produto(2) tipo(1: 1 quantidade em litros com 3 decimais, 2 valor com as
 *        casas da bomba) quantidade(8) contexto(resto)  -> 06 resultado(2) status(2)
 *   07 status do preset + contexto           -> 08 resultado(2) status(2) e, se resultado 00:
 *        status do preset(1) produto(2) volume(8, 3 dec) valor final(8, 2 dec) preco unitario(8, 3 dec)
 *        codigo de autorizacao(10) bomba(2)
 *   09 cancela o preset + contexto           -> 10 resultado(2) status(2)
 *   11 finaliza o preset (pago) + contexto   -> 12 resultado(2) status(2)
 *   13 lista os presets                      -> 14 quantidade(2) e por preset: bomba(2) data(12,
 *        yyyyMMddHHmm) produto(2) tipo(1: 0 volume, 1 valor) autorizado(8, 3 dec) preco(8, 3 dec)
 *        status(1) valor final(8, 2 dec) volume(8, 3 dec) tamanho do contexto(4) contexto
 *   outro ou mal formado                     -> 00 erro generico + subcodigo(2) 01
 * Resultados: 00 sem erro, 01 pedido invalido, 02 autorizacao inexistente para o contexto,
 * 03 bomba ou produto inexistente, 04 nao permitido no estado atual (bomba ocupada, contexto ja
 * liberado, abastecimento em andamento ou ainda nao concluido). Status do controlador: sempre 00.
 * Status do preset: 1 autorizado, 2 abastecendo, 3 bloqueado, 4 pronto (aguardando pagamento),
 * 5 autorizado inexistente no Fusion. Um preset fica autorizado por "espera" segundos, abastecendo
 * por "duracao" segundos e entao pronto, com todo o autorizado abastecido.
 */
package stubs.fusion;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControladorFusionSimulado implements Closeable {

	public static final int PORTA_PADRAO = 2501;

	private static final String OK = "00";
	private static final String PEDIDO_INVALIDO = "01";
	private static final String AUTORIZACAO_INEXISTENTE = "02";
	private static final String BOMBA_PRODUTO_INEXISTENTE = "03";
	private static final String NAO_PERMITIDO = "04";
	private static final String STATUS_CONTROLADOR = "00";

	private static final int AUTORIZADO = 1;
	private static final int ABASTECENDO = 2;
	private static final int PRONTO = 4;

	/** Uma liberacao (preset) de bomba, identificada pelo contexto que o programa envia. */
	private static class Autorizacao {
		String contexto;
		DadosFusion.Bomba bomba;
		String produto;
		BigDecimal preco;
		/** 1 quantidade (litros), 2 valor. */
		int tipo;
		BigDecimal litrosAutorizados;
		/** So no tipo 2. */
		BigDecimal valorAutorizado;
		long criacao;
		String codigoAutorizacao;
		/** Status lido do arquivo; null para os presets feitos em execucao, cujo status vem do tempo. */
		Integer statusFixo;
	}

	private final DadosFusion dados;
	private final ServerSocket servidor;
	private final Map<String, Autorizacao> autorizacoes = new LinkedHashMap<String, Autorizacao>();
	private long sequenciaAutorizacao = 0;
	private Thread aceita;

	/**
	 * Le o arquivo de dados e abre a porta em 127.0.0.1 (0 escolhe uma porta livre, ver getPorta).
	 * Os pedidos so sao atendidos depois de iniciar().
	 */
	public ControladorFusionSimulado(Path arquivoDados, int porta) throws IOException {
		dados = DadosFusion.le(arquivoDados);
		long agora = System.currentTimeMillis();
		for (DadosFusion.Abastecimento abastecimento : dados.getAbastecimentos()) {
			Autorizacao autorizacao = new Autorizacao();
			autorizacao.contexto = abastecimento.contexto;
			autorizacao.bomba = dados.getBomba(abastecimento.bomba);
			autorizacao.produto = abastecimento.produto;
			autorizacao.preco = autorizacao.bomba.produtos.get(abastecimento.produto);
			autorizacao.tipo = 1;
			autorizacao.litrosAutorizados = abastecimento.litros;
			autorizacao.criacao = agora;
			autorizacao.codigoAutorizacao = proximoCodigoAutorizacao();
			autorizacao.statusFixo = abastecimento.status;
			autorizacoes.put(autorizacao.contexto, autorizacao);
		}
		servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1 || args.length > 2) {
			System.err.println("uso: java -jar fusion-stub.jar <arquivo de dados> [porta, padrao " + PORTA_PADRAO + "]");
			System.exit(2);
		}
		int porta = args.length == 2 ? Integer.parseInt(args[1]) : PORTA_PADRAO;
		ControladorFusionSimulado controlador = new ControladorFusionSimulado(Paths.get(args[0]), porta);
		System.out.println("Fusion stand-in em 127.0.0.1:" + controlador.getPorta() + ", dados de " + args[0]);
		controlador.iniciar();
	}

	public int getPorta() {
		return servidor.getLocalPort();
	}

	/** Passa a aceitar conexoes numa thread propria; cada conexao e atendida numa thread. */
	public void iniciar() {
		aceita = new Thread(new Runnable() {
			public void run() {
				while (!servidor.isClosed()) {
					try {
						final Socket conexao = servidor.accept();
						Thread atende = new Thread(new Runnable() {
							public void run() {
								atende(conexao);
							}
						}, "fusion-conexao");
						atende.setDaemon(true);
						atende.start();
					} catch (IOException e) {
						if (!servidor.isClosed()) {
							System.err.println("Fusion stand-in: " + e.getMessage());
						}
					}
				}
			}
		}, "fusion-servidor");
		aceita.start();
	}

	/** Fecha a porta; volta quando ela ja nao aceita conexoes. */
	public void close() throws IOException {
		servidor.close();
		if (aceita != null) {
			try {
				aceita.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Atende pedidos na conexao ate o cliente fechar (o programa fecha apos cada resposta). */
	private void atende(Socket conexao) {
		try (Socket s = conexao) {
			InputStream entrada = s.getInputStream();
			OutputStream saida = s.getOutputStream();
			while (true) {
				byte[] cabecalho = entrada.readNBytes(4);
				if (cabecalho.length < 4) {
					return;
				}
				String tamanho = new String(cabecalho, StandardCharsets.US_ASCII);
				String resposta;
				String pedido = tamanho;
				boolean fecha = false;
				if (!tamanho.matches("\\d{4}") || Integer.parseInt(tamanho) < 6) {
					resposta = erroGenerico();
					fecha = true;
				} else {
					byte[] resto = entrada.readNBytes(Integer.parseInt(tamanho) - 4);
					pedido += new String(resto, StandardCharsets.US_ASCII);
					if (resto.length < Integer.parseInt(tamanho) - 4) {
						resposta = erroGenerico();
						fecha = true;
					} else {
						resposta = executa(pedido.substring(4, 6), pedido.substring(6));
					}
				}
				System.out.println("Fusion stand-in: " + pedido + " -> " + resposta);
				// Uma so escrita: o cliente le o corpo com uma unica leitura.
				saida.write(resposta.getBytes(StandardCharsets.US_ASCII));
				saida.flush();
				if (fecha) {
					return;
				}
			}
		} catch (IOException e) {
			// conexao encerrada pelo cliente
		}
	}

	private synchronized String executa(String comando, String campos) {
		try {
			if (comando.equals("01")) {
				return mensagem("02", "");
			} else if (comando.equals("03") && campos.length() == 2) {
				return infoPista(campos);
			} else if (comando.equals("05")) {
				return preset(campos);
			} else if (comando.equals("07")) {
				return statusPreset(campos);
			} else if (comando.equals("09")) {
				return cancelaPreset(campos);
			} else if (comando.equals("11")) {
				return finalizaPreset(campos);
			} else if (comando.equals("13") && campos.isEmpty()) {
				return listaPresets();
			}
		} catch (RuntimeException e) {
			System.err.println("Fusion stand-in: pedido " + comando + campos + " invalido: " + e);
		}
		return erroGenerico();
	}

	private String infoPista(String produto) {
		List<DadosFusion.Bomba> bombas = new ArrayList<DadosFusion.Bomba>();
		for (DadosFusion.Bomba bomba : dados.getBombas()) {
			if (produto.equals("00") || bomba.produtos.containsKey(produto)) {
				bombas.add(bomba);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(OK).append(STATUS_CONTROLADOR).append(dados.getFirmware()).append(dados.getSerie());
		sb.append(numero(bombas.size(), 2));
		for (DadosFusion.Bomba bomba : bombas) {
			sb.append(numero(bomba.id, 2)).append(bomba.casasDecimais).append(numero(bomba.produtos.size(), 2));
			for (Map.Entry<String, BigDecimal> p : bomba.produtos.entrySet()) {
				sb.append(p.getKey()).append(numero(p.getValue(), bomba.casasDecimais, 8));
			}
		}
		return mensagem("04", sb.toString());
	}

	private String preset(String campos) {
		if (campos.length() <= 13 || !campos.substring(0, 2).matches("\\d{2}")
				|| !campos.substring(4, 13).matches("\\d{9}")) {
			return mensagem("06", PEDIDO_INVALIDO + STATUS_CONTROLADOR);
		}
		DadosFusion.Bomba bomba = dados.getBomba(Integer.parseInt(campos.substring(0, 2)));
		String produto = campos.substring(2, 4);
		int tipo = Integer.parseInt(campos.substring(4, 5));
		long quantidade = Long.parseLong(campos.substring(5, 13));
		String contexto = campos.substring(13);
		if ((tipo != 1 && tipo != 2) || quantidade == 0) {
			return mensagem("06", PEDIDO_INVALIDO + STATUS_CONTROLADOR);
		}
		if (bomba == null || !bomba.produtos.containsKey(produto)) {
			return mensagem("06", BOMBA_PRODUTO_INEXISTENTE + STATUS_CONTROLADOR);
		}
		if (autorizacoes.containsKey(contexto) || bombaOcupada(bomba)) {
			return mensagem("06", NAO_PERMITIDO + STATUS_CONTROLADOR);
		}
		Autorizacao autorizacao = new Autorizacao();
		autorizacao.contexto = contexto;
		autorizacao.bomba = bomba;
		autorizacao.produto = produto;
		autorizacao.preco = bomba.produtos.get(produto);
		autorizacao.tipo = tipo;
		if (tipo == 1) {
			autorizacao.litrosAutorizados = BigDecimal.valueOf(quantidade, 3);
		} else {
			autorizacao.valorAutorizado = BigDecimal.valueOf(quantidade, bomba.casasDecimais);
			autorizacao.litrosAutorizados = autorizacao.valorAutorizado.divide(autorizacao.preco, 3, RoundingMode.DOWN);
		}
		autorizacao.criacao = System.currentTimeMillis();
		autorizacao.codigoAutorizacao = proximoCodigoAutorizacao();
		autorizacoes.put(contexto, autorizacao);
		return mensagem("06", OK + STATUS_CONTROLADOR);
	}

	private boolean bombaOcupada(DadosFusion.Bomba bomba) {
		for (Autorizacao autorizacao : autorizacoes.values()) {
			int status = status(autorizacao);
			if (autorizacao.bomba == bomba && (status == AUTORIZADO || status == ABASTECENDO)) {
				return true;
			}
		}
		return false;
	}

	private String statusPreset(String contexto) {
		Autorizacao autorizacao = autorizacoes.get(contexto);
		if (autorizacao == null) {
			return mensagem("08", AUTORIZACAO_INEXISTENTE + STATUS_CONTROLADOR);
		}
		int status = status(autorizacao);
		BigDecimal litros = litros(autorizacao, status);
		StringBuilder sb = new StringBuilder(OK + STATUS_CONTROLADOR);
		sb.append(status).append(autorizacao.produto);
		sb.append(numero(litros, 3, 8)).append(numero(valor(autorizacao, litros), 2, 8));
		sb.append(numero(autorizacao.preco, 3, 8)).append(autorizacao.codigoAutorizacao);
		sb.append(numero(autorizacao.bomba.id, 2));
		return mensagem("08", sb.toString());
	}

	/** Desfaz a liberacao de uma bomba que ainda nao abasteceu (status 1, 3 ou 5). */
	private String cancelaPreset(String contexto) {
		Autorizacao autorizacao = autorizacoes.get(contexto);
		if (autorizacao == null) {
			return mensagem("10", AUTORIZACAO_INEXISTENTE + STATUS_CONTROLADOR);
		}
		int status = status(autorizacao);
		if (status == ABASTECENDO || status == PRONTO) {
			return mensagem("10", NAO_PERMITIDO + STATUS_CONTROLADOR);
		}
		autorizacoes.remove(contexto);
		return mensagem("10", OK + STATUS_CONTROLADOR);
	}

	/** Encerra um abastecimento pronto, ja pago: ele sai da lista. */
	private String finalizaPreset(String contexto) {
		Autorizacao autorizacao = autorizacoes.get(contexto);
		if (autorizacao == null) {
			return mensagem("12", AUTORIZACAO_INEXISTENTE + STATUS_CONTROLADOR);
		}
		if (status(autorizacao) != PRONTO) {
			return mensagem("12", NAO_PERMITIDO + STATUS_CONTROLADOR);
		}
		autorizacoes.remove(contexto);
		return mensagem("12", OK + STATUS_CONTROLADOR);
	}

	private String listaPresets() {
		SimpleDateFormat formatoData = new SimpleDateFormat("yyyyMMddHHmm");
		StringBuilder sb = new StringBuilder(numero(autorizacoes.size(), 2));
		for (Autorizacao autorizacao : autorizacoes.values()) {
			int status = status(autorizacao);
			BigDecimal litros = litros(autorizacao, status);
			sb.append(numero(autorizacao.bomba.id, 2));
			sb.append(formatoData.format(new Date(autorizacao.criacao)));
			sb.append(autorizacao.produto);
			sb.append(autorizacao.tipo == 1 ? '0' : '1');
			sb.append(numero(autorizacao.tipo == 1 ? autorizacao.litrosAutorizados : autorizacao.valorAutorizado, 3, 8));
			sb.append(numero(autorizacao.preco, 3, 8));
			sb.append(status);
			sb.append(numero(valor(autorizacao, litros), 2, 8));
			sb.append(numero(litros, 3, 8));
			sb.append(numero(autorizacao.contexto.length(), 4)).append(autorizacao.contexto);
		}
		return mensagem("14", sb.toString());
	}

	/** Status do arquivo, ou pelo tempo desde a liberacao: autorizado, abastecendo, pronto. */
	private int status(Autorizacao autorizacao) {
		if (autorizacao.statusFixo != null) {
			return autorizacao.statusFixo;
		}
		long decorrido = System.currentTimeMillis() - autorizacao.criacao;
		if (decorrido < dados.getEspera() * 1000L) {
			return AUTORIZADO;
		}
		if (decorrido < (dados.getEspera() + dados.getDuracao()) * 1000L) {
			return ABASTECENDO;
		}
		return PRONTO;
	}

	/** Litros abastecidos ate agora. */
	private BigDecimal litros(Autorizacao autorizacao, int status) {
		if (status == PRONTO || (status == ABASTECENDO && autorizacao.statusFixo != null)) {
			return autorizacao.litrosAutorizados;
		}
		if (status == ABASTECENDO) {
			long decorrido = System.currentTimeMillis() - autorizacao.criacao - dados.getEspera() * 1000L;
			return autorizacao.litrosAutorizados.multiply(BigDecimal.valueOf(decorrido))
					.divide(BigDecimal.valueOf(dados.getDuracao() * 1000L), 3, RoundingMode.DOWN);
		}
		return BigDecimal.ZERO;
	}

	/** Valor dos litros abastecidos; no preset por valor, o abastecimento completo vale o autorizado. */
	private BigDecimal valor(Autorizacao autorizacao, BigDecimal litros) {
		if (autorizacao.tipo == 2 && litros.compareTo(autorizacao.litrosAutorizados) == 0) {
			return autorizacao.valorAutorizado;
		}
		return litros.multiply(autorizacao.preco).setScale(2, RoundingMode.HALF_UP);
	}

	private String proximoCodigoAutorizacao() {
		return numero(++sequenciaAutorizacao, 10);
	}

	private static String erroGenerico() {
		return mensagem("00", PEDIDO_INVALIDO);
	}

	private static String mensagem(String codigo, String campos) {
		return numero(4 + codigo.length() + campos.length(), 4) + codigo + campos;
	}

	private static String numero(long valor, int tamanho) {
		String texto = Long.toString(valor);
		if (valor < 0 || texto.length() > tamanho) {
			throw new IllegalArgumentException(valor + " nao cabe em " + tamanho + " digitos");
		}
		return "0".repeat(tamanho - texto.length()) + texto;
	}

	/** Valor com casas decimais implicitas: 4.599 com 3 casas em 8 digitos da "00004599". */
	private static String numero(BigDecimal valor, int casas, int tamanho) {
		return numero(valor.setScale(casas, RoundingMode.HALF_UP).unscaledValue().longValueExact(), tamanho);
	}
}
