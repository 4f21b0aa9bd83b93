/*
 * Decodes a request made of two lines: a 128-digit bitmap, in which each position set to '1' marks
 * a field as present, and a data line that holds the present fields back to back with no
 * separators. parse checks the bitmap and then calls the fill methods in one fixed sequence; each
 * tests its own bitmap position and, when set, reads the next field from the data line through
 * captura, which advances the shared cursor posLinha3. Decoded values go to the EntradaCTFClient,
 * some go to ConfCTFClient or to the static ControladorTranslator, and some raw fields are handed
 * to Bit62Parser, ConfigParser, SplitPagamentoParser or FormaPagamentoValorParser. Fields are
 * found only by position, so the call sequence in parse must follow the field order of the data
 * line, and a field whose bit is set must be consumed even when its value is ignored. Numeric and
 * length errors met while reading the data line become SyntaxError reports for the third line.
 */
package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance holds the cursor state for a single pair of lines: parse resets neither posLinha3
 * nor posBitLinha2, so a second call would start reading where the first one stopped.
 */
public class CSILine2e3 {
	
	/**
	 * Messages are logged under the CTFClient logger name, not under this class.
	 */
	private static final Logger logger = LogManager.getLogger(CTFClient.class);
	
	/**
	 * Receives most decoded values, and is also read back while parsing: its operation code
	 * selects configuration handling, and its document type shapes fillDocumento.
	 */
	private final EntradaCTFClient 	entrada;
	/**
	 * Used here only to build the ConfigParser.
	 */
	private final IdentTerminal 	identTerminal;
	/**
	 * Receives the values that change client configuration: the AC version, the Fusion IP and
	 * port, and several capability flags.
	 */
	private final ConfCTFClient 	config;

	/**
	 * Index in the data line of the next unread character; each captured field moves it forward by
	 * the field width plus any length prefix. It starts at 0 unless initPosLinha3 sets another
	 * start.
	 */
	private int posLinha3 			= 0; 
	/**
	 * Count of captura calls made so far, used only by the error logs in parse; fillIpBombasFusion
	 * reads the data line without captura and so leaves it unchanged.
	 */
	private int posBitLinha2		= 0;
	
	public CSILine2e3(EntradaCTFClient entrada, IdentTerminal identTerminal, ConfCTFClient config) {
		super();
		this.entrada = entrada;
		this.identTerminal = identTerminal;
		this.config = config;
	}
	
