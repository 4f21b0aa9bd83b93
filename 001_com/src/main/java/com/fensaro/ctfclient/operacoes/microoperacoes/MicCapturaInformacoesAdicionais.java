/*
 * Prompts the operator, through the peripheral controller, for each additional-information item in
 * the TEF output and stores the typed value on that item. The items can be limited to one capture
 * order. execute drives the loop: it calls capturaDadoAdicional once per entry, or twice when
 * double entry is required, and reacts to the status strings and IllegalArgumentException messages
 * that call produces. capturaDadoAdicional shows either a Yes/No menu or a masked input field,
 * with masks built by getMascaraNumerico or StringUtil. Finished items are merged into the input
 * object's list, and execute returns a status string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IConvenioCombustivelShell;
import com.fensaro.ctfclient.operacoes.entrada.IInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.model.InformacoesAdicionais;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Microoperação para capturar informações adicionais.
 * Fluxo principal:
 * 1- para cada informação adicional retornada (filtrada pela ordem de captura) vai ser efetuada a leitura
 * 1.1- define o objeto para função no display
 * 1.2- captura o dado
 * 1.3- realiza parser de retorno
 * 1.4- salva dados
 * 
 *
 */

public class MicCapturaInformacoesAdicionais {
	
	/**
	 * Status strings that execute returns to its caller. USER_CANCEL and ERROR are also returned
	 * by capturaDadoAdicional.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	
	/**
	 * Exception messages that carry the reason for a rejected entry from capturaDadoAdicional back
	 * to execute, which compares them by equals.
	 */
	private static final String ZERO_LENGTH = "ZERO_LENGTH";
	private static final String INVALID_LENGTH = "INVALID_LENGTH";
	private static final String TECLA_VOLTA = "TECLA_VOLTA";
	
	//Logger
	private static Logger logger = CTFClientLogger.getCTFClient();
	
