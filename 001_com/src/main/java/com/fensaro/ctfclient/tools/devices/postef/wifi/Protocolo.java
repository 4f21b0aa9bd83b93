/*
 * Encodes and decodes the framed text messages of the Wi-Fi POS link. A frame is a 15-character
 * header followed by a body. The header holds STX, a six-digit body length, ETX, a four-character
 * version and a three-digit transaction code. The body is a run of subfields, each a
 * four-character code, a four-digit value length and the value. formataMensagem and
 * formataSubcampo produce frames, while header parses the fixed header from a stream or string.
 * build walks a body and fills the matching fields through protected setters, so outside the
 * package and subclasses instances are read-only.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class Protocolo {
    /**
     * Both constants hold the same version; VERSAO is the one used by formataMensagem when no
     * version is passed.
     */
    public static final String VERSAO_01_00 = "0100";
    public static final String VERSAO = "0100";
    
    /**
     * Header parsed from the frame; stays null when the no-argument constructor is used.
     */
    private Header header;
    //PRIMEIRO BLOCO
    private int modeloIntegracao;
    /**
     * Stays null unless the body carries 7801.
     */
    private Long pontoVenda;
    private Date dataAbertura;
    private boolean pinpadRemoto;
    private int codigoTransacao;  
    /**
     * Starts at -1 so a reply without subfield 7000 can be told apart from one that returns 0.
     */
    private int codigoRetorno = -1;
    
    //SEGUNDO BLOCO
    
    private String codigoTransacaoCTF;  
    /**
     * Decoded amount with two decimal places, e.g. wire value 000000001500 becomes 15.00; null
     * when 7005 is absent.
     */
    private BigDecimal valorTransacao;    
    /**
     * Stays 0 when 7008 is absent.
     */
    private int numeroParcelas;   
    private String codigoAutorizadora;    
    private String codigoRespAutorizadora;    
    private String documento;    
    private int tipoDocumentoCliente;
    private String documentoCliente;
    private int nsuCTF;
    private int taxaServico;
    /**
     * Filled from 7079, the same code ConsultaPagamentoPOSTefWifi sends with its timestamp.
     */
    private String timeStampTransacao;
    private String nsuAutorizadora;
    private String codigoAprovacao;
    private String mac;
    
    //TERCEIRO BLOCO
    private String cnpj;
    /**
     * Filled from 7300 and kept as text.
     */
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
    
    public Protocolo() {}
    public Protocolo(Header header) { this.header = header; }

    /**
     * Shortcut that frames the message with VERSAO.
     */
    public static byte[] formataMensagem(int transacao, String msg) {
    	return formataMensagem(Protocolo.VERSAO, transacao, msg);
    }
    
    public static byte[] formataMensagem(String versao, int transacao, String msg) {
        StringBuffer buffer = new StringBuffer();
        
        // The digits 2 and 3 are one-character placeholders at indexes 0 and 7. They are
        // overwritten with the real STX and ETX bytes below, which keeps the layout at one marker,
        // six length digits, one marker.
        buffer.append(2);
        // The length is the body's char count in six digits, e.g. a 10-character body gives
        // 000010.
        buffer.append(StringUtil.sprintf("%06d", new Object[]{new Integer(msg.length())}));
        buffer.append(3);
        buffer.append(versao);
        // The transaction code is padded to three digits, e.g. 0 gives 000.
        buffer.append(StringUtil.sprintf("%03d", new Object[]{new Integer(transacao)}));
        buffer.append(msg);
        
        // troca os digitos de marcacao pelos bytes STX e ETX em volta do tamanho
        byte[] bytes = buffer.toString().getBytes();
        // getBytes uses the platform default charset. Index 7 is the character right after the six
        // length digits.
        bytes[0] = 0x2;
        bytes[7] = 0x3;
        
        // For version 0100, transaction 0 and body 7000000200, the result is STX, 000010, ETX,
        // 0100, 000 and then the body, 25 bytes in all.
        return bytes;
    }
	
	/**
	 * Numeric-code form: code 7000 with value "00" gives 7000000200. Codes must fit four digits
	 * and values 9999 chars, because build reads both widths as fixed.
	 */
	public static String formataSubcampo(int codigo, String valor) {
		
		return StringUtil.sprintf("%04d%04d%s", new Object[]{new Integer(codigo), new Integer(valor.length()), valor});
	}
    
    /**
     * String-code form used by ProtocoloBuilder. The code should already be four characters, since
     * build always reads exactly four for the code.
     */
    public static String formataSubcampo(String codigo, String valor) {
        return StringUtil.sprintf("%04s%04d%s", new Object[]{codigo, new Integer(valor.length()), valor});
    }

    
    /**
     * Reads exactly the 15 header bytes. IOUtils.read keeps reading until the buffer is full or
     * the stream ends, so a shorter count means the stream ended early. That case throws an
     * IllegalArgumentException with no message. The body stays unread on the stream for the
     * caller.
     */
    public static Header header(InputStream in) throws IllegalArgumentException, IOException {	
    	byte[] buffer = new byte[15];
    	int lidos = IOUtils.read(in, buffer);
    	
    	if(lidos != 15)
            throw new IllegalArgumentException();
   
        
        // Decoded with the platform default charset before the positional parse.
        String strBuffer = new String(buffer);
    		
    	return header(strBuffer);
    }
    
    /**
     * Positional parse with STX at 0, length at 1-6, ETX at 7, version at 8-11 and code at 12-14;
     * the two markers are skipped unchecked. A non-numeric length or code throws
     * NumberFormatException, which is itself an IllegalArgumentException. Input shorter than 15
     * chars throws StringIndexOutOfBoundsException.
     */
    public static Header header(String buffer) throws IllegalArgumentException {
        
        // STX, tamanho (6), ETX, versao (4), codigo da transacao (3)
        int offSet = 0;
        
        offSet++;
        // The end argument both bounds the slice and advances offSet, e.g. from 1 to 7.
        String tam = buffer.substring(offSet, offSet+= 6);
        
        offSet++;
        String versao = buffer.substring(offSet, offSet+= 4);
        // The version is kept as text, e.g. 0100, and is not compared with VERSAO.
        String codigoTransacao = buffer.substring(offSet, offSet+= 3);
        
        Header header = new Header();
       
        // "000010" parses to 10, the body length in characters.
        header.setTamanhoMensagem(Integer.parseInt(tam));
        header.setVersao(versao);
        header.setCodigoTransacao(Integer.parseInt(codigoTransacao));
        
        return header;
        
    }
    
    /**
     * Decodes a body, meaning the text after the header, as consecutive code/length/value triples
     * up to the end of buffer. The header is only stored; its length is not compared with buffer.
     * An empty buffer yields an instance holding only defaults.
     */
    public static Protocolo build(Header header, String buffer) throws IllegalArgumentException {
        try {

        	Protocolo protocolo = new Protocolo(header);
        	
            int pos = 0;            
            int tam = buffer.length();
            
            while(pos < tam) {
                
                // Each step consumes 8 + length chars, e.g. 7008000203 reads code 7008, length 2
                // and value 03.
                String codigo = buffer.substring(pos, pos+= 4);
                String tamStr = buffer.substring(pos, pos+= 4);
                int tamInt    = Integer.parseInt(tamStr);
                // A length past the remaining text, or a non-numeric length, throws here. Through
                // the catch this fails the whole message instead of returning partial fields.
                String valor  = buffer.substring(pos, pos+= tamInt);                

                // Codes not listed below are consumed and ignored, and a repeated code overwrites
                // its earlier value. Integer fields reject an empty or non-numeric value.
                if(codigo.equals("7000")) {
                	// e.g. value 00 gives 0, replacing the -1 default.
                	protocolo.setCodigoRetorno(Integer.parseInt(valor));
                	continue;
                }                 
                
                else if("7001".equals(codigo)) {
                	protocolo.setCodigoTransacaoCTF(valor);
                	continue;
                }
                
                else if("7005".equals(codigo)) {
                	// Wire amounts are in cents, e.g. 000000001234 becomes 12.34.
                	protocolo.setValorTransacao(new BigDecimal(valor).movePointLeft(2));
                	continue;
                }
                
                else if("7008".equals(codigo)) {
                	protocolo.setNumeroParcelas(Integer.parseInt(valor));
                	continue;
                }
                
                else if("7011".equals(codigo)) {
                	protocolo.setCodigoAutorizadora(valor);
                	continue;
                }
                
                else if("7015".equals(codigo)) {
                	protocolo.setCodigoRespAutorizadora(valor);
                	continue;
                }
                
                else if("7020".equals(codigo)) {
                	protocolo.setDocumento(valor);
                	continue;
                }
                
                else if("7025".equals(codigo)) {
                	// The document type is numeric, while the document itself below is kept as
                	// text, so its leading zeros survive.
                	protocolo.setTipoDocumentoCliente(Integer.parseInt(valor));
                	continue;
                }
                
                else if("7026".equals(codigo)) {
                	protocolo.setDocumentoCliente(valor);
                	continue;
                }
                
                else if("7031".equals(codigo)) {
                	// Parsed as int, so leading zeros are dropped and a value beyond int range
                	// makes build fail.
                	protocolo.setNsuCTF(Integer.parseInt(valor));
                	continue;
                }
                
                else if("7079".equals(codigo)) {
                	protocolo.setTimeStampTransacao(valor);
                	continue;
                }
                
                else if("7034".equals(codigo)) {
                	protocolo.setTaxaServico(Integer.parseInt(valor));
                	continue;
                }
                
                else if("7081".equals(codigo)) {
                	protocolo.setNsuAutorizadora(valor);
                	continue;
                }
                
                else if("7095".equals(codigo)) {
                	protocolo.setCodigoAprovacao(valor);
                	continue;
                }
                
                else if("7195".equals(codigo)) {
                	protocolo.setMac(valor);
                	continue;
                }
                
                else if("7238".equals(codigo)) {
                	protocolo.setCnpj(valor);
                	continue;
                }
                
                else if("7300".equals(codigo)) {
                	protocolo.setCodigoErro(valor);
                	continue;
                }
                
                else if("7301".equals(codigo)) {
                	protocolo.setDescricaoTransacao(valor);
                	continue;
                }
                
                else if("7302".equals(codigo)) {
                	protocolo.setCupomCliente(valor);
                	continue;
                }
                
                else if("7303".equals(codigo)) {
                	protocolo.setCupomEstabelecimento(valor);
                	continue;
                }

                else if("7304".equals(codigo)) {
                	protocolo.setCupomClienteReimpressao(valor);
                	continue;
                }
                
                else if("7305".equals(codigo)) {
                	protocolo.setCupomEstabelecimentoReimpressao(valor);
                	continue;
                }

                else if("7306".equals(codigo)) {
                	protocolo.setNomeAutorizadora(valor);
                	continue;
                }
                
                else if("7307".equals(codigo)) {
                	protocolo.setCodigoVan(valor);
                	continue;
                }

                else if("7308".equals(codigo)) {
                	protocolo.setNomeVan(valor);
                	continue;
                }

                else if("7309".equals(codigo)) {
                	protocolo.setCodigoInstFinanceira(valor);
                	continue;
                }
                
                else if("7310".equals(codigo)) {
                	protocolo.setNomeInstFinanceira(valor);
                	continue;
                }

                else if("7311".equals(codigo)) {
                	protocolo.setDataTransacao(valor);
                	continue;
                }

                else if("7312".equals(codigo)) {
                	protocolo.setHoraTransacao(valor);
                	continue;
                }
                
                else if("7313".equals(codigo)) {
                	protocolo.setLogomarca(valor);
                	continue;
                }

                else if("7335".equals(codigo)) {
                	protocolo.setCpf(valor);
                	continue;
                }

                else if("7384".equals(codigo)) {
                	protocolo.setCupomReduzido(valor);
                	continue;
                }

                else if("7385".equals(codigo)) {
                	protocolo.setDisplay(valor);
                	continue;
                }

                else if("7389".equals(codigo)) {
                	protocolo.setNomeBandeira(valor);
                	continue;
                }
                
                else if("7800".equals(codigo)) {
                	protocolo.setModeloIntegracao(Integer.parseInt(valor));
                	continue;
                }
                
                else if("7801".equals(codigo)) {
                	// Parsed as Long, so values beyond int range are accepted here.
                	protocolo.setPontoVenda(new Long(valor));
                	continue;
                }
                
                else if("7804".equals(codigo)) {
                	// Only exactly "1" means a remote pinpad; "0", "01" or an empty value all give
                	// false.
                	if("1".equals(valor))
                		protocolo.setPinpadRemoto(true);
                	else
                		protocolo.setPinpadRemoto(false);
                	
                	continue;
                }
                
               else if("7805".equals(codigo)) {
                	// Fills the body's codigoTransacao, which is separate from the header's
                	// codigoTransacao.
                	protocolo.setCodigoTransacao(Integer.parseInt(valor));
                	continue;
                }

               else if("7900".equals(codigo)) {
                	protocolo.setCodigoTerminal(valor);
                	continue;
               }
                
               else if("7923".equals(codigo)) {
                	protocolo.setNomeRedeAdquirente(valor);
                	continue;
               }
                
            }
            
            return protocolo;
        } catch(Exception e) {
            // Any failure, including index and number errors, is rethrown as
            // IllegalArgumentException with the cause's message appended. The partly filled
            // instance is discarded.
            throw new IllegalArgumentException("erro no processamento do protocolo. " + e.getMessage());
        }
    }
    
    
	public Header getHeader() {
		return header;
	}
    
	/**
	 * -1 when the body carried no 7000.
	 */
	public int getCodigoRetorno() {
		return codigoRetorno;
	}
    protected void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}
	public int getModeloIntegracao() {
		return modeloIntegracao;
	}
	protected void setModeloIntegracao(int modoIntegracao) {
		this.modeloIntegracao = modoIntegracao;
	}
	/**
	 * False unless 7804 was exactly "1".
	 */
	public boolean isPinpadRemoto() {
		return pinpadRemoto;
	}
	protected void setPinpadRemoto(boolean pinpadRemoto) {
		this.pinpadRemoto = pinpadRemoto;
	}
	public int getCodigoTransacao() {
		return codigoTransacao;
	}
	protected void setCodigoTransacao(int codigoTransacao) {
		this.codigoTransacao = codigoTransacao;
	}
	/**
	 * Null when 7801 was absent.
	 */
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
	/**
	 * Null when 7005 was absent; otherwise scaled to two decimals.
	 */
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
	protected void setDocumento(String documento) {
		this.documento = documento;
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
	public String getNsuAutorizadora() {
		return nsuAutorizadora;
	}
	protected void setNsuAutorizadora(String nsuAutorizadora) {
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
	protected void setCupomEstabelecimentoReimpressao(
			String cupomEstabelecimentoReimpressao) {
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
	 * Fixed part of a frame as parsed by header. tamanhoMensagem is the body length in characters,
	 * as written by formataMensagem.
	 */
	public static class Header {
		private int tamanhoMensagem;
		private String versao;
		private int codigoTransacao;
		
		public int getTamanhoMensagem() {
			return tamanhoMensagem;
		}
		protected void setTamanhoMensagem(int tamanho) {
			this.tamanhoMensagem = tamanho;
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
		
		public String toString() {
	        return "Header [tamanhoMensagem=" + tamanhoMensagem + ", versao="
	                + versao + ", codigoTransacao=" + codigoTransacao + "]";
	    }		
	}	




}