	/**
	 * Validates the bitmap, then decodes the data line field by field. The bitmap checks run
	 * before the try block, so their SyntaxError reports refer to the second line and are not
	 * remapped. Inside the block, a NumberFormatException from any numeric conversion becomes
	 * SyntaxError(3, 3), and a StringIndexOutOfBoundsException, meaning the data line ended before
	 * a field did, becomes SyntaxError(3, 4); other exception types propagate as thrown.
	 */
	public void parse(String linha2, String linha3) throws Exception {

		// 1. segunda linha deve ter 128 caracteres
		if (linha2.length() != 128) {
			throw new SyntaxError(2, 4);
		}
		
		// 2. todos os caracteres devem ser 0..9
		if (!NumberUtil.isNumeric(linha2)) {
			throw new SyntaxError(2, 3);
		}
		
		// Every fill call below shares the posLinha3 cursor, so moving, adding or removing a call
		// shifts the reading position of all later fields; the sequence must stay aligned with the
		// data-line layout.
		try {
			
			// codigo da transacao
			fillCodigoTransacao(linha2, linha3);
			
			// numero do cupom no ECR
			fillNumeroCupom(linha2, linha3);
			
			// codigo da moeda - campo depreciado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.COD_MOEDA_DEPRECIADO);
			
			// valor da transacao com 2 decimais
			fillValorTransacao(linha2, linha3);
			
			// numero do cartao
			fillNumeroCartao(linha2, linha3);
			
			// informacao adicional
			fillInfo(linha2, linha3);
			
			// data e hora da transacao
			fillTimestamp(linha2, linha3);
			
			// senha - campo depreciado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.SENHA_DEPRECIADO);
			
			// numero de parcelas
			fillNumeroParcelas(linha2, linha3);
			
			// data de vencimento do cartao
			fillDataVencimentoCartao(linha2, linha3);
			
			// data de referencia
			fillDataReferencia(linha2, linha3);
			
			// valor taxa de servico
			fillValorTaxaServico(linha2, linha3);
			
			// valor de entrada
			fillValorEntrada(linha2, linha3);
			
			// NSU do CTF
			fillNsuCTF(linha2, linha3);
			
			// descricao do cartao ou parcelas - campo depreciado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.DESCRICAO_PARCELAS_DEPRECIADO);
			
			// numero do cheque
			fillCheque(linha2, linha3);
			
			// banco
			fillBanco(linha2, linha3);
			
			// agencia
			fillAgencia(linha2, linha3);
			
			// tipo de documento do cheque
			fillTipoDocumento(linha2, linha3);
			
			// numero do documento do cheque
			fillDocumento(linha2, linha3);
			
			// conta corrente
			fillContaCorrente(linha2, linha3);
			
			// decodifica a informacao do bit62
			fillBit62(linha2, linha3);		
			
			// codigo de autorizacao fornecido pela autorizadora
			fillCodigoAutorizacao(linha2, linha3);

			// medicamento
			fillMedicamento(linha2, linha3);
			
			// codigo de seguranca
			fillCodigoSeguraca(linha2, linha3);
			
			// valor de saque
			fillValorSaque(linha2, linha3);	
			
			// taxa de embarque
			fillValorTaxaEmbarque(linha2, linha3);	
			
			// tipo de garantia
			fillTipoGarantia(linha2,linha3);

			// indicador de multi-transacao - campo depreciado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.MULTI_TRANSACAO_DEPRECIADO);
			
			// codigo da autorizadora
			fillCodigoAutorizadora(linha2, linha3);

			// CMC7
			fillCmc7(linha2, linha3);
			
			// praca de compensacao
			fillPracaCompensacao(linha2, linha3);
			
			// numero da transacao host
			fillNumeroTransacao(linha2, linha3);	

			// valor do desconto relativo a transacao
			filltValorDesconto(linha2, linha3);

			// valor do acrescimo relativo a transacao
			fillValorAcrescimo(linha2, linha3);
			
			// versao do AC (agente de comunicacao)
			fillVersaoAc(linha2, linha3);

			// nome do AC (agente de comunicacao)
			fillNomeAc(linha2, linha3);
			
			// endereco
			fillEndereco(linha2, linha3);
			
			// numero do endereco
			fillNumeroEndereco(linha2, linha3);
			
			// complemento
			fillComplementoEndereco(linha2, linha3);
			
			// bloco
			fillBlocoEndereco(linha2, linha3);
			
			// bairro
			fillBairro(linha2, linha3);
			
			// CEP
			fillCep(linha2, linha3);
			
			// ciclos para pular
			fillCiclosPular(linha2, linha3);

			// numero do plano de pagamento - campo depreciado
			fillNumeroPlanoDepreciado(linha2, linha3);

			// numero do item
			fillNumeroItem(linha2, linha3);
			
			fillCodigoBarras(linha2, linha3);
			
			fillModoEntradaCodigoBarras(linha2, linha3);
			
			// na operacao de configuracao, captura os parametros de configuracao
			if(entrada.getOperacao() == OperationEnum.OP_CONFIG.getKey()) {
				// Runs only for the configuration operation, between the bar-code fields and the
				// bill-payment form. It receives this parser itself, whose getPosLinha3,
				// initPosLinha3 and somaPosicaoLinha3 expose the shared cursor, and the fields
				// read after it start from wherever the cursor then stands.
				new ConfigParser(identTerminal, config, this).parse(linha2, linha3);
			}

			// forma de pagamento de contas
			fillFormaPagamentoContas(linha2, linha3);
			
			//Modo de entrada do cartao
			fillModoEntradaCartao(linha2,linha3);
			
			// informa se a captura CMC7 esta habilitada.
			fillCapturaCmc7(linha2,linha3);

			//data de emissao do cheque
			fillDataEmissao(linha2,linha3);
			
			// DDD e telefone, informados juntos ou nenhum deles
			fillDDDTelefone(linha2, linha3);
			
			// evento promocional - campo depreciado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.EVENTO_PROMOCIONAL_DEPRECIADO);

			// captura do vencimento de uma conta - campo depreciado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.CAPTURA_VENCIMENTO_DEPRECIADO);
			
			fillMultitransacaoWeb(linha2, linha3);

			fillCodigoMultitransacao(linha2, linha3);

			// Código da tabela configurada no ECR.
			fillCodigoTabela(linha2, linha3);
			
			// informa se permitida aprovação com valor parcial
			fillPermiteAprovacaoValorParcial(linha2, linha3);
			
			// informa se credito celular eh habilitado.
			fillCreditoCelularHabilitado(linha2, linha3);
			
			// matricula do operador que solicitou a transação.
			fillMatriculaOperador(linha2, linha3);
			
			// informa a origem da transacao
			fillCodigoOrigemTransacao(linha2, linha3);
			
			// valores de servicos - campo reservado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.VALORES_SERVICOS_RESERVADO);
			
			// RG do cliente
			fillRg(linha2, linha3);
			
			// telefone fixo
			fillTelefoneFixo(linha2, linha3);
			
			// telefone movel
			fillTelefoneMovel(linha2, linha3);
			
			// Código voucher.
			fillCodigoVoucher(linha2, linha3);
			
			// Número pedido.
			fillPedido(linha2, linha3);

			// Tipo de autorizadora alfanumérico.
			fillTipoAutorizadoraAlfa(linha2, linha3);

			// Informa se AC suporta Plataforma Promocional.
			fillAcSuportaPlataformaPromocional(linha2, linha3);
			
			fillTipoCapturaPreAutorizacao(linha2, linha3);
			
			// Tipo produto
			fillTipoProduto(linha2, linha3);
						
			// Código do terminal original
			fillCodigoTerminalOriginal(linha2, linha3);
						
			fillMad(linha2, linha3);

			// IP e porta do Fusion
			fillIpBombasFusion(linha2, linha3);			
		
			fillConsulta(linha2, linha3);

			fillIdentConsulta(linha2, linha3);
			
			// Identificador do Tipo de documento (Pagamento-Fatura do sistema)
			fillTipoIdentificacaoPagamentoFatura(linha2, linha3);

			// Identificador do Documento (Pagamento-Fatura do sistema)
			fillIdentificacaoPagamentoFatura(linha2, linha3);
			
			// Forma de identificação do documento (Pagamento-Fatura do sistema)
			fillFormaIdentificacaoPagamentoFatura(linha2, linha3);
			
			// campo reservado
			fillCampoDepreciado(linha2, linha3, CampoLinha2Enum.RESERVADO_MARCOS);
			
			// Tipo de captura de informação no Pin-Pad
			fillTipoCapturaDadosPinpad(linha2, linha3);
			
			fillIdentificadorMultiEC(linha2, linha3);
			
			fillVersaoBibliotecaIntegracao(linha2, linha3);
			
			fillIdentificacaoSolucaoCerta(linha2, linha3);
			
			fillExecutaConsultaFinanciamentoAutorizadora(linha2, linha3);
						
			fillSoftDescriptor(linha2, linha3);
			
			fillMcc(linha2, linha3);
			
			fillWalletUtilizado(linha2, linha3);
						
			fillIdentificadorWallet(linha2, linha3);
			
			fillTipoRecargaCelular(linha2, linha3);
			
			fillCodigoCartaoPrepagoDigital(linha2, linha3);
			
			fillConfigSubComercio(linha2, linha3);
						
			fillMatriculaSupervisor(linha2, linha3);
						
			fillNumeroPlano2(linha2, linha3);
			
			fillDesabilitaDigitacao(linha2, linha3);
			
			fillToken(linha2, linha3);

			// Informação sobre o split
			fillSplitPagamento(linha2, linha3);

			fillPix(linha2, linha3);

			fillFormasPagamentoValor(linha2, linha3);

		} catch (NumberFormatException e) {
			// The number logged comes from the captura counter: if the third captura call fails,
			// the counter is already 3 and 4 is logged.
			logger.error("Erro na conversão numérica na terceira linha. erro no bit= " + (posBitLinha2 + 1));
			throw new SyntaxError(3, 3);
		} catch (StringIndexOutOfBoundsException e) {
			// The width in this message is looked up through findByPosicao with that same counter.
			logger.error( "A terceira linha não possui o tamanho esperado. erro no bit= " + (posBitLinha2 + 1) + ", tamanho= "
					+ CampoLinha2Enum.findByPosicao(posBitLinha2).getTamanho() );
			throw new SyntaxError(3, 4);
		}
	}

