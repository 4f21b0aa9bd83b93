/*
 * Forwards peripheral work (card reader, pinpad, scanner, keyboard, display, menus and data
 * capture) to a handler object that is built by reflection from the class name in the static
 * HANDLER field when the controller is constructed. Nearly every public method is a thin
 * pass-through to that handler. The capture calls are synchronized on the controller, so only one
 * runs at a time per instance. Local state layers some behaviour on top of the handler: a display
 * lock that drops display and image prints, plus a stored unexpected-input listener and event. The
 * last few helpers build menus and display layouts and show them, either through the peripherals
 * of a given Process or through this controller's own imprimeDisplay.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.info.constantes.ConstantesControladorPeriferico;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Handler base para dispositivos perifericos. Esta classe encapsula um handler para o dispositivo real, que
 * por definicao padrao e a classe {@link ControladorPerifericosDefault}, mas pode ser definida pelo usuario,
 * por meio da chamada:
 *
 * {@code ControladorPerifericos.setHandler(String complemento)}.
 *
 * onde {@code String complemento} equivale ao nome completo da classe que desempenha a tarefa de commandHandler.
 * Essa chamada ao metodo deve ser realizada antes da criacao do controlador, pois o handler e carregado
 * no construtor.
 *
 */
public class ControladorPerifericos implements ConstantesControladorPeriferico {
    /**
     * Classe padrao usada como handler de dispositivos, caso uma classe nao tenha sido definida pelo usuario.
     */
    public static final String DEFAULT_HANDLER = "com.fensaro.ctfclient.operacoes.ControladorPerifericosDefault";
    public static final int WRITE_LEFT_TO_RIGHT     = 0;
    public static final int WRITE_RIGHT_TO_LEFT     = 1;
    /**
     * Nome completo da classe usada como handler de dispositivos.
     */
    public static String HANDLER = null;
    /**
     * Classe de acesso ao log.
     */
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
    /**
     * Classe para tratar das configuracoes do perifericos.
     */
    private ConfiguracaoPerifericos configuracaoPerifericos;

    /**
     * Classe que realmente implementa o commandHandler para os dados requisitados.
     */
    private ControladorPerifericosHandler perifericosHandler = null;

    /**
     * Listener registrado para eventos nao esperados dos perifericos.
     */
    private PerifericoEntradaDadosListener eventoNaoEsperadoListener;

    /**
     * Last unexpected input event stored by setEventoNaoEsperado; passing null clears it.
     */
    private EventoDispositivoEntrada eventoNaoEsperado;
    /**
     * Quando ativo, as impressoes de display e de imagem sao descartadas.
     */
    private boolean displayLocked;

    /**
     * Leaves both the handler and the configuration null. Of the forwarding methods, only
     * configTerminalInterno checks for a null handler, so an instance built this way must not have
     * the other device methods or perifericoCarregado called on it.
     */
    public ControladorPerifericos() {
        // Nao faz nada
    }

    public ControladorPerifericos(ConfiguracaoPerifericos configuracaoPerifericos, boolean integracaoTranslator) {
        logger.info("Instanciando controlador de perifericos...");

        // This is assigned before the handler is created because the handler receives this
        // controller as a back-reference and may call perifericoCarregado, which reads this field,
        // from inside its own constructor.
        this.configuracaoPerifericos = configuracaoPerifericos;

        // The default is written back into the static field, so every later construction also uses
        // the default until setHandler changes it.
        if (HANDLER == null) {
            HANDLER = DEFAULT_HANDLER;
        }

        try {
            // The handler class needs a public constructor with exactly these parameter types,
            // including a primitive boolean rather than Boolean; otherwise getConstructor throws
            // and no handler is created.
            Class<?> params[] = { ControladorPerifericos.class, ConfiguracaoPerifericos.class, boolean.class };
            Class<?> clazz = Class.forName(HANDLER);
            Constructor<?> construtor = clazz.getConstructor(params);

            perifericosHandler = (ControladorPerifericosHandler) construtor.newInstance(this, configuracaoPerifericos, integracaoTranslator);
        } catch (Exception e) {
            // Every failure is logged and swallowed here, including a missing class, a missing
            // constructor, an exception thrown inside it, or a failed cast to
            // ControladorPerifericosHandler. In each case perifericosHandler stays null and the
            // controller is still returned.
            logger.fatal(String.format("Erro generico ao carregar periferico %s: %s", HANDLER, e.getMessage()),e);
        }
    }

