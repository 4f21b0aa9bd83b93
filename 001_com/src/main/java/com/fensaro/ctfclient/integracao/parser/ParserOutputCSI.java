package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.constantes.ConstantesIntegracaoCSI;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.CartaoPrepagoDigitalResposta;
import com.fensaro.ctfclient.servicos.EstabelecimentoMultiECResposta;
import com.fensaro.ctfclient.servicos.QrCodeQueryResponse;
import com.fensaro.ctfclient.servicos.RespostaAtivacaoCartaoPrepago;
import com.fensaro.ctfclient.servicos.RespostaBypass;
import com.fensaro.ctfclient.servicos.RespostaCompraCreditoDigital;
import com.fensaro.ctfclient.servicos.RespostaConsultaAnaliticaSPC;
import com.fensaro.ctfclient.servicos.RespostaConsultaAvs;
import com.fensaro.ctfclient.servicos.RespostaConsultaCartaoPrepagoDigital;
import com.fensaro.ctfclient.servicos.RespostaConsultaConfiguracao;
import com.fensaro.ctfclient.servicos.RespostaConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.servicos.RespostaConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.servicos.RespostaCorrespondenteBancario;
import com.fensaro.ctfclient.servicos.RespostaOperacaoCheque;
import com.fensaro.ctfclient.servicos.RespostaPagamentoFaturaCartao;
import com.fensaro.ctfclient.servicos.RespostaProdutosPromocionais;
import com.fensaro.ctfclient.servicos.RespostaSimulacaoCrediario;
import com.fensaro.ctfclient.servicos.RespostaTransacoesSAA;
import com.fensaro.ctfclient.servicos.RespostaValeGas;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Extends ParserOutput and supplies parse. The layout tables are final instance arrays; the only
 * field that changes is outStr, which parse assigns before the record is built.
 */
public class ParserOutputCSI extends ParserOutput implements ConstantesIntegracaoCSI {
	
