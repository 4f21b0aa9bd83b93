/*
 * Frames and parses messages of a text protocol made of a fixed 15-character header followed by
 * coded fields. Outgoing text is built by formataSubcampo, which encodes one field as a
 * four-character code, a four-digit length and the value. formataMensagem then puts the header in
 * front of the joined fields. Incoming data is read in two steps: header turns the first 15
 * characters into a Header, then build takes that Header plus the remaining field text and stores
 * each known code in its matching property. Callers read the result through the public getters;
 * the setters are protected, so build is what fills the object.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class Protocolo {
	/**
	 * Both constants hold the same four-character version. VERSAO is the one formataMensagem uses
	 * when no version is given, and its length must stay four so the header stays 15 characters
	 * long.
	 */
	public static final String VERSAO_01_00    = "0100";

	public static final String VERSAO   = "0100";

	private Header header;
	/**
	 * The whole field text handed to build, kept as received, including codes that build does not
	 * recognise.
	 */
	private String message;
	/**
	 * Stays -1 unless the message carries a 7000 field, so -1 marks a parsed message that had no
	 * return code.
	 */
	private int codigoRetorno = -1;
	private int modeloIntegracao;
	private Long pontoVenda;
	private Date dataAbertura;
	/**
	 * Set true only when field 7804 holds exactly "1"; any other value, or no such field, leaves
	 * it false.
	 */
	private boolean pinpadRemoto;
	private int codigoTransacao;
	private String codigoTransacaoCTF;
	/**
	 * Decimal amount with two places, taken from the whole number of cents sent in field 7005.
	 */
	private BigDecimal valorTransacao;
	private int numeroParcelas;
	private String codigoAutorizadora;
	private String codigoRespAutorizadora;
	private String documento;
	private int tipoDocumentoCliente;
	private String documentoCliente;
	private int nsuCTF;
	private int taxaServico;
	private String timeStampTransacao;
	private long nsuAutorizadora;
	private String codigoAprovacao;
	private String mac;
	private String cnpj;
	private String codigoErro;
	private String descricaoTransacao;
	private String cupomCliente;
	private String cupomEstabelecimento;
	private String cupomClienteReimpressao;
	private String cupomEstabelecimentoReimpressao;
	private String nomeAutorizadora;
	private String codigoVan;
	private String nomeVan;
	private String codigoInstFinanceira;
	private String nomeInstFinanceira;
	private String dataTransacao;
	private String horaTransacao;
	private String logomarca;
	private String cpf;
	private String cupomReduzido;
	private String display;
	private String nomeBandeira;
	private String codigoTerminal;
	private String nomeRedeAdquirente;
	
	public Protocolo()
	{}
	
	public Protocolo(Header header)
	{
		this.header = header;
	}
	
	public Header getHeader()
	{
		return header;
	}

	public String getMessage() {
		return message;
	}

	protected void setMessage(String message) {
		this.message = message;
	}
	
	public int getCodigoRetorno() {
		return codigoRetorno;
	}

	protected void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public int getModeloIntegracao() {
		return modeloIntegracao;
	}

	public boolean isPinpadRemoto() {
		return pinpadRemoto;
	}

	protected void setPinpadRemoto(boolean pinpadRemoto) {
		this.pinpadRemoto = pinpadRemoto;
	}

	protected void setModeloIntegracao(int modoIntegracao) {
		this.modeloIntegracao = modoIntegracao;
	}
	
	protected void setCodigoTransacao(int codigoTransacao)
	{
		this.codigoTransacao = codigoTransacao;
	}


	public int getCodigoTransacao() {
		return codigoTransacao;
	}

	public Long getPontoVenda() {
		return pontoVenda;
	}

	protected void setPontoVenda(Long pontoVenda) {
		this.pontoVenda = pontoVenda;
	}

	public Date getDataAbertura() {
		return dataAbertura;
	}

	protected void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}
	
	public String getCodigoTransacaoCTF() {
		return codigoTransacaoCTF;
	}

	protected void setCodigoTransacaoCTF(String codigoTransacaoCTF) {
		this.codigoTransacaoCTF = codigoTransacaoCTF;
	}

	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	protected void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
	}

	public int getNumeroParcelas() {
		return numeroParcelas;
	}

	protected void setNumeroParcelas(int numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}
	
	protected void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}
	
	public String getCodigoRespAutorizadora() {
		return codigoRespAutorizadora;
	}
	
	protected void setCodigoRespAutorizadora(String codigoRespAutorizadora) {
		this.codigoRespAutorizadora = codigoRespAutorizadora;
	}
	
	public String getDocumento() {
		return documento;
	}
	
	public int getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	protected void setTipoDocumentoCliente(int tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public String getDocumentoCliente() {
		return documentoCliente;
	}
	
	protected void setDocumentoCliente(String documentoCliente) {
		this.documentoCliente = documentoCliente;
	}
	
	protected void setDocumento(String documento) {
		this.documento = documento;
	}

	public int getTaxaServico() {
		return taxaServico;
	}

	protected void setTaxaServico(int taxaServico) {
		this.taxaServico = taxaServico;
	}

	public int getNsuCTF() {
		return nsuCTF;
	}

	protected void setNsuCTF(int nsuCTF) {
		this.nsuCTF = nsuCTF;
	}

	public String getTimeStampTransacao() {
		return timeStampTransacao;
	}

	protected void setTimeStampTransacao(String timeStampTransacao) {
		this.timeStampTransacao = timeStampTransacao;
	}

	public long getNsuAutorizadora() {
		return nsuAutorizadora;
	}

	protected void setNsuAutorizadora(long nsuAutorizadora) {
		this.nsuAutorizadora = nsuAutorizadora;
	}

	public String getCodigoAprovacao() {
		return codigoAprovacao;
	}

	protected void setCodigoAprovacao(String codigoAprovacao) {
		this.codigoAprovacao = codigoAprovacao;
	}

	public String getMac() {
		return mac;
	}

	protected void setMac(String mac) {
		this.mac = mac;
	}

	public String getCnpj() {
		return cnpj;
	}

	protected void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCodigoErro() {
		return codigoErro;
	}

	protected void setCodigoErro(String codigoErro) {
		this.codigoErro = codigoErro;
	}
	
	public String getDescricaoTransacao() {
		return descricaoTransacao;
	}

	protected void setDescricaoTransacao(String descricaoTransacao) {
		this.descricaoTransacao = descricaoTransacao;
	}

	public String getCupomCliente() {
		return cupomCliente;
	}

	protected void setCupomCliente(String cupomCliente) {
		this.cupomCliente = cupomCliente;
	}

	public String getCupomEstabelecimento() {
		return cupomEstabelecimento;
	}

	protected void setCupomEstabelecimento(String cupomEstabelecimento) {
		this.cupomEstabelecimento = cupomEstabelecimento;
	}

	public String getCupomClienteReimpressao() {
		return cupomClienteReimpressao;
	}

	protected void setCupomClienteReimpressao(String cupomClienteReimpressao) {
		this.cupomClienteReimpressao = cupomClienteReimpressao;
	}

	public String getCupomEstabelecimentoReimpressao() {
		return cupomEstabelecimentoReimpressao;
	}

	protected void setCupomEstabelecimentoReimpressao(String cupomEstabelecimentoReimpressao) {
		this.cupomEstabelecimentoReimpressao = cupomEstabelecimentoReimpressao;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	protected void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public String getCodigoVan() {
		return codigoVan;
	}

	protected void setCodigoVan(String codigoVan) {
		this.codigoVan = codigoVan;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	protected void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public String getCodigoInstFinanceira() {
		return codigoInstFinanceira;
	}

	protected void setCodigoInstFinanceira(String codigoInstFinanceira) {
		this.codigoInstFinanceira = codigoInstFinanceira;
	}

	public String getNomeInstFinanceira() {
		return nomeInstFinanceira;
	}

	protected void setNomeInstFinanceira(String nomeInstFinanceira) {
		this.nomeInstFinanceira = nomeInstFinanceira;
	}

	public String getDataTransacao() {
		return dataTransacao;
	}

	protected void setDataTransacao(String dataTransacao) {
		this.dataTransacao = dataTransacao;
	}

	public String getHoraTransacao() {
		return horaTransacao;
	}

	protected void setHoraTransacao(String horaTransacao) {
		this.horaTransacao = horaTransacao;
	}

	public String getLogomarca() {
		return logomarca;
	}

	protected void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}

	public String getCpf() {
		return cpf;
	}

	protected void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getCupomReduzido() {
		return cupomReduzido;
	}

	protected void setCupomReduzido(String cupomReduzido) {
		this.cupomReduzido = cupomReduzido;
	}

	public String getDisplay() {
		return display;
	}

	protected void setDisplay(String display) {
		this.display = display;
	}

	public String getNomeBandeira() {
		return nomeBandeira;
	}

	protected void setNomeBandeira(String nomeBandeira) {
		this.nomeBandeira = nomeBandeira;
	}

	public String getCodigoTerminal() {
		return codigoTerminal;
	}

	protected void setCodigoTerminal(String codigoTerminal) {
		this.codigoTerminal = codigoTerminal;
	}

	public String getNomeRedeAdquirente() {
		return nomeRedeAdquirente;
	}
	
	protected void setNomeRedeAdquirente(String nomeRedeAdquirente) {
		this.nomeRedeAdquirente = nomeRedeAdquirente;
	}


	/**
	 * Same framing as the three-argument form, using VERSAO as the header version.
	 */
	public static byte[] formataMensagem(int transacaoCTF, String msg){
		return formataMensagem(Protocolo.VERSAO, transacaoCTF, msg);	
	}

	/**
	 * Layout: STX, six-digit field-text length, ETX, four-character version, three-digit
	 * transaction code, then the fields. For example, transacaoCTF 1 with msg "7000000200" gives
	 * STX "000010" ETX "0100" "001" "7000000200", whose first 15 characters are the header that
	 * header(String) splits back apart.
	 */
	public static byte[] formataMensagem(String versaoHeader, int transacaoCTF, String msg){
		byte[] result;
		StringBuffer buffer = new StringBuffer();

		buffer.append((char)0x02); //STX inicio da mensagem
		// The length counts characters of msg, padded to six digits, so 10 becomes "000010";
		// header(String) reads these same six positions back as tamanhoMensagem.
		buffer.append(StringUtil.sprintf("%06d",new Object[] {new Integer(msg.length())})); //tamanho da mensagem
		buffer.append((char)0x03); //ETX Identifica fim da seção de dados
		buffer.append(versaoHeader); //versao do protocolo
		buffer.append(StringUtil.sprintf("%03d",new Object[] {new Integer(transacaoCTF)})); //Identificador da transação
		buffer.append(msg);

		// getBytes uses the platform default charset. Positions 0 and 7 are then overwritten with
		// raw 0x02 and 0x03 bytes; index 7 is reached after one STX byte and six length digits.
		result = buffer.toString().getBytes();

		result[0] =  0x02; //começa com STX
		result[7] =  0x03; //ETX

		return result;
	}

	/**
	 * Encodes one field as code, length and value, each number padded to four digits: code 7000
	 * with value "00" gives "7000" + "0002" + "00" = "7000000200", which build reads back in the
	 * same three steps.
	 */
	public static String formataSubcampo(int codigo, String valor){
		return StringUtil.sprintf("%04d%04d%s", new Object[] { new Integer(codigo), new Integer(valor.length()), valor });
	}
	
	/**
	 * The code is written through a %04s directive, while build reads exactly four characters for
	 * each code. Codes passed here are therefore expected to be four characters long already.
	 */
	public static String formataSubcampo(String codigo, String valor){
		return StringUtil.sprintf("%04s%04d%s", new Object[] { codigo, new Integer(valor.length()), valor });
	}
	
	/**
	 * Reads exactly the 15 header bytes from the stream and hands them to header(String). The
	 * stream is left positioned at the start of the field text.
	 */
	public static Header header(InputStream in) throws IllegalArgumentException, IOException {
		
		byte[] buffer = new byte[15];
		// IOUtils.read keeps reading until the buffer is full or the stream ends. A count below 15
		// therefore means the stream ended early, and that case is rejected instead of parsing a
		// short header.
		int lidos = IOUtils.read(in, buffer);
		
		if(lidos != 15) {
			throw new IllegalArgumentException();
		}
		
		String strBuffer = new String(buffer);
		
		return header(strBuffer);
		
	}
	
	/**
	 * Reads fixed offsets: 0 is STX and is skipped, 1 to 7 is the length, 7 is ETX and is skipped,
	 * 8 to 12 is the version, and 12 to 15 is the transaction code. Text shorter than 15
	 * characters makes substring throw.
	 */
	public static Header header(String buffer) throws IllegalArgumentException {
		
		int offSet = 0;
	
		offSet += 1; // Inicio da Mensagem
		
	    String tam = buffer.substring(offSet, offSet + 6);
	    offSet += 6;
	    
		offSet += 1; // Fim da Mensagem
		
		String versao = buffer.substring(offSet, offSet + 4);
	    offSet += 4;
	    
	    String codigoTransacao = buffer.substring(offSet, offSet + 3);
	    offSet += 3;
	 
	    Header header = new Header();
		// parseInt throws NumberFormatException, which is itself an IllegalArgumentException, when
		// the length or code text is not all digits.
		header.setTamanhoMensagem(Integer.parseInt(tam));
	    header.setVersao(versao);
	    header.setCodigoTransacao(Integer.parseInt(codigoTransacao));

	    return header;
	    
	}
	
	/**
	 * Parses the field text that follows a header. An empty buffer yields an object holding only
	 * the header and message, with codigoRetorno still -1.
	 */
	public static Protocolo build(Header header, String buffer) throws RuntimeException {
		
		Protocolo protocolo = null;
			
		try {
		
			protocolo = new Protocolo(header);
			protocolo.setMessage(buffer);
			
			int pos = 0;
			int tam = buffer.length();
			// Each pass reads one field and moves pos past it. For "7000000200", pos goes 0 to 4
			// for code "7000", then 4 to 8 for length 2, then 8 to 10 for value "00", and the loop
			// ends at 10.
			while(pos < tam){
				String codigo = buffer.substring(pos, pos+4);
				pos += 4;
				String tamStr = buffer.substring(pos, pos+4);
				// If the length is not numeric or runs past the end of the buffer, parseInt or
				// substring throws and the catch below wraps the error.
				int tamInt = Integer.parseInt(tamStr);
				pos += 4;
				String valor = buffer.substring(pos, pos+tamInt);
				pos += tamInt;

				// Codes that are not listed below are skipped. If a code appears twice, the later
				// value replaces the earlier one.
				if(codigo.equals( "7000")) {
					protocolo.setCodigoRetorno(Integer.parseInt(valor));
				} else if ("7001".equals(codigo)) {
					protocolo.setCodigoTransacaoCTF(valor);
				} else if ("7005".equals(codigo)) {
					// Moves the decimal point two places, so "12345" becomes 123.45 with scale 2.
					protocolo.setValorTransacao(new BigDecimal(valor).movePointLeft(2));
				} else if ("7008".equals(codigo)) {
					protocolo.setNumeroParcelas(Integer.parseInt(valor));
				} else if ("7011".equals(codigo)) {
					protocolo.setCodigoAutorizadora(valor);
				} else if ("7015".equals(codigo)) {
					protocolo.setCodigoRespAutorizadora(valor);
				} else if ("7020".equals(codigo)) {
					protocolo.setDocumento(valor);
				} else if ("7025".equals(codigo)) {
					protocolo.setTipoDocumentoCliente(Integer.parseInt(valor));
				} else if ("7026".equals(codigo)) {
					protocolo.setDocumentoCliente(valor);
				} else if ("7031".equals(codigo)) {
					protocolo.setNsuCTF(Integer.parseInt(valor));
				} else if ("7079".equals(codigo)) {
					protocolo.setTimeStampTransacao(valor);
				} else if ("7034".equals(codigo)) {
					protocolo.setTaxaServico(Integer.parseInt(valor));
				} else if ("7081".equals(codigo)) {
					protocolo.setNsuAutorizadora(Long.parseLong(valor));
				} else if ("7095".equals(codigo)) {
					protocolo.setCodigoAprovacao(valor);
				} else if ("7195".equals(codigo)) {
					protocolo.setMac(valor);
				} else if ("7238".equals(codigo)) {
					protocolo.setCnpj(valor);
				} else if ("7300".equals(codigo)) {
					protocolo.setCodigoErro(valor);
				} else if ("7301".equals(codigo)) {
					protocolo.setDescricaoTransacao(valor);
				} else if ("7302".equals(codigo)) {
					protocolo.setCupomCliente(valor);
				} else if ("7303".equals(codigo)) {
					protocolo.setCupomEstabelecimento(valor);
				} else if ("7304".equals(codigo)) {
					protocolo.setCupomClienteReimpressao(valor);
				} else if ("7305".equals(codigo)) {
					protocolo.setCupomEstabelecimentoReimpressao(valor);
				} else if ("7306".equals(codigo)) {
					protocolo.setNomeAutorizadora(valor);
				} else if ("7307".equals(codigo)) {
					protocolo.setCodigoVan(valor);
				} else if ("7308".equals(codigo)) {
					protocolo.setNomeVan(valor);
				} else if ("7309".equals(codigo)) {
					protocolo.setCodigoInstFinanceira(valor);
				} else if ("7310".equals(codigo)) {
					protocolo.setNomeInstFinanceira(valor);
				} else if ("7311".equals(codigo)) {
					protocolo.setDataTransacao(valor);
				} else if ("7312".equals(codigo)) {
					protocolo.setHoraTransacao(valor);
				} else if ("7313".equals(codigo)) {
					protocolo.setLogomarca(valor);
				} else if ("7335".equals(codigo)) {
					protocolo.setCpf(valor);
				} else if ("7384".equals(codigo)) {
					protocolo.setCupomReduzido(valor);
				} else if ("7385".equals(codigo)) {
					protocolo.setDisplay(valor);
				} else if ("7389".equals(codigo)) {
					protocolo.setNomeBandeira(valor);
				} else if ("7800".equals(codigo)) {
					protocolo.setModeloIntegracao(Integer.parseInt(valor));
				} else if ("7801".equals(codigo)) {
					protocolo.setPontoVenda(new Long(valor));
				} else if ("7804".equals(codigo)) {
					// Only the exact text "1" counts as true; "01", " 1" or an empty value all
					// give false.
					if("1".equals(valor)){
						protocolo.setPinpadRemoto(true);
					}else{
						protocolo.setPinpadRemoto(false);
					}
				} else if ("7805".equals(codigo)) {
					protocolo.setCodigoTransacao(Integer.parseInt(valor));
				} else if ("7900".equals(codigo)) {
					protocolo.setCodigoTerminal(valor);
				} else if ("7923".equals(codigo)) {
					protocolo.setNomeRedeAdquirente(valor);
				}

			}
			
			return protocolo;
		} catch(Exception e) {
			throw new RuntimeException("erro no processamento do protocolo. ",e);
		}
		
	}
	   
		
	/**
	 * Holds the three values of the 15-character header. tamanhoMensagem is the character count of
	 * the field text as formataMensagem wrote it.
	 */
	static class Header
	{
	
		private int tamanhoMensagem;
		private String versao;
		private int codigoTransacao;
		
		public Header()
		{
			
		}
		
		
		public int getTamanhoMensagem() {
			return tamanhoMensagem;
		}
		
		protected void setTamanhoMensagem(int tamanho)
		{
			tamanhoMensagem = tamanho;
		}
		
		public String getVersao() {
			return versao;
		}
		
		protected void setVersao(String versao) {
			this.versao = versao;
		}
		
		public int getCodigoTransacao() {
			return codigoTransacao;
		}

		protected void setCodigoTransacao(int codigoTransacao) {
			this.codigoTransacao = codigoTransacao;
		}

		@Override
		public String toString() {
			return "Header [tamanhoMensagem=" + tamanhoMensagem + ", versao="
					+ versao + ", codigoTransacao=" + codigoTransacao + "]";
		}
	}

}
