package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InformacaoInvalidaException;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.CpfUtil;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * MicSubProcess.
 * 
 * Sub-MicroProcesso para captura das informações adicionais
 */
public class MicSubProcessCapturaInformacoesAdicionais extends MicAbstractBase {

    /** Indicativo de sucesso na captura. */
    public static final String SUCESS = "SUCESS";
    
    /** Indicativo de que não foi necessária a captura */
    public static final String NOT_REQUIRED = "NOT_REQUIRED";

    /** Indicativo de cancelamento pelo usuário */
    public static final String USER_CANCEL = "USER_CANCEL";
    
    /** Indicativo de cancelamento interno pelo usuário */
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

    /** Indicativo de erro na captura */
    public static final String ERROR = "ERROR";

    /** Possível retorno da captura */
    private static final String ZERO_LENGTH = "ZERO_LENGTH";

    /** Possível retorno da captura */
    private static final String TECLA_VOLTA = "TECLA_VOLTA";
    
    private final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

    /**
     * Executa o sub microprocesso de captura informações adicionais.
     *
     * @param dados wrapper de informações e dados do Gerenciador de processo.
     * @return String - status do processo.
     * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractBase#derivedExecute
     * (com.fensaro.ctfclient.operacoes.Process)
     * @throws ExcecaoNaoLocal - qualquer exceção
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        /*Obtendo os perifericos*/
        ControladorPerifericos perifericos = dados.getPerifericos();

        List<InformacoesAdicionais> listInformacoesAdicionais = getListInformacoesAdicionaisSaida();

        // montando lista a ser capturada, com base na ordem de captura
        int ordemCaptura = Contexto.getContexto().getOrdemCapturaInformacaoAdicional();
        // An ordemCaptura of 0 keeps every item. Any other value keeps only the items with that
        // exact order.
        listInformacoesAdicionais = filtrarListPorOrdemCaptura(listInformacoesAdicionais, ordemCaptura);

        /*Iterar sobre todas as informações adicionais e capturar quando necessário*/
        for (InformacoesAdicionais informacoesAdicionais : listInformacoesAdicionais) {

            // Items already present in the input list, as matched by equals, are not asked for
            // again. They stay in the filtered list, so they still count toward the SUCESS result.
            if (getListInformacoesAdicionaisEntrada() != null
                    && !getListInformacoesAdicionaisEntrada().isEmpty()
                    && getListInformacoesAdicionaisEntrada().contains(informacoesAdicionais)) {

                // Caso jah tenha sido informado, então não deve capturar
                logger.info("execute :: Informação já capturada: " + informacoesAdicionais);
                continue;
            }

            boolean continuaLendo = true;

            while(continuaLendo) {
                // Vamos capturar a informação do usuário
                try {
                    String dadoDigitado = capturaDadoAdicional(perifericos, informacoesAdicionais, dados);
                    // A canceled menu gives USER_CANCEL, and a canceled pinpad read gives
                    // USER_CANCEL_INTERNAL. The two are passed up unchanged so the caller can tell
                    // them apart.
                    if (dadoDigitado.equals(USER_CANCEL)) {
                        return USER_CANCEL;
                    } else if(dadoDigitado.equals(USER_CANCEL_INTERNAL)) {
                        return USER_CANCEL_INTERNAL;
                    } else if(dadoDigitado.equals(ERROR)) {
                        return ERROR;
                    }

                    // Verificar se tem duplo digito
                    if(informacoesAdicionais.isDuplaDigitacao()) {
                        // Repetimos a request da informação
                        String dadoDigitadoConfirmacao = capturaDadoAdicional(perifericos, informacoesAdicionais, dados);
                        if (dadoDigitadoConfirmacao.equals(USER_CANCEL)) {
                            return USER_CANCEL;
                        } else if(dadoDigitadoConfirmacao.equals(USER_CANCEL_INTERNAL)) {
                            return USER_CANCEL_INTERNAL;
                        }

                        // On a mismatch both entries are discarded, and the next pass asks for the
                        // value and its confirmation again.
                        if(!dadoDigitado.equals(dadoDigitadoConfirmacao)) {
                            // Erro dados divergentes, repetimos o processo
                            LayoutDisplay displayModel = new LayoutDisplay(
                                    inter.getMessage(MessageEnum.CAPINFADI_INVALID_DATA), ControladorConfCTFClient.TIME_OUT_DELAY);
                            perifericos.imprimeDisplay(displayModel);
                            continue;
                        }
                    }

                    // atribuindo a mensagem digitada para a lista
                    informacoesAdicionais.setTamanhoInformacaoAdicional(dadoDigitado.length());
                    informacoesAdicionais.setMensagemInformacaoAdicional(dadoDigitado);

                    continuaLendo = false;
                } catch(InformacaoInvalidaException e) {
                    LayoutDisplay displayModel = new LayoutDisplay(e.getMensagemDisplay(), ControladorConfCTFClient.TIME_OUT_DELAY);
                    perifericos.imprimeDisplay(displayModel);
                } catch(IllegalArgumentException e) {
                    // An empty entry is accepted as an empty value only when tamanhoMinimo is 0.
                    // Otherwise the loop asks again. The continue ends the loop when continuaLendo
                    // was just cleared.
                    if(e.getMessage().equals(ZERO_LENGTH)) {
                        if(informacoesAdicionais.getTamanhoMinimo() == 0) {
                            informacoesAdicionais.setTamanhoInformacaoAdicional(0);
                            informacoesAdicionais.setMensagemInformacaoAdicional("");
                            continuaLendo = false;
                        }
                        continue;
                    } else if(e.getMessage().equals(TECLA_VOLTA)) {
                        // The VOLTA key ends the whole capture as a user cancel, not just the
                        // current item.
                        return USER_CANCEL;
                    } else {
                        return ERROR;
                    }
                }
            }
        }