	/**
	 * Reads and discards a field whose value is not stored; without this read the cursor would
	 * stay behind and every later field would be taken from the wrong offset.
	 */
	public void fillCampoDepreciado(String linha2, String linha3, CampoLinha2Enum campo) {
		if (isBitLinha2Ativo(campo, linha2)) {
			captura(linha3, campo);
		}
	}

	protected void fillCodigoTransacao(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_TRANSACAO, linha2)) {
			// String fields are stored trimmed, so the blanks that pad a fixed-width field are
			// dropped.
			entrada.setCodigoTransancao(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_TRANSACAO));
		}
	}

	protected void fillNumeroCupom(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_CUPOM, linha2)) {
			entrada.setNumeroCupom(capturaString(linha2, linha3, CampoLinha2Enum.NUMERO_CUPOM));
		}
	}

	protected void fillValorTransacao(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_TRANSACAO, linha2)) {
			// Amounts carry two implied decimals, which capturaBigDecimal applies.
			entrada.setValorTransacao(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_TRANSACAO));
		}
	}

	protected void fillNumeroCartao(String linha2, String linha3) throws SyntaxError {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_CARTAO, linha2)) {
			// The card number is stored exactly as captured, without trimming.
			entrada.setNumeroCartao(captura(linha3, CampoLinha2Enum.NUMERO_CARTAO));
		}
	}

	protected void fillInfo(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.INFO, linha2)) {
			entrada.setInfo(capturaString(linha2, linha3, CampoLinha2Enum.INFO));
		}
	}

	protected void fillTimestamp(String linha2, String linha3) throws SyntaxError {
		if (isBitLinha2Ativo(CampoLinha2Enum.TIMESTAMP, linha2)) {
			// capturaDate parses in the default time zone; the result is stored as milliseconds
			// since the epoch.
			Date capturaDate = capturaDate(linha2, linha3, "ddMMyyyyHHmmss", CampoLinha2Enum.TIMESTAMP);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(capturaDate);
			entrada.setTimestamp(calendar.getTimeInMillis());
		}
	}

	protected void fillNumeroParcelas(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_PARCELAS, linha2)) {
			entrada.setNumeroParcelas(capturaInt(linha2, linha3, CampoLinha2Enum.NUMERO_PARCELAS));
		}
	}

	protected void fillDataVencimentoCartao(String linha2, String linha3) throws SyntaxError {
		if (isBitLinha2Ativo(CampoLinha2Enum.DATA_VENCIMENTO_CARTAO, linha2)) {
			// Taken raw, without trimming. The field needs at least four characters, or substring
			// throws and parse reports SyntaxError(3, 4); for example "abcd" is stored as "cdab".
			String dado = captura(linha3, CampoLinha2Enum.DATA_VENCIMENTO_CARTAO);
			// Vem MMYY e e invertido para YYMM
			entrada.setDataVencimentoCartao(dado.substring(2, 4) + dado.substring(0, 2));
		}
	}

	protected void fillDataReferencia(String linha2, String linha3) throws SyntaxError {
		if (isBitLinha2Ativo(CampoLinha2Enum.DATA_REFERENCIA, linha2)) {
			entrada.setDataReferencia(capturaDate(linha2, linha3, "ddMMyyyy", CampoLinha2Enum.DATA_REFERENCIA));
		}
	}

	protected void fillValorTaxaServico(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_TAXA_SERVICO, linha2)) {
			entrada.setValorTaxaServico(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_TAXA_SERVICO));
		}
	}

	protected void fillValorEntrada(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_ENTRADA, linha2)) {
			entrada.setValorEntrada(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_ENTRADA));
		}
	}

	protected void fillNsuCTF(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NSU_CTF, linha2)) {
			// Parsed as an int by capturaInt, so a value above the int range fails with
			// NumberFormatException.
			entrada.setNsuCTF(capturaInt(linha2, linha3, CampoLinha2Enum.NSU_CTF));
		}
	}

	protected void fillCheque(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CHEQUE, linha2)) {
			entrada.setCheque(capturaLong(linha2, linha3, CampoLinha2Enum.CHEQUE));
		}
	}
	
	protected void fillBanco(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.BANCO, linha2)) {
			entrada.setBanco(capturaInt(linha2, linha3, CampoLinha2Enum.BANCO));
		}
	}

	protected void fillAgencia(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.AGENCIA, linha2)) {
			entrada.setAgencia(capturaInt(linha2, linha3, CampoLinha2Enum.AGENCIA));
		}		
	}

	protected void fillTipoDocumento(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_DOCUMENTO, linha2)) {
			entrada.setTipoDocumento(capturaInt(linha2, linha3, CampoLinha2Enum.TIPO_DOCUMENTO));
		}
	}

	protected void fillDocumento(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.DOCUMENTO, linha2)) {
			String dadoString = captura(linha3, CampoLinha2Enum.DOCUMENTO);
			// Depends on fillTipoDocumento having run earlier in parse, because the type is read
			// back from entrada. Type 1 keeps the last 14 characters, type 2 keeps the last 11,
			// and any other type keeps the whole untrimmed field. For example, a 20-character
			// field with type 2 keeps characters 9 to 19; a field shorter than the kept length
			// makes substring throw, which parse reports as SyntaxError(3, 4).
			if (entrada.getTipoDocumento() == 1) {
				entrada.setDocumento(dadoString.substring(dadoString.length() - 14)); // CNPJ
			} else if (entrada.getTipoDocumento() == 2) {
				entrada.setDocumento(dadoString.substring(dadoString.length() - 11)); // CPF
			} else {
				entrada.setDocumento(dadoString);
			}
		}		
	}

	protected void fillContaCorrente(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CONTA_CORRENTE, linha2)) {
			entrada.setContaCorrente(capturaLong(linha2, linha3, CampoLinha2Enum.CONTA_CORRENTE));
		}
	}

	protected void fillBit62(String linha2, String linha3) throws SyntaxError {
		if (isBitLinha2Ativo(CampoLinha2Enum.BIT62, linha2)) {
			String dadoString = captura(linha3, CampoLinha2Enum.BIT62);
			// The raw, untrimmed field is given to a Bit62Parser built on the same entrada.
			new Bit62Parser(entrada).parse(dadoString);
		}
	}

	protected void fillCodigoAutorizacao(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_AUTORIZACAO, linha2)) {
			entrada.setCodigoAutorizacao(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_AUTORIZACAO));
		}		
	}

	protected void fillMedicamento(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.MEDICAMENTO, linha2)) {
			entrada.setMedicamento(capturaString(linha2, linha3, CampoLinha2Enum.MEDICAMENTO));
		}						
	}

	protected void fillCodigoSeguraca(String linha2, String linha3) throws SyntaxError {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_SEGURACA, linha2)) {
			entrada.setCodigoSeguraca(captura(linha3, CampoLinha2Enum.CODIGO_SEGURACA));
		}						
	}

	protected void fillValorSaque(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_SAQUE, linha2)) {
			entrada.setValorSaque(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_SAQUE));
		}								
	}

	protected void fillValorTaxaEmbarque(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_TAXA_EMBARQUE, linha2)) {
			entrada.setValorTaxaEmbarque(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_TAXA_EMBARQUE));
		}										
	}

	protected void fillTipoGarantia(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_GARANTIA, linha2)) {
			entrada.setTipoGarantia(capturaInt(linha2, linha3, CampoLinha2Enum.TIPO_GARANTIA));
		}												
	}

	protected void fillCodigoAutorizadora(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_AUTORIZADORA, linha2)) {
			entrada.setCodigoAutorizadora(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_AUTORIZADORA));
		}														
	}

	protected void fillCmc7(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CMC7, linha2)) {
			entrada.setCmc7(capturaString(linha2, linha3, CampoLinha2Enum.CMC7));
		}																
	}

	protected void fillPracaCompensacao(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.PRACA_COMPENSACAO, linha2)) {
			entrada.setPracaCompensacao(capturaInt(linha2, linha3, CampoLinha2Enum.PRACA_COMPENSACAO));
		}																		
	}

	protected void fillNumeroTransacao(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_TRANSACAO, linha2)) {
			entrada.setNumeroTransacao(capturaInt(linha2, linha3, CampoLinha2Enum.NUMERO_TRANSACAO));
		}
	}

	protected void filltValorDesconto(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_DESCONTO, linha2)) {
			entrada.setValorDesconto(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_DESCONTO));
		}
	}

	protected void fillValorAcrescimo(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VALOR_ACRESCIMO, linha2)) {
			entrada.setValorAcrescimo(capturaBigDecimal(linha2, linha3, CampoLinha2Enum.VALOR_ACRESCIMO));
		}
	}

	protected void fillVersaoAc(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.VERSAO_AC, linha2)) {
			String versaoAc = capturaString(linha2, linha3, CampoLinha2Enum.VERSAO_AC);
			entrada.setVersaoAc(versaoAc);
			// The AC version is written both to the request and to the client configuration.
			config.setVersaoAC(versaoAc);
		}
	}

	protected void fillNomeAc(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NOME_AC, linha2)) {
			entrada.setNomeAc(capturaString(linha2, linha3, CampoLinha2Enum.NOME_AC));
		}
	}
	
	protected void fillEndereco(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.ENDERECO, linha2)) {
			entrada.setEndereco(capturaString(linha2, linha3, CampoLinha2Enum.ENDERECO));
		}
	}

	protected void fillNumeroEndereco(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_ENDERECO, linha2)) {
			// Parsing and converting back to text drops leading zeros, so "00045" becomes "45".
			// The field is not trimmed first, so blanks cause NumberFormatException.
			entrada.setNumero(String.valueOf(Integer.parseInt( captura(linha3, CampoLinha2Enum.NUMERO_ENDERECO) ) ));
		}
	}	
	
	protected void fillComplementoEndereco(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.COMPLEMENTO_ENDERECO, linha2)) {
			entrada.setComplemento(capturaString(linha2, linha3, CampoLinha2Enum.COMPLEMENTO_ENDERECO));
		}
	}

	protected void fillBlocoEndereco(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.BLOCO_ENDERECO, linha2)) {
			entrada.setBloco(capturaString(linha2, linha3, CampoLinha2Enum.BLOCO_ENDERECO));
		}
	}
	
	protected void fillBairro(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.BAIRRO_ENDERECO, linha2)) {
			entrada.setBairro(capturaString(linha2, linha3, CampoLinha2Enum.BAIRRO_ENDERECO));
		}
	}

	protected void fillCep(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CEP_ENDERECO, linha2)) {
			entrada.setCep(capturaString(linha2, linha3, CampoLinha2Enum.CEP_ENDERECO));					
		}
	}

	protected void fillCiclosPular(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CICLOS_PULAR, linha2)) {
			entrada.setCiclosPular(capturaInt(linha2, linha3, CampoLinha2Enum.CICLOS_PULAR));					
		}	
	}

	protected void fillNumeroPlanoDepreciado(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_PLANO_DEPRECIADO, linha2)) {
			// The int conversion drops leading zeros, so "007" is stored as "7". fillNumeroPlano2
			// runs later and sets the same property, so its value replaces this one when both bits
			// are set.
			entrada.setNumeroPlano(String.valueOf((capturaInt(linha2, linha3, CampoLinha2Enum.NUMERO_PLANO_DEPRECIADO))));					
		}	
	}

	protected void fillNumeroItem(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_ITEM, linha2)) {
			// Passing through a long drops leading zeros, so "000123" is stored as "123".
			entrada.setNumeroItem(String.valueOf((capturaLong(linha2, linha3, CampoLinha2Enum.NUMERO_ITEM))));
		}
	}

	protected void fillCodigoBarras(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_BARRAS, linha2)) {
			entrada.setCodigoBarras(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_BARRAS));
		}
	}
	
	protected void fillModoEntradaCodigoBarras(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.MODO_ENTRADA_CODIGO_BARRAS, linha2)) {
			entrada.setModoEntradaCodigoBarras(capturaInt(linha2, linha3, CampoLinha2Enum.MODO_ENTRADA_CODIGO_BARRAS));
		}
	}
		
	protected void fillFormaPagamentoContas(String linha2, String linha3){
		if (isBitLinha2Ativo(CampoLinha2Enum.FORMA_PAGAMENTO_CONTAS, linha2)) {
			entrada.setFormaPagamentoContas(capturaInt(linha2, linha3, CampoLinha2Enum.FORMA_PAGAMENTO_CONTAS));
		}		
	}
	
	protected void fillModoEntradaCartao(String linha2,String linha3){
		if (isBitLinha2Ativo(CampoLinha2Enum.MODO_ENTRADA_CARTAO, linha2)) {
			entrada.setModoEntradaCartao(capturaInt(linha2, linha3, CampoLinha2Enum.MODO_ENTRADA_CARTAO));
		}
	}	
	
    protected void fillCapturaCmc7(String linha2, String linha3) {
    	
		if (isBitLinha2Ativo(CampoLinha2Enum.CAPTURA_CMC7, linha2)) {
			// The field is always consumed to keep the cursor aligned, but its value is kept, in
			// config, only for the configuration operation.
			boolean result = capturaBoolean(linha2, linha3, CampoLinha2Enum.CAPTURA_CMC7);
			if (entrada.getOperacao() == OperationEnum.OP_CONFIG.getKey()) {
				config.setCapturaCmc7(result);
			}
		}																					
	}
    
	protected void fillDataEmissao(String linha2, String linha3){
		if (isBitLinha2Ativo(CampoLinha2Enum.DATA_EMISSAO, linha2)) {
			entrada.setDataEmissao(capturaString(linha2, linha3, CampoLinha2Enum.DATA_EMISSAO));
		}
	}    
    
	protected void fillDDDTelefone(String linha2, String linha3) throws SyntaxError {
		
		// Both helpers are called before the check, so both fields are consumed whatever the
		// outcome.
		boolean dddSetado = fillDDD(linha2, linha3);
		boolean telefoneSetado = fillTelefone(linha2, linha3);
		
		boolean ambosSetados = dddSetado && telefoneSetado;
		boolean ambosNaoSetados = !dddSetado && !telefoneSetado;
		
		// Only the case with exactly one of the two present is rejected; both present or both
		// absent pass.
		if (!ambosSetados && !ambosNaoSetados) {
			logger.warn("O DDD e o Telefone devem ser informados ou nenhum deles");
			throw new SyntaxError(3, 3, "O DDD E O TELEFONE DEVEM SER INFORMADOS OU NENHUM DELES");
		}
		
	}
	
	protected boolean fillDDD(String linha2, String linha3) throws SyntaxError {
		boolean dddSetado = false;
		
		if (isBitLinha2Ativo(CampoLinha2Enum.DDD, linha2)) {
			// Stored trimmed, but not checked to be numeric.
			entrada.setDdd(captura(linha3, CampoLinha2Enum.DDD).trim());
			dddSetado = true;			
		}
		
		return dddSetado;
	}

	protected boolean fillTelefone(String linha2, String linha3) throws SyntaxError {
		boolean telefoneSetado = false;
		if (isBitLinha2Ativo(CampoLinha2Enum.TELEFONE, linha2)) {
			entrada.setTelefone(captura(linha3, CampoLinha2Enum.TELEFONE).trim());
			telefoneSetado = true;
		}
		return telefoneSetado;
	}
    
	protected void fillMultitransacaoWeb(String linha2, String linha3){
		if (isBitLinha2Ativo(CampoLinha2Enum.MULTITRANSACAO_WEB, linha2)) {
			entrada.setMultitransacaoWeb(capturaBoolean(linha2, linha3, CampoLinha2Enum.MULTITRANSACAO_WEB));
		}
	}
	
	protected void fillCodigoMultitransacao(String linha2, String linha3){
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_MULTITRANSACAO, linha2)) {
			entrada.setCodigoMultitransacao(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_MULTITRANSACAO));
		}
	}
	
	protected void fillCodigoTabela(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_TABELA, linha2)) {
			entrada.setCodigoTabela(capturaInt(linha2, linha3, CampoLinha2Enum.CODIGO_TABELA));
		}
	}
	
	protected void fillPermiteAprovacaoValorParcial(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.PERMITE_APROVACAO_VALOR_PARCIAL, linha2)) {
			entrada.setPermiteAprovacaoValorParcial(capturaBoolean(linha2, linha3, CampoLinha2Enum.PERMITE_APROVACAO_VALOR_PARCIAL));
		}
	}
		
	protected void fillCreditoCelularHabilitado(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.CREDITO_CELULAR_HABILITADO, linha2)) {
			// As in fillCapturaCmc7, the flag is read in every operation and kept only for
			// configuration.
			boolean result = capturaBoolean(linha2, linha3, CampoLinha2Enum.CREDITO_CELULAR_HABILITADO);
			if (entrada.getOperacao() == OperationEnum.OP_CONFIG.getKey()) {
				config.setCreditoCelularHabilitado(result);
			}
		}																					
	}
		
	protected void fillMatriculaOperador(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.MATRICULA_OPERADOR, linha2)) {
			entrada.setMatriculaOperador(capturaString(linha2, linha3, CampoLinha2Enum.MATRICULA_OPERADOR));
		}						
	}

	protected void fillCodigoOrigemTransacao(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_ORIGEM_TRANSACAO, linha2)) {
			entrada.setOrigemTransacao(OrigemTransacaoEnum.getObterEnumPorChave(capturaInt(linha2, linha3, CampoLinha2Enum.CODIGO_ORIGEM_TRANSACAO)));
		}		
	}

	protected void fillRg(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.RG, linha2)) {
			// The RG is parsed as an int, so a value beyond the int range fails with
			// NumberFormatException.
			entrada.setRg(capturaInt(linha2, linha3, CampoLinha2Enum.RG));
		}		
	}
	
	protected void fillTelefoneFixo(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TELEFONE_FIXO, linha2)) {
			entrada.setTelefoneFixo(capturaString(linha2, linha3, CampoLinha2Enum.TELEFONE_FIXO));
		}		
	}	
	
	protected void fillTelefoneMovel(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TELEFONE_MOVEL, linha2)) {
			entrada.setTelefoneMovel(capturaString(linha2, linha3, CampoLinha2Enum.TELEFONE_MOVEL));
		}
	}	
		
	protected void fillCodigoVoucher(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_VOUCHER, linha2)) {
			entrada.setCodigoVoucher(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_VOUCHER));
		}
	}

	protected void fillPedido(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.PEDIDO, linha2)) {
			entrada.setPedido(capturaString(linha2, linha3, CampoLinha2Enum.PEDIDO));
		}
	}	
	
	protected void fillTipoAutorizadoraAlfa(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_AUTORIZADORA_ALFA, linha2)) {
			entrada.setTipoAutorizadoraAlfa(capturaString(linha2, linha3, CampoLinha2Enum.TIPO_AUTORIZADORA_ALFA));
		}
	}
	
	protected void fillAcSuportaPlataformaPromocional(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.AC_SUPORTA_PLATAFORMA_PROMOCIONAL, linha2)) {
			// Unlike the two capability flags above, this one is written to config in every
			// operation.
			config.setAcSuportaPlataformaPromocional(capturaBoolean(linha2, linha3, CampoLinha2Enum.AC_SUPORTA_PLATAFORMA_PROMOCIONAL));
		}
	}
	
	protected void fillTipoCapturaPreAutorizacao(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_CAPTURA_PRE_AUTORIZACAO, linha2)) {
			entrada.setTipoCapturaPreAutorizacao(capturaInt(linha2, linha3, CampoLinha2Enum.TIPO_CAPTURA_PRE_AUTORIZACAO));
		}
	}	
	
	protected void fillTipoProduto(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_PRODUTO, linha2)) {
			entrada.setTipoProduto(capturaString(linha2, linha3, CampoLinha2Enum.TIPO_PRODUTO));
		}
	}
	
	protected void fillCodigoTerminalOriginal(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_TERMINAL_ORIGINAL, linha2)) {
			entrada.setCodigoTerminalOriginal(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_TERMINAL_ORIGINAL));
		}
	}
	
	protected void fillMad(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.MAD, linha2)) {
			entrada.setMad(capturaString(linha2, linha3, CampoLinha2Enum.MAD));
		}
	}
	
	protected void fillIpBombasFusion(String linha2, String linha3) {	

		// Parsed by hand rather than through captura, so posBitLinha2 is not advanced here. The
		// layout is two length digits, the IP text, then five port digits; for example "10", ten
		// characters of IP text and "08080" consume 17 characters and give port 8080.
		if (isBitLinha2Ativo(CampoLinha2Enum.IP_BOMBAS_FUSION, linha2)) {
			
			// 2 digitos com o tamanho do IP, o IP e 5 digitos de porta
			int offset = Integer.parseInt(linha3.substring(posLinha3, posLinha3+2));
			posLinha3 += 2;

			String ipFusion = linha3.substring(posLinha3, posLinha3 + offset);
			posLinha3 += offset;

			// The port is always exactly five digits; non-digits raise NumberFormatException,
			// which parse turns into SyntaxError(3, 3).
			int portaFusion = Integer.parseInt(linha3.substring(posLinha3, posLinha3+5));
			posLinha3 += 5;
			
			// Both values go only to config, in any operation.
			config.setIpFusion(ipFusion);				
			config.setPortaFusion(portaFusion);	
		}
	}
	
	protected void fillConsulta(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.CONSULTA, linha2)) {
			entrada.setConsulta(capturaBoolean(linha2, linha3, CampoLinha2Enum.CONSULTA));
		}
	}
	
	protected void fillIdentConsulta(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.IDENT_CONSULTA, linha2)) {
			// The query identifier is parsed as a long, so leading zeros are not kept.
			entrada.setIdentConsulta(capturaLong(linha2, linha3, CampoLinha2Enum.IDENT_CONSULTA));
		}
	}
	
	protected void fillTipoIdentificacaoPagamentoFatura(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_IDENTIFICACAO_PAGAMENTO_FATURA, linha2)) {
			entrada.setTipoIdentificacaoPagamentoFatura(capturaInt(linha2, linha3, CampoLinha2Enum.TIPO_IDENTIFICACAO_PAGAMENTO_FATURA));
		}
	}
	
	protected void fillIdentificacaoPagamentoFatura(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.IDENTIFICACAO_PAGAMENTO_FATURA, linha2)) {
			entrada.setIdentificacaoPagamentoFatura(capturaString(linha2, linha3, CampoLinha2Enum.IDENTIFICACAO_PAGAMENTO_FATURA));
		}
	}
	
	protected void fillFormasPagamentoValor(String linha2, String linha3) throws Exception {
		if (isBitLinha2Ativo(CampoLinha2Enum.FORMAS_PAGAMENTO_VALOR, linha2)) {
			// The trimmed field is given to a FormaPagamentoValorParser built on the same entrada;
			// this is the last field read.
			new FormaPagamentoValorParser(entrada).parse(capturaString(linha2, linha3, CampoLinha2Enum.FORMAS_PAGAMENTO_VALOR));
		}
	}

	protected void fillFormaIdentificacaoPagamentoFatura(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA, linha2)) {
			entrada.setFormaIdentificacaoPagamentoFatura(capturaInt(linha2, linha3, CampoLinha2Enum.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA));
		}
	}
	
	protected void fillTipoCapturaDadosPinpad(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_CAPTURA_DADOS_PINPAD, linha2)) {
			entrada.setTipoCapturaDadosPinpad(capturaInt(linha2, linha3, CampoLinha2Enum.TIPO_CAPTURA_DADOS_PINPAD));
		}
	}
	
	protected void fillIdentificadorMultiEC(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.IDENTIFICADOR_MULTI_EC, linha2)) {
			entrada.setIdentificadorMultiEC(capturaString(linha2, linha3, CampoLinha2Enum.IDENTIFICADOR_MULTI_EC));
		}
	}	
	
	/**
	 * The field is considered only in DLL integration mode. If the configuration cannot be loaded
	 * or that mode is off, a field whose bit is set is still consumed, but its value is discarded.
	 */
	protected void fillVersaoBibliotecaIntegracao(String linha2, String linha3) {
		
		ConfCTFClient confCTFClient = null;
		
		try {
			// Fetches the configuration from the ControladorConfCTFClient singleton, not the
			// config passed to the constructor. A load failure is logged and then treated like a
			// disabled DLL mode.
			confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		} catch(ExcecaoApiAc e) {
			logger.error("Erro ao utlizar o arquivo de configuração para verificar a versão da biblioteca. " + e.getMessage());
		}
		
		if (confCTFClient != null && confCTFClient.isIntegracaoDll()) {
			if (isBitLinha2Ativo(CampoLinha2Enum.VERSAO_BIBLIOTECA_INTEGRACAO, linha2)) {
				// Not trimmed before parsing, so blanks raise NumberFormatException.
				int dadoInt = Integer.parseInt(captura(linha3, CampoLinha2Enum.VERSAO_BIBLIOTECA_INTEGRACAO));
				logger.info("Versão da biblioteca de integração (" +  StringUtil.completaString("" + dadoInt, 4, '0', 3) + ")");
				setVersaoBibliotecaIntegracao(dadoInt);
			} else {
				logger.warn("Versão da biblioteca de integração não enviada, considerando (" +  StringUtil.completaString("100", 4, '0', 3) + ")");
				// In DLL mode, a missing field sets the default version 100.
				setVersaoBibliotecaIntegracao(100);
			}
		} else if (isBitLinha2Ativo(CampoLinha2Enum.VERSAO_BIBLIOTECA_INTEGRACAO, linha2)) {
			// Outside DLL mode the field is still read, only to move the cursor past it.
			captura(linha3, CampoLinha2Enum.VERSAO_BIBLIOTECA_INTEGRACAO);
		}
	}
	
	/**
	 * Protected wrapper around the static ControladorTranslator setter, so a subclass can override
	 * where the version goes.
	 */
	protected void setVersaoBibliotecaIntegracao(int dadoInt) {
		ControladorTranslator.setVersaoBibliotecaIntegracao(dadoInt);
	}	
	
	protected void fillIdentificacaoSolucaoCerta(String linha2, String linha3) {
		
		if (isBitLinha2Ativo(CampoLinha2Enum.IDENTIFICACAO_SOLUCAO_CERTA, linha2)) {
			String dadoLinha = captura(linha3, CampoLinha2Enum.IDENTIFICACAO_SOLUCAO_CERTA);
			try {
				// Parsed only to check that the field is numeric; the stored value is the original
				// text, leading zeros included. The exception is logged and rethrown so that parse
				// turns it into SyntaxError(3, 3).
				Long.parseLong(dadoLinha);
			} catch (NumberFormatException e1) {
				logger.error("Bit 104: Identificação Solução Certa não numérico");
				throw e1;
			}
			entrada.setIdentificacaoSolucaoCerta(dadoLinha);
		}
	}
	
	protected void fillExecutaConsultaFinanciamentoAutorizadora(String linha2, String linha3) {
		
		if (isBitLinha2Ativo(CampoLinha2Enum.EXECUTA_CONSULTA_FINANCIAMENTO_AUTORIZADORA, linha2)) {
			
			int dadoInt = 0;
			
			try {
				dadoInt = Integer.parseInt(captura(linha3, CampoLinha2Enum.EXECUTA_CONSULTA_FINANCIAMENTO_AUTORIZADORA));
			} catch (NumberFormatException e1) {
				logger.error("Bit 105: Executar Consulta Financiamento Autorizadora não numérico");
				throw e1;
			}

			// Only 1 enables the flag; 0 or any other number disables it.
			entrada.setExecutaConsultaFinanciamentoAutorizadora(dadoInt == 1);
		}
	}
	
	protected void fillSoftDescriptor(String linha2, String linha3) {		
		if (isBitLinha2Ativo(CampoLinha2Enum.SOFT_DESCRIPTOR, linha2)) {
			entrada.setSoftDescriptor(capturaString(linha2, linha3, CampoLinha2Enum.SOFT_DESCRIPTOR));
		}
	}
	
	protected void fillMcc(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.MCC, linha2)) {
			entrada.setMcc(capturaString(linha2, linha3, CampoLinha2Enum.MCC));
		}
	}
	
	protected void fillWalletUtilizado(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.WALLET_UTILIZADO, linha2)) {
			try {
				// Parsed without trimming; a non-numeric value is logged and rethrown for parse to
				// convert.
				entrada.setWalletUtilizado(Integer.parseInt( captura(linha3, CampoLinha2Enum.WALLET_UTILIZADO) ) );
			} catch (NumberFormatException e1) {
				logger.error("Bit 108: Wallet utilizado não numérico");
				throw e1;
			}
		}
	}
	
	protected void fillIdentificadorWallet(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.IDENTIFICADOR_WALLET, linha2)) {
			entrada.setIdentificadorWallet(capturaString(linha2, linha3, CampoLinha2Enum.IDENTIFICADOR_WALLET));
		}
	}
	
	protected void fillTipoRecargaCelular(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.TIPO_RECARGA_CELULAR, linha2)) {
			entrada.setTipoRecargaCelular(capturaString(linha2, linha3, CampoLinha2Enum.TIPO_RECARGA_CELULAR));
		}
	}
	
	protected void fillCodigoCartaoPrepagoDigital(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.CODIGO_CARTAO_PREPAGO_DIGITAL, linha2)) {
			entrada.setCodigoCartaoPrepagoDigital(capturaString(linha2, linha3, CampoLinha2Enum.CODIGO_CARTAO_PREPAGO_DIGITAL));
		}
	}
	
	protected void fillConfigSubComercio(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.CONFIG_SUB_COMERCIO, linha2)) {
			entrada.setConfigSubComercio(capturaString(linha2, linha3, CampoLinha2Enum.CONFIG_SUB_COMERCIO));
		}
	}
		
	protected void fillMatriculaSupervisor(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.MATRICULA_SUPERVISOR, linha2)) {
			entrada.setMatriculaSupervisor(capturaString(linha2, linha3, CampoLinha2Enum.MATRICULA_SUPERVISOR));
		}
	}

	protected void fillNumeroPlano2(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.NUMERO_PLANO_2, linha2)) {
			// Writes the same property as fillNumeroPlanoDepreciado and runs after it, so this
			// trimmed text, leading zeros kept, is the value that remains.
			entrada.setNumeroPlano(capturaString(linha2, linha3, CampoLinha2Enum.NUMERO_PLANO_2));
		}
	}

	protected void fillDesabilitaDigitacao(String linha2, String linha3) {	
		if (isBitLinha2Ativo(CampoLinha2Enum.DESABILITA_DIGITACAO, linha2)) {
			entrada.setDesabilitaDigitacao(capturaBoolean(linha2, linha3, CampoLinha2Enum.DESABILITA_DIGITACAO));
		}
	}	

	protected void fillToken(String linha2, String linha3) throws Exception {
		if (isBitLinha2Ativo(CampoLinha2Enum.TOKEN, linha2)) {
			entrada.setToken(capturaString(linha2, linha3, CampoLinha2Enum.TOKEN));
		}
	}	

	protected void fillSplitPagamento(String linha2, String linha3) throws Exception {
		if (isBitLinha2Ativo(CampoLinha2Enum.SPLIT_PAGAMENTO, linha2)) {
			// The trimmed field is given to a SplitPagamentoParser built on the same entrada.
			new SplitPagamentoParser(entrada).parse(capturaString(linha2, linha3, CampoLinha2Enum.SPLIT_PAGAMENTO));
		}
	}	

	/**
	 * Campo pix: ignora os 4 primeiros caracteres, seguidos de 3 digitos com o tamanho
	 * do id da transacao, o id da transacao, 3 digitos com o tamanho do PSP recebedor
	 * e o PSP recebedor.
	 */
	protected void fillPix(String linha2, String linha3) {
		if (isBitLinha2Ativo(CampoLinha2Enum.PIX, linha2)) {

			// The offsets below count from the trimmed text, so they assume the skipped
			// four-character prefix has no leading blanks.
			String pixLine = capturaString(linha2, linha3, CampoLinha2Enum.PIX);

			int startIndex = 4;
			int endIndex = 7;
			// Worked example: for "XXXX005ABCDE003PQR", characters 4 to 6 give 5, the transaction
			// id is "ABCDE" (characters 7 to 11), characters 12 to 14 give 3, and the PSP is "PQR"
			// (characters 15 to 17). Any text after the PSP is ignored; a shorter text raises
			// StringIndexOutOfBoundsException, which parse reports as SyntaxError(3, 4).
			int transactionLineLength = Integer.parseInt(pixLine.substring(startIndex, endIndex));


			startIndex = endIndex;
			endIndex = startIndex + transactionLineLength;
			entrada.setPixTransactionId(pixLine.substring(startIndex, endIndex));


			startIndex = endIndex;
			endIndex =  startIndex + 3;
			int pspLineLength = Integer.parseInt(pixLine.substring(startIndex, endIndex));


			startIndex = endIndex;
			endIndex =  startIndex + pspLineLength;
			entrada.setPixReceiverPSP(pixLine.substring(startIndex, endIndex));


		}
	}

	/**
	 * Moves the cursor without capturing a field and without counting in posBitLinha2, for code
	 * that consumes part of the data line on its own.
	 */
	protected void somaPosicaoLinha3(int valor) {
		posLinha3 += valor;
	}

	/**
	 * The linha2 argument is not read by this or the other typed capture helpers; only the data
	 * line and the field width matter.
	 */
	protected String capturaString(String linha2, String linha3, CampoLinha2Enum campo) {
		
		String captura = captura(linha3, campo);
		// A field made only of blanks becomes the empty string.
		return captura != null ? captura.trim() : null;
	}
	
	protected Integer capturaInt(String linha2, String linha3, CampoLinha2Enum campo) {
		
		String captura = captura(linha3, campo);
		// For example "012" gives 12 and " 7" gives 7. A blank field trims to the empty string and
		// throws NumberFormatException, as does a value beyond the int range; parse reports both
		// as SyntaxError(3, 3).
		return captura != null ? Integer.parseInt(captura.trim()) : 0;
	}

	protected Long capturaLong(String linha2, String linha3, CampoLinha2Enum campo) {
		
		String captura = captura(linha3, campo);
		// Same rules as capturaInt, with the long range.
		return captura != null ? Long.parseLong(captura.trim()) : 0l;
	}

	protected boolean capturaBoolean(String linha2, String linha3, CampoLinha2Enum campo) {
		// "1" or "001" gives true and any other number gives false; a blank or non-numeric field
		// throws NumberFormatException.
		return capturaInt(linha2, linha3, campo) == 1;
	}
	
	protected Date capturaDate(String linha2, String linha3, String mask, CampoLinha2Enum campo) throws SyntaxError {
		try {
			// SimpleDateFormat is lenient by default, and parse(String) may stop before the end of
			// the text, so out-of-range parts roll over instead of failing; ParseException comes
			// only when the start of the text cannot be parsed.
			return  new SimpleDateFormat(mask).parse(captura(linha3, campo));
		} catch (ParseException e) {
			throw new SyntaxError(3, 3, campo.name() + " DE FORMATO INVALIDO.");
		}
	}
	
	protected BigDecimal capturaBigDecimal(String linha2, String linha3, CampoLinha2Enum campo) {
		
		String captura = captura(linha3, campo);
		// Not trimmed; the two implied decimals come from moving the point, so "000012345" becomes
		// 123.45 with scale 2. A blank or non-numeric field throws NumberFormatException.
		return captura != null ? new BigDecimal(captura).movePointLeft(2) : null;
	}
	
	private String captura(String linha, CampoLinha2Enum campo) {
		// The counter is raised before reading, so when the read fails it already includes this
		// field.
		posBitLinha2++;
		
		int tam = campo.getTamanho();
		
		// tamanho negativo: campo variavel, prefixado por |tam| digitos com o tamanho
		if(tam < 0){
			// Example with width -3: when the cursor stands at "005HELLO", the prefix "005" gives
			// length 5, "HELLO" is returned, and the cursor moves 8 places. A fixed width of 4
			// simply returns the next four characters.
			int tamVar = Math.abs(tam);
			String tamStr = linha.substring(posLinha3, posLinha3+tamVar);
			tam = Integer.parseInt(tamStr);
			posLinha3 += tamVar;
		}
		
		// If the data line ends before cursor plus width, substring throws
		// StringIndexOutOfBoundsException; a width of 0 returns the empty string without moving
		// the cursor.
		String dadoLinha = linha.substring(posLinha3, posLinha3+tam);
		posLinha3 += tam;
		
		return dadoLinha; 
	}
		
	protected boolean isBitLinha2Ativo(CampoLinha2Enum campo, String linha2) {
		// getPosLinha1 is 1-based, so position 1 tests the first bitmap character. Only '1' marks
		// a field present; '0' or any other digit means absent.
		return linha2.charAt(campo.getPosLinha1()-1) == '1';
	}
	
	/**
	 * Package-private setter for the starting cursor; it must be called before parse to skip a
	 * prefix of the data line.
	 */
	void initPosLinha3(int posLinha3) {
		this.posLinha3 = posLinha3;
	}

	/**
	 * After parse, this tells how many characters of the data line were consumed.
	 */
	public int getPosLinha3() {
		return posLinha3;
	}

	public EntradaCTFClient getEntrada() {
		return entrada;
	}
}
