/*
 * Parses a three-line positional request into an EntradaCTFClient, an IdentTerminal and a
 * ConfCTFClient. parseStream reads the lines, with extra handling when the global configuration
 * says DLL integration is on, then hands the first line to parse1stLine and the other two to
 * parse2nd3rdLine. The first line is fixed width and yields the operation code. The second is a
 * 128-character bitmap whose '1' flags mark which fields appear, in bitmap order, in the third
 * line. The third line is consumed through the shared cursor posLinha3, using the per-column
 * widths in tamDado.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.integracao.parser.CSILine1;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.fensaro.ctfclient.tools.util.logger.ILogger;
import com.fensaro.ctfclient.tools.util.logger.Log4JLogger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance keeps the results of its last parse in fields. Each parseStream call replaces
 * entrada, identTerminal and config, and the three getters return those objects. Parsing also
 * depends on the mutable cursor posLinha3, so calls on one instance must not overlap.
 */
public class ParserInputCSI extends ParserInput implements ConstantesIntegracaoCSI {

	private ILogger logger = new Log4JLogger(CTFClientLogger.getIntegrador());

	/**
	 * Read position in the third line. parse2nd3rdLine resets it to 0. capturaDadoLinha,
	 * pulaColunaLVar and the inline host-listener, IP-list and Fusion reads advance it. Every read
	 * for a flagged field must move it past that field, or all later fields are read from the
	 * wrong offset.
	 */
	private int posLinha3 = 0;

	private IdentTerminal identTerminal;
	private EntradaCTFClient entrada;
	private ConfCTFClient config;

	/**
	 * Width of each bitmap column, indexed by col in parse2nd3rdLine. A positive n is a fixed
	 * field of n characters. A negative n is a variable field led by an |n|-digit length. Zero is
	 * an empty field. For example, index 3 (VALOR_TRANSACAO) takes exactly 12 characters, and
	 * index 1 (NUMERO_CUPOM) is -2, so "05" followed by 5 characters. Entry order must match the
	 * order of the blocks in parse2nd3rdLine.
	 */
	private int[] tamDado = { 3, -2, 3, 12, -2, -2, 14, 16, 2, 4, 8, 12, 12,
			6, -3, 12, 4, 4, 1, 17, 10, -3, -3, -3, 5, 12, 12, 1, 1, 2, 34, 3,
			2, 12, 12, 10, 20, 40, 6, 5, 2, 20, 9, 2, 2, 11, 80, 1, -2, 0, 40,
			-3, 40, -3, 40, -3, 40, -3, 40, -3, 40, -3, 40, -3, 1, 2, 2, 1, 8,
			3, 8, 1, 1, 1, 12, 2, 1, 1, 0, 20, 1, -2, 10, 10, 10, 11, 20, 1, 1,
			1, 1, 12, -2, -2, 1, 19, 2, -2, 2, 8, 2, 14, 4, 16, 1, 22, -3, 1,
			-2, 1, -2, -2 };

	/** Flag para identificar uma integração com dados criptograrados */
	private boolean dadosCriptografados;

	/**
	 * Analisa a primeira linha do stream, preenche a entrada e a
	 * identificação do terminal e retorna o código da operação
	 */
	private int parse1stLine(EntradaCTFClient entrada,
			IdentTerminal identTerminal, String linha1) throws SyntaxError {
		// The first line must be exactly 35 characters, with or without padding, or parsing fails
		// with SyntaxError(1, 4). Offsets are 0-3 operation, 3-8 establishment, 8-12 store, 12-15
		// terminal, and the remaining slices run up to 35.
		if (linha1.length() != 35) {
			throw new SyntaxError(1, 4);
		}
		try {
			String dado;
			// =======OPERACAO==========================
			dado = linha1.substring(0, 3);
			// new Integer accepts only an optional sign and digits, so "012" becomes 12. "A12" or
			// " 12" throws NumberFormatException, which the catch turns into SyntaxError(1, 3).
			int operacao = new Integer(dado).intValue();
			entrada.setOperacao(operacao);

			// =======ESTABELECIMENTO===================
			dado = linha1.substring(3, 8);
			// The establishment, store and terminal values are stored as the raw substrings,
			// untrimmed, so any padding spaces stay in them.
			identTerminal.setEstabelecimento(dado);

			// =======LOJA==============================
			dado = linha1.substring(8, 12);
			identTerminal.setLoja(dado);

			// =======TERMINAL==========================
			dado = linha1.substring(12, 15);
			identTerminal.setTerminal(dado);

			// =======STATUS_ENTRADA====================
			dado = linha1.substring(15, 16);
			// =======NSU_CANCELAMENTO==================
			dado = linha1.substring(16, 20);

			// =======DATA_ABERTURA=====================
			dado = linha1.substring(20, 28);
			// An unparseable or impossible date becomes a SyntaxError through the catch below.
			entrada.setDataAbertura(CSILine1.readDataAbertura(linha1));

			// =======TURNO=============================
			dado = linha1.substring(28, 32);

			// =======ECF===============================
			dado = linha1.substring(32, 34);

			// =======CUT-CUPOM=========================
			dado = linha1.substring(34, 35);

			// The operation code is returned so parseStream can pass it to parse2nd3rdLine, where
			// several fields are read or checked differently per operation.
			return operacao;
		} catch (NumberFormatException e) {
			logger.error("Erro no conteúdo da primeira linha");
			throw new SyntaxError(1, 3);
		}
	}

