package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Test helper: the POS (automation program) side of the TCP socket integration in dll mode. It
 * sends one request (the three POSENTRA lines), answers the screen commands the client sends back
 * over the same connection the way a POS operator would ({@link Operador}), and parses the
 * POSSAIDA reply ({@link Resposta}). One request per connection, as the client serves them.
 */
public class PosSocketClient {

	private static final Charset CHARSET = Charset.defaultCharset();

	/** Widths of POSSAIDA line 1, in order; the -2 entries carry a two-digit length first. */
	private static final int[] CAMPOS_LINHA1 = { 3, 5, 4, 3, -40, 2, 4, 3, -19, 4, 6, 6, 9, 20, 2, 12, 2, 12, 4, 12, 2, -38,
			12, 8, 6, 2, 2, 16, 2, 6, 12, 1, 12, 8, 12, 8, 50, 12, 12, 12, 12, 5, 4, 12, 9, 15, 1, -30, 19, -30, 2, 8, 1,
			30 };

	private final String host;
	private final int porta;
	private int timeoutMs = 120_000;

	public PosSocketClient(String host, int porta) {
		this.host = host;
		this.porta = porta;
	}

	public PosSocketClient timeout(int timeoutMs) {
		this.timeoutMs = timeoutMs;
		return this;
	}

	/** A request of the given operation for terminal 00001/0001/001 (the sample's). */
	public static Pedido pedido(int operacao) {
		return new Pedido(operacao);
	}