	/**
	 * The logger is obtained for CTFClient.class, not this class, so messages from here appear
	 * under that logger's category.
	 */
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClient.class);
	
	/**
	 * Prefixes campo with its own length, counted before padding, then pads the value to tam with
	 * spaces through completaString. Values under 10 get a leading zero, so the prefix has at
	 * least two digits. A null campo is treated as empty and yields prefix "00". Example: "ABC"
	 * with tam 40 gives "03" followed by "ABC" run through completaString for width 40.
	 */
	public String formatLL(int tam, String campo) {
	
		if (campo == null)
			campo = "";
		
		int tamCampo = campo.length();		
		String strTam = tamCampo < 10 ? ("0" + tamCampo) : ("" + tamCampo);
				
		return strTam + StringUtil.completaString(campo, tam, ' ', 4);
	}
	
	/**
	 * Writes a three-digit length prefix, then campo run through completaString with width tam-3.
	 * Examples: 7 chars give "007", 45 give "045" and 120 give "120". Unlike formatLL there is no
	 * null substitution, so campo must be non-null because length() is called first.
	 */
	public String formatLLL(int tam, String campo) {
	
		int tamCampo = campo.length();		
		String strTam = "";
		if (tamCampo < 10) {
			strTam = "00" + tamCampo;
		}
		else if (tamCampo < 100) {
			strTam = "0" + tamCampo;
		} else {
			strTam = "" + tamCampo;
		}
				
		return strTam + StringUtil.completaString(campo, tam-3, ' ', true);
	}
	
	/**
	 * Works like formatLLL with a four-digit prefix: 5 chars give "0005", 250 give "0250". The
	 * padding width is still tam-3, the same offset formatLLL uses.
	 */
	public String formatLLLL(int tam, String campo) {
	
		int tamCampo = campo.length();		
		String strTam = "";
		if (tamCampo < 10) {
			strTam = "000" + tamCampo;
		}else
		if (tamCampo < 100) {
			strTam = "00" + tamCampo;
		}
		else if (tamCampo < 1000) {
			strTam = "0" + tamCampo;
		} else {
			strTam = "" + tamCampo;
		}
				
		return strTam + StringUtil.completaString(campo, tam-3, ' ', true);
	}
	
	
	private final int[] tamCampo = {3, 5, 4, 3, 40, 2, 4, 3, 
									 19, 4, 6, 6, 9, 20, 2, 12,
									 2, 12, 4, 12, 2, 38, 12, 8, 6,
		                             2, 2, 16, 2, 6, 12, 1, 12, 8,
									 12, 8, 50, 12, 12, 12, 12, 5, 4,
									 12, 9, 15, 1, 30, 19, 30, 2, 8, 1, 30};
	
	
	/**
	 * Kind of each line-1 field, as format reads it: 1 means numeric (keep the rightmost chars,
	 * '0' fill) and 2 means alphanumeric (keep the leftmost chars, space fill). The entries at
	 * positions 4, 21, 47 and 49 are never read, because those fields go through formatLL.
	 */
	private final int[] tipoCampo = {1, 1, 1, 1, 2, 1, 1, 2, 2, 1, 1, 2, 1,
									  2, 1, 2, 1, 2, 1, 2, 2, 2, 1, 1, 1, 1, 2, 2, 1, 1,
									  1, 1, 1, 1, 1, 1, 2, 1, 2, 1, 1, 1, 2, 1, 2, 1, 1, 2, 1, 2, 2, 1, 1, 2 } ;
	
	
	
	private final int[] tamCampoConsultaAvs = {1, 16};
	private final int[] tipoCampoConsultaAvs = {2, 1};
	
	
	//CAMPOS CORRESPONDENTE BANCARIO
    private final int[] tamCampoCorrespondenteBancario = {40, 6, 8, 17, 29, 16, 12, 12,
                                                          12, 8, 1, 48, 2, 34};
    /**
     * Types for the 14 bank-correspondent fields, index-aligned with the widths above. Position 1
     * takes a 6-digit ddMMyy accounting date and position 2 the 8-character payment-method flag
     * string.
     */
    private final int[] tipoCampoCorrespondenteBancario = {2, 1, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2};
	
    //Campos Pagamento de Fatura de Cartão
    private final int[] tamCampoPagamentoFatura = {40, 6, 8, 17, 12, 12, 5, 16,
    		                                        12, 12, 12, 6, 16, 1, 48, 2, 34};
    /**
     * 17 entries aligned with tamCampoPagamentoFatura. The order differs from the
     * bank-correspondent layout: amounts come before the filler, and the due date is 6 digits at
     * position 11.
     */
    private final int[] tipoCampoPagamentoFatura = {2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 2} ;
    
	
    /**
     * 26 slots for layout 1 of the digital credit value query. They hold operator (2), DDD plus
     * phone (11), minimum, maximum and value count, then ten value slots, a bonus count and ten
     * bonus slots. montaStream always fills all ten slots of each group, zero-padding as needed,
     * so the index reaches the next field exactly.
     */
    private final int[] tamCampoConsultaValorCreditoDigital = {2, 11, 10, 10, 2, 10,
    		                                                   10, 10, 10, 10, 10, 10, 
															   10, 10, 10, 2, 10, 10,
												               10, 10, 10, 10, 10, 10, 10, 10};
    
    /**
     * Every field of this layout is numeric, so an over-long value loses its leftmost digits.
     */
    private final int[] tipoCampoConsultaValorCreditoDigital = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
	                                                              1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1} ;
    
    
    /**
     * Layout 3 of the digital credit purchase. Only the first width goes through format; the two
     * others are passed to formatLL for DDD and phone.
     */
    private final int[] tamCampoCompraCreditoDigitalLayout3 = {2, -2, -2};
    private final int[] tipoCampoCompraCreditoDigitalLayout3 = {1, 1, 1};
    
    /**
     * Layouts below 3 of the purchase: operator 2, DDD 3 and phone 8, all numeric.
     */
    private final int[] tamCampoCompraCreditoDigitalLayout1 = {2, 3, 8};
    private final int[] tipoCampoCompraCreditoDigitalLayout1 = {1, 1, 1};
    
    

    /**
     * Layouts 2 and 3 of the value query. montaStream reads only the first five entries through
     * format. The value/bonus pairs after them are written with a fixed width of 10 each instead
     * of the last entry.
     */
    private final int[] tamCampoConsultaValorCreditoDigital2 = {2, 11, 10, 10, 2, -4};
    private final int[] tipoCampoConsultaValorCreditoDigital2 = { 1, 1, 1,1 , 1, 2};    
   
    /**
     * Configuration query layout of 20 fields. It holds the client version, the client host entry
     * and the CTF service list. Seven device pairs follow, each a 40-char name plus parameters
     * through formatLLL, then three 1-char flags.
     */
    private final int[] tamCampoConsultaConfiguracao = {10, -2, -3, 40, -3, 40, -3, 40, -3, 40, -3,
														40, -3, 40, -3, 40, -3, 1, 1, 1};    
    
    /**
     * All 20 fields are alphanumeric, so any over-long text is cut from the right and keeps its
     * start.
     */
    private final int[] tipoCampoConsultaConfiguracao = { 2 ,2 ,2 ,2 ,2 ,2 ,2 ,2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2} ;
    
    
    /**
     * Vale gas layout: a 7-digit product code, a 15-char description and a 15-digit e-voucher
     * number.
     */
    private final int[] tamCampoValeGas = {7, 15, 15};
    private final int[] tipoCampoValeGas ={1, 2, 1} ;
    
    
    /**
     * Cheque layout: 34-char CMC7, 1-digit document type, 17-digit document, 8-digit date, 4-digit
     * bank, 4-digit branch and 10-digit account.
     */
    private final int[] tamCampoTefDiscOperacaoCheque = {34, 1, 17, 8, 4, 4, 10};    
    private final int[] tipoCampoTefDiscOperacaoCheque ={2, 1, 1, 1, 1, 1, 1};
    
    
    /**
     * A single 83-char alphanumeric field that carries the SPC bit 62 text.
     */
    private final int[] tamCampoConsultaAnaliticaSpc = {83};
    private final int[] tipoCampoConsultaAnaliticaSpc ={2};
    
    
    /**
     * A single 84-char alphanumeric field; montaStream also uses it for the credit simulation
     * response.
     */
    private final int[] tamCampoAtivacaoCartaoPrepago = {84};    
    private final int[] tipoCampoAtivacaoCartaoPrepago ={2};
    
    

	/**
	 * Destination stream, assigned by parse and read by montaStream. If montaStream is called
	 * directly, it writes to whatever stream was stored last. In DLL mode this class only passes
	 * it to ControladorTranslator and never writes to it itself.
	 */
	private OutputStream outStr; 
    
    
	public void montaStream(SaidaCTFClient saida) throws SyntaxError {
		
		// Index into tamCampo/tipoCampo. Every append is followed by col++, so the next field
		// picks up the next width and type.
		int col = 0; 

		// The record line being built, reported in the SyntaxError thrown on failure. It is 1
		// during the header, 2 after it, and 3 once the success-only block starts.
		int ultimaLinha= 1;
		DecimalFormat df = null;
		// One Calendar is reused for every date in the record. Each use calls setTime or
		// setTimeInMillis first, so no field inherits a value left over from an earlier one.
		Calendar calendar = Calendar.getInstance();

		try {
			StringBuffer buffer = new StringBuffer();			
						
			// Compared with OperationEnum keys through equals, both to pick the date source and to
			// choose the line-3 layout.
			Integer codigoOperacao = saida.getOperacao();
			
			buffer.append( format(tamCampo[col], saida.getOperacao(), tipoCampo[col]) );
			col++;
			
			buffer.append( format(tamCampo[col], saida.getEstabelecimento(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getLoja(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getTerminal(), tipoCampo[col]) );
			col++;
			buffer.append( formatLL(tamCampo[col], saida.getDocumento()) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoRetorno(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoErro(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoRespAutorizadora(), tipoCampo[col]) );
			col++;
			
			// The card number is formatted as alphanumeric with width 19, then prefixed with its
			// trimmed length. format cuts at 19 chars, so that length never exceeds 19 and the
			// prefix is always two digits. A 16-digit card gets "16" and an 8-digit one gets "08".
			String cartao = format(tamCampo[col], saida.getNumeroCartao(), tipoCampo[col]);
			
			int tamCartao = cartao.trim().length();
			if (tamCartao >= 10) 
				cartao = tamCartao + cartao;
			else
				cartao = "0" + tamCartao + cartao;
			buffer.append( cartao );
			col++;			
			// A 4-char expiry given as MMYY is swapped to YYMM, because the first two characters
			// move to the end. A null expiry or any other length goes unchanged into the 4-wide
			// numeric field.
			if ((saida.getDataVencimentoCartao() != null) && (saida.getDataVencimentoCartao().length() == 4)) {
				
				String mes = saida.getDataVencimentoCartao().substring(0,2);
				String ano = saida.getDataVencimentoCartao().substring(2);
				String dataVencimentoCartao = ano + mes;
				
				buffer.append( format(tamCampo[col], dataVencimentoCartao, tipoCampo[col]) );			
				col++;
			}else{ 
				
				buffer.append( format(tamCampo[col], saida.getDataVencimentoCartao(), tipoCampo[col]) );			
				col++;  
			}
			
			buffer.append( format(tamCampo[col], saida.getNsuCTF(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoAprovacao(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNsuAutorizadora(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNomeOperacao(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoAutorizadora(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNomeAutorizadora(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoVan(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNomeVan(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoInstFinanceira(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNomeInstFinanceira(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoTransacaoCanceladaCTF(), tipoCampo[col]) );
			col++;
			// Position 21 is always an empty LL field: prefix "00" plus the completaString result
			// for width 38.
			buffer.append( formatLL(tamCampo[col], "") );
			col++;
			buffer.append( format(tamCampo[col], saida.getValorTransacao(), tipoCampo[col]) );
			col++;

			/*Trata Data e Hora Transacao*/
			String dataTransacaoFormatada = "";
			String horaTransacaoFormatada = "";
			boolean dataHoraSetado = false;
			
			// Card queries take their date and time from identConsulta, read as epoch
			// milliseconds; that value also fills position 48. Other operations use
			// horarioTransacao. When neither applies, date and time are sent as empty strings
			// through the numeric zero-fill path.
			if(codigoOperacao.equals(OperationEnum.OP_CONSULTA_CARTAO.getKey())){//Consulta Cartao
				calendar.setTimeInMillis(saida.getIdentConsulta());
				dataHoraSetado = true;
			}else if(saida.getHorarioTransacao() != null) {//Transacao comum
				calendar.setTime(saida.getHorarioTransacao());
				dataHoraSetado = true;
			}
			
			if(dataHoraSetado) {
				df = new DecimalFormat("00");
				// Date is ddMMyyyy. Calendar.MONTH is zero-based, hence the +1, so day 5 with
				// month index 2 gives "0503" followed by the full year. Time is HHmmss taken from
				// HOUR_OF_DAY, so afternoon hours read 13 to 23.
				dataTransacaoFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.YEAR);
				horaTransacaoFormatada = df.format(calendar.get(Calendar.HOUR_OF_DAY))+ df.format(calendar.get(Calendar.MINUTE)) + df.format(calendar.get(Calendar.SECOND));
			}
			
			buffer.append( format(tamCampo[col], dataTransacaoFormatada, tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], horaTransacaoFormatada, tipoCampo[col]) );
			col++;
			
			buffer.append( format(tamCampo[col], saida.getNumeroTransacao(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoTransacaoCTF(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getInformacaoCriptografada(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNumeroParcelas(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNsuCTFOriginal(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getValorEntrada(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getTipoGarantia(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getValorSaque(), tipoCampo[col]) );
			col++;
			
			/*Trata valor data primeira parcela*/
			String data1aParcelaFormatada = null;
			// A null first-installment date leaves the value null, which format turns into an
			// empty field. Otherwise it is ddMMyyyy like the transaction date.
			if(saida.getData1aParcela() != null) {
    			df = new DecimalFormat("00");
				calendar.setTime(saida.getData1aParcela());
				data1aParcelaFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.YEAR);
			}
			
			buffer.append( format(tamCampo[col], data1aParcelaFormatada, tipoCampo[col]) );
			col++;
			
			buffer.append( format(tamCampo[col], saida.getValorParcela(), tipoCampo[col]) );
			col++;
			
			/*Trata Data Transacao Original*/
			String dataTransacaoOriginal = null;
			// The original transaction date follows the same rule: null gives an empty field,
			// otherwise ddMMyyyy.
			if(saida.getDataTransacaoOrig() != null){
				df = new DecimalFormat("00");
				calendar.setTime(saida.getDataTransacaoOrig());
				dataTransacaoOriginal = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.YEAR);
			}
			
			buffer.append(format(tamCampo[col], dataTransacaoOriginal, tipoCampo[col]));
			col++;
			buffer.append( format(tamCampo[col], saida.getLogomarca(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getSaldoCliente(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoMultitransacao(), tipoCampo[col]) );
			col++;
			// Position 39 carries valorParcela again at width 12, after it already went out at
			// position 34.
			buffer.append( format(tamCampo[col], saida.getValorParcela(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getValorTotal(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getTaxaJuros(), tipoCampo[col]) );
			col++;
			// Position 42 is a 4-char alphanumeric field that is always sent blank.
			buffer.append( format(tamCampo[col], "", tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getValorDesconto(), tipoCampo[col]) );
			col++;
			// codigoAprovacao and nsuAutorizadora are written again here at widths 9 and 15. Their
			// earlier positions 11 and 12 used widths 6 and 9.
			buffer.append( format(tamCampo[col], saida.getCodigoAprovacao(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNsuAutorizadora(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getTipoCapturaPreAutorizacao(), tipoCampo[col]) );
			col++;
			// Brand and acquirer network names are variable-length LL fields with 30-wide padding.
			// The customer name at the end of the line is a plain 30-char alphanumeric field.
			buffer.append( formatLL(tamCampo[col], saida.getNomeBandeiraProduto()) );
			col++;
			buffer.append( format(tamCampo[col], saida.getIdentConsulta(), tipoCampo[col]) );
			col++;
			buffer.append( formatLL(tamCampo[col], saida.getNomeRedeAdquirente()) );
			col++;
			buffer.append( format(tamCampo[col], saida.getCodigoVanAlfa(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNumeroValeTroca(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getVerificacaoPortadorCartao(), tipoCampo[col]) );
			col++;
			buffer.append( format(tamCampo[col], saida.getNomeCliente(), tipoCampo[col]) );
			col++;
			// Pix data is appended only when both the transaction id and the receiver are present,
			// each as an LLL field whose width is its own length. Otherwise "000000" stands for
			// two empty LLL length prefixes.
			if(saida.getPixTransactionId() != null && saida.getPixReceiverPSP() != null) {
				buffer.append(formatLLL(saida.getPixTransactionId().length(), saida.getPixTransactionId()));
				buffer.append(formatLLL(saida.getPixReceiverPSP().length(), saida.getPixReceiverPSP()));		
			}
			else {
				buffer.append("000000");
			}
			
			buffer.append("\n");

			
			/*Escreve linha 2*/
			ultimaLinha = 2;

			/** ESCREVE MENSAGENS CTF **/
			if (saida.getMensagemCTF() != null){
				// Each CTF message becomes an LLL field sized to itself, so a 12-char message
				// starts with "012". Every array element must be non-null, because length() is
				// called on it.
				for (int i=0; i<saida.getMensagemCTF().length ; i++)
					buffer.append( formatLLL(saida.getMensagemCTF()[i].length(), saida.getMensagemCTF()[i]) );
			}
			
			// A "000" zero-length field closes the message list, whether or not any messages were
			// written.
			buffer.append("000");
			buffer.append("\n");
			
			/*Escreve linhas seguintes*/
			if(saida.getCodigoRetorno() == 0) {
    			
    			// Restarts at 0 as the index into the layout arrays of whichever branch below is
    			// taken.
    			int col3aLinha = 0;
    			//Terceira e ultima linha
    			ultimaLinha =3;
    			
    			
    			// Card sales and bypass operations share one block. The installment debit with a
    			// down payment joins it only when a bypass response exists; otherwise the later
    			// conditions are tested for it.
    			if (codigoOperacao.equals(OperationEnum.OP_BYPASS.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey())
					
					|| codigoOperacao.equals(OperationEnum.OP_CREDITO.getKey()) 
					|| codigoOperacao.equals(OperationEnum.OP_CREDITO_GENERICO.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_DEBITO.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_DEBITO_GENERICO.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_DEB_PRE_DATADO.getKey())
					|| codigoOperacao.equals(OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey())
					|| (codigoOperacao.equals(OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey())
										&& (saida.getRespostaBypass() != null))) {
					
					
							
					RespostaBypass respostaBypass = saida.getRespostaBypass();
					// The bypass text is copied verbatim, with no width or length prefix.
					if((respostaBypass != null) && (respostaBypass.getValue() != null)){
						buffer.append( respostaBypass.getValue() );
						col3aLinha++;
					}					
					
					String splitInfo = "";
					
					// Each split id that is present is written as a 4-digit length followed by the
					// id, so a 36-char payment id becomes "0036" plus the id. An absent id adds
					// nothing at all, not even a zero length.
					df = new DecimalFormat("0000");
					if(saida.getSplitPagamentoPaymentID() != null){
	    				splitInfo = df.format(saida.getSplitPagamentoPaymentID().length());	    				
	    				splitInfo = splitInfo + saida.getSplitPagamentoPaymentID();
					}
					
					
					if(saida.getSplitPagamentoMktTransactionID() != null){
						splitInfo = splitInfo + df.format(saida.getSplitPagamentoMktTransactionID().length());	    				
	    				splitInfo = splitInfo + saida.getSplitPagamentoMktTransactionID();
					}
					
					buffer.append(splitInfo);

					// Complementary TEF data, when present, follows raw after the split info.
					if (saida.getDadosComplementaresTef() != null){
						buffer.append( saida.getDadosComplementaresTef()) ; 
					}

				}
				else if(codigoOperacao.equals(OperationEnum.OP_CONSULTA_AVS.getKey())){
					
					RespostaConsultaAvs respostaConsultaAvs = saida.getRespostaConsultaAvs();
					
					// The AVS response code and the result fill the two positions of
					// tamCampoConsultaAvs in order.
					buffer.append( format(tamCampoConsultaAvs[col3aLinha], respostaConsultaAvs.getCodigoResposta(), tipoCampoConsultaAvs[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoConsultaAvs[col3aLinha], respostaConsultaAvs.getResultadoConsulta(), tipoCampoConsultaAvs[col3aLinha]) );
					col3aLinha++;
				}
				else if(codigoOperacao.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey()) 
							|| codigoOperacao.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_PGTO_CONVENIO.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_CONVENIO.getKey())) {
					//CORRESPONDENTE BANCARIO	
					
					RespostaCorrespondenteBancario respostaCorrespondenteBancario = saida.getRespostaCorrespondenteBancario();
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getCorrespondenteBancario().getCedente(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					
					df = new DecimalFormat("00");
					
					// The accounting date here is ddMMyy. The year's last two digits come from
					// substring(2) of the four-digit year.
					calendar.setTime(respostaCorrespondenteBancario.getCorrespondenteBancario().getDataContabil());
					String dataContabilFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar.get(Calendar.MONTH) + 1) + String.valueOf(calendar.get(Calendar.YEAR)).substring(2);					
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], dataContabilFormatada, tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					
					String bufferFormaPgto = "";
					
					// Six payment-method flags, each '1' or '0', plus "00" make the 8-digit field.
					// Cash and debit only give "10010000".
					bufferFormaPgto += respostaCorrespondenteBancario.getCorrespondenteBancario().isPagamentoDinheiro() ? "1":"0";
					bufferFormaPgto += respostaCorrespondenteBancario.getCorrespondenteBancario().isPagamentoCheque() ? "1":"0";
					bufferFormaPgto += respostaCorrespondenteBancario.getCorrespondenteBancario().isPagamentoChequeBanco() ? "1":"0";
					bufferFormaPgto += respostaCorrespondenteBancario.getCorrespondenteBancario().isPagamentoDebito() ? "1":"0";
					bufferFormaPgto += respostaCorrespondenteBancario.getCorrespondenteBancario().isPagamentoCredito() ? "1":"0";
					bufferFormaPgto += respostaCorrespondenteBancario.getCorrespondenteBancario().isPagamentoCartaoProprio() ? "1":"0";
					bufferFormaPgto += "00";
					
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], bufferFormaPgto, tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getCorrespondenteBancario().getNumeroConvenio(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getCorrespondenteBancario().getFiller(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getCorrespondenteBancario().getAutenticacao(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getValor(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getValorDesconto(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getValorAcrescimo(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;


					
					df = new DecimalFormat("00");
					
					// The due date in this layout keeps the four-digit year (ddMMyyyy, width 8),
					// unlike the 6-digit accounting date above.
					calendar.setTime(respostaCorrespondenteBancario.getDataVencimento());
					String dataVencimentoFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) + df.format(calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.YEAR);										
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], dataVencimentoFormatada, tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getModoEntrada(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getCodigoBarras(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getModalidadePagamento(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoCorrespondenteBancario[col3aLinha], respostaCorrespondenteBancario.getCmc7(), tipoCampoCorrespondenteBancario[col3aLinha]) );
					col3aLinha++;
				}
				else if(codigoOperacao.equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey())){
					//ENVIAR DOCUMENTO PARA O POSSAIDA
					
					RespostaBypass respostaBypass = saida.getRespostaBypass();
					
					if((respostaBypass != null) && (respostaBypass.getValue() != null)){
						buffer.append(respostaBypass.getValue());
						col3aLinha++;
					}
					
				}
				else if(codigoOperacao.equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey())) {
					//CORRESPONDENTE BANCARIO	
					
					RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao = saida.getRespostaPagamentoFaturaCartao();
					
					if(respostaPagamentoFaturaCartao != null){
					
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getCorrespondenteBancario().getCedente(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						df = new DecimalFormat("00");
						
						calendar.setTime(respostaPagamentoFaturaCartao.getCorrespondenteBancario().getDataContabil());
						// The invoice accounting date is yyMMdd, the reverse order of the ddMMyy
						// used in the bank-correspondent block.
						String dataContabilFormatada = String.valueOf(calendar.get(Calendar.YEAR)).substring(2) + df.format(calendar.get(Calendar.MONTH) + 1) + df.format(calendar.get(Calendar.DAY_OF_MONTH));					
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], dataContabilFormatada, tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						String bufferFormaPgto = "";
						
						bufferFormaPgto += respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoDinheiro() ? "1":"0";
						bufferFormaPgto += respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoCheque() ? "1":"0";
						bufferFormaPgto += respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoChequeBanco() ? "1":"0";
						bufferFormaPgto += respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoDebito() ? "1":"0";
						bufferFormaPgto += respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoCredito() ? "1":"0";
						bufferFormaPgto += respostaPagamentoFaturaCartao.getCorrespondenteBancario().isPagamentoCartaoProprio() ? "1":"0";
						bufferFormaPgto += "00";
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], bufferFormaPgto, tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getCorrespondenteBancario().getNumeroConvenio(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getValorDevido(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getValorOriginal(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getCorrespondenteBancario().getFiller(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getCorrespondenteBancario().getAutenticacao(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getValorAcrescimo(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getValorDesconto(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getPagamentoMinimo(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						df = new DecimalFormat("00");
						// A missing due date is sent as "000000"; otherwise it is ddMMyy.
						String dataVencimentoFormatada = "000000";
						if (respostaPagamentoFaturaCartao.getDataVencimento() != null) {
							
							calendar.setTime(respostaPagamentoFaturaCartao.getDataVencimento());
							dataVencimentoFormatada = df.format(calendar.get(Calendar.DAY_OF_MONTH)) 
									+ df.format(calendar.get(Calendar.MONTH) + 1) 
									+ String.valueOf(calendar.get(Calendar.YEAR)).substring(2);										
						
						}
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], dataVencimentoFormatada, tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getNumeroDocumento(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getModoEntrada(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getCodigoBarras(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getModalidadePagamento(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
						
						buffer.append( format(tamCampoPagamentoFatura[col3aLinha], respostaPagamentoFaturaCartao.getCmc7(), tipoCampoPagamentoFatura[col3aLinha]) );
						col3aLinha++;
					}
				}
    			else if(codigoOperacao.equals(OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey())){
					//CONSULTA VALORES CREDITO DIGITAL
					
					RespostaConsultaValoresCreditoDigital respCD = saida.getRespostaConsultaValoresCreditoDigital();
					
					
					// Layout 1 writes fixed slots. DDD and phone are first formatted to 3 and 8
					// digits separately, then their 11-char join goes into the 11-wide field.
					if (respCD.getVersaoLayout() == 1) {						
						buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], respCD.getCodigoOperadora(), tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
						col3aLinha++;
						
						String ddd = format(3, respCD.getDDD(), 1);
						String telefone = format(8, respCD.getTelefone(), 1);						
						buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], ddd + telefone, tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
						col3aLinha++;	
						buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], respCD.getValorVariavelMinimo(), tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
						col3aLinha++;	
						buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], respCD.getValorVariavelMaximo(), tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
						col3aLinha++;	
						buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], respCD.getQtdeValores(), tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
						col3aLinha++;	
						
						// At most ten values are written, then the padding loop adds 10 - size
						// zero slots. With 3 values that is 3 real slots plus 7 zeros. With 12
						// values, the first 10 are written and the loop bound 10 - 12 = -2 makes
						// it run zero times.
						int seqValor = 1;
						Iterator<BigDecimal> iteratorValor = respCD.getValoresCreditoDigital().iterator();
						while((iteratorValor.hasNext()) && (seqValor <= 10)){
							BigDecimal valorAtual = iteratorValor.next();						
							buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha],valorAtual, tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
							col3aLinha++;
							seqValor++;
						}
						for (int i=0; i<(10-respCD.getValoresCreditoDigital().size()); i++){
							buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha],0, tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
							col3aLinha++;
						}
											
						buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], respCD.getQtdeBonus(), tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
						col3aLinha++;
						
						// Bonus values use the same ten-slot scheme: up to ten written, the rest
						// zero-filled.
						int seqBonus = 1;
						Iterator<BigDecimal> iteratorBonus = respCD.getValoresBonus().iterator();
						while((iteratorBonus.hasNext()) && (seqBonus <= 10)){
							BigDecimal valorBonus = iteratorBonus.next();						
							buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha], valorBonus, tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
							col3aLinha++;
							seqBonus++;
						}
						for (int iBonus=0; iBonus<(10-respCD.getValoresBonus().size()); iBonus++){
							buffer.append( format(tamCampoConsultaValorCreditoDigital[col3aLinha],0, tipoCampoConsultaValorCreditoDigital[col3aLinha]) );
							col3aLinha++;
						}
					} else if ((respCD.getVersaoLayout() == 2) || (respCD.getVersaoLayout() == 3)) {
						buffer.append( format(tamCampoConsultaValorCreditoDigital2[col3aLinha], respCD.getCodigoOperadora(), tipoCampoConsultaValorCreditoDigital2[col3aLinha]) );
						col3aLinha++;
						
						// Layout 3 sends DDD and phone as two separate LL fields instead of the
						// fixed 11-digit join.
						if(respCD.getVersaoLayout() >= 3) {
							buffer.append(formatLL(-2, respCD.getDDD()));
							buffer.append(formatLL(-2, respCD.getTelefone()));
							col3aLinha++;
						}
						else {
							String ddd = format(3, respCD.getDDD(), 1);
							String telefone = format(8, respCD.getTelefone(), 1);						
							buffer.append( format(tamCampoConsultaValorCreditoDigital2[col3aLinha], ddd + telefone, tipoCampoConsultaValorCreditoDigital2[col3aLinha]) );
							col3aLinha++;
						}
						buffer.append( format(tamCampoConsultaValorCreditoDigital2[col3aLinha], respCD.getValorVariavelMinimo(), tipoCampoConsultaValorCreditoDigital2[col3aLinha]) );
						col3aLinha++;	
						buffer.append( format(tamCampoConsultaValorCreditoDigital2[col3aLinha], respCD.getValorVariavelMaximo(), tipoCampoConsultaValorCreditoDigital2[col3aLinha]) );
						col3aLinha++;	
						buffer.append( format(tamCampoConsultaValorCreditoDigital2[col3aLinha], respCD.getQtdeValores(), tipoCampoConsultaValorCreditoDigital2[col3aLinha]) );
						col3aLinha++;							
						
						// Values and bonuses are interleaved as 10-digit pairs, one pair per value
						// and with no limit of ten. The bonus iterator advances in step with the
						// value iterator, so the bonus list needs at least as many entries as the
						// value list.
						Iterator<BigDecimal> iteratorValor = respCD.getValoresCreditoDigital().iterator();
						Iterator<BigDecimal> iteratorBonus = respCD.getValoresBonus().iterator();
						while((iteratorValor.hasNext())){
							BigDecimal valorAtual = iteratorValor.next();
							BigDecimal valorBonus = iteratorBonus.next();
							buffer.append( format(10,valorAtual, 1) );
							buffer.append( format(10,valorBonus, 1) );						
						}						
						col3aLinha++;
					}
				} else if ( codigoOperacao.equals(OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey()) ){
					RespostaCompraCreditoDigital respCD = saida.getRespostaCompraCreditoDigital();
					
					// Layouts below 3 use the fixed widths 2/3/8, and layout 3 uses LL fields for
					// DDD and phone. Higher versions write nothing.
					if(respCD.getVersaoLayout() < 3) {
					
						buffer.append( format(tamCampoCompraCreditoDigitalLayout1[col3aLinha], respCD.getCodigoOperadora(), tipoCampoCompraCreditoDigitalLayout1[col3aLinha]) );
						col3aLinha++;
		
						buffer.append( format(tamCampoCompraCreditoDigitalLayout1[col3aLinha], respCD.getDdd(), tipoCampoCompraCreditoDigitalLayout1[col3aLinha]) );
						col3aLinha++;
		
						buffer.append( format(tamCampoCompraCreditoDigitalLayout1[col3aLinha], respCD.getTelefone(), tipoCampoCompraCreditoDigitalLayout1[col3aLinha]) );
						col3aLinha++;
					}
					else if(respCD.getVersaoLayout() == 3) {
						buffer.append( format(tamCampoCompraCreditoDigitalLayout3[col3aLinha], respCD.getCodigoOperadora(), tipoCampoCompraCreditoDigitalLayout3[col3aLinha]) );
						col3aLinha++;
						buffer.append( formatLL(tamCampoCompraCreditoDigitalLayout3[col3aLinha], respCD.getDdd()) );
						col3aLinha++;
						buffer.append( formatLL(tamCampoCompraCreditoDigitalLayout3[col3aLinha], respCD.getTelefone()) );
						col3aLinha++;
					}
				} else if(codigoOperacao.equals(OperationEnum.OP_TEF_IP_CHEQUE.getKey())) {

					RespostaOperacaoCheque respostaCheque = saida.getRespostaCheque();
					
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], respostaCheque.getCmc7(), tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], respostaCheque.getTipoDocumento(), tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], respostaCheque.getDocumento(), tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
					// The cheque date is formatted as ddMMyyyy with SimpleDateFormat, matching the
					// 8-digit Calendar-built dates elsewhere.
					SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
					String dataCheque = dateFormat.format(respostaCheque.getDataCheque());
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], dataCheque, tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], respostaCheque.getBanco(), tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], respostaCheque.getAgencia(), tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoTefDiscOperacaoCheque[col3aLinha], respostaCheque.getContaCorrente(), tipoCampoTefDiscOperacaoCheque[col3aLinha]) );
					col3aLinha++;
					
				} else if(codigoOperacao.equals(OperationEnum.OP_COMPRA_VALE_GAS.getKey())) { //VALE GAS
					
					RespostaValeGas respValeGas = saida.getRespostaValeGas();
					
					buffer.append( format(tamCampoValeGas[col3aLinha], respValeGas.getCodigoProduto(), tipoCampoValeGas[col3aLinha]) );
					col3aLinha++;
					
					buffer.append( format(tamCampoValeGas[col3aLinha], respValeGas.getDescricaoProduto(), tipoCampoValeGas[col3aLinha]) );	
					col3aLinha++;
					
					buffer.append( format(tamCampoValeGas[col3aLinha], respValeGas.getNumeroEVale(), tipoCampoValeGas[col3aLinha]) );	
					col3aLinha++;					
					
				} else if (codigoOperacao.equals(OperationEnum.OP_CONSULTA_CONFIGURACAO.getKey())) {

					RespostaConsultaConfiguracao consConf = saida.getRespostaConsultaConfiguracao();
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], consConf.getVersaoAc(), tipoCampoConsultaConfiguracao[col3aLinha]) );
					col3aLinha++;
					
					// The client port is printed as five digits, so "8080" becomes "08080". A
					// non-numeric port makes Integer.parseInt throw NumberFormatException, which
					// is not caught in this method.
					df = new DecimalFormat("00000");					
					String portaFormatada = df.format(Integer.parseInt(consConf.getPortClient()));
					buffer.append( formatLL(tamCampoConsultaConfiguracao[col3aLinha], consConf.getHostClient()) + portaFormatada);
					col3aLinha++;
					
					
					Set<ServicoCTF> ipsCTF = consConf.getIpsCTF();
					
					// Each CTF service becomes an LL host address, a 5-digit port taken from
					// identificadorServico and a protocol padded to 4. Services appear in the
					// Set's own iteration order.
					Iterator<ServicoCTF> iteIps = ipsCTF.iterator();
					
					String bufferIps = "";
					
					df = new DecimalFormat("00000");
					while(iteIps.hasNext()){
						ServicoCTF servico = iteIps.next();
						String porta = servico.getIdentificadorServico();
						Host host = servico.getHost();
						String protocolo = servico.getProtocolo();
						bufferIps += formatLL(-2, host.getEndereco());
						bufferIps += df.format(Integer.parseInt(porta));
						bufferIps += StringUtil.completaString(protocolo, 4, ' ', 4);
					}
					// A trailing "00", an empty host length, ends the service list. The whole list
					// is then wrapped as one LLL field.
					bufferIps += "00";
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], bufferIps) );	
					col3aLinha++;

					
					////////////////////////////////
					////    TECLADO
					////////////////////////////////
					
					String classeTeclado;
					if (consConf.getTeclado() != null) {
						classeTeclado = consConf.getTeclado().getNomeLogico();
					}
					else {
						classeTeclado = "";
					}
					
					String tipoTeclado;
					// Only the logical name TECLADO_PC is passed on. Any other keyboard, or none,
					// yields a blank 40-char name.
					if (classeTeclado.equals("TECLADO_PC")) {
						tipoTeclado = "TECLADO_PC";
					} else {
						tipoTeclado = "";
					}					
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoTeclado, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;
					
					
					
					String param;
					if (consConf.getTeclado() != null) {
						// Device parameters are comma-joined by generateParam and sent as an LLL
						// field. A missing device gives an empty parameter field.
						param = generateParam(consConf.getTeclado().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;
					
					
					////////////////////////////////////////////////
					////    DISPLAY OPERADOR
					////////////////////////////////////////////////
					String classeDisplayOperador;
					if (consConf.getDisplayOperador() != null) {
						classeDisplayOperador = consConf.getDisplayOperador().getNomeLogico();
					}
					else {
						classeDisplayOperador = "";
					}
					
					String tipoDisplayOperador;
					// The operator display is reported as DISPLAY_CTFCLIENT both when configured
					// so and when no name is set. Any other name is sent blank.
					if (classeDisplayOperador.equals("DISPLAY_CTFCLIENT")) {
						tipoDisplayOperador = "DISPLAY_CTFCLIENT";
					}
					else if (classeDisplayOperador.length() == 0) {
						tipoDisplayOperador = "DISPLAY_CTFCLIENT";
					}
					else {
						tipoDisplayOperador = "";
					}					
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoDisplayOperador, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;
					
					
					
					
					if (consConf.getDisplayOperador() != null) {
						param = generateParam(consConf.getDisplayOperador().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;
					
					
					
					////////////////////////////////////////////
					////    DISPLAY CLIENTE
					////////////////////////////////////////////
					
					String classeDisplayCliente;
					if (consConf.getDisplayCliente() != null) {
						classeDisplayCliente = consConf.getDisplayCliente().getNomeLogico();
					}
					else {
						classeDisplayCliente = "";
					}
					
					String tipoDisplayCliente;
					// Both branches choose DISPLAY_CTFCLIENT, so the customer display name is the
					// same whatever is configured.
					if (classeDisplayCliente.equals("DISPLAY_CTFCLIENT")) {
						tipoDisplayCliente = "DISPLAY_CTFCLIENT";
					}					
					else {
						tipoDisplayCliente = "DISPLAY_CTFCLIENT";
					}					
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoDisplayCliente, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;
					
					
					
					
					if (consConf.getDisplayCliente() != null) {
						param = generateParam(consConf.getDisplayCliente().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;
					
					
					
					
					////////////////////////////////////////////
					////    LEITOR DE CARTOES
					////////////////////////////////////////////
					
					String tipoLeitorCartoes = StringUtil.completaString("LEITOR_CARTAO_BIB_COMPARTILHADA", 40, ' ', true);					
					// The card reader and pinpad names are fixed strings pre-padded to 40,
					// whatever the configuration holds. Only their parameters come from consConf.
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoLeitorCartoes, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;									
					
					if (consConf.getLeitorCartao() != null) {
						param = generateParam(consConf.getLeitorCartao().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;
					
					/////////////////////////////////////
					////    PINPAD
					/////////////////////////////////////

					String tipoPinpad = StringUtil.completaString("PINPAD_BIB_COMPARTILHADA", 40, ' ', true);					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoPinpad, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;								
					
					if (consConf.getPinPad() != null) {
						param = generateParam(consConf.getPinPad().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;
					
					
					////////////////////////////////
					////    SCANNER
					////////////////////////////////
					
					String classeScanner;
					if (consConf.getScanner() != null) {
						classeScanner = consConf.getScanner().getNomeLogico();
					}
					else {
						classeScanner = "";
					}
					
					String tipoScanner;
					// Only SCANNER_SERIAL is forwarded; any other scanner name is sent blank.
					if (classeScanner.equals("SCANNER_SERIAL")) {
						tipoScanner = "SCANNER_SERIAL";
					} else {
						tipoScanner = "";
					}					
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoScanner, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;
					
					
					
					if (consConf.getScanner() != null) {
						param = generateParam(consConf.getScanner().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;					
					
					
					
					////////////////////////////////////////////
					////    LEITOR DE DOCUMENTOS
					////////////////////////////////////////////

					
					String classeLeitorDocumentos;
					if (consConf.getLeitorDocumento() != null) {
						classeLeitorDocumentos = consConf.getLeitorDocumento().getNomeLogico();
					}
					else {
						classeLeitorDocumentos = "";
					}
					
					String tipoLeitorDocumentos;
					// Only this one document reader name is forwarded; anything else is sent
					// blank.
					if (classeLeitorDocumentos.equals("LEITOR_DOCUMENTO_TECPOINTTL840")) {
						tipoLeitorDocumentos = "LEITOR_DOCUMENTO_TECPOINTTL840";
					}		
					else {
						tipoLeitorDocumentos = "";
					}
										
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], tipoLeitorDocumentos, tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;					
					
					
					if (consConf.getLeitorDocumento() != null) {
						param = generateParam(consConf.getLeitorDocumento().getParametros());
					} else {
						param = "";
					}
					buffer.append( formatLLL(tamCampoConsultaConfiguracao[col3aLinha], param));	
					col3aLinha++;	
					
					// Three 1-char flags close the configuration block, in this order: encrypted
					// integration, CMC7 capture and mobile credit enabled.
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], (consConf.isIntegracaoCriptografada() ? "1":"0"), tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], (consConf.isCapturaCmc7() ? "1":"0"), tipoCampoConsultaConfiguracao[col3aLinha]) );	
					col3aLinha++;
					
					buffer.append( format(tamCampoConsultaConfiguracao[col3aLinha], (consConf.isCreditoCelularHabilitado() ? "1":"0"), tipoCampoConsultaConfiguracao[col3aLinha]) );
					col3aLinha++;
					
				} else if (codigoOperacao.equals(OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey()) ) {
					
					RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC = saida.getRespostaConsultaAnaliticaSPC();
					
					buffer.append( format(tamCampoConsultaAnaliticaSpc[col3aLinha], respostaConsultaAnaliticaSPC.getBit62(), tipoCampoConsultaAnaliticaSpc[col3aLinha]) );	
					col3aLinha++;
					
				} else if (codigoOperacao.equals(OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey() )
								|| codigoOperacao.equals(OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey() ) ) {
					
					RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago = saida.getRespostaAtivacaoCartaoPrepago();
					
					// The activation response's toString() supplies the text, which is cut or
					// padded to 84 characters.
					buffer.append( format(tamCampoAtivacaoCartaoPrepago[col3aLinha], respostaAtivacaoCartaoPrepago.toString(), tipoCampoAtivacaoCartaoPrepago[col3aLinha]) );	
					col3aLinha++;
					
				} else if (codigoOperacao.equals(OperationEnum.OP_CARGA_PRODUTOS_PROMOCIONAIS.getKey())) {
					RespostaProdutosPromocionais respostaProdutosPromocionais = saida.getRespostaProdutosPromocionais();
					// The promotional load writes a 14-char timestamp, then each product's EAN in
					// 20 chars, with no count prefix. A null list leaves only the timestamp.
					buffer.append(format(14, respostaProdutosPromocionais.getTimestamp(), 2));
					col3aLinha++;
					java.util.List<ProdutoPromocional> listProdutos = respostaProdutosPromocionais.getListProdutosPromocionais();
                    if (listProdutos != null) {	
	                    Iterator<ProdutoPromocional> iteProdutos = listProdutos.iterator();  
	                    while (iteProdutos.hasNext()) {
	                        ProdutoPromocional produtoPromocional = iteProdutos.next();
	                        buffer.append(format(20, produtoPromocional.getCodigoEAN(), 2));	                        
	                    }
	                }
					col3aLinha++;
				} else if (codigoOperacao.equals(OperationEnum.OP_DESCONTO_PRODUTOS_PROMOCIONAIS.getKey())) {
					RespostaProdutosPromocionais respostaProdutosPromocionais = saida.getRespostaProdutosPromocionais();
					java.util.List<ProdutoPromocional> listProdutos = respostaProdutosPromocionais.getListProdutosPromocionais();
					if (listProdutos != null) {
						Iterator<ProdutoPromocional> iteProdutos = listProdutos.iterator();
						while (iteProdutos.hasNext()) {
							ProdutoPromocional produtoPromocional = iteProdutos.next();
							// Each discount entry is a 20-char EAN, a 3-digit quantity and a
							// 7-digit discount, repeated per product with no count prefix.
							buffer.append(format(20, produtoPromocional.getCodigoEAN(), 2));
							buffer.append(format(3, produtoPromocional.getQuantidade(), 1));
							buffer.append(format(7, produtoPromocional.getValorDesconto(), 1));
						}
					}
					col3aLinha++;
				} 
				else if (codigoOperacao.equals(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getKey() )) {
					
					RespostaSimulacaoCrediario respostaSimulacaoCrediario = saida.getRespostaSimulacaoCrediario();
					
					// The credit simulation reuses the 84-char prepaid activation layout for its
					// toString() text.
					buffer.append( format(tamCampoAtivacaoCartaoPrepago[col3aLinha], respostaSimulacaoCrediario.toString(), tipoCampoAtivacaoCartaoPrepago[col3aLinha]) );	
					col3aLinha++;
					
				} else if (codigoOperacao.equals(OperationEnum.OP_EMISSAO_VALE_TROCA.getKey()) 
							|| codigoOperacao.equals(OperationEnum.OP_RESGATE_VALE_TROCA.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey())
							|| codigoOperacao.equals( OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getKey())
							|| codigoOperacao.equals( OperationEnum.OP_CONSULTA_ASSOCIADO.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_COMPRA_ASSOCIADO.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_CONSULTA_CUPONAGEM.getKey() )
							|| codigoOperacao.equals( OperationEnum.OP_RESGATE_CUPONAGEM.getKey() ) ){
					
					// Every operation in this group forwards the SAA bit 62 text verbatim, and
					// only when a response exists.
					RespostaTransacoesSAA respostaTransacoesSAA = saida.getRespostaTransacoesSAA();
					if (respostaTransacoesSAA != null) {
						buffer.append( respostaTransacoesSAA.getBit62() );
						col3aLinha++;
					}
				} else if (codigoOperacao.equals( OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey() ) ){
					
					if(saida.getCapturaDadoPinpad() != null){
						buffer.append(saida.getCapturaDadoPinpad());
						col3aLinha++;
					}
				} else if (codigoOperacao.equals( OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey() )){
					RespostaConsultaEstabelecimentosMultiEC respostaMultiEC = saida.getRespostaConsultaEstabelecimentosMultiEC();
					java.util.List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais = respostaMultiEC.getListEstabelecimentosComerciais();
					if (listEstabelecimentosComerciais != null) {
						for (EstabelecimentoMultiECResposta estabelecimentoMultiEC : listEstabelecimentosComerciais) {
							// Each establishment is a 14-char identifier, a 2-digit description
							// length and the raw description, so a 7-char description is preceded
							// by "07".
							buffer.append(format(14, estabelecimentoMultiEC.getIdentificadorEstabelecimento(), 2));
							buffer.append(format(2, estabelecimentoMultiEC.getDescricao().length(), 1));
							buffer.append(estabelecimentoMultiEC.getDescricao());
						}
					}
				} else if(codigoOperacao.equals( OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getKey() )) {
					RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital = saida.getRespostaConsultaCartaoPrepagoDigital();
					if (respostaConsultaCartaoPrepagoDigital != null && respostaConsultaCartaoPrepagoDigital.getListCartaoPrepagoDigital() != null) {
						for (CartaoPrepagoDigitalResposta cartaoPrepago : respostaConsultaCartaoPrepagoDigital.getListCartaoPrepagoDigital()) {
							buffer.append(format(2, cartaoPrepago.getCodigoEAN().length(), 1));
							buffer.append(cartaoPrepago.getCodigoEAN());
							// The value is sent as 12 digits of cents: 25.50 becomes 2550 through
							// movePointRight(2) and longValue, and any fraction below cents is
							// dropped. A null value sends zero.
							buffer.append(format(12, (cartaoPrepago.getValor() != null ? cartaoPrepago.getValor().movePointRight(2).longValue() : 0L), 1));
							buffer.append(format(2, cartaoPrepago.getDescricao().length(), 1));
							buffer.append(cartaoPrepago.getDescricao());
						}
					} 
				} else if(codigoOperacao.equals(OperationEnum.OP_QR_CODE_GENERICO.getKey()) || codigoOperacao.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_CANCELAMENTO_CRED.getKey()) || codigoOperacao.equals(OperationEnum.OP_CANCELAMENTO_DEB.getKey())
							|| codigoOperacao.equals(OperationEnum.OP_PIX_PAYMENT.getKey())) {
					
					QrCodeQueryResponse response = saida.getQrCodeQueryResponse();
					
					// QR code, Pix and cancellation operations append the image path only when it
					// is non-empty.
					if(response != null && !StringUtil.isEmpty(response.getQrCodeImagePath())) {
						buffer.append(response.getQrCodeImagePath());
					}
				}
    			    			
			}
			else{
				//ENVIAR PARA POSSAIDA DADOS COMPLEMENTARES TEF
				if (saida.getDadosComplementaresTef() != null){
					buffer.append(saida.getDadosComplementaresTef());
				}
				
			}

			
	    	buffer.append("\n");
	    	// The configuration is read only after the record is built. requireNonNull throws
	    	// NullPointerException if no controller instance is returned.
	    	final ConfCTFClient confCTFClient = 
	    	        Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
	    	
	    	// In DLL mode the buffer and stream go to ControladorTranslator.montaPossaida and the
	    	// method returns early. No receipts are appended, and this method neither writes nor
	    	// flushes outStr itself.
	    	if (confCTFClient.isIntegracaoDll()) {
	    		
				logger.info("Pulando escrita de cupons no POSSAIDA para integração DLL.");
				ControladorTranslator.montaPossaida(outStr, buffer);
				return;
	    	} else if (confCTFClient.isEnvioCupomIntegracao()) {
				if (saida.getCupomCliente() != null) {
					logger.debug("Escrevendo cupom cliente no POSSAIDA.");
					buffer.append(saida.getCupomCliente());
				} else {
					logger.warn("Não pode escrever cupom cliente no POSSAIDA.");
				}

				buffer.append("\n");
				if (saida.getCupomClienteReimpressao() != null) {
					logger.debug("Escrevendo cupom cliente reimpressão no POSSAIDA.");
					buffer.append(saida.getCupomClienteReimpressao());
				} else {
					logger.warn("Não pode escrever cupom cliente reimpressão no POSSAIDA.");
				}

				buffer.append("\n");
				if (saida.getCupomLojista() != null) {
					logger.debug("Escrevendo cupom estabelecimento no POSSAIDA.");
					buffer.append(saida.getCupomLojista());
				} else {
					logger.warn("Não pode escrever cupom estabelecimento no POSSAIDA.");
				}

				buffer.append("\n");
				if (saida.getCupomLojistaReimpressao() != null) {
					logger.debug("Escrevendo cupom estabelecimento reimpressão no POSSAIDA.");
					buffer.append(saida.getCupomLojistaReimpressao());
				} else {
					logger.warn("Não pode escrever cupom estabelecimento reimpressão no POSSAIDA.");
				}

				buffer.append("\n");
				if (saida.getCupomReduzido() != null) {
					logger.debug("Escrevendo cupom reduzido no POSSAIDA.");
					buffer.append(saida.getCupomReduzido());
				} else {
					logger.warn("Não pode escrever cupom reduzido no POSSAIDA.");
				}

				buffer.append("\n");
			}
	    	
	    	// getBytes() uses the platform default charset, so any non-ASCII text in names or
	    	// receipts is encoded according to the host settings. The flush pushes the record to
	    	// the underlying stream.
	    	outStr.write(buffer.toString().getBytes());
			outStr.flush();

		} catch (IOException e) {
			// A write failure becomes a SyntaxError with the current ultimaLinha and code 2. The
			// IOException is not passed into it.
			logger.error("Problemas de IO no stream de saída");
			throw new SyntaxError(ultimaLinha, 2);
		}
		catch (ExcecaoApiAc excecaoApiAc) {
			// A configuration failure is logged and reported to the caller as a SyntaxError,
			// since nothing is written to outStr.
			logger.error("Falha ao obter as configurações durante a montagem do POSSAIDA.");
			throw new SyntaxError(ultimaLinha, 2);
		}
	}
	
	
	/**
	 * Formata a string
	 * @param tam Tamanho do campo
	 * @param value String com value do elemento
	 * @param tipo Se campo de value é 1: Numérico ou 2: Alfanumérico
	 * @return Campo formatado para saida
	 */
	private String format(int tam, String value, int tipo) {
		
		String out;

		// Whitespace-only input collapses to empty. A non-blank value keeps any surrounding
		// spaces, because the untrimmed string is used.
		if (value == null)
			value = "";
		else
			value = (value.trim().length() != 0 ? value : value.trim());

		// Over-long values are cut to tam. Numeric keeps the last chars ("1234567" with tam 5
		// gives "34567") and alphanumeric keeps the first ("ABCDEFG" gives "ABCDE"). Any tipo
		// other than 1 is handled as alphanumeric.
		if (value.length() > tam) {
			if (tipo == 1)
				out = value.substring(value.length() - tam);
			else
				out = value.substring(0, tam);
		}
		else {
			if (tipo == 1)
				out = StringUtil.completaString(value, tam, '0', 3);
			else
				out = StringUtil.completaString(value, tam, ' ', 4);
		}

		return out;
	}


	/**
	 * Formata o inteiro passado obtendo uma string.
	 * Caso o campo seja numérico e tenha menos caracteres que o tamanho,
	 * é preenchido com zeros à esquerda.
	 * @param tam Tamanho do campo
	 * @param value Inteiro com o value do campo
	 * @param tipo Tipo da string: Numérico, Alfanumérico
	 * @return Campo formatado para a saida
	 */
	private String format(int tam, int value, int tipo){

		// String.valueOf keeps a minus sign as an ordinary character, which is then cut or filled
		// like the rest of the text.
		return format(tam, String.valueOf(value), tipo);
	}

	/**
	 * Long values take the same path as ints, through String.valueOf.
	 */
	private String format(int tam, long value, int tipo){

		return format(tam, String.valueOf(value), tipo);
	}

	/**
	 * Amounts are sent as whole cents: 12.34 times 100 is 1234.00, and the "0" pattern prints
	 * "1234". A null amount becomes "0". Sub-cent digits are rounded by DecimalFormat's default
	 * HALF_EVEN, so 12.345 becomes 1234.5 and then "1234".
	 */
	private String format(int tam, BigDecimal value, int tipo) {

		if (value != null) {
			value = value.multiply(new BigDecimal(100));
		}
		else {
			value = new BigDecimal(0);
		}

		//Valor em centavos, sem casas decimais nem separadores
		DecimalFormat df = new DecimalFormat("0");
		return format(tam ,df.format(value) , tipo);

	}

	
	/**
	 * Joins the items with commas and no spaces, so {"a","b","c"} gives "a,b,c". An empty array
	 * gives "", the same text a missing device produces.
	 */
	private String generateParam(String[] itens) {
		String resultado = "";
		for (int i = 0; i < itens.length; i++) {
			if (i > 0) {
				resultado += ",";
			}
			resultado += itens[i];
		}

		return resultado;
	}

	/**
	 * Returns the stream stored by the most recent parse call, or null before any call.
	 */
	public OutputStream getOutputStream() {
		return outStr;
	}
	
	/**
	 * The stream is stored first because montaStream writes to the field, not to a parameter. The
	 * same stream object that came in is returned.
	 */
	@Override
	public OutputStream parse(SaidaCTFClient saida, OutputStream outStr) throws SyntaxError {	
		
		this.outStr = outStr;		
		
		montaStream(saida);	
		return outStr;
	}

	
	 
}
