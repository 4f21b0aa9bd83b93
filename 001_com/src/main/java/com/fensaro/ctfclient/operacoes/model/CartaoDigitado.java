/*
 * Represents a card whose number was typed in, so the number also serves as the PAN for the
 * inherited masking methods. The constructors check only the number's length, and expiry, issue
 * date, fallback flag and encrypted values come later through setters. Two static validators take
 * an MMYY string apart from any instance: one rejects expired months, the other rejects expiries
 * more than 20 years ahead.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Classe que representa uma Cartão digitado na ENT
 */
public class CartaoDigitado extends AbstractCartaoAtributosComuns implements Cartao {
	
	private String numero;
	private String numeroCriptografado;
	private String panCripto; 
	private String vencimento;
	private String emissao;
	/**
	 * Stays false unless set by the two-argument constructor or setFallback.
	 */
	private boolean fallback = false;

    /**
     * Construtor da classe, valida apenas o tamanho do número do cartão
     */
    public CartaoDigitado(String numeroCartao) throws IllegalArgumentException {
    	// Rejects null or lengths outside 11 to 19 inclusive before any field is set; characters
    	// are not checked to be digits.
    	if (!this.isValidNumeroDigitado(numeroCartao))  {
    		throw new IllegalArgumentException("Numero do cartão invalido");
    	}
    	this.numero = numeroCartao;
     }

    /**
     * Construtor da classe, valida apenas o tamanho do número do cartão
     */
    public CartaoDigitado(String numeroCartao, boolean fallback) throws IllegalArgumentException {
    	if (!this.isValidNumeroDigitado(numeroCartao))  {
    		throw new IllegalArgumentException("Numero do cartão invalido");
    	}
    	this.numero = numeroCartao;
    	this.fallback = fallback;
    }

    public String getNumero(){
    	return this.numero;
    }

    /**
     * Verifica se o número digitado possui entre 11 e 19 dígitos
     * @param digito
     * @return true se o número tem tamanho válido
     */
	private  boolean isValidNumeroDigitado(String digito)
	{
		if( digito == null || (digito.length() < 11) || (digito.length() > 19))
		{
			return false;

		}
		return true;
	}

    public String getVencimento()
    {
    	return this.vencimento;
    }

    public String getEmissao()
    {
    	return this.emissao;
    }

    public void setEmissao(String dataEmissao)
    {
    	this.emissao=dataEmissao;
    }


	public Date getDateVencimento() {
		int year;
		int month;
		int day;
		// setVencimento must have been called with a four-character MMYY value; the year is 2000
		// plus YY and the day is fixed at 1, giving the first day of the expiry month.
		if (this.vencimento.length() != 4) {
			throw new IllegalArgumentException("Vencimento Invalido "
					+ this.vencimento);
		}
		try {
			year = 2000 + Integer.parseInt(this.vencimento.substring(2));
			month = Integer.parseInt(this.vencimento.substring(0, 2));
			day = 1;
			String dataString = StringUtil.completaString(day + "", 2, '0', 3);
			dataString += StringUtil.completaString(month + "", 2, '0', 3);
			dataString += year;

			SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
			return dateFormat.parse(dataString);
		} catch (Exception e) {
			throw new IllegalArgumentException("Vencimento Invalido "
					+ this.vencimento);
		}

	}
    
    
    public void setVencimento(String vencimento) 
    {
    	this.vencimento = vencimento;
	}
    
    
	/**
	 * @param vencimento
	 * @return falso caso o vencimento ultrapasse 20 anos a partir da data atual ou seja inválido
	 */
	public static boolean isValidaVencimento21Anos(String vencimento) {
		int year;
		int month;
		
		try {
			Date dateNow = new Date();
			Calendar calenderNow = GregorianCalendar.getInstance();
			calenderNow.setTime(dateNow);

			// The limit is now plus 20 years, compared with the first day of the expiry month, so
			// an expiry in the limit's own month still passes.
			calenderNow.add(Calendar.YEAR, 20);
			year = 2000 + Integer.parseInt(vencimento.substring(2));
			
			month = Integer.parseInt(vencimento.substring(0, 2));		
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMyy");
			dateFormat.setLenient(false);
			String stringDate;
			// parseInt drops a leading zero, so month 7 is padded back to "07" before the
			// four-digit year is appended.
			if (month < 10) {
				stringDate = String.valueOf(month);
				stringDate = "0" + stringDate;
			} else 
				stringDate = String.valueOf(month);
			
			Date vencimentoDate = dateFormat.parse(stringDate + year);

			// Only the upper bound is checked, so an expired value returns true; only
			// ParseException is caught, so callers must pass four digits.
			if (vencimentoDate.after(calenderNow.getTime())) {
				return false;
			} else {
				return true;
			}
		} catch (ParseException e) {
			return false;
		}
       
	}

	/**
	 * 
	 * @param vencimento
	 * @return falso caso o vencimento esta vencido ou seja inválido
	 */
	public static boolean isValidaVencimento(String vencimento) 
	{
		int year;
		int month;
		
		// Non-numeric input and impossible months such as 13 end in false through the catches
		// below, as the parser is not lenient.
		if (vencimento.length() != 4)
			return false;
		
		try {
			Date dateNow = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("MMyyyy");
			
			// Formatting and reparsing with MMyyyy cuts now to the first day of the current month,
			// so a card expiring this month passes.
			dateNow = sdf.parse(sdf.format(dateNow));
			
			year = 2000 + Integer.parseInt(vencimento.substring(2));
			
			month = Integer.parseInt(vencimento.substring(0, 2));		
		
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMyyyy");
			dateFormat.setLenient(false);
			String stringDate;
			if (month < 10) {
				stringDate = String.valueOf(month);
				stringDate = "0" + stringDate;
			} else 
				stringDate = String.valueOf(month);
			
			Date vencimentoDate = dateFormat.parse(stringDate + year);

			// Se a data de vencimento for anterior ao mês atual, nao autoriza
			if (vencimentoDate.before(dateNow)) {
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		} catch (ParseException e) {
			return false;
		}
       
	}
	
	
	/**
	 * The typed number doubles as the PAN for the masking methods.
	 */
	public String getPAN(){
		return this.numero;
	}

	public boolean isFallback(){
		return this.fallback;
	}
	
	public void setFallback(boolean fallback){
		this.fallback = fallback;
	}

	public String getNumeroCriptografado() {
		return numeroCriptografado;
	}

	public void setNumeroCriptografado(String numeroCriptografado) {
		this.numeroCriptografado = numeroCriptografado;
	}

	public String getPanCripto() {
		return this.panCripto;
	}

	public void setPanCripto(String panCripto) {
		this.panCripto = panCripto;
	}	
	
	
} // Fim da classe CartaoDigitado