    /**
     * Usar este metodo para definir outra classe a ser utilizada como commandHandler de dispositivos.
     *
     * @param nome Nome completo da classe, <b><i>com o caminho completo do pacote</i></b>, que se deseja utilizar como commandHandler.
     *        Esta classe deve implementar {@link ControladorPerifericosHandler} e ter um construtor publico
     *        recebendo (ControladorPerifericos, ConfiguracaoPerifericos, boolean).
     */
    public static void setHandler(String nome) {
        // The field is static, so the new name applies to controllers constructed afterwards;
        // existing instances keep the handler they already loaded.
        HANDLER = nome;
    }

    public ControladorPerifericosHandler getHandeler() {
        return this.perifericosHandler;
    }

    public void configTerminalInterno(boolean configTerminalInterno) {
        // Unlike the other forwarding methods, this one is a no-op when the handler failed to
        // load.
        if (null != this.perifericosHandler) {
            this.perifericosHandler.configTerminalInterno(configTerminalInterno);
        }
    }

    public ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos {
        return this.perifericosHandler.getLeitorCartao();
    }

    public LeitorDocumento getLeitorDocumento() throws ExcecaoPerifericos {
        // This getter wraps any exception, runtime ones included, in ExcecaoPerifericos with code
        // CPLD01. The other device getters let the handler's exceptions pass through unchanged.
        try {
            return this.perifericosHandler.getLeitorDocumento();
        } catch (Exception e) {
            throw new ExcecaoPerifericos("CPLD01", "Erro ao retornar leitor de documento.", e);
        }
    }

    public Scanner getScanner() throws ExcecaoPerifericos {
        return this.perifericosHandler.getScanner();
    }

    public PinEMV getPinpad() throws ExcecaoPerifericos {
        return this.perifericosHandler.getPinpad();
    }

    /**
     * The same pinpad as getPinpad; null when none is configured or the handler has none.
     */
    public PinEMV getPin() throws ExcecaoPerifericos {
        return getPinpad();
    }

    public Teclado getTeclado() throws ExcecaoPerifericos {
        return this.perifericosHandler.getTeclado();
    }

    public LayoutDisplay getUltimoDisplay() {
        return this.perifericosHandler.getUltimoDisplay();
    }

    public int imprimeDisplay(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
        // When the display is locked the handler is never reached, and callers receive
        // NO_LINES_PRINTED as the count of printed lines.
        if (this.displayLocked) {
            logger.info("Display indisponivel, descartando impressao");
            return ControladorPerifericosHandler.NO_LINES_PRINTED;
        }
        return this.perifericosHandler.imprimeDisplay(layoutDisplay);
    }

    public void printPNG(String header, String footer1, String footer2, byte[] image) throws ExcecaoNaoLocal {
        // Same lock as imprimeDisplay; the image call is dropped silently with no error and no
        // return value.
        if (this.displayLocked) {
            logger.info("Pulando a exibição de QR Code pois a tela está trancada");
            return;
        }
        this.perifericosHandler.printPNG(header, footer1, footer2, image);
    }

    /**
     * All capture methods synchronize on this controller, so a second capture waits until the
     * first returns from the device. imprimeDisplay, printPNG and the menu calls are not
     * synchronized and can reach the handler while a capture is in progress.
     */
    public synchronized EventoDispositivoEntrada confirmaDado(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
        return this.perifericosHandler.confirmaDado(layoutDisplay);
    }

    public synchronized EventoDispositivoEntrada capturaPOSTef(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaPOSTef(layoutDisplay);
    }