	/**
	 * Returns USER_CANCEL as soon as any prompt is cancelled. In that case the merge into dados is
	 * skipped, although items already answered in this call keep their values. Returns SUCESS when
	 * the filtered list is non-empty, even if every item was skipped as already captured, and
	 * NOT_REQUIRED when it is empty.
	 */
	public String execute(IInformacoesAdicionais dados) throws ExcecaoApiAc{
		
		//Internacionalizacao
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		String dadoDigitado = "";
		String dadoDigitadoConfirmacao = "";
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		SaidaApiTefC saida = dados.getSaidaApiTef();
		
		List listInformacoesAdicionais = saida.getInformacoesAdicionais();
		
		int ordemCaptura = 0 ;
		
		// The capture order stays 0, meaning no filtering, unless the input implements the
		// fuel-agreement interface.
		if (dados instanceof IConvenioCombustivelShell){
			ordemCaptura = ((IConvenioCombustivelShell)dados).getOrdemCapturaInformacaoAdicional();
		}
		
		listInformacoesAdicionais = filtrarListPorOrdemCaptura(listInformacoesAdicionais, ordemCaptura );
		
		Iterator iterator = listInformacoesAdicionais.iterator();
		
		while(iterator.hasNext()) {
			InformacoesAdicionais informacoesAdicionais = (InformacoesAdicionais) iterator.next();
			
			// Membership is tested with contains, so it depends on the equals of
			// InformacoesAdicionais. Matching items keep their earlier value and are not prompted
			// again.
			if(dados.getListInformacoesAdicionais() != null && dados.getListInformacoesAdicionais().size() > 0 
					&& dados.getListInformacoesAdicionais().contains(informacoesAdicionais)){
				logger.log(Level.INFO, "Informação já capturada: Tabela: " + informacoesAdicionais.getCodigoTabela()+ ", grupo: "+ informacoesAdicionais.getCodigoGrupo() + ", Informação: "+ informacoesAdicionais.getCodigoInformacao() +", Descrição: "+informacoesAdicionais.getMensagemDisplay());
				continue;
			}
			dadoDigitado = "";
			dadoDigitadoConfirmacao = "";
			boolean continuaLendo = true;
			
			// Repeats the prompt for the same item until a value is accepted or a cancel ends the
			// whole method.
			while(continuaLendo){
			
				try {
					dadoDigitado = capturaDadoAdicional(perifericos,  informacoesAdicionais);
					
					if(!dadoDigitado.equals(USER_CANCEL)){
						
						if(informacoesAdicionais.isDuplaDigitacao()){
							dadoDigitadoConfirmacao = capturaDadoAdicional(perifericos,  informacoesAdicionais);
							if(dadoDigitadoConfirmacao.equals(USER_CANCEL)){
								return USER_CANCEL;
							}
							// A mismatch between the first and second entries discards both and
							// asks for the item again from the first entry.
							if(!dadoDigitado.equals(dadoDigitadoConfirmacao)){
								LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_DATA),1500L);	
								perifericos.imprimeDisplay(displayModel);
								continuaLendo = true;
								continue;
							}
						}
						// The size and the text are stored directly on the item object, which
						// belongs to the list that is later merged into dados.
						informacoesAdicionais.setTamanhoInformacaoAdicional(dadoDigitado.length());
						informacoesAdicionais.setMensagemInformacaoAdicional(dadoDigitado);
						continuaLendo = false;
					}
					else{
						return USER_CANCEL;
					}
					
				} catch (IllegalArgumentException e) {
					// An empty entry below the minimum size simply re-prompts without a message. A
					// too-short entry shows the size warning for 1500 ms. Any other message also
					// re-prompts.
					if(!e.getMessage().equals(ZERO_LENGTH)){
						if(e.getMessage().equals(INVALID_LENGTH)){
							LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_SIZE),1500L);	
							perifericos.imprimeDisplay(displayModel);
						}
						else if(e.getMessage().equals(TECLA_VOLTA)){
							return USER_CANCEL;						
						}
					}
					continuaLendo = true;
				}
			}
		}
		// When dados already holds items, only the ones it lacks are appended. Otherwise the
		// filtered list itself becomes dados' list.
		if(dados.getListInformacoesAdicionais() != null && dados.getListInformacoesAdicionais().size() > 0){
			Iterator iteNovos = listInformacoesAdicionais.iterator();
			while(iteNovos.hasNext()){
				Object info = iteNovos.next();
				if(!dados.getListInformacoesAdicionais().contains(info)){
					dados.getListInformacoesAdicionais().add(info);
				}
			}
		}
		else{
			dados.setListInformacoesAdicionais(listInformacoesAdicionais);
		}
		
		if (listInformacoesAdicionais.size() > 0){
			return SUCESS;
		}
		else{
			return NOT_REQUIRED;
		}
		
	}

	
	/**Método para controlar a captura de dados e o retorno do lido pelo periférico.
	 * De acordo com o tipo de captura informado em "InformacoesAdicionais.getTipoCaptura" o sistema
	 * exibe um menu Sim/Não ou define a máscara usada na captura no display. 
	 * 
	 * @param perifericos
	 * @param informacoesAdicionais
	 * @return
	 * 			1 - Caso usuário escolha "Sim"
	 * 			0 - Caso usuário escolha "Não"
	 * 			ou o dado digitado, nos demais tipos de captura
	 * @throws IllegalArgumentException
	 * @throws ExcecaoNaoLocal
	 */
	private String capturaDadoAdicional(ControladorPerifericos perifericos,  InformacoesAdicionais informacoesAdicionais) throws IllegalArgumentException, ExcecaoNaoLocal{
		
		//Captura do dado no display
		EventoTeclado eventoTeclado = null;
		
		// Yes/No items use a two-option menu instead of a typed field. The menu answers 1 (SIM)
		// and 2 (NAO) are mapped to "1" and "0".
		if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_BOOLEANO)){
			LayoutMenu menu = new LayoutMenu(informacoesAdicionais.getMensagemDisplay(),true);
			menu.addItem(new ItemMenu("SIM", "1"));
			menu.addItem(new ItemMenu("NAO", "2"));
			int resultado = perifericos.imprimeMenu(menu);
			
			//Tratamento para parser do retorno
			switch (resultado) {
			// A result of -1 from imprimeMenu is treated as a cancel. Any other unmapped value
			// yields ERROR.
			case -1:
				return USER_CANCEL;
			case 1:
				return "1";
			case 2:
				return "0";
			default:
				return ERROR;
			}
		}
		else{
			//Captura do dado no display
			ConstantesApiAc.TipoCampo tipoCampo = null;
			
			LayoutDisplay displayModel = new LayoutDisplay(informacoesAdicionais.getMensagemDisplay());
			
			// Each supported capture type gets its own mask. For a type outside this chain,
			// tipoCampo stays null and the fallback capture below is limited only by the maximum
			// size.
			if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_NUMERICO)){
				tipoCampo = new ConstantesApiAc.TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(), ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), getMascaraNumerico(informacoesAdicionais.getTamanhoMaximo()) );
			}
			else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_INTEIRO)){
				tipoCampo = new ConstantesApiAc.TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(), ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), StringUtil.completaString("Z", informacoesAdicionais.getTamanhoMaximo(), 'Z', 4) );
			}
			else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA)){
				tipoCampo = new ConstantesApiAc.TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(), ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), "99//99//9999" );
			}
			else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_ALFA_NUMERICO)){
				tipoCampo = new ConstantesApiAc.TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(), ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), StringUtil.completaString("@", informacoesAdicionais.getTamanhoMaximo(), '@', 4) );
			}else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_NUMERICO_TRES_CASAS_DECIMAIS)){
				tipoCampo = new ConstantesApiAc.TipoCampo(ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getCodigo(), ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS.getDescricao(), getMascaraNumerico(informacoesAdicionais.getTamanhoMaximo(), 3) );
			}
			
			if(tipoCampo != null){
				eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel,tipoCampo);
			}
			else{
				eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel,ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS, informacoesAdicionais.getTamanhoMaximo());
			}
			
			// The VOLTA key is reported as an exception so that execute can end the operation with
			// USER_CANCEL.
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
				throw new IllegalArgumentException(TECLA_VOLTA);
			}
			
			// Only the trailing characters the user actually typed are kept. For example, a read
			// string "0012" with 2 typed characters gives "12".
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			String dadoDigitado = eventoTeclado.getStringLida().substring(inicioDigitado);
			
			// With a minimum size of 0, an empty entry passes and "" is returned as the value.
			if (dadoDigitado.length() < informacoesAdicionais.getTamanhoMinimo()){
				if(dadoDigitado.equals("")){
					throw new IllegalArgumentException(ZERO_LENGTH);
				}
				throw new IllegalArgumentException(INVALID_LENGTH);
			}
			return dadoDigitado;
		}
	}


	/**
	 * Builds the mask from right to left, with one position per character of tamanho. Decimal
	 * places are 9s, then the comma, then one mandatory 9, then Z digits with a dot every three
	 * integer places. For tamanho 6 and precision 2 the steps give "9", "99", "9,99", "Z9,99",
	 * "ZZ9,99", "Z.ZZ9,99".
	 */
	private String getMascaraNumerico(int tamanho, int precisaoDecimal) {
		//999,999
		if (tamanho == 0) {
			return "Z.ZZZ.ZZZ.ZZ9,99";
		}
		// A precision of 0 is promoted to 2, so a mask without decimals cannot be produced.
		if(precisaoDecimal == 0){
			precisaoDecimal = 2;
		}
		String mascaraTemp = "";
		for(int i =0; i< tamanho;i++){
			// The comma is prepended just before the first integer digit. When tamanho is at most
			// precisaoDecimal, no comma appears: size 1 yields just "9".
			if(i < precisaoDecimal+1){//Compete com 1, pois, a virgula deve ser posicionada 1 na frente.
				if(i == precisaoDecimal){
					mascaraTemp = ","+mascaraTemp;
				}
				mascaraTemp = "9"+mascaraTemp;
			}
			else{
				// Integer positions counted from the comma are 1, 2, 3 at i equal to precision,
				// precision+1 and precision+2. At i equal to precision+3 the remainder is 0, so a
				// dot separates the next group.
				if(((i-precisaoDecimal) % 3) == 0){
					mascaraTemp = "."+mascaraTemp;
				}
				mascaraTemp = "Z"+mascaraTemp;
			}
		}
		return mascaraTemp.toString();
	}
	
	private String getMascaraNumerico(int tamanho){
		return getMascaraNumerico(tamanho, 2);
	}
	
	/**
	 * Order 0 returns the original list object unchanged. Any other value yields a new list
	 * containing only the items whose capture order matches exactly.
	 */
	private List filtrarListPorOrdemCaptura (List listOriginal, int ordemCaptura){
		if (ordemCaptura == 0){
			return listOriginal;
		}
		
		ArrayList listNova = new ArrayList();
		
		Iterator iteOriginal = listOriginal.iterator();
		
		while (iteOriginal.hasNext()){
			InformacoesAdicionais infoAdic = (InformacoesAdicionais)iteOriginal.next();
			if (infoAdic.getOrdemCaptura() == ordemCaptura){
				listNova.add(infoAdic);
			}
		}
		
		return listNova;
	}
	
	/**
	 * Prints the numeric mask for size 12 and then for sizes 0 to 99, each using precision 2.
	 */
	public static void main(String[] args) {
		MicCapturaInformacoesAdicionais d = new MicCapturaInformacoesAdicionais();
		
		System.out.println(d.getMascaraNumerico(12));
		
		for(int i=0;i<100;i++){
			System.out.println(d.getMascaraNumerico(i));
		}
		
	}
}