	/** Analisa a segunda e terceira linha do stream */
	private void parse2nd3rdLine(EntradaCTFClient entrada,
			IdentTerminal identTerminal, int operacao, String linha2,
			String linha3) throws SyntaxError {
		if (linha2.length() != 128) {
			throw new SyntaxError(2, 4);
		}
		if (!NumberUtil.isNumeric(linha2)) {
			throw new SyntaxError(2, 3);
		}
		// Resetting the cursor lets the same instance parse a new request from the start of its
		// third line.
		posLinha3 = 0;
		// col is both the bitmap position and the index into tamDado. It advances by exactly one
		// per field whether or not that field is present, keeping the two aligned.
		int col = 0; /* Indica a coluna do dado corrente da segunda linha */
		// Kept so the operation-5 block can copy the AC version into config after it has been read
		// from an earlier column.
		String versaoAc = null;
		try {
			// CODIGO_TRANSACAO=========================
			if (linha2.charAt(col) == '1') {
				// The transaction code is trimmed, unlike the coupon number below, which is stored
				// exactly as read.
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setCodigoTransancao(dadoString);
			}
			// Each col++ runs outside the flag test, so a missing field still moves to the next
			// bitmap column without touching the third line.
			col++;
			// NUMERO_CUPOM============================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setNumeroCupom(dadoString);
			}
			col++;
			// EVENTO==================================
			if (linha2.charAt(col) == '1') {
				// The value is discarded, but the call is still needed because it advances
				// posLinha3 past this field so the next field starts at the right place.
				capturaDadoLinha(linha3, col);
			}
			col++;
			// VALOR_TRANSACAO=========================
			if (linha2.charAt(col) == '1') {
				// Amounts arrive as integer cents. "000000012345" becomes 12345, and
				// movePointLeft(2) makes it 123.45. A space or sign error throws
				// NumberFormatException, which the outer catch maps to SyntaxError(3, 3).
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorTransacao(dadoBigDecimal);
			}
			col++;
			// NUMERO_CARTAO===========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setNumeroCartao(dadoString);

				// A clear card number is accepted only for operations 262, 300 and 316. Otherwise
				// the input must be flagged encrypted. The setter has already run when the error
				// is thrown, so entrada keeps the number even though parsing stops.
				if (operacao != 262
						&& operacao != 300
						&& operacao != 316 && !dadosCriptografados) {
					logger
							.error("O Número do Cartão só pode ser informado em integrações criptografadas");
					throw new SyntaxError(
							3,
							5,
							"O CARTAO DEVE SER CRIPTOGRAFADO", 1);
				}
			}
			col++;
			// INFO====================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setInfo(dadoString);
			}
			col++;
			// TIMESTAMP===============================
			Calendar calendar = Calendar.getInstance();
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);

				// Expects 14 digits in the order day, month, four-digit year, hour, minute,
				// second. SimpleDateFormat is lenient by default, so out-of-range parts roll over
				// instead of failing.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"ddMMyyyyHHmmss");
				Date dataTransacao = null;
				try {
					dataTransacao = dateFormat.parse(dadoString);
					calendar.setTime(dataTransacao);
					entrada.setTimestamp(calendar.getTimeInMillis());
				} catch (ParseException e) {
					// A bad timestamp is reported as SyntaxError(3, 3) here. A ParseException from
					// DATA_REFERENCIA instead reaches the outer catch and becomes SyntaxError(3,
					// 1).
					throw new SyntaxError(
							3,
							3,
							"TIMESTAMP DE FORMATO INVALIDO.");
				}
			}
			col++;
			// CICLOS==================================
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			// NUMERO_PARCELAS=========================
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setNumeroParcelas(dadoInt);
			}
			col++;
			// DATA_VENCIMENTO_CARTAO==================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				// The two halves of the 4-character field are swapped, so "1225" is stored as
				// "2512".
				String dadoFormato = dadoString.substring(2, 4)
						+ dadoString.substring(0, 2);

				entrada.setDataVencimentoCartao(dadoFormato);

				// As with the card number, the value is stored before the encryption check throws.
				if (!dadosCriptografados) {
					logger
							.error("O vencimento do cartão só pode ser informado em integrações criptografadas");
					throw new SyntaxError(
							3,
							5,
							"O VENCIMENTO DO CARTAO DEVE SER CRIPTOGRAFADO", 2);
				}
			}
			col++;
			// DATA_REFERENCIA=========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				// This ParseException is not caught locally, so it ends the whole parse with
				// SyntaxError(3, 1).
				Date date = new SimpleDateFormat("ddMMyyyy").parse(dadoString);
				entrada.setDataReferencia(date);
			}
			col++;
			// VALOR_TAXA_SERVICO======================
			if (linha2.charAt(col) == '1') {
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorTaxaServico(dadoBigDecimal);
			}
			col++;
			// VALOR_ENTRADA===========================
			if (linha2.charAt(col) == '1') {
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorEntrada(dadoBigDecimal);
			}
			col++;
			// NSU_CTF=================================
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setNsuCTF(dadoInt);
			}
			col++;
			// DATA_LIMITE_BOA_VISTA===================
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			// CHEQUE==================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				// The 12-character cheque number goes into a Long, so values beyond int range
				// still parse.
				entrada.setCheque(new Long(dadoString));
			}
			col++;
			// BANCO===================================
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setBanco(dadoInt);
			}
			col++;
			// AGENCIA=================================
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setAgencia(dadoInt);
			}
			col++;
			// TIPO_DOCUMENTO==========================
			int tipoDocumento = 0;
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				tipoDocumento = dadoInt;
				entrada.setTipoDocumento(dadoInt);
			}
			col++;
			// DOCUMENTO===============================
			if (linha2.charAt(col) == '1') {
				String documento = null;
				String dadoString = capturaDadoLinha(linha3, col);
				// DOCUMENTO is 17 characters wide. Type 1 keeps its last 14 and type 2 keeps its
				// last 11, dropping the leading padding. Any other type keeps all 17. This depends
				// on TIPO_DOCUMENTO being read earlier in the same pass.
				if (tipoDocumento == 1) {
					documento = dadoString.substring(dadoString.length() - 14);
				} else if (tipoDocumento == 2) {
					documento = dadoString.substring(dadoString.length() - 11);
				} else {
					documento = dadoString;
				}
				entrada.setDocumento(documento);
			}
			col++;
			// CONTA_CORRENTE==========================
			if (linha2.charAt(col) == '1') {
				long dadoLong = new Long(capturaDadoLinha(linha3, col))
						.longValue();
				entrada.setContaCorrente(dadoLong);
			}
			col++;
			// INFORMACOES_ADICIONAIS==================
			if (linha2.charAt(col) == '1') {
				// This column has a 3-digit length prefix (tamDado -3). Its content is decoded by
				// operation. Operations 173/174, 152-155/180/181, 129, 172, 277 and 278 have their
				// own layouts, and any other operation stores the raw text in setInfoAdicionais.
				String dadoString = capturaDadoLinha(linha3, col);
				if (operacao == 173
						|| operacao == 174) {
					// The phone layout version comes from the global configuration. A value other
					// than 1, 2 or 3, or a configuration error, falls back to layout 1.
					int versaoLayoutCD = 1;
					// Pegando versão do layout de comunicação dual
					ConfCTFClient confCTFClient = null;
					try {
						confCTFClient = ControladorConfCTFClient.getInstance()
								.getConfig();
						versaoLayoutCD = confCTFClient.getVersaoLayoutCD();
						if (versaoLayoutCD != 1
								&& versaoLayoutCD != 2
								&& versaoLayoutCD != 3) {
							versaoLayoutCD = 1;
						}
					} catch (ExcecaoApiAc e) {
						logger
								.log("ERROR",
										"Erro ao utlizar o arquivo de configuração. "
												+ e.getMessage());
					}

					int i = 0;
					int tamCampo = 2;

					// tenta obter o código de operadora de telefonia
					String operadoraTelefonia = dadoString.substring(i, i
							+ tamCampo);
					if (!operadoraTelefonia.trim().equals("")) {
						entrada.setCodigoOperadoraTelefonia(operadoraTelefonia);
					}
					i = i + tamCampo;

					boolean dddSetado = false;
					boolean telefoneSetado = false;

					if (versaoLayoutCD == 1
							|| versaoLayoutCD == 2) {
						// tenta obter o ddd
						tamCampo = 3;

						String ddd = dadoString.substring(i, i + tamCampo);
						// A blank or all-zero DDD ("000") counts as absent, so it does not set
						// dddSetado.
						if (!ddd.trim().equals("")
								&& !ddd.equals("000")) {
							entrada.setDdd(ddd.trim());
							dddSetado = true;
						}
						i = i + tamCampo;

						// tenta obter o numero_telefone
						tamCampo = 8;
						String telefone = dadoString.substring(i, i + tamCampo);
						if (!telefone.trim().equals("")
								&& !telefone.equals("00000000")) {
							entrada.setTelefone(telefone.trim());
							telefoneSetado = true;
						}

						i = i + tamCampo;
					} else if (versaoLayoutCD == 3) {
						// tenta obter o ddd
						tamCampo = 2;
						// Layout 3 replaces the fixed DDD and phone widths with 2-digit lengths.
						// For example, "03" is followed by 3 DDD characters, and "09" by 9 phone
						// characters. A length of 0 skips the value entirely.
						int tamDdd = Integer.parseInt(dadoString.substring(i, i
								+ tamCampo));
						i = i + tamCampo;
						if (tamDdd > 0) {
							String ddd = dadoString.substring(i, i + tamDdd);
							if (!ddd.trim().equals("")
									&& !ddd.equals(StringUtil.completaString(
											"", tamDdd, '0',
											3))) {
								entrada.setDdd(ddd.trim());
								dddSetado = true;
							}
						}
						i = i + tamDdd;

						// tenta obter o numero_telefone
						tamCampo = 2;
						int tamTelefone = Integer.parseInt(dadoString.substring(i, i + tamCampo));
								i = i + tamCampo;
						if (tamTelefone > 0) {
							String telefone = dadoString.substring(i, i + tamTelefone);
							if (!telefone.trim().equals("")
									&& !telefone.equals(StringUtil
											.completaString("", tamTelefone,
													'0', 3))) {
								entrada.setTelefone(telefone.trim());
								telefoneSetado = true;
							}
						}

						i = i + tamTelefone;
					}
					// DDD and phone must come together. Exactly one of them being set is a
					// SyntaxError(3, 3), while neither being set is accepted.
					if (!(dddSetado && telefoneSetado)) {
						if (dddSetado || telefoneSetado) {
							logger
									.error("O ddd e o telefone devem ser informados juntos, ou nenhum deles deve ser informado");
							throw new SyntaxError(
									3,
									3);
						}
					}

					// tenta obter o digito_verificador_telefone
					tamCampo = 2;
					String digVerificador = dadoString.substring(i, i
							+ tamCampo);
					// A check digit of blank or 0 is left unset. Non-numeric text throws
					// NumberFormatException, which becomes SyntaxError(3, 3).
					if (!digVerificador.trim().equals("")
							&& Integer.parseInt(digVerificador.trim()) != 0) {
						entrada.setDigitoVerificadorTelefone(Integer
								.parseInt(digVerificador.trim()));
					}
					i = i + tamCampo;

					// tenta obter o código do usuário do PDV
					tamCampo = 10;
					String codUsuarioPdv = dadoString
							.substring(i, i + tamCampo);
					if (!codUsuarioPdv.trim().equals("")) {
						entrada.setCodigoUsuarioPdv(codUsuarioPdv.trim());
					}
					i = i + tamCampo;

					// tenta obter o tipo de crédito do cliente
					tamCampo = 2;
					String tipoCreditoCompra = dadoString.substring(i, i
							+ tamCampo);
					if (!tipoCreditoCompra.trim().equals("")) {
						entrada
								.setTipoCreditoCompra(Integer
										.parseInt(tipoCreditoCompra.trim()));
					}
					i = i + tamCampo;
				} else if (operacao == 152 || operacao == 153
						|| operacao == 154 || operacao == 155
						|| operacao == 180 || operacao == 181) {
					// modo de entrada, código de barras, modalidade de
					// pagamento e CMC7
					boolean modoEntradaSetado = false;
					// Fixed layout for bill operations: offset 0 is the entry mode (1 digit), 1-49
					// the bar code (48 digits), 49-51 the payment modality and 51-85 the CMC7. A
					// shorter field ends in StringIndexOutOfBoundsException, which becomes
					// SyntaxError(3, 4).
					int modoEntrada = Integer.parseInt(dadoString.substring(0,
							1));
					if (modoEntrada > 0) {
						entrada.setModoEntradaCodigoBarras(modoEntrada);
						modoEntradaSetado = true;
					}
					// Parsing through BigDecimal drops leading zeros, so a zero-padded code ending
					// in 123 is stored as "123". An all-zero code counts as absent.
					BigDecimal codigoBarras = new BigDecimal(dadoString
							.substring(1, 49));
					if (codigoBarras.compareTo(new BigDecimal(0)) > 0) {
						// A nonzero bar code requires a nonzero entry mode. A mode of "0" with any
						// nonzero code is rejected as SyntaxError(3, 1).
						if (!modoEntradaSetado) {
							logger
									.warn("Código de barras informado, mas modo de entrada nulo");
							throw new SyntaxError(3, 1,
									"CODIGO DE BARRAS INFORMADO, MAS MODO DE ENTRADA NULO");
						}
						entrada.setCodigoBarras(String.valueOf(codigoBarras));
					}
					int modalidadePagamento = Integer.parseInt(dadoString
							.substring(49, 51));
					if (modalidadePagamento > 0) {
						entrada.setFormaPagamentoContas(modalidadePagamento);
					}
					String cmc7 = dadoString.substring(51, 85).trim();
					if (cmc7.length() > 0) {
						entrada.setCmc7(cmc7);
					}
				} else if (operacao == 129) {
					// ddd e telefone
					boolean dddSetado = false;
					// For operation 129 the first 8 characters are not read. The DDD is at 8-11
					// and the phone at 11-21. All-zero values count as absent, and the same
					// both-or-neither rule applies.
					String ddd = dadoString.substring(8, 11);
					if (!ddd.trim().equals("") && !ddd.equals("000")) {
						entrada.setDdd(ddd.trim());
						dddSetado = true;
					}
					boolean telefoneSetado = false;
					String telefone = dadoString.substring(11, 21);
					if (!telefone.trim().equals("")
							&& !telefone.equals("0000000000")) {
						entrada.setTelefone(telefone.trim());
						telefoneSetado = true;
					}
					if (!(dddSetado && telefoneSetado)) {
						if (dddSetado || telefoneSetado) {
							logger
									.warn("O DDD e o Telefone devem ser informados ou nenhum deles");
							throw new SyntaxError(3, 3);
						}
					}
				} else if (operacao == 172) {
					// dados da consulta SPC
					String codigoCliente = dadoString.substring(0, 15);
					// SPC layout: 0-15 client code, 15 query type, 16-26 user code, 26-66 name,
					// 66-74 birth date. validaDadoNumerico uses int parsing, so a code above
					// 2147483647 is rejected. The NumberFormatException thrown here reaches the
					// outer catch as SyntaxError(3, 3).
					if (codigoCliente.trim().length() > 0) {
						if (!validaDadoNumerico(codigoCliente.trim())) {
							logger.log("ERROR",
									"Bit 62: Código do cliente não numérico");
							throw new NumberFormatException();
						}
						entrada.setCodigoCliente(Integer
								.parseInt(codigoCliente.trim()));
					}
					String tipoConsulta = dadoString.substring(15, 16);
					if (tipoConsulta.trim().length() > 0) {
						if (!validaDadoNumerico(tipoConsulta)) {
							logger.log("ERROR",
									"Bit 62: Tipo da consulta não numérico");
							throw new NumberFormatException();
						}
						entrada.setTipoConsultaSpc(Integer
								.parseInt(tipoConsulta));
					}
					String codigoUsuario = dadoString.substring(16, 26);
					if (!codigoUsuario.trim().equals("")) {
						// The user code is validated and stored untrimmed. A partly blank
						// 10-character value fails parseInt and is rejected.
						if (!validaDadoNumerico(codigoUsuario)) {
							logger.log("ERROR",
									"Bit 62: Código do usuário não numérico");
							throw new NumberFormatException();
						}
						entrada.setCodigoUsuarioPdv(codigoUsuario);
					}
					String nomeCliente = dadoString.substring(26, 66);
					if (!nomeCliente.trim().equals("")) {
						entrada.setNomeCliente(nomeCliente);
					}
					String dataNascimento = dadoString.substring(66, 74);
					if (dataNascimento.trim().length() > 0) {
						try {
							Date date = new SimpleDateFormat("ddMMyyyy")
									.parse(dataNascimento);
							entrada.setDataNascimentoCliente(date);
						} catch (ParseException e) {
							// An unreadable birth date is only logged, and parsing continues
							// without it.
							logger.log("ERROR", "Bit 62: Data inválida");
						}
					}
				} else if (operacao == 277) {
					// timestamp dos produtos promocionais
					if (dadoString.length() < 14) {
						logger
								.log("ERROR",
										"Bit 62: Timestamp dos produtos promocionais não preenchido");
						throw new NumberFormatException();
					}
					String timestamp = dadoString.substring(0, 14);
					try {
						Long.parseLong(timestamp);
					} catch (NumberFormatException e) {
						logger
								.log("ERROR",
										"Bit 62: Timestamp dos produtos promocionais não numérico");
						throw new NumberFormatException();
					}
					entrada.setTimestampProdutosPromocionais(timestamp);
				} else if (operacao == 278) {
					// lista de produtos promocionais em registros de tamanho
					// fixo
					int tamanhoRegistro = 30;
					List<ProdutoPromocional> listProdutos = new ArrayList<ProdutoPromocional>();
					// Products come in 30-character records: 20-character EAN, 3-digit quantity
					// and 7-digit value in cents. Integer division ignores a trailing partial
					// record, so a 65-character field yields 2 products and its last 5 characters
					// are unused.
					for (int i = 0; i < dadoString.length() / tamanhoRegistro; i++) {
						int offset = i * tamanhoRegistro;
						String bufferProduto = dadoString.substring(offset,
								offset + 30);
						ProdutoPromocional produto = new ProdutoPromocional();
						produto.setCodigoEAN(bufferProduto.substring(0, 20));
						produto.setQuantidade(Integer.parseInt(bufferProduto
								.substring(20, 23)));
						produto.setValorProduto(new BigDecimal(bufferProduto
								.substring(23, 30)).movePointLeft(2));
						listProdutos.add(produto);
					}
					entrada.setListProdutosPromocionais(listProdutos);
				} else {
					entrada.setInfoAdicionais(dadoString);
				}

			}
			col++;
			// CODIGO_AUTORIZACAO======================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setCodigoAutorizacao(dadoString);
			}
			col++;
			// MEDICAMENTO=============================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setMedicamento(dadoString);
			}
			col++;
			// CODIGO_SEGURANCA========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setCodigoSeguraca(dadoString);

				// The 5-character security code is likewise stored before the encryption check can
				// throw.
				if (!dadosCriptografados) {
					logger
							.error("O código de segurança só pode ser informado em integrações criptografadas");
					throw new SyntaxError(
							3,
							5,
							"O CODIGO DE SEGURANCA DEVE SER CRIPTOGRAFADO", 3);
				}
			}
			col++;
			// TAXA_SAQUE==============================
			if (linha2.charAt(col) == '1') {
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorSaque(dadoBigDecimal);
			}
			col++;
			// TAXA_EMBARQUE===========================
			if (linha2.charAt(col) == '1') {
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorTaxaEmbarque(dadoBigDecimal);
			}
			col++;
			// TIPO_GARANTIA===========================
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setTipoGarantia(dadoInt);
			}
			col++;
			// DATA_COLETA=============================
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			// COD_AUTORIZADORA========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setCodigoAutorizadora(dadoString);
			}
			col++;
			// CHECAGEM_CMC7===========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setCmc7(dadoString);
			}
			col++;
			// CHEQUE_PRACA_COMPENSACAO================
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setPracaCompensacao(dadoInt);
			}
			col++;
			// NUMERO_TRANSACAO========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				// NUMERO_TRANSACAO is a 2-character field, so "07" becomes 7.
				int dadoInt = new Integer(dadoString).intValue();
				entrada.setNumeroTransacao(dadoInt);
			}
			col++;
			// VALOR_DESCONTO=========================
			if (linha2.charAt(col) == '1') {
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorDesconto(dadoBigDecimal);
			}
			col++;
			// VALOR_ACRESCIMO=========================
			if (linha2.charAt(col) == '1') {
				BigDecimal dadoBigDecimal = new BigDecimal(capturaDadoLinha(
						linha3, col));
				dadoBigDecimal = dadoBigDecimal.movePointLeft(2);
				entrada.setValorAcrescimo(dadoBigDecimal);
			}
			col++;
			// VERSAO_AC===============================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				versaoAc = dadoString;
				entrada.setVersaoAc(dadoString);
			}
			col++;
			// NOME_AC=================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setNomeAc(dadoString);
			}
			col++;
			// ENDERECO================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setEndereco(dadoString);
			}
			col++;
			// NUMERO==================================
			if (linha2.charAt(col) == '1') {
				// Round-tripping through Integer removes leading zeros, so "000123" is stored as
				// "123". The same is done for plan and item numbers. The 11-character item number
				// fails with NumberFormatException if its value exceeds int range.
				String dadoString = new Integer(capturaDadoLinha(linha3, col))
						.toString();
				entrada.setNumero(dadoString);
			}
			col++;
			// COMPLEMENTO=============================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setComplemento(dadoString);
			}
			col++;
			// BLOCO===================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setBloco(dadoString);
			}
			col++;
			// BAIRRO==================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setBairro(dadoString);
			}
			col++;
			// CEP=====================================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setCep(dadoString);
			}
			col++;
			// CICLOS_PULAR============================
			if (linha2.charAt(col) == '1') {
				String dadoString = new Integer(capturaDadoLinha(linha3, col))
						.toString();
				entrada.setCiclosPular(Integer.parseInt(dadoString));
			}
			col++;
			// NUMERO_PLANO============================
			if (linha2.charAt(col) == '1') {
				String dadoString = new Integer(capturaDadoLinha(linha3, col))
						.toString();
				entrada.setNumeroPlano(dadoString);
			}
			col++;
			// NUMERO_ITEM=============================
			if (linha2.charAt(col) == '1') {
				String dadoString = new Integer(capturaDadoLinha(linha3, col))
						.toString();
				entrada.setNumeroItem(dadoString);
			}
			col++;
			// CODIGO_BARRAS===========================
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setCodigoBarras(dadoString);
			}
			col++;
			// MODO_ENTRADA_CODIGO_BARRAS==============
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setModoEntradaCodigoBarras(dadoInt);
			}
			col++;
			// HOST_LISTENER===========================
			if (operacao == 5) {
				config.setEstabelecimento(identTerminal.getEstabelecimento());
				config.setLoja(identTerminal.getLoja());
				config.setTerminal(identTerminal.getTerminal());

				if (linha2.charAt(col) == '1') {
					// The host has a 2-digit length prefix and is followed by a fixed 5-digit port
					// read inline. The port goes through Integer, so "08080" becomes "8080".
					String dadoString = capturaDadoLinha(linha3, col);
					config.setHostClient(dadoString);

					dadoString = (Integer.valueOf(linha3.substring(posLinha3,
							posLinha3 + 5))).toString();
					config.setPortClient(dadoString);

					/* porta */posLinha3 += 5;
				}
				col++;
				// VERSAO AC===============================
				config.setVersaoAC(versaoAc);

				// IPS_AUTORIZADORES=======================
				if (linha2.charAt(col) == '1') {
					// A 3-digit count comes first, and the cursor skips it only when the count is
					// nonzero. The count does not bound the loop: entries repeat until a "00"
					// length marker appears.
					int tamQtdeHost = Integer.parseInt(linha3.substring(
							posLinha3, posLinha3 + 3));
					if (tamQtdeHost != 0) {
						/* (ex: 003) */posLinha3 += 3;
					}

					try {
						// LinkedHashSet keeps the received order and drops entries that
						// ServicoCTF.equals treats as duplicates.
						Set<ServicoCTF> ips = new LinkedHashSet<ServicoCTF>();
                        int colCollection = posLinha3;
                        int offset;
                        // Each entry is a 2-digit host length, the host, a 5-digit port and a
                        // 4-character protocol, trimmed. For example, "05", a 5-character host,
                        // "08080" and "TCP " give port "8080" and protocol "TCP". The loop stops
                        // at "00", and the extra 2 steps past that marker.
                        while (!linha3.substring(colCollection, colCollection + 2).equals("00")) {
                            offset = Integer.valueOf(linha3.substring(colCollection, colCollection + 2));
                            colCollection += 2;
                            String ip = linha3.substring(colCollection, offset + colCollection);
                            colCollection += offset;
                            String porta = (Integer.valueOf(linha3.substring(colCollection, colCollection + 5))).toString();
                            colCollection += 5;
                            String protocolo = linha3.substring(colCollection, colCollection + 4).trim();
                            colCollection += 4;

							Host host = new Host(ip);

							ServicoCTF servico = new ServicoCTF(host,
									porta, protocolo);

							ips.add(servico);
						}
                        colCollection += 2; /* 00 = fim */
						config.setIps(ips);
                        posLinha3 = colCollection;
					} catch (ExcecaoParametroInvalido e) {
						logger
								.error("Campo ips da terceira linha contém host's ou ip's inválidos");
						throw new SyntaxError(
								3,
								3);
					}

				}
				col++;
				// DRIVER_TECLADO==========================
				if (linha2.charAt(col) == '1') {
					ConfPeriferico teclado;

					String dadoString = capturaDadoLinha(linha3, col).trim();
					// Only two keyboard constants are accepted, compared ignoring case. Anything
					// else is SyntaxError(3, 3).
					if (dadoString.equalsIgnoreCase("TECLADO_PC")) {
						teclado = new ConfPeriferico("TECLADO_PC");
					} else if (dadoString.equalsIgnoreCase("TECLADO_JAVAPOS")) {
						teclado = new ConfPeriferico("TECLADO_JAVAPOS");
					} else {
						logger
								.error("Constante para seleção do driver de teclado não encontrada");
						throw new SyntaxError(
								3,
								3);
					}

					col++;// PARAMETROS_TECLADO
					if (linha2.charAt(col) == '1') {
						dadoString = capturaDadoLinha(linha3, col).trim();
						// Parameters are the comma-separated contents of the following variable
						// column, kept untrimmed here. They are applied only when the driver
						// column was present.
						teclado.setParametros(dadoString.split(","));
					}
					config.setTeclado(teclado);
				} else {
					col++;// PARAMETROS_TECLADO
					if (linha2.charAt(col) == '1') {
						// When the driver is absent but its parameter column is flagged, the
						// parameters are skipped, only moving the cursor past them.
						pulaColunaLVar(linha3, col);
					}
				}
				col++;
				// DRIVER_DISPLAY_OPERADOR=================
				if (linha2.charAt(col) == '1') {
					ConfPeriferico displayOperador;

					String dadoString = capturaDadoLinha(linha3, col).trim();
					// The operator display accepts one more constant, DISPLAY_CSI, than the
					// customer display does below.
					if (dadoString.equalsIgnoreCase("DISPLAY_CTFCLIENT")
							|| dadoString
									.equalsIgnoreCase("DISPLAY_JAVAPOS")
							|| dadoString
									.equalsIgnoreCase("DISPLAY_MINONIA")
							|| dadoString.equalsIgnoreCase("DISPLAY_CSI")) {
						displayOperador = new ConfPeriferico(dadoString);
					} else {
						logger
								.error("Constante para seleção do driver de display do operador não encontrada");
						throw new SyntaxError(
								3,
								3);
					}

					col++;// PARAMETROS_DISPLAY_OPERADOR
					if (linha2.charAt(col) == '1') {
						dadoString = capturaDadoLinha(linha3, col).trim();
						displayOperador.setParametros(dadoString.split(","));
					}
					config.setDisplayOperador(displayOperador);
				} else {
					col++;// PARAMETROS_DISPLAY_OPERADOR
					if (linha2.charAt(col) == '1') {
						pulaColunaLVar(linha3, col);
					}
				}

				col++;
				// DRIVER_DISPLAY_CLIENTE==================
				if (linha2.charAt(col) == '1') {
					ConfPeriferico displayCliente;

					String dadoString = capturaDadoLinha(linha3, col).trim();
					if (dadoString.equalsIgnoreCase("DISPLAY_CTFCLIENT")
							|| dadoString
									.equalsIgnoreCase("DISPLAY_JAVAPOS")
							|| dadoString
									.equalsIgnoreCase("DISPLAY_MINONIA")) {
						displayCliente = new ConfPeriferico(dadoString);
					} else {
						logger
								.error("Constante para seleção do driver de display do cliente não encontrada");
						throw new SyntaxError(
								3,
								3);
					}

					col++;// PARAMETROS_DISPLAY_CLIENTE
					if (linha2.charAt(col) == '1') {
						dadoString = capturaDadoLinha(linha3, col).trim();
						displayCliente.setParametros(dadoString.split(","));
					}
					config.setDisplayCliente(displayCliente);
				} else {
					col++;// PARAMETROS_DISPLAY_CLIENTE
					if (linha2.charAt(col) == '1') {
						pulaColunaLVar(linha3, col);
					}
				}
				col++;
				// DRIVER_LEITOR_CARTAO===================
				if (linha2.charAt(col) == '1') {
					String dadoString = capturaDadoLinha(linha3, col).trim();
					// Only this constant is accepted, and nothing from it is stored. The parameter
					// column below is read whether or not the driver column was present.
					if (dadoString
							.equalsIgnoreCase("LEITOR_CARTAO_BIB_COMPARTILHADA")) {
						// nada a ser feito
					} else {
						logger
								.error("Constante para seleção do driver de leitor do cartão não encontrada");
						throw new SyntaxError(
								3,
								3);
					}
					col++;// PARAMETROS_LEITOR_CARTAO
				} else {
					col++;// PARAMETROS_LEITOR_CARTAO
				}
				if (linha2.charAt(col) == '1') {
					String dadoString = capturaDadoLinha(linha3, col).trim();

					ConfPeriferico configLeitorCartao = new ConfPeriferico(
							"PARAMS_LEITOR_CARTAO");
					String[] listaParametrosTemp = dadoString.split(",");
					// Parameters are trimmed, so " 9600 , 8" becomes "9600" and "8". Handler class
					// names are fixed here rather than taken from the input.
					String[] listaParametros = removeSpacesArray(listaParametrosTemp);
					// criando novo leitor
					configLeitorCartao
							.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
					configLeitorCartao.setParametros(listaParametros);
					config.setLeitorCartao(configLeitorCartao);
				}
				col++;

				// DRIVER_PINPAD==========================
				if (linha2.charAt(col) == '1') {
					String dadoString = capturaDadoLinha(linha3, col).trim();

					// Same pattern as the card reader: the driver column is only validated, and
					// the parameter column builds the pinpad configuration with a fixed class
					// name.
					if (dadoString.equalsIgnoreCase("PINPAD_BIB_COMPARTILHADA")) {
						// nada a ser feito
					} else {
						logger
								.error("Constante para seleção do driver de pinpad não encontrada");
						throw new SyntaxError(
								3,
								3);
					}
					col++;// PARAMETROS_PINPAD
				} else {
					col++;// PARAMETROS_PINPAD
				}

				if (linha2.charAt(col) == '1') {
					String dadoString = capturaDadoLinha(linha3, col).trim();

					ConfPeriferico configPinPad = new ConfPeriferico(
							"PARAMS_PINPAD");
					configPinPad
							.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
					String[] listaParametrosTemp = dadoString.split(",");
					String[] listaParametros = removeSpacesArray(listaParametrosTemp);
					configPinPad.setParametros(listaParametros);
					config.setPin(configPinPad);
				}
				col++;

				// DRIVER_SCANNER_____________
				if (linha2.charAt(col) == '1') {
					ConfPeriferico scanner;

					String dadoString = capturaDadoLinha(linha3, col).trim();
					if (dadoString.equalsIgnoreCase("SCANNER_SERIAL")
							|| dadoString
									.equalsIgnoreCase("SCANNER_JAVAPOS")) {
						scanner = new ConfPeriferico(dadoString);
					} else {
						logger
								.error("Constante para seleção do driver de scanner não encontrada");
						throw new SyntaxError(
								3,
								3);
					}

					col++;// PARAMETROS_SCANNER
					if (linha2.charAt(col) == '1') {
						dadoString = capturaDadoLinha(linha3, col).trim();
						scanner.setParametros(dadoString.split(","));
					}
					config.setScanner(scanner);
				} else {
					col++;// PARAMETROS_SCANNER
					if (linha2.charAt(col) == '1') {
						pulaColunaLVar(linha3, col);
					}
				}

				col++;// DRIVER_LEITOR_DOCUMENTO
				if (linha2.charAt(col) == '1') {
					ConfPeriferico leitorDocumento;

					String dadoString = capturaDadoLinha(linha3, col).trim();

					// Three document reader constants are accepted. Each is stored under its own
					// name, as received.
					if (dadoString
							.equalsIgnoreCase("LEITOR_DOCUMENTO_CHRONOS")) {
						leitorDocumento = new ConfPeriferico(dadoString);
					} else if (dadoString
							.equalsIgnoreCase("LEITOR_DOCUMENTO_LOGGER2")) {
						leitorDocumento = new ConfPeriferico(dadoString);
					} else if (dadoString
							.equalsIgnoreCase("LEITOR_DOCUMENTO_TECPOINTTL840")) {
						leitorDocumento = new ConfPeriferico(dadoString);
					} else {
						logger
								.error("Constante para seleção do driver de leitor de documento não encontrada");
						throw new SyntaxError(
								3,
								3);
					}
					col++;// PARAMETROS_LEITOR_DOCUMENTO
					if (linha2.charAt(col) == '1') {
						dadoString = capturaDadoLinha(linha3, col).trim();
						leitorDocumento.setParametros(dadoString.split(","));
					}
					config.setLeitorDocumento(leitorDocumento);
				} else {
					col++;// PARAMETROS_LEITOR_DOCUMENTO
					if (linha2.charAt(col) == '1') {
						pulaColunaLVar(linha3, col);
					}
				}

				col++;// HABILITAR_CRIPTOGRAFIA_INTEGRACAO
				if (linha2.charAt(col) == '1') {
					int dadoInt = new Integer(capturaDadoLinha(linha3, col))
							.intValue();
					// indica se a integração com o client será encriptada
					config.setIntegracaoCriptografada(dadoInt == 1 ? true
							: false);
				}
				col++;
			} else {
				// Skipping keeps col aligned: the host-listener column 48 plus 17 lands on
				// PLANO_PAGAMENTO at 65. The third line is not advanced, so these 17 flags must be
				// '0' for other operations.
				col += 17; /* pula as colunas de configuração do terminal */
			}
			// PLANO_PAGAMENTO_________________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setFormaPagamentoContas(dadoInt);
			}
			col++;
			// MODO_ENTRADA_CARTAO_____________________
			if (linha2.charAt(col) == '1') {
				// This field is trimmed before parsing, unlike the fields read with new Integer,
				// so " 5" is accepted here.
				int dadoInt = Integer.parseInt(capturaDadoLinha(linha3, col)
						.trim());
				entrada.setModoEntradaCartao(dadoInt);
			}
			col++;
			// LEITURA_CMC7____________________________
			if (linha2.charAt(col) == '1') {
				// The value is parsed even for other operations, so non-numeric text still fails.
				// It is stored only for operation 5.
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				if (operacao == 5) {
					config.setCapturaCmc7(dadoInt == 1 ? true : false);
				}
			}
			col++;
			// DATA_EMISSAO____________________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setDataEmissao(dadoString);
			}
			col++;
			// DDD_______
			boolean dddSetado = false;
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setDdd(dadoString);
				dddSetado = true;
				// DDD and phone at columns 69 and 70 must come from encrypted input. Without
				// encryption, the throw happens here, so the pairing check below only matters for
				// encrypted requests.
				if (!dadosCriptografados) {
					throw new SyntaxError(
							3,
							5,
							"O DDD DEVE SER CRIPTOGRAFADO", 4);
				}
			}
			col++;
			// TELEFONE____________________________
			boolean telefoneSetado = false;
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setTelefone(dadoString);
				telefoneSetado = true;
				if (!dadosCriptografados) {
					throw new SyntaxError(
							3,
							5,
							"O TELEFONE DEVE SER CRIPTOGRAFADO", 5);
				}
			}
			col++;

			if (!(dddSetado && telefoneSetado)) {
				if (dddSetado || telefoneSetado) {
					logger
							.warn("O DDD e o Telefone devem ser informados ou nenhum deles");
					throw new SyntaxError(
							3,
							3,
							"O DDD E O TELEFONE DEVEM SER INFORMADOS OU NENHUM DELES");
				}
			}

			// TIPO PARCELAMENTO______________________
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			// IATA8__________________________________
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			// MULTITRANSACAO_________________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setMultitransacaoWeb(dadoInt == 1 ? true : false);
			}
			col++;
			// CODIGO_MULTITRANSACAO__________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setCodigoMultitransacao(dadoString);
			}
			col++;
			// CODIGO_TABELA__________________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setCodigoTabela(dadoInt);
			}
			col++;
			// PERMITE_APROVACAO_VALOR_PARCIAL________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setPermiteAprovacaoValorParcial(dadoInt == 1 ? true
						: false);
			}
			col++;
			// CREDITO_CELULAR________________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				if (operacao == 5) {
					config.setCreditoCelularHabilitado(dadoInt == 1 ? true
							: false);
				}
			}
			col++;
			// CATEGORIA_PRODUTOS_BORRACHARIA_________
			col++;

			// MATRICULA/CPF_OPERADOR AC CONVENIO________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setMatriculaOperador(dadoString);
			}
			col++;
			// ORIGEM_TRANSACAO_______________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setCodigoOrigemTransacao(dadoInt);
			}
			col++;
			// CONTA MEDICAMENTO______________________
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			// NUMERO_RG______________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setRg(dadoInt);
			}
			col++;
			// TELEFONE FIXO__________________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setTelefoneFixo(dadoString);
			}
			col++;
			// TELEFONE CELULAR_______________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setTelefoneMovel(dadoString);
			}
			col++;
			// CODIGO_VOUCHER____________________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setCodigoVoucher(dadoString);
			}
			col++;
			// PEDIDO_______________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setPedido(dadoString);
			}
			col++;
			// TIPO AUTORIZADORA ALFA REDE____________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setTipoAutorizadoraAlfa(dadoString);
			}
			col++;
			// PLATAFORMA PROMOCIONAL_________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				// Unlike the other config flags, this one is set whatever the operation is.
				config.setAcSuportaPlataformaPromocional(dadoInt == 1 ? true
						: false);
			}
			col++;
			// TIPO CAPTURA PRE-AUTORIZACAO___________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setTipoCapturaPreAutorizacao(dadoInt);
			}
			col++;
			// TIPO PRODUTO___________________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setTipoProduto(dadoString);
			}
			col++;
			// CODIGO TERMINAL ORIGINAL_______________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setCodigoTerminalOriginal(dadoString);
			}
			col++;
			// MAD____________________________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col).trim();
				entrada.setMad(dadoString);
			}
			col++;
			// FUSION TON_____________________________
			if (linha2.charAt(col) == '1') {
				int tamIpFusionTon = 0;
				/*----------------- INFORMAÇÕES DE IP E PORTA DO TON -----------------*/

				tamIpFusionTon = Integer.valueOf(linha3.substring(posLinha3,
						posLinha3 + 2));

				/* tamanho do ip */posLinha3 += 2;
				String ipFusion = linha3.substring(posLinha3, posLinha3
						+ tamIpFusionTon);
				/* ip */posLinha3 += tamIpFusionTon;
				int portaFusion = Integer.parseInt(linha3.substring(posLinha3,
						posLinha3 + 5));
				/* porta */posLinha3 += 5;
				/*--------------------------------------------------------------------*/

				config.setIpFusion(ipFusion);
				config.setPortaFusion(portaFusion);
			}
			col++;
			// CONSULTA_______________________________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setConsulta(dadoInt == 1 ? true : false);
			}
			col++;
			// IDENTIFICADOR_CONSULTA_________________
			if (linha2.charAt(col) == '1') {
				// The 19-character identifier needs a long. Any non-digit besides a leading sign
				// throws NumberFormatException, which becomes SyntaxError(3, 3).
				long dadoLong = Long.parseLong((capturaDadoLinha(linha3, col)));
				entrada.setIdentConsulta(dadoLong);
			}
			col++;
			// TIPO_IDENTIFICACAO_DA_FATURA___________
			if (linha2.charAt(col) == '1') {
				int dadoInt = Integer.parseInt((capturaDadoLinha(linha3, col)));
				entrada.setTipoIdentificacaoPagamentoFatura(dadoInt);
			}
			col++;
			// IDENTIFICACAO_DA_FATURA________________
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setIdentificacaoPagamentoFatura(dadoString);
			}
			col++;
			// FORMA_IDENTIFICACAO_DA_FATURA___________
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setFormaIdentificacaoPagamentoFatura(dadoInt);
			}
			col++;
			// NUMERO_UNICO__________________________
			if (linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			col++;
			
			//TIPO_CAPTURA_DADOS_PINPAD
			if (linha2.charAt(col) == '1') {
				int dadoInt = new Integer(capturaDadoLinha(linha3, col))
						.intValue();
				entrada.setTipoCapturaDadosPinpad(dadoInt);
			}
			col++;
			//IDENTIFICADOR_MULTIEC
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setIdentificadorMultiEC(dadoString);
			}
			col++;
			//VERSAO_BIBLIOTECA_INTEGRACAO
			ConfCTFClient confCTFClient = null;
			try {
				// The global configuration is fetched again here. If that fails, confCTFClient
				// stays null and the column is handled as in non-DLL mode.
				confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
			} catch (ExcecaoApiAc e) {
				logger
						.log("ERROR",
						"Erro ao utlizar o arquivo de configuração para verificar a versão da biblioteca. " + e.getMessage());
			}
			// The library version is read only with DLL integration, and version 100 is assumed
			// when the column is absent there. Without DLL integration this column is skipped.
			if (!(confCTFClient != null && confCTFClient.isIntegracaoDll())
					&& linha2.charAt(col) == '1') {
				capturaDadoLinha(linha3, col);
			}
			if (confCTFClient != null && confCTFClient.isIntegracaoDll()) {
				if (linha2.charAt(col) == '1') {
					// The 4-digit value is handed to the static ControladorTranslator setter. The
					// log line pads it back to 4 characters.
					int dadoInt = new Integer(capturaDadoLinha(linha3, col)).intValue();
					
					logger.log("INFO", "Versão da biblioteca de integração (" + StringUtil.completaString("" + dadoInt, 4, '0', 3) + ")");
					ControladorTranslator.setVersaoBibliotecaIntegracao(dadoInt);
				} else {
					logger.log("WARN", "Versão da biblioteca de integração não enviada, considerando (" + StringUtil.completaString("100", 4, '0', 3) + ")");
					ControladorTranslator.setVersaoBibliotecaIntegracao(100);
				}
			}			
			col++;
			//IDENTIFICACAO_SOLUCAO_CERTA
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				try {
					// Only numeric validity is checked. The original 16-character text, with any
					// leading zeros, is what is stored.
					Long.parseLong(dadoString);
				} catch (NumberFormatException e) {
					logger.log("ERROR", "Bit 104: Identificação Solução Certa não numérico");
					throw e;
				}
				
				entrada.setIdentificacaoSolucaoCerta(dadoString);
			}
			col++;
			//Flag Consulta Financiamento Autorizadora
			if (linha2.charAt(col) == '1') {
				boolean executaConsulta;
				try {
					// Only 1 requests the query, so "2" gives false. The rethrown exception
					// reaches the outer catch as SyntaxError(3, 3).
					int dadoInt = Integer.parseInt(capturaDadoLinha(linha3, col));
					executaConsulta = dadoInt == 1;
				} catch(NumberFormatException e){
					logger.log("ERROR", "Bit 105: Executar Consulta Financiamento Autorizadora não numérico");
					throw e;
				}
				
				entrada.setExecutaConsultaFinanciamentoAutorizadora(executaConsulta);
			}
			col++;
			//SOFT_DESCRIPTOR  
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setSoftDescriptor(dadoString);
			}
			col++;
			//MCC (Merchant Category Code)
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setMcc(dadoString);
			}
			col++;
			//WALLET_UTILIZADO
			if (linha2.charAt(col) == '1') {
				try {
					int dadoInt = Integer.parseInt(capturaDadoLinha(linha3, col));
					entrada.setWalletUtilizado(dadoInt);
				} catch(NumberFormatException e){
					logger.log("ERROR", "Bit 108: Wallet utilizado não numérico");
					throw e;
				}
			}
			col++;
			//IDENTIFICADOR_WALLET
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setIdentificadorWallet(dadoString);
			}
			col++;
			//TIPO_RECARGA_CELULAR
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setTipoRecargaCelular(dadoString);
			}
			col++;
			//CODIGO_CARTAO_PREPAGO_DIGITAL
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setCodigoCartaoPrepagoDigital(dadoString);
			}
			col++;
			//CONFIG_SUBCOMERCIO
			if (linha2.charAt(col) == '1') {
				String dadoString = capturaDadoLinha(linha3, col);
				entrada.setConfigSubComercio(dadoString);
			}

		} catch (NumberFormatException e) {
			logger
					.error("Erro na conversão numérica na terceira linha. erro no bit= "
							+ (col + 1));
			throw new SyntaxError(3,
					3);
		} catch (ParseException e) {
			logger
					.error("ParseException na terceira linha. erro no bit= "
							+ (col + 1));
			throw new SyntaxError(3,
					1);
		} catch (StringIndexOutOfBoundsException e) {
			logger
					.error("A terceira linha não possui o tamanho esperado. erro no bit= "
							+ (col + 1) + ", tamanho= " + tamDado[col]);
			throw new SyntaxError(3,
					4);
		}

		col++;
	}

	/** Captura um dado na linha do tipo Fixo ou LLVar */
	private String capturaDadoLinha(String linha, int col) {
		// pega o tamanho do campo
		int tam = tamDado[col];

		// Reads the field for column col at posLinha3 and leaves the cursor after it. Take width
		// -2 and text "05ABCDE": "05" gives 5, the cursor moves 2, then "ABCDE" is returned and
		// the cursor ends 7 characters on. Width 0 returns an empty string without moving.
		if (tam < 0) {
			// campo de tamanho variável (LVar ou LLVar)
			// le tamanho do dado nos primeiros tam bytes
			int tamVar = Math.abs(tam);
			String tamStr = linha.substring(posLinha3, posLinha3 + tamVar);
			// A non-numeric length prefix throws NumberFormatException, and a line too short
			// throws StringIndexOutOfBoundsException. The caller maps both to SyntaxError.
			tam = Integer.parseInt(tamStr);

			// incrementa a posição para os dados em si
			posLinha3 += tamVar;
		}

		// pego o conteúdo do campo de tamanho tam
		String dadoLinha = linha.substring(posLinha3, posLinha3 + tam);
		posLinha3 += tam;

		return dadoLinha;
	}

	/** Ignora uma coluna de tamanho variável */
	private void pulaColunaLVar(String linha, int col) {
		// confere se esta coluna é de tamanho variável
		int tam = tamDado[col];

		// Moves the cursor past a variable field's prefix and data without returning it. Calling
		// it for a fixed-width column throws IllegalArgumentException, which parse2nd3rdLine does
		// not catch.
		if (tam < 0) {
			int tamVar = Math.abs(tam);
			String tamStr = linha.substring(posLinha3, posLinha3 + tamVar);
			tam = Integer.parseInt(tamStr);

			// incrementa posLinha3 para cruzar pelo tamVar + o tamanho do dado
			posLinha3 += tamVar;
			posLinha3 += tam;
		} else {
			throw new IllegalArgumentException(
					"O método apenas poderá ser usado para colunas de tamanho variável");
		}
	}

	/*-------------------MÉTODOS PÚBLICOS--------------------------------------*/
	public ParserInputCSI(Map map) {
		// The map is passed to ParserInput unchanged.
		super(map);
	}

	@Override
	public void parseStream(InputStream stream, boolean dadosCriptografados)
			throws SyntaxError, TimeoutException {
		// Stored before any parsing because parse2nd3rdLine checks it for the card, expiry,
		// security code, DDD and phone columns.
		this.dadosCriptografados = dadosCriptografados;

		ConfCTFClient confCTFClient = null;
		try {
			// If the global configuration cannot be loaded, the error is only logged. With a null
			// confCTFClient every DLL-specific step below is skipped.
			confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		} catch (ExcecaoApiAc e) {
			logger.error(e.getMessage());
		}

		String linha1 = "";
		String linha2 = "";
		String linha3 = "";

		// The reader uses the platform default charset and is never closed here, so the stream
		// stays open and under the caller's control.
		InputStreamReader isr = new InputStreamReader(stream);
		LineNumberReader reader = new LineNumberReader(isr);

		int bytesJaLidos1aLinha = 0;
		try {
			linha1 = reader.readLine();

			if (confCTFClient != null && confCTFClient.isIntegracaoDll()) {
				/*
				 * primeira linha incompleta: lê mais linhas para completá-la
				 */
				int tentativa = 1;
				// In DLL mode, a first line shorter than 4 characters is completed by reading up
				// to two more lines. Each consumed line adds its length plus 1 for the terminator.
				// For example, a first read of "12" makes bytesJaLidos1aLinha 3 before the next
				// line is read.
				while (linha1.length() < 4 && tentativa <= 2) {
					bytesJaLidos1aLinha += linha1.length() + 1;
					logger
							.info("Lendo mais bytes da linha1, ja lidos: "
									+ bytesJaLidos1aLinha + " byte(s)");
					linha1 = reader.readLine();
					tentativa++;
				}
			}
		} catch (Exception e) {
			// Any read failure, including a null line hitting length(), is reported as
			// TimeoutException.
			logger
					.error("Problemas na conexão ou timeout na leitura do posentra");
			throw new TimeoutException();
		}

		boolean configuracaoTerminal = false;
		// In DLL mode a line starting with "800" marks an internal terminal-configuration request.
		// That line keeps its leading characters.
		if (confCTFClient != null && confCTFClient.isIntegracaoDll() && linha1.length() > 3
				&& linha1.substring(0, 3).equals("800")) {
			configuracaoTerminal = true;
		}

		if (confCTFClient != null
				&& confCTFClient.isIntegracaoDll()
				&& !configuracaoTerminal) {
			try {
				// Drops what remains of a 4-character prefix: with bytesJaLidos1aLinha 0, the
				// first 4 characters go. With 3 already consumed by a short line, only 1 goes. A
				// total above 4 gives a negative index, which is caught and reported as
				// TimeoutException.
				linha1 = linha1.substring(4 - bytesJaLidos1aLinha, linha1
						.length());
				linha2 = reader.readLine();
				linha3 = reader.readLine();
			} catch (Exception e) {
				logger.error("Problemas na conexão ou timeout");
				throw new TimeoutException();
			}
		} else {
			try {
				linha2 = reader.readLine();
				linha3 = reader.readLine();
			} catch (Exception e) {
				logger.error("Problemas na conexão ou timeout");
				throw new TimeoutException();
			}
		}

		// Fresh result objects are created for every parse. If parsing then throws, the getters
		// still return these partly filled objects.
		entrada = new EntradaCTFClient();
		
		if (confCTFClient != null && confCTFClient.isIntegracaoDll()) {
			entrada.setConfigTerminalInterno(configuracaoTerminal);
		}
		
		identTerminal = new IdentTerminal();
		// This config is a new object separate from the global configuration fetched above. Only
		// values parsed from this request fill it.
		config = new ConfCTFClient();
		int operacao = parse1stLine(entrada, identTerminal, linha1);
		parse2nd3rdLine(entrada, identTerminal, operacao, linha2, linha3);
	}

	@Override
	public EntradaCTFClient getEntrada() {
		// Returns null until the first parseStream call has read all three lines.
		return entrada;
	}

	@Override
	public IdentTerminal getIdentTerminal() {
		return identTerminal;
	}

	@Override
	public ConfCTFClient getConfig() {
		return config;
	}

	private String[] removeSpacesArray(String[] arrayOrigem) {
		// Builds a new array of the same length with each element trimmed. A null element stays
		// null.
		String[] listaParametros = new String[arrayOrigem.length];

		for (int i = 0; i < arrayOrigem.length; i++) {
			if (arrayOrigem[i] != null) {
				listaParametros[i] = arrayOrigem[i].trim();
			}
		}
		return listaParametros;
	}
	
	/**
	 * Metodo que valida se o dado String é ou não numérico
	 * @param dado
	 * @return boolean 
	 */
	private boolean validaDadoNumerico(String dado){
		// Valid means parseInt succeeds: an optional sign and digits within int range. "123"
		// passes, while " 123" and "2147483648" fail.
		try {
			Integer.parseInt(dado);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}	
	}

}