    public synchronized EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay, ConstantesApiAc.TipoCampo tipoCampo) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , String valorDefault) throws ExcecaoNaoLocal {

        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, valorDefault);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , boolean autoSkip
            , ConstantesApiAc.TipoCampo tipoCampo) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, autoSkip, tipoCampo);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , int tamMaximoEdicao) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, tamMaximoEdicao);
    }

    /**
     * Several overloads have the same arity and differ only in the order of parameter types; for
     * example, this one takes (String, boolean) while the next takes (boolean) and a later one
     * (boolean, boolean). The compiler picks the overload from the static argument types, so
     * swapping arguments silently selects a different method.
     */
    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , String valorDefault
            , boolean aceitaZerosEsquerda) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, valorDefault, aceitaZerosEsquerda);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , boolean aceitaZerosEsquerda) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, aceitaZerosEsquerda);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , boolean aceitaZerosEsquerda
            , boolean mascaraSenha) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, aceitaZerosEsquerda, mascaraSenha);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , int modoEdicao
            , boolean aceitaZerosEsquerda
            , boolean mascaraSenha) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, modoEdicao, aceitaZerosEsquerda, mascaraSenha);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , int modoEdicao
            , boolean pularLinhaEdicao
            , int colunaEdicao
            , boolean aceitaZerosEsquerda) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, modoEdicao, pularLinhaEdicao, colunaEdicao, aceitaZerosEsquerda);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , int modoEdicao
            , boolean pularLinhaEdicao
            , int colunaEdicao
            , boolean aceitaZerosEsquerda
            , String valorDefault
    ) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, modoEdicao, pularLinhaEdicao, colunaEdicao,
                aceitaZerosEsquerda, valorDefault);
    }
    /**
     * The same parameter names appear in a different order in the overload at 293
     * (aceitaZerosEsquerda, colunaEdicao, pularLinhaEdicao); each is forwarded to the handler in
     * the order it was received.
     */
    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , boolean pularLinhaEdicao
            , int colunaEdicao
            , boolean aceitaZerosEsquerda
    ) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, pularLinhaEdicao, colunaEdicao,
                aceitaZerosEsquerda);
    }

    /**
     * The perifericos array is passed through unchanged; this class neither reads nor validates
     * it.
     */
    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay,
            ConstantesApiAc.TipoCampo tipoCampo,
            boolean aceitaZerosEsquerda,
            long[] perifericos
    ) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, aceitaZerosEsquerda, perifericos);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay,
            ConstantesApiAc.TipoCampo tipoCampo,
            boolean aceitaZerosEsquerda,
            String valorDefault,
            long[] perifericos
    ) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, aceitaZerosEsquerda, valorDefault, perifericos);
    }

    public synchronized EventoDispositivoEntrada capturaDado(
            LayoutDisplay layoutDisplay
            , ConstantesApiAc.TipoCampo tipoCampo
            , boolean aceitaZerosEsquerda
            , int colunaEdicao
            , boolean pularLinhaEdicao
            , String valorDefault
    ) throws ExcecaoNaoLocal {
        return this.perifericosHandler.capturaDado(layoutDisplay, tipoCampo, aceitaZerosEsquerda, colunaEdicao,
                pularLinhaEdicao, valorDefault);
    }

    public synchronized EventoDispositivoEntrada captureDataAlignedLeft(
            LayoutDisplay display
            , ConstantesApiAc.TipoCampo field
            , String defaultValue) throws ExcecaoNaoLocal {
        return this.perifericosHandler.captureDataAlignedLeft(display, field, defaultValue);
    }

    /**
     * The int menu result from this method is what perguntaSimNao and showSingleChoiceMenu compare
     * against their 1-based item codes.
     */
    @Deprecated
    public int imprimeMenu(LayoutMenu layoutMenu) throws ExcecaoNaoLocal {
        return this.perifericosHandler.imprimeMenu(layoutMenu);
    }

    public EventoTeclado imprimeMenu(
            LayoutMenu layoutMenu
            , String[] mensagemCaptura
            , ConstantesApiAc.TipoCampo tipoCampo) throws ExcecaoNaoLocal {
        return this.perifericosHandler.imprimeMenu(layoutMenu, mensagemCaptura, tipoCampo);
    }

    /**
     * Card reader and pinpad are put into suspension only while the cancel menu is shown. If the
     * menu call throws, suspension is still ended before the exception propagates.
     */
    public int exibeMenuCancelamento(boolean suspensaoHabilitada) throws ExcecaoNaoLocal {
        logger.debug("exibeMenuCancelamento: Início - suspensaoHabilitada={}", suspensaoHabilitada);
        // iniciaTerminaSuspensao catches ExcecaoPerifericos itself, so starting the suspension
        // cannot prevent the menu from being shown.
        if(suspensaoHabilitada) iniciaTerminaSuspensao(true);
        int opcao;
        try {
            opcao = this.perifericosHandler.exibeMenuCancelamento();
        } finally {
            if(suspensaoHabilitada) iniciaTerminaSuspensao(false);
        }
        logger.debug("exibeMenuCancelamento: Final");
        return opcao;
    }

    /**
     * Defaults to suspending the card reader and pinpad while the menu is shown.
     */
    public int exibeMenuCancelamento() throws ExcecaoNaoLocal {
        return this.exibeMenuCancelamento(true);
    }


    /**
     * Each device is toggled only when its bean is reported loaded by class name and the handler
     * returns a non-null object. Both checks share one try block, so an ExcecaoPerifericos raised
     * while handling the card reader is logged and skips the pinpad step as well. getLeitorCartao
     * is called up to three times, and each call forwards to the handler.
     */
    private void iniciaTerminaSuspensao(boolean emSuspensao)  {
        try {
            logger.trace("iniciaTerminaSuspensao: Em Suspensão " + emSuspensao);
            if(perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler") &&
                    getLeitorCartao() != null &&
                    getLeitorCartao().getLeitorCartao() != null)  {
                getLeitorCartao().getLeitorCartao().setEmSuspensao(emSuspensao);
            }  else  {
                logger.trace("iniciaTerminaSuspensao: LeitorCartao nao inicializado");
            }
            if(perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad") &&  getPinpad() != null)  {
                getPinpad().setEmSuspensao(emSuspensao);
            }  else  {
                logger.trace("iniciaTerminaSuspensao: Pin nao inicializado");
            }
        }  catch(ExcecaoPerifericos e)  {
            logger.error("erro inexesperado" , e);
        }
    }
    /**
     * limpar o display.
     *
     * @throws ExcecaoNaoLocal Quando a impressao e realizada por meio de uma entidade externa,
     *             encapsulada por esta API, podendo ocorrer erro durante o envio de dados.
     */
    public void limpaDisplay() throws ExcecaoNaoLocal {
        // Not gated by displayLocked, so the display can be cleared even while prints are being
        // dropped.
        this.perifericosHandler.limpaDisplay();
    }

    /**
     * Libera os recursos dos perifericos por meio do handler.
     * 
     * @throws ExcecaoPerifericos Erro ao liberar os recursos.
     */
    public void liberarRecursos(boolean liberaBBComp) throws ExcecaoPerifericos {
        // The flag is forwarded unchanged; its meaning is decided by the handler.
        this.perifericosHandler.liberarRecursos(liberaBBComp);
    }

    public void liberarRecursosPinCartao() throws ExcecaoPerifericos {
        this.perifericosHandler.liberarRecursosPinCartao();
    }

    /**
     * Verifica se determinado periferico foi carregado, ou seja, se teve seu Bean carregado em
     * tempo de execucao.
     * 
     * @param valor
     *            Periferico a verificar se foi ou nao carregado.
     * @return Flag indicando se o periferico foi carregado ou nao.
     */
    public boolean perifericoCarregado(String valor) {
        // The check is answered by the configuration object, not by the handler, and depends on
        // the configuration given to the constructor.
        return this.configuracaoPerifericos.perifericoCarregado(valor);
    }

    public void eventoPOSTef(EventoDispositivoEntrada event) {
        this.perifericosHandler.eventoPOSTef(event);
    }

    public PerifericoEntradaDadosListener getEventoNaoEsperadoListener() {
        return this.eventoNaoEsperadoListener;
    }

    public void setEventoNaoEsperadoListener(PerifericoEntradaDadosListener leitorCartaoListener) {
        this.eventoNaoEsperadoListener = leitorCartaoListener;
    }

    public EventoDispositivoEntrada getEventoNaoEsperado() {
        return this.eventoNaoEsperado;
    }

    public void setEventoNaoEsperado(EventoDispositivoEntrada eventoAbort) {
        // Only non-null events are logged; a null argument clears the stored event without any log
        // line.
        if (eventoAbort != null) {
            this.logger.debug("Evento não esperado registrado {}", eventoAbort);
        }
        this.eventoNaoEsperado = eventoAbort;
    }

    public void setDisplayLocked(boolean displayLocked) {
        // The lock affects only imprimeDisplay and printPNG, along with the message helpers that
        // go through imprimeDisplay. Menus, captures and limpaDisplay still reach the device.
        this.displayLocked = displayLocked;
    }

    public boolean perguntaSimNao(Process processo, String mensagem) throws ExcecaoNaoLocal {
        // The items get codes "1" for SIM and "2" for NAO. The menu is shown through the Process's
        // peripherals, not through this controller.
        LayoutMenu menu = new LayoutMenu(mensagem, true);
        menu.addItem(new ItemMenu("SIM", "1"));
        menu.addItem(new ItemMenu("NAO", "2"));

        int resultado = processo.getPerifericos().imprimeMenu(menu);

        // Only a result of 1 counts as yes; 2, or any other value the menu returns, gives false.
        return resultado == 1;
    }

    public EventoTeclado getUserInput(Process dados, ConstantesApiAc.TipoCampo mask, MessageEnum field) throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(field));
        // Against this class's overloads, the argument types (boolean, int, boolean) select the
        // method taking pularLinhaEdicao, colunaEdicao and aceitaZerosEsquerda. That call means a
        // line break before the edit field, edit column 14, and leading zeros accepted. The cast
        // requires the handler to return an EventoTeclado, otherwise a ClassCastException is
        // thrown.
        return (EventoTeclado) dados.getPerifericos().capturaDado(displayModel, mask, true, 14, true);
    }

    public int showSingleChoiceMenu(Process parent, String title, List<String> options) throws ExcecaoNaoLocal {
        // Options are given 1-based codes in list order; for example, ["A","B","C"] becomes codes
        // "1","2","3". An empty list produces a menu with no items.
        LayoutMenu menu = new LayoutMenu(title, true);
        int index = 1;
        for (String option : options) {
            menu.addItem(new ItemMenu(option, String.valueOf(index++)));
        }
        int selectedIndex = parent.getPerifericos().imprimeMenu(menu);
        // A result of -1 is passed through unchanged. Any other value is shifted down by one, so a
        // returned 2 gives index 1, and a returned 0 would also come out as -1.
        if (selectedIndex == -1) {
            return -1;  // No option selected
        }
        return selectedIndex - 1;  // Convert to 0-based index
    }

    public void solicitationMessage() throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay();
        InternacionalizacaoUtil inter =  InternacionalizacaoUtil.getInstance();
        // The three lines are resolved from message keys through the internationalization
        // singleton. The layout is printed through imprimeDisplay, so it is dropped while the
        // display is locked.
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        this.imprimeDisplay(displayModel);
    }
    public void consultMessage() throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay();
        InternacionalizacaoUtil inter =  InternacionalizacaoUtil.getInstance();
        // Same three-line pattern as solicitationMessage, using the consultation message keys.
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.SOLICITACAO_CONSULTA3)));
        this.imprimeDisplay(displayModel);
    }

    public void waitMessage() throws ExcecaoNaoLocal {
        LayoutDisplay layoutDisplay = new LayoutDisplay();
        // This text is a fixed literal rather than an internationalized message. Like the other
        // helpers, it is dropped while the display is locked.
        layoutDisplay.addLinha(new Linha("AGUARDE..."));
        this.imprimeDisplay(layoutDisplay);
    }
}