        // When the input list is null or empty, the filtered list becomes the input list. With
        // ordemCaptura 0 that is the same list object as the output list, so both share later
        // changes.
        if(getListInformacoesAdicionaisEntrada() != null && !getListInformacoesAdicionaisEntrada().isEmpty()) {
            // Settando a lista resposta com as novas informacoes capturadas, preservando as anteriores
            for (InformacoesAdicionais informacoesAdicionais : listInformacoesAdicionais) {
                if (!getListInformacoesAdicionaisEntrada().contains(informacoesAdicionais)) {
                    getListInformacoesAdicionaisEntrada().add(informacoesAdicionais);
                }
            }
        } else {
            // Settando a lista resposta com as novas informacoes capturadas
            setListInformacoesAdicionaisEntrada(listInformacoesAdicionais);
        }

        /*Iteração finalizada*/
        if(!listInformacoesAdicionais.isEmpty()) {
            // SUCESS means the filtered list had at least one item, even when every item was
            // skipped as already captured.
            return SUCESS;
        } else {
            return NOT_REQUIRED;
        }
    }

    /**
     * Captura dado adicional com base no tipo e na mensagemDisplay
     *
     * @param perifericos - controlador de perifericos
     * @param informacoesAdicionais - informacoes adicionais a ser capturada
     * @param dados - dados do processo
     * @return dado capturado
     * @throws IllegalArgumentException - quando a string retornada for vazia
     */
    private String capturaDadoAdicional(ControladorPerifericos perifericos, InformacoesAdicionais informacoesAdicionais,
            com.fensaro.ctfclient.operacoes.Process dados)
            throws IllegalArgumentException, ExcecaoNaoLocal {

        logger.info("execute :: capturaDadoAdicional :: Informações Adicionais: " + informacoesAdicionais);

        if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_BOOLEANO)) {
            LayoutMenu menu = new LayoutMenu(informacoesAdicionais.getMensagemDisplay(), true);
            menu.addItem(new ItemMenu("SIM", "1"));
            menu.addItem(new ItemMenu("NAO", "2"));

            int resultado = perifericos.imprimeMenu(menu);
            logger.debug("execute :: capturaDadoAdicional :: resultado: " + resultado);

            // Option 1 (SIM) maps to "1" and option 2 (NAO) maps to "0". -1 means the menu was
            // canceled, and any other result gives ERROR.
            switch(resultado) {
                case -1: // Menu cancelado
                    return USER_CANCEL;
                case 1:
                    return "1";
                case 2:
                    return "0";
                default:
                    return ERROR;
            }

        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_MENU_SELECAO)) {
            try {
                return capturaDadoAdicionalMenuSelecao(perifericos, informacoesAdicionais);
            } catch (UserCancelException e) {
                return USER_CANCEL;
            }
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_PINPAD)) {
            try {
                return capturaDadoAdicionalPinpad(perifericos, informacoesAdicionais, dados);
            } catch(UserCancelException e) {
                // Any other failure on the pinpad is logged and turned into ERROR, so it does not
                // leave this method as an exception.
                return USER_CANCEL_INTERNAL;
            } catch(Exception e) {
                logger.error("Erro durante a captura de dado adicional do pinpad: "+e.getMessage());
                return ERROR;
            }
        }

        ConstantesApiAc.TipoCampo tipoCampo = null;

        LayoutDisplay displayModel;

        // '#' splits the message into display lines. A '#' at position 0 does not trigger the
        // split, because indexOf must be greater than 0.
        if(informacoesAdicionais.getMensagemDisplay().indexOf('#') > 0) {
            List<Linha> titulosDisplay = new ArrayList<Linha>();
            String[] linhasSplit = informacoesAdicionais.getMensagemDisplay().split("#");

            for(String linhaString : linhasSplit) {
                titulosDisplay.add(new Linha(linhaString));
            }

            displayModel = new LayoutDisplay(titulosDisplay);

        } else {
            displayModel = new LayoutDisplay(informacoesAdicionais.getMensagemDisplay());
        }

        boolean mascaraSenha = false;

        ConstantesApiAc.TipoCampo mascara = ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS;

        // Tratar quando limite é ZERO
        if(informacoesAdicionais.getTamanhoMinimo() == 0
                && informacoesAdicionais.getTamanhoMaximo() == 0) {
            // When both limits are zero, the empty-capture mask is used. Every type-specific mask
            // below keeps the code and description of this choice.
            mascara = ConstantesApiAc.CAP_INFORMACOES_ADICIONAIS_VAZIA;
        }

        if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_NUMERICO)) {
            // considerar tamanho maximo
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    getMascaraNumerico(informacoesAdicionais.getTamanhoMaximo()));

        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_INTEIRO)
                || informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_KEYBOARD_POS)) {
            // considerar tamanho maximo

            String mascaraTamanhoMaximo = "";

            // With no maximum size the mask stays empty. Otherwise it is made of 'Z' characters,
            // with its size taken from tamanhoMaximo.
            if(informacoesAdicionais.getTamanhoMaximo() > 0) {
                mascaraTamanhoMaximo = StringUtil.completaString("Z", informacoesAdicionais.getTamanhoMaximo(), 'Z', 4);
            }

            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    mascaraTamanhoMaximo);

        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA)) {
            // The date types are validated by parsing digits only ("ddMMyyyy", "ddMMyy", "ddMM",
            // "MMyy"), so the typed value must not contain separators.
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    "99//99//9999");

        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_DD_MM_AA)) {
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    "#D9#D9//#M9#M9//#A9#A9");
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_DD_MM)) {
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    "#D9#D9//#M9#M9");
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_MM_AA)) {
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    "#M9#M9//#A9#A9");
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_ALFA_NUMERICO)
                || informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_GENERICO)) {
            // considerar tamanho maximo
            String mascaraTamanhoMaximo = "";

            if(informacoesAdicionais.getTamanhoMaximo() > 0) {
                mascaraTamanhoMaximo = StringUtil.completaString("@", informacoesAdicionais.getTamanhoMaximo(), '@', 4);
            }
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    mascaraTamanhoMaximo);
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_ALFA_NUMERICO_SIMBOLO)) {
            String mascaraTamanhoMaximo = "";

            if(informacoesAdicionais.getTamanhoMaximo() > 0) {
                mascaraTamanhoMaximo = StringUtil.completaString("&", informacoesAdicionais.getTamanhoMaximo(), '&', 4);
            }

            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    mascaraTamanhoMaximo);
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_NUMERICO_TRES_CASAS_DECIMAIS)) {
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    getMascaraNumerico(informacoesAdicionais.getTamanhoMaximo(), 3));
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_CPF)) {
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    "ZZZ.ZZZ.ZZZ-ZZ");
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_TELEFONE)) {
            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    "(ZZ)ZZZZ-ZZZZZ");
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_INTEIRO_MASCARADO)) {
            String mascaraTamanhoMaximo = "";
            if(informacoesAdicionais.getTamanhoMaximo() > 0) {
                mascaraTamanhoMaximo = StringUtil.completaString("Z", informacoesAdicionais.getTamanhoMaximo(), 'Z', 4);
            }

            tipoCampo = new ConstantesApiAc.TipoCampo(
                    mascara.getCodigo(), mascara.getDescricao(),
                    mascaraTamanhoMaximo);
            // This type masks the input on the device and keeps the typed value out of the logs.
            mascaraSenha = true;
        }

        logger.debug("execute :: capturaDadoAdicional :: tipoCampo: " + tipoCampo);

        EventoTeclado eventoTeclado;

        // When no capture type matched, the base mask is used with tamanhoMaximo as the length
        // limit.
        if (tipoCampo != null) {
            eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, tipoCampo, true, mascaraSenha);

        } else {
            eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
                    mascara, informacoesAdicionais.getTamanhoMaximo());
        }

        // The VOLTA key is reported as an exception with the TECLA_VOLTA message, which
        // derivedExecute turns into USER_CANCEL.
        if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            throw new IllegalArgumentException(TECLA_VOLTA);
        }

        // Only the last getNumCaracteresDigitados() characters of getStringLida() are kept,
        // because the read string can hold a prefix. For example, "ABC12" with 2 characters typed
        // gives inicioDigitado 3 and the value "12".
        int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
        String dadoDigitado = eventoTeclado.getStringLida().substring(inicioDigitado);

        // Validation exceptions propagate to the capture loop, which shows the message and asks
        // again.
        validaInformacoesAdicionais(informacoesAdicionais, dadoDigitado);

        // Masked values are never logged.
        if(!mascaraSenha) {
            logger.info("execute :: capturaDadoAdicional :: eventoTeclado.getStringLida():" + eventoTeclado.getStringLida());
            logger.info("execute :: capturaDadoAdicional :: dadoDigitado: " + dadoDigitado);
        }

        return dadoDigitado;
    }

    /**
     * Validacao que é realizada para os tipos que tem validacao realizada
     *
     * @param informacoesAdicionais - informacao adicional sendo capturada
     * @param dadoDigitado - dado digitado pelo usuario
     */
    private void validaInformacoesAdicionais(InformacoesAdicionais informacoesAdicionais, String dadoDigitado) {

        // The empty check runs first, so the date, CPF and phone checks never see an empty value.
        // It also makes ZERO_LENGTH reach the caller's special handling.
        if(dadoDigitado.isEmpty()) {
            throw new IllegalArgumentException(ZERO_LENGTH);
        }

        if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA)
            || informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_DD_MM_AA)
            || informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_DD_MM)
            || informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_MM_AA)) {

            boolean dataValida = isDataValida(informacoesAdicionais, dadoDigitado);

            if(!dataValida) {
                InformacaoInvalidaException e = new InformacaoInvalidaException();
                e.setMensagemDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_DATE));
                throw e;
            }
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_CPF)) {
            if(!CpfUtil.validaCpf(dadoDigitado)) {
                InformacaoInvalidaException e = new InformacaoInvalidaException();
                e.setMensagemDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_CPF));
                throw e;
            }
        } else if(informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_TELEFONE)) {

            // Phone values must have 10 or 11 characters. Dates, CPF and phone are checked only by
            // their own rule, and tamanhoMinimo is never applied to them.
            if(dadoDigitado.length() < 10 || dadoDigitado.length() > 11) {
                InformacaoInvalidaException e = new InformacaoInvalidaException();
                e.setMensagemDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_TELEPHONE));
                throw e;
            }
        } else if(dadoDigitado.length() < informacoesAdicionais.getTamanhoMinimo()) {
            InformacaoInvalidaException e = new InformacaoInvalidaException();
            e.setMensagemDisplay(inter.getMessage(MessageEnum.CAPINFADI_INVALID_SIZE));
            throw e;
        }
    }

    /**
     * Verifica se stringDigitada é uma data no formato válido
     *
     * formato valido: ddMMyyyy, ddMMyy, ddMM ou MMyy
     *
     * @param informacoesAdicionais
     * @param dadoDigitado
     * @return boolean se a data eh valida
     */
    private static boolean isDataValida(InformacoesAdicionais informacoesAdicionais, String dadoDigitado) {
        boolean dataValida = false;

        SimpleDateFormat df;

        if (informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_DD_MM_AA)) {
            df = new SimpleDateFormat("ddMMyy");

        } else if (informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_DD_MM)) {
            df = new SimpleDateFormat("ddMM");
        } else if (informacoesAdicionais.getTipoCaptura().equals(InformacoesAdicionais.TIPO_DATA_MM_AA)) {
            df = new SimpleDateFormat("MMyy");
        } else {
            // padrao dd/MM/yyyy
            df = new SimpleDateFormat("ddMMyyyy");
        }
        // Strict parsing rejects impossible dates such as 31022024. With "ddMM" the year defaults
        // to 1970, which is not a leap year, so 2902 is rejected.
        df.setLenient(false);

        try {
            df.parse(dadoDigitado);
            dataValida = true;
        } catch(ParseException e) {
        }
        return dataValida;
    }

    /**
     * Retorna uma mascara de ZZ9 do tamanho definido de acodo com o tamanho informado,
     * utilizando o numero de casas decimais informado.
     *
     * @param tamanho do campo numerico
     * @param precisaoDecimal numero de casas decimais
     * @return mascara numerica, 0 - Z.ZZZ.ZZZ.ZZ9,99
     */
    private String getMascaraNumerico(int tamanho, int precisaoDecimal) {
        // A size of 0 returns this fixed mask no matter what precisaoDecimal is, so the
        // three-decimal type also gets two decimals here.
        if(tamanho == 0) {
            return "Z.ZZZ.ZZZ.ZZ9,99";
        }
        char separadorMilhar = '.';
        char separadorDecimal = ',';
        StringBuilder mascaraTemp = new StringBuilder();
        // The mask is built right to left, one symbol per digit. The first precisaoDecimal digits
        // are '9', then the separator, then one more '9'. Every digit after that is 'Z', with a
        // '.' before every third one. For example, tamanho 6 with precision 2 gives "Z.ZZ9,99". A
        // tamanho no larger than precisaoDecimal gives only '9's and no decimal separator.
        for(int i = 0; i < tamanho; i++) {
            if(i < precisaoDecimal + 1) {
                if(i == precisaoDecimal) {
                    mascaraTemp.insert(0, separadorDecimal);
                }
                mascaraTemp.insert(0, "9");
            } else {
                if((i - precisaoDecimal) % 3 == 0) {
                    mascaraTemp.insert(0, separadorMilhar);
                }
                mascaraTemp.insert(0, "Z");
            }
        }
        return mascaraTemp.toString();
    }

    /**
     * Retorna uma mascara de ZZ9 do tamanho definido de acodo com o tamanho informado,
     * considerando 2 casa decimais.
     *
     * @param tamanho do campo numerico
     * @return mascara numerica, 0 - Z.ZZZ.ZZZ.ZZ9,99
     */
    private String getMascaraNumerico(int tamanho) {
        return getMascaraNumerico(tamanho, 2);
    }

    /**
     * Filtra a lista de informações adicionais pela ordem de captura.
     * Quando a ordem da captura eh 0, retorna a lista inteira.
     *
     * @param listOriginal - lista completa de informações adicionais
     * @param ordemCaptura - ordem de captura a ser filtrada
     * @return lista filtrada
     */
    private List<InformacoesAdicionais> filtrarListPorOrdemCaptura(List<InformacoesAdicionais> listOriginal, int ordemCaptura) {

        if(ordemCaptura == 0) {
            return listOriginal;
        }

        ArrayList<InformacoesAdicionais> listNova = new ArrayList<>();

        for(InformacoesAdicionais infoAdic : listOriginal) {
            if(infoAdic.getOrdemCaptura() == ordemCaptura) {
                listNova.add(infoAdic);
            }
        }
        return listNova;
    }

    /**
     * Retorna lista de informações adicionais de saida da transação.
     *
     * @return lista de informações adicionais.
     */
    protected List<InformacoesAdicionais> getListInformacoesAdicionaisSaida() {
        return Contexto.getContexto().getSaidaApiTefC().getInformacoesAdicionais();
    }

    /**
     * Retorna lista de informações adicionais de entrada da transação.
     *
     * @return lista de informações adicionais.
     */
    protected List<InformacoesAdicionais> getListInformacoesAdicionaisEntrada() {
        return Contexto.getContexto().getEntradaApiTefC().getInformacoesAdicionais();
    }

    /**
     * Salva a lista de informações adicionais da transação.
     */
    protected void setListInformacoesAdicionaisEntrada(List<InformacoesAdicionais> listInformacoesAdicionais) {
        Contexto.getContexto().getEntradaApiTefC().setInformacoesAdicionais(listInformacoesAdicionais);
    }

    /**
     * Recebe a string de opções do menu no seguinte formato:
     * Seleção Redecard?@01 C. Credito@02 C. Debito@03 PBM@04 Fleet
     *
     * Eh necessário separar o titulo do menu, das opções do menu, devolver a String
     * relativa a opção do menu que foi selecionada, sendo apenas o código da opção.
     *
     * Caso o usuário cancele o menu, lança UserCancelException.
     *
     * @param perifericos
     * @param informacoesAdicionais
     * @return código da opção selecionada no menu
     * @throws ExcecaoNaoLocal
     * @throws UserCancelException
     */
    private String capturaDadoAdicionalMenuSelecao(ControladorPerifericos perifericos, InformacoesAdicionais informacoesAdicionais)
            throws ExcecaoNaoLocal, UserCancelException {
        int posPrimeiroDelimitador = informacoesAdicionais.getMensagemDisplay().indexOf('@');
        String tituloCaptura = "";
        String[] opcoesMenu = null;

        // The title is the text before the first '@'. A message with no '@' leaves opcoesMenu
        // null, and a leading '@' gives position 0. Both are rejected below.
        if(posPrimeiroDelimitador > 0) {
            tituloCaptura = informacoesAdicionais.getMensagemDisplay().substring(0, posPrimeiroDelimitador).trim();
            opcoesMenu = informacoesAdicionais.getMensagemDisplay().substring(
                    posPrimeiroDelimitador + 1).split("@");
        }

        if(posPrimeiroDelimitador == 0 || opcoesMenu == null || opcoesMenu.length == 0) {
            // o separador "@" não foi localizado ou não foram encontradas as opções do menu

            logger.error("Erro ao capturar o menu de seleção nas informações adicionais pois o menu é inválido ou vazio.");
            throw new IllegalArgumentException("Lista de operadoras nula");
        } else {
            // menu valido

            LayoutMenu layoutMenu = new LayoutMenu(tituloCaptura, true);
            for(int i=0; i < opcoesMenu.length; i++) {
                // Each option starts with a two-character code. The label is the text after it,
                // and the menu value is the option's position counting from 1. For example, "01 C.
                // Credito" shows "C. Credito" under value 1.
                layoutMenu.addItem(new ItemMenu(opcoesMenu[i].substring(2).trim(), String.valueOf(i + 1)));
            }

            int opcaoSelecionada = perifericos.imprimeMenu(layoutMenu);

            // A menu cancel is reported as UserCancelException. The caller maps it to USER_CANCEL.
            if(opcaoSelecionada == -1) {
                throw new UserCancelException();
            }

            // The menu value counts from 1, so it is shifted back to index the options. Only the
            // two-character code is returned.
            return opcoesMenu[opcaoSelecionada-1].substring(0, 2);
        }
    }

    /**
     * Captura uma senha para a informacao adicional do tipo PINPAD.
     *
     * @param perifericos - controlador de perifericos
     * @param informacoesAdicionais
     * @param dados - dados com configurado no processo.
     * @return String - senha criptografada.
     * @throws Exception - algum erro foi encontrado durante a captura da informacao adicional.
     */
    private String capturaDadoAdicionalPinpad(ControladorPerifericos perifericos, InformacoesAdicionais informacoesAdicionais,
            com.fensaro.ctfclient.operacoes.Process dados) throws Exception {

        DadoSolicitaPin[] dadoSolicitaPins = new DadoSolicitaPin[1];

        PinEMV pin = perifericos.getPinpad();
        // Without a pinpad the ERROR string is returned instead of a PIN.
        if (pin == null) {
            logger.error("Erro ao habilitar o PINPAD");
            return ERROR;
        }
        pin.setCapturaSenha(true);

        dadoSolicitaPins[0] = new DadoSolicitaPin(informacoesAdicionais.getTamanhoMinimo(),
                informacoesAdicionais.getTamanhoMaximo(), informacoesAdicionais.getMensagemDisplay(), 0);

        /* Configurando dados da criptografia */
        TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
        RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();

        /* Modo criptografia */
        int modoCriptografia = registroCriptografia.getAlgoritmo();

        /* WorkingKey */
        String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);

        /* Indice criptografia */
        int indiceCriptografia = (registroCriptografia.getIndiceMasterKey() == 42) ? 0 : registroCriptografia.getIndiceMasterKey();

        Criptografia criptografia = new Criptografia(modoCriptografia, indiceCriptografia, workingKey,
                registroCriptografia.isIndiceMinonia());

        ProcessManager processManager = ProcessManager.getInstance();
        boolean possuiChaveContingencia =
                CriptografiaUtil.possuiChaveContingencia(
                        registroCriptografia, tabelaCriptografia.getCriptografiaSenhaContingencia());

        // The PinInfo already in the context is saved here and put back after the new PIN is read.
        // This capture must not replace the PIN the transaction already holds.
        PinInfo pinInfoAnterior = Contexto.getContexto().getPinInfo();
        DadoSolicitaPin dadoSolicitaPin = dadoSolicitaPins[0];
        DadoSolicitaPin[] solicitaPin = {dadoSolicitaPin};

        ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(
                dados.getProcessConstructorArguments(), criptografia,
                solicitaPin, false, possuiChaveContingencia);

        // The PIN read runs with its cancel dialog turned off. A cancel is read back from the
        // subprocess state below.
        processLeituraPin.setActiveDialogUserCancel(false);
        processLeituraPin.setTituloAguardaPin(dadoSolicitaPin.getMensagemSolicitacao().trim());

        // This runs the PIN read as a subprocess of the current process and returns when it
        // finishes. Its result is then read from getState() and the context.
        processManager.subProcess(dados.getIdProcess(), processLeituraPin);

        // States 3 and 5 both count as a user cancel. The caller turns that into
        // USER_CANCEL_INTERNAL. State 1 sets return code 20 in the output and returns ERROR instead
        // of a PIN.
        if(processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
            throw new UserCancelException();
        } else if(processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            throw new UserCancelException();
        } else if(processLeituraPin.getState() == Process.STATE_ERROR) {
            Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
            return ERROR;
        }

        // PIN capturado
        PinInfo pinInfo = Contexto.getContexto().getPinInfo();
        // The PinInfo left by the PIN read is read before the saved one is put back.
        Contexto.getContexto().setPinInfo(pinInfoAnterior);

        return pinInfo.getPinCriptografado();
    }
}