	/** A sale-like request: transaction 1 (numeroTransacao and versaoAC) of the amount in cents (field 4). */
	public static Pedido venda(int operacao, long valor) {
		return pedido(operacao).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, valor);
	}

	public Resposta envia(Pedido pedido) throws IOException {
		return envia(pedido, new Operador());
	}

	/**
	 * Sends the request and serves the client's screen commands until POSSAIDA comes. Frames from
	 * the client: length (2 bytes, 3 from integration library version 200 on), version 1, message
	 * type (2 command, 4 POSSAIDA), command, data. Answers: 2-byte length, version, type, command,
	 * data.
	 */
	public Resposta envia(Pedido pedido, Operador operador) throws IOException {
		operador.telas.clear();
		try (Socket socket = new Socket(host, porta)) {
			socket.setSoTimeout(timeoutMs);
			OutputStream out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// dll: the client drops the first 4 bytes of line 1
			out.write(("0000" + pedido.linha1() + "\n" + pedido.linha2() + "\n" + pedido.linha3() + "\n").getBytes(CHARSET));
			out.flush();
			int bytesTamanho = pedido.versaoBiblioteca() >= 200 ? 3 : 2;
			while (true) {
				int tamanho = 0;
				for (int i = 0; i < bytesTamanho; i++) {
					tamanho = (tamanho << 8) | in.readUnsignedByte();
				}
				byte[] quadro = new byte[tamanho];
				in.readFully(quadro);
				if (quadro[1] == 4) {
					return new Resposta(new String(quadro, 2, quadro.length - 2, CHARSET), new ArrayList<>(operador.telas));
				}
				byte comando = quadro[2];
				String dados = new String(quadro, 3, quadro.length - 3, CHARSET);
				byte[] resposta = operador.responde(comando, dados);
				byte[] enviar = new byte[resposta.length + 4];
				enviar[0] = (byte) ((resposta.length + 2) >> 8);
				enviar[1] = (byte) (resposta.length + 2);
				enviar[2] = 1;
				enviar[3] = 2;
				enviar[4] = resposta[0];
				System.arraycopy(resposta, 1, enviar, 5, resposta.length - 1);
				out.write(enviar);
				out.flush();
			}
		}
	}

	/** The three POSENTRA lines: line 1 header, line 2 field bitmap, line 3 field values. */
	public static class Pedido {
		private final int operacao;
		private String estabelecimento = "00001";
		private String loja = "0001";
		private String terminal = "001";
		private LocalDate dataAbertura = LocalDate.now();
		private final Map<Integer, String> campos = new TreeMap<>();

		Pedido(int operacao) {
			this.operacao = operacao;
		}

		public Pedido terminal(String estabelecimento, String loja, String terminal) {
			this.estabelecimento = estabelecimento;
			this.loja = loja;
			this.terminal = terminal;
			return this;
		}

		/**
		 * A field of line 3. Fixed-size fields get numbers (Number) padded with zeros on the left
		 * and text with blanks on the right; variable ones get their length prefix.
		 */
		public Pedido campo(CampoLinha2Enum campo, Object valor) {
			String texto = String.valueOf(valor);
			int tamanho = campo.getTamanho();
			if (tamanho < 0) {
				texto = String.format("%0" + (-tamanho) + "d", texto.length()) + texto;
			} else if (tamanho > 0 && texto.length() < tamanho) {
				texto = valor instanceof Number ? "0".repeat(tamanho - texto.length()) + texto
						: texto + " ".repeat(tamanho - texto.length());
			}
			campos.put(campo.getPosLinha1(), texto);
			return this;
		}

		/** numeroTransacao and versaoAC (the sample's, 0000000000), which every transaction carries. */
		public Pedido transacao(int numeroTransacao) {
			return campo(CampoLinha2Enum.NUMERO_TRANSACAO, numeroTransacao).campo(CampoLinha2Enum.VERSAO_AC, "0000000000");
		}

		public Pedido sem(CampoLinha2Enum campo) {
			campos.remove(campo.getPosLinha1());
			return this;
		}

		int versaoBiblioteca() {
			String versao = campos.get(CampoLinha2Enum.VERSAO_BIBLIOTECA_INTEGRACAO.getPosLinha1());
			return versao == null ? 100 : Integer.parseInt(versao);
		}

		/** op(3) estab(5) loja(4) pdv(3) status(1) NSU(4) date yyyyMMdd(8) shift(4) ECF(2) cut(1) */
		String linha1() {
			return String.format("%03d%s%s%s00000%s0000000", operacao, estabelecimento, loja, terminal,
					dataAbertura.format(DateTimeFormatter.BASIC_ISO_DATE));
		}

		String linha2() {
			char[] bits = new char[128];
			Arrays.fill(bits, '0');
			campos.keySet().forEach(p -> bits[p - 1] = '1');
			return new String(bits);
		}

		String linha3() {
			return String.join("", campos.values());
		}
	}

	/**
	 * The POS operator: acknowledges display, title and clear commands, confirms what is shown,
	 * never cancels, chooses menu options and types data as told beforehand. A menu or capture it
	 * was not told about fails the request with the screen shown.
	 */
	public static class Operador {
		private final Deque<String> escolhas = new ArrayDeque<>();
		private final Map<String, Deque<String>> dados = new HashMap<>();
		private final Set<String> desistencias = new HashSet<>();
		final List<String> telas = new ArrayList<>();

		/** Chooses the menu option whose text contains this (next menu). */
		public Operador escolhe(String textoOpcao) {
			escolhas.add(textoOpcao);
			return this;
		}

		/** Types this value when the client asks for the field of this code (ConstantesApiAc). */
		public Operador digita(String codigoCampo, String valor) {
			dados.computeIfAbsent(codigoCampo, c -> new ArrayDeque<>()).add(valor);
			return this;
		}

		/** Gives up (8, back) when the client asks again for this field after the values typed. */
		public Operador desiste(String codigoCampo) {
			desistencias.add(codigoCampo);
			return this;
		}

		byte[] responde(byte comando, String texto) {
			switch (comando) {
			case 1: // display: type(1) text
			case 2: // menu title: type(1) text
				telas.add(texto.substring(1));
				return new byte[] { comando };
			case 5: // menu "key:text;key:text"
				Map<String, String> opcoes = new LinkedHashMap<>();
				for (String opcao : texto.split(";")) {
					int p = opcao.indexOf(':');
					opcoes.put(opcao.substring(0, p), opcao.substring(p + 1));
				}
				telas.add(texto);
				String escolha = escolhas.poll();
				for (Map.Entry<String, String> opcao : opcoes.entrySet()) {
					if (escolha != null && opcao.getValue().contains(escolha)) {
						return concatena(comando, opcao.getKey());
					}
				}
				throw new IllegalStateException("menu inesperado " + opcoes + " (escolha " + escolha + ") depois de " + telas);
			case 7: // capture: field code(4) max digits(2) zeros flag(1)
				String campo = texto.substring(0, 4);
				Deque<String> valores = dados.get(campo);
				if ((valores == null || valores.isEmpty()) && desistencias.contains(campo)) {
					return new byte[] { 8 };
				}
				if (valores == null || valores.isEmpty()) {
					throw new IllegalStateException("captura inesperada do campo " + campo + " depois de " + telas);
				}
				return concatena(comando, valores.poll());
			case 8: // cancel check: 0 = go on
				return new byte[] { 0 };
			default: // 3 clear, 6 confirm
				return new byte[] { comando };
			}
		}

		private static byte[] concatena(byte comando, String valor) {
			byte[] v = valor.getBytes(CHARSET);
			byte[] r = new byte[v.length + 1];
			r[0] = comando;
			System.arraycopy(v, 0, r, 1, v.length);
			return r;
		}
	}

	/** POSSAIDA: line 1 fixed-width fields, line 2 the display messages, line 3 the operation's data. */
	public static class Resposta {
		private final String texto;
		private final List<String> campos = new ArrayList<>();
		private final List<String> mensagens = new ArrayList<>();
		private final String linha3;
		private final String cupons;
		private final List<String> telas;

		Resposta(String texto, List<String> telas) {
			this.texto = texto;
			this.telas = telas;
			String[] linhas = texto.split("\n", -1);
			String l1 = linhas[0];
			int p = 0;
			for (int tamanho : CAMPOS_LINHA1) {
				int n = Math.abs(tamanho);
				if (tamanho < 0) {
					p += 2;
				}
				campos.add(l1.substring(p, p + n).trim());
				p += n;
			}
			String l2 = linhas.length > 1 ? linhas[1] : "";
			for (int i = 0; i + 3 <= l2.length();) {
				int n = Integer.parseInt(l2.substring(i, i + 3));
				if (n == 0) {
					break;
				}
				mensagens.add(l2.substring(i + 3, i + 3 + n));
				i += 3 + n;
			}
			linha3 = linhas.length > 2 ? linhas[2] : "";
			cupons = linhas.length > 3 ? String.join("\n", Arrays.asList(linhas).subList(3, linhas.length)).trim() : "";
		}

		public int getOperacao() {
			return Integer.parseInt(campos.get(0));
		}

		public int getRetorno() {
			return Integer.parseInt(campos.get(5));
		}

		public String getCodigoErro() {
			return campos.get(6);
		}

		public String getCodigoResposta() {
			return campos.get(7);
		}

		public String getCartao() {
			return campos.get(8);
		}

		public String getNsuCTF() {
			return campos.get(10);
		}

		public String getCodigoAprovacao() {
			return campos.get(11);
		}

		public String getNsuAutorizadora() {
			return campos.get(12);
		}

		public long getValor() {
			return Long.parseLong(campos.get(22));
		}

		/** ddMMyyyy */
		public String getData() {
			return campos.get(23);
		}

		public String getCodigoTransacaoCTF() {
			return campos.get(26);
		}

		public long getIdentConsulta() {
			return Long.parseLong(campos.get(48));
		}

		public List<String> getMensagens() {
			return mensagens;
		}

		public String getLinha3() {
			return linha3;
		}

		/** What follows line 3: the coupon blocks, when the client sends them. */
		public String getCupons() {
			return cupons;
		}

		/** Every text the client showed on the POS screen during the request. */
		public List<String> getTelas() {
			return telas;
		}

		@Override
		public String toString() {
			return texto;
		}
	}
}
