/*
 * Builds and shows a confirmation screen on the operator display for a banking correspondent
 * payment query, using the input, output, account type and correspondent data held in the shared
 * Contexto. execute returns UNECESSARY unless the output object asks for the query data to be
 * confirmed. When it does, execute works out the document value and splits the barcode into two
 * display lines, chosen by account type and barcode format. It then adds payee, due date and
 * amount lines and waits for a key through ControladorPerifericos.confirmaDado. The key decides
 * between SUCCESS and USER_CANCEL, and completaEspacosNumero right-sizes each amount string before
 * it is shown.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicExibeDadosConsultaCorrespondenteBancario
{
    /**
     * Result codes returned by execute: SUCCESS after any confirmation other than VOLTA,
     * UNECESSARY when no confirmation was requested, USER_CANCEL when the operator pressed VOLTA.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String USER_CANCEL = "USER_CANCEL";

    // Objetos de Logger
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    
    /**
     * The only method that reads the Contexto; it changes nothing in it and returns one of the
     * three result codes above.
     */
    public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal
    {
        EventoTeclado eventoTeclado;
        BigDecimal valorDocumentoAtual = null;

        CorrespondenteBancario corban;
        String cod1;
        String cod2;
        
        // os dados do correspondente já se encontram no contexto.
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida= Contexto.getContexto().getSaidaApiTefC();
        
        
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        // Caso seja necessário confirmar os dados da consulta, exibe a tela para o usuário conferir.
        if( saida != null && saida.isConfirmaDadosConsultaCorban()) 
        {
            // A positive transaction value from the output takes priority. Otherwise the input
            // document value is used, and if both are missing the value stays null and the VALOR
            // DOCUMENTO line is left out.
            if(saida.getValorTransacao() != null && saida.getValorTransacao().doubleValue() > 0)
            {
                valorDocumentoAtual = saida.getValorTransacao();

                // Se o valor total ja foi calculado pelo CTF o valor atual da transacao sera composto:
                // novoValorDocumento = valorTransacao + desconto - acrescimo
                if (saida.isValorTotalJaCalculado())
                {
                    logger.info("Calculando o valor do documento a partir do valor do CTF, valorTransacao: " + valorDocumentoAtual);

                    if (saida.getValorDesconto() != null)
                    {
                        // Example: valorTransacao 95.00 with desconto 10.00 and acrescimo 5.00
                        // gives 95.00 + 10.00 - 5.00 = 100.00 as the document value.
                        valorDocumentoAtual = valorDocumentoAtual.add(saida.getValorDesconto());
                        logger.info( "desconto: " + saida.getValorDesconto() );
                    }

                    if (saida.getValorAcrescimo() != null)
                    {
                        valorDocumentoAtual = valorDocumentoAtual.subtract(saida.getValorAcrescimo());
                        logger.info( "acr\u00e9scimo: " + saida.getValorAcrescimo() );
                    }
                }

                logger.info("Valor do documento calculado: " + valorDocumentoAtual);
            }
            else if( entrada.getValorDocumento() != null )
            {
            	valorDocumentoAtual = entrada.getValorDocumento();
            }
            
            logger.info( "Confirma\u00e7\u00e3o dos dados utilizando o display do operador" );
            
        	ControladorPerifericos periferico = dados.getPerifericos();

            // Uses the default locale's symbols, so 1234.5 appears as 1.234,50 under a Brazilian
            // locale; the output is always two decimals.
            DecimalFormat format = new DecimalFormat( "#,##0.00" );
            SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yy" );
            LayoutDisplay displayModel = new LayoutDisplay(2);
            displayModel.addLinha( new Linha( inter.getMessage(MessageEnum.EXIDADCONCORBAN_TITLE) ) );
            
            // Default block width for utility bill barcodes, raised to 12 below only for 48-digit
            // codes.
            int tamanhoBloco=11;
            
            int posInicio;
            
            String linha1CodigoBarras=null;
            String linha2CodigoBarras=null;

            String codigoBarras = entrada.getCodigoBarras();
            
            if( codigoBarras != null )
            {
	            if( Contexto.getContexto().getTipoConta() == 1 )
	            {
	                posInicio = 0;
	            
	                cod1 = "";
	                cod2 = "";
	            
	            	// Typed line: reads 10 + 11 + 11 + 1 + 14 = 47 characters, so a shorter string
	            	// throws StringIndexOutOfBoundsException. Line one gets characters 0-9 and
	            	// 10-20 as two dotted groups. Line two gets 21-31 dotted, then the single
	            	// character 32, then 33-46.
	            	if( entrada.getFormatoCodigoBarrasEnum().equals( FormatoCodigoBarrasEnum.CNAB_DIGITADO ) )
	            	{
	                
    	                //Primeira linha
    	                cod1 += codigoBarras.substring(posInicio,posInicio+5)+"."+codigoBarras.substring(posInicio+5,posInicio+10)+ " ";
    	                posInicio += 10;
                
    	                cod1 += codigoBarras.substring(posInicio,posInicio+5)+"."+codigoBarras.substring(posInicio+5,posInicio+11);
    	                posInicio += 11;
                    
    	                //Segunda linha
    	                cod2 += codigoBarras.substring(posInicio,posInicio+5)+"."+codigoBarras.substring(posInicio+5,posInicio+11)+ " ";
    	                posInicio += 11;
                
    	                cod2 += codigoBarras.charAt(posInicio)+ " ";
    	                posInicio++;
                    
    	                cod2 += codigoBarras.substring(posInicio,posInicio+14);
	                
	                    linha1CodigoBarras = cod1;
	                    linha2CodigoBarras = cod2;
					}
                    else
                        if( entrada.getFormatoCodigoBarrasEnum().equals( FormatoCodigoBarrasEnum.CNAB_LIDO ) )
                        {
                            // Scanned barcode: slices 3 + 1 + 1 + 4 + 10 + 5 + 10 + 10 = 44
                            // characters into bank, currency, digit, factor, value and three
                            // free-field pieces, which are then reordered for display.
                            String banco = codigoBarras.substring( posInicio, posInicio + 3 );
                            posInicio += 3;
                            String moeda = codigoBarras.substring( posInicio, posInicio + 1 );
                            posInicio++;
                            String digito = codigoBarras.substring( posInicio, posInicio + 1 );
                            posInicio++;

                            String fator = codigoBarras.substring( posInicio, posInicio + 4 );
                            posInicio += 4;
                            String valor = codigoBarras.substring( posInicio, posInicio + 10 );
                            posInicio += 10;

                            String campoLivre1 = codigoBarras.substring( posInicio, posInicio + 5 );
                            posInicio += 5;
                            String campoLivre2 = codigoBarras.substring( posInicio, posInicio + 10 );
                            posInicio += 10;
                            String campoLivre3 = codigoBarras.substring( posInicio, posInicio + 10 );

                            // A literal X follows each free-field block in place of a computed
                            // digit. Example: bank 001, currency 9 and campoLivre1 12345 start
                            // line one as 00191.2345X, followed by campoLivre2 6789012345 as
                            // 67890.12345X.
                            cod1 = banco + moeda + campoLivre1.charAt( 0 ) + "." + campoLivre1.substring( 1 ) + "X "
                                    + campoLivre2.substring( 0, 5 ) + "." + campoLivre2.substring( 5 ) + "X";
                            // Line two ends with the general digit, then factor and value run
                            // together, e.g. 1 and 1000 and 0000015000 give "1 10000000015000".
                            cod2 = campoLivre3 + "X " + digito + " " + fator + valor;

                            linha1CodigoBarras = cod1;
                            linha2CodigoBarras = cod2;
                        }
	            }
	            else
	            if( Contexto.getContexto().getTipoConta() == 2 )
	            {
	            	// quando for pagamento de conta, deve preencher com blocos de 12 ou 11 digitos.
	            	// quando o codigo de barras for de 48 digitos, usar bloco de 12, senao usar bloco de 11
	            	if( codigoBarras.length() == 48 )
	            		tamanhoBloco = 12;

	            	// Four blocks are always taken, so 48 digits with width 12 use the whole code,
	            	// and 44 digits with width 11 also use all of it. Any code shorter than four
	            	// blocks throws StringIndexOutOfBoundsException.
	            	posInicio = 0;
	            
	            	cod1 = "";
	            	cod2 = "";
	            
                    //Primeira linha
	                cod1 += codigoBarras.substring(posInicio,posInicio+tamanhoBloco)+" ";
	                posInicio += tamanhoBloco;
	            
	                cod1 += codigoBarras.substring(posInicio,posInicio+tamanhoBloco);
	                posInicio += tamanhoBloco;
	                
	                //Segunda linha
	                cod2 += codigoBarras.substring(posInicio,posInicio+tamanhoBloco)+ " ";
	                posInicio += tamanhoBloco;
	                        
	                cod2 += codigoBarras.substring(posInicio,posInicio+tamanhoBloco);
	                
	                linha1CodigoBarras = cod1;
	                linha2CodigoBarras = cod2;
	            }
	            else
	            {
	            	// Other account types, and a tipoConta 1 code in neither CNAB format, leave
	            	// both lines null, so no barcode section is shown.
	            	linha1CodigoBarras = null;
	            	linha2CodigoBarras = null;
	            }
            }

            corban = Contexto.getContexto().getCorrespondenteBancario();

            String cedente = null;
            // The length test runs before trim, so a payee made only of spaces passes and is shown
            // as an empty indented line.
            if( corban != null && corban.getCedente()!= null && corban.getCedente().length() > 0 )
            {
                cedente = corban.getCedente().trim();
            }
            
            String valorDocumentoFormatado   = null;
            if( valorDocumentoAtual != null )
            	valorDocumentoFormatado = format.format( valorDocumentoAtual.doubleValue() );
            
            Date dataVencimento  = entrada.getDataVencimentoCorBan();

            BigDecimal valorDesconto;
            // saida is known to be non-null here because the enclosing condition checked it.
            if( saida.getValorDesconto() != null )
                valorDesconto = saida.getValorDesconto();
            else
                valorDesconto = new BigDecimal( 0 );

            // Missing discount or surcharge becomes zero, so formatting never sees null and the
            // zero tests further down simply hide the line.
            String valorDescontoFormatado   = format.format( valorDesconto.doubleValue() );

            BigDecimal valorAcrescimo;
            if( saida.getValorAcrescimo() != null )
                valorAcrescimo = saida.getValorAcrescimo();
            else
                valorAcrescimo = new BigDecimal( 0 );

            String valorAcrescimoFormatado  = format.format( valorAcrescimo.doubleValue() );
            
            // The barcode section is shown only when both lines exist and are non-empty, so a
            // half-built code never reaches the display.
            if( ( linha1CodigoBarras != null && linha2CodigoBarras != null ) &&
                    !linha1CodigoBarras.equals("") && !linha2CodigoBarras.equals("") )
            {
            	displayModel.addLinha( new Linha( "CODIGO DE BARRAS:" ) );
                displayModel.addLinha( new Linha( " " + linha1CodigoBarras ) );
    		    displayModel.addLinha( new Linha( " " + linha2CodigoBarras ) );
            }
            
            if( cedente != null )
            {
	    		displayModel.addLinha( new Linha( "CEDENTE: " ) );
	    		displayModel.addLinha( new Linha( " " + cedente ) );
            }

            // exibe a data de vencimento quando informada.
            if( dataVencimento != null )
            {
	    		displayModel.addLinha( new Linha( "DATA:  " + dateFormat.format( dataVencimento ) ) );
            }
            
            if( valorDocumentoFormatado != null )
            	displayModel.addLinha( new Linha( "VALOR DOCUMENTO:  " + completaEspacosNumero(valorDocumentoFormatado)) );
            
            // compareTo is used rather than equals so a zero with a different scale, such as 0.00,
            // still counts as zero and hides the line.
            if (valorDesconto.compareTo( new BigDecimal( 0 )) != 0)
	            displayModel.addLinha( new Linha( "VALOR DESCONTOS:  " + completaEspacosNumero(valorDescontoFormatado)) );

            if (valorAcrescimo.compareTo( new BigDecimal( 0 )) != 0)
            	displayModel.addLinha( new Linha( "VALOR ACRESCIMOS: " + completaEspacosNumero(valorAcrescimoFormatado)) );
            
            // Solicita ao operador a confirmação dos dados exibidos.
            eventoTeclado = (EventoTeclado) periferico.confirmaDado( displayModel );
            
            // Only VOLTA cancels; ENTRA and any other finishing key are both treated as
            // confirmation and return SUCCESS.
            if( eventoTeclado.getTeclaFinalizadora().equals( "ENTRA" ) )
            {
            	return SUCCESS;
            }
            else if( eventoTeclado.getTeclaFinalizadora().equals( "VOLTA" ) )
            {
                return USER_CANCEL;
            }
            else
            {
            	return SUCCESS;
            }
            
        }

        return UNECESSARY;
    }
    
    /**
     * Pads formatted amounts shorter than 8 characters with spaces (char 32) through
     * StringUtil.completaString, with placement set by its mode argument 3. Longer strings are
     * returned unchanged.
     */
    private String completaEspacosNumero( String valor )
    {
        // Caso o tamanho seja menor que 8,
        // completa o valor com espaços até 8 caracteres.
        int digitos = 8;
        String valorFormatado;
        
        // Example: 5,00 has 4 characters and is padded to 8, while 1.234,50 already has 8 and
        // passes through as is.
        if( valor.length() < digitos )
        {
            valorFormatado = StringUtil.completaString( valor, digitos, (char)32, 3 );
        }
        else
        {
            valorFormatado = valor;
        }

        return valorFormatado;
    }
}
