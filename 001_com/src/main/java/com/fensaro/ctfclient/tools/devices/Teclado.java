/*
 * Turns raw key codes into an edited value held in a char buffer, echoes that value to a set of
 * displays, and raises an input event when a finalizing key or auto-skip ends the entry.
 * defineParametros must run first: it copies the caller's editing parameters into an internal
 * working object, resolves the finalizer key names to Tecla objects, reloads the buffer from the
 * default value, replays keys queued while no editable field existed, and paints the prompt and
 * the field. teclaRecebida then looks each code up in the sorted teclas array, queues it, or
 * applies backspace, clear, decimal separator or a typed character; posicionaCursorEdicao decides
 * where the character lands. In alphanumeric mode characters fill left to right, and in numeric
 * mode the integer part grows from the right by shifting the buffer left. The buffer, cursor and
 * nasCasasDecimais are shared by all these steps, and the end of an entry is signalled through
 * notifyAll on the caller's parameter object.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoMascaraInvalida;
import com.fensaro.ctfclient.excecoes.ExcecaoMascaraNaoAplicavel;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;
import com.fensaro.ctfclient.tools.devices.config.ConjuntoTecla;
import com.fensaro.ctfclient.tools.devices.config.Tecla;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Common base for keyboard devices. <BR>
 * Support for numeric and alphanumeric edition modes. <BR>
 * Support for different formats of input (masks). Support for decimal values with variable number of  decimal places. <BR>
 * Functions to identify message finalizers. <BR>
 * Right shift of values when the decimal separator in numeric mode is not required. <BR>
 * Use of multiple displays as echo devices. <BR>
 * </p>
 */

public abstract class Teclado extends PerifericoEntradaDados
{

    /**
     * Used only to log the finalizing key of each completed entry.
     */
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Teclado.class);
    /**
     * Only stored and returned; no other code here reads it.
     */
    private Frame frame;

    /**
     * Set from paramsEdicao only while in numeric mode. It splits the buffer into parts: with a
     * buffer of 8 cells and 2 decimals, the integer part ends at index 5 and the decimals occupy 6
     * and 7.
     */
    private int numCasasDecimais;
    /**
     * Internal working copy, filled by setParametros in defineParametros and reset by ativeSenha
     * after each entry. It is separate from the caller's object, so those resets never touch what
     * the caller passed in.
     */
    private ParametrosEdicaoTeclado paramsEdicao = null;
    /**
     * The caller's own object, returned by getParametros and used as the monitor for setEmEdicao
     * and notifyAll. It is null until the first defineParametros call, and teclaRecebida
     * dereferences it once a field is editable.
     */
    private ParametrosEdicaoTeclado paramsEdicaoRef = null;
    /**
     * Edit buffer built by monteValorVazio or monteValorDefault; each cell is either a typed
     * character or a value taken from getPosicaoValorInicial, and the markers U+00AD, U+00AC,
     * U+00AB and U+00AA are tested to find unfilled cells.
     */
    private char[] buffer = null;
    /**
     * Must stay sorted by Tecla's natural order, because encontraTecla(int) binary-searches it;
     * every assignment below is followed by Arrays.sort.
     */
    private Tecla[] teclas;
    /**
     * Rebuilt by each defineParametros call. A finalizing key ends the entry only if it is in this
     * set.
     */
    private ConjuntoTecla finalizadoras = new ConjuntoTecla();

    /**
     * Index of the last written cell; -1 means no cell of the current part has been written yet.
     * In numeric right-shift editing it stays on the rightmost cell of the part being typed.
     */
    private int cursor = -1;
    /**
     * True once the decimal part is being typed; this only happens when the decimal separator is
     * required.
     */
    private boolean nasCasasDecimais = false;

    /**
     * Reusable probe for the binary search; its code is overwritten on each lookup.
     */
    private Tecla auxTecla = new Tecla(0);
    /**
     * Cleared and returned by encontraTecla(String), so a returned list is valid only until the
     * next call; defineParametros consumes it right away.
     */
    private List<Tecla> auxList = new ArrayList<Tecla>();

    /**
     * True only for the duration of defineParametros(params, true): keys are then neither queued
     * nor replayed.
     */
    private boolean ignorarTeclasBufferizadas = false;
    /**
     * Count of valid entries at the start of teclaBufferizada.
     */
    private int numTeclaBuff;
    /**
     * Holds at most 500 codes; a key arriving when the array is full is not queued.
     */
    private int[] teclaBufferizada;

    /**
     * Displays that echo the prompt and the edited field; they are painted in the order they were
     * added.
     */
    private ConjuntoDisplay displaysEco = new ConjuntoDisplay();




    /**
     * Loads the key table from the static configuration, wrapping a configuration failure as
     * ExcecaoPerifericos with code TEC01, then installs default parameters: numeric mode, empty
     * mask, and ENTRA as the only finalizer name.
     */
    public Teclado()
        throws ExcecaoPerifericos
    {

        super();

        try
        {
            this.teclas = ConfiguracaoTeclado.getTeclas();
        }
        catch (ExcecaoLocal e)
        {
            throw new ExcecaoPerifericos("TEC01", "Erro na configuracao de teclas", e.getDetalhe());
        }
        this.teclaBufferizada = new int[500];
        this.numTeclaBuff = 0;

        // Sorting is required before any encontraTecla(int) lookup.
        Arrays.sort(teclas); /* importante */

        try
        {
            // If this constructor throws ExcecaoMascaraInvalida, paramsEdicao stays null;
            // getModoNumerico then reports true and teclaRecebida ignores every key.
            this.paramsEdicao = new ParametrosEdicaoTeclado(false, /* aceita zeros a esquerda */
                                                            false, /* exige separador decimal */
                                                            true, /* modo numerico */
                                                            "", /* mascara */
                                                            1, /* linha edicao */
                                                            1, /* coluna edicao */
                                                            ",", /* separar decimais */
                                                            ".", /* separar milhares */
                                                            false, /* auto skip */
                                                            "", /* prompt */
                                                            0, /* linha prompt */
                                                            0, /* coluna prompt */
                                                            null, /* valor default */
                                                            new String[] { "ENTRA" }, /* teclas finalizadoras */
                                                            true /* limpar display sempre */);
        }
        catch (ExcecaoMascaraInvalida excecaoMascaraInvalida)
        {
        }
    }

    /**
     * Same setup as the default constructor, except that the keys come from the given
     * configuration instance instead of the static one.
     */
    public Teclado(ConfiguracaoTeclado configuracaoTeclas, Frame frameAplicacao)
            throws ExcecaoPerifericos
    {
        super();

        this.teclas = configuracaoTeclas.getArrayTeclas();
        this.teclaBufferizada = new int[500];
        this.numTeclaBuff = 0;

        // Sorting is required before any encontraTecla(int) lookup.
        Arrays.sort(teclas); /* importante */

        try
        {
            this.paramsEdicao = new ParametrosEdicaoTeclado(false, /* aceita zeros a esquerda */
                    false, /* exige separador decimal */
                    true, /* modo numerico */
                    "", /* mascara */
                    1, /* linha edicao */
                    1, /* coluna edicao */
                    ",", /* separar decimais */
                    ".", /* separar milhares */
                    false, /* auto skip */
                    "", /* prompt */
                    0, /* linha prompt */
                    0, /* coluna prompt */
                    null, /* valor default */
                    new String[]{"ENTRA"}, /* teclas finalizadoras */
                    true /* limpar display sempre */);
        } catch (ExcecaoMascaraInvalida excecaoMascaraInvalida)
        {
        }
    }

    public Frame getFrame(){
        return this.frame;
    }

    public void setFrame(Frame frame){
        this.frame = frame;
    }

    /**
     * A display already in the set is not added twice, because inclui checks contains first.
     */
    public void adicionaDisplayEco(Display display)
    {
        this.displaysEco.inclui(display);
    }

    /**
     * Replaces the key table and re-sorts it for binary search. The finalizadoras set still holds
     * the previous Tecla objects until the next defineParametros call.
     */
    public void carregaConfiguracao(ConfiguracaoTeclado conf)
    {
        teclas = conf.getArrayTeclas();
        Arrays.sort(teclas);
    }

    public synchronized void defineParametros(ParametrosEdicaoTeclado params, boolean ignorarTeclasBufferizadas) throws ExcecaoPerifericos
    {
        // The finally block clears the flag even if defineParametros throws, so keys arriving
        // afterwards are queued normally again.
        this.ignorarTeclasBufferizadas = ignorarTeclasBufferizadas;
        try
        {
            defineParametros(params);
        }
        finally
        {
            this.ignorarTeclasBufferizadas = false;
        }
    }

    /**
     * Define os parametros de edicao.
     * @param params ParametrosEdicaoTeclado
     * @throws ExcecaoPerifericos
     */
    public synchronized void defineParametros(ParametrosEdicaoTeclado params) throws ExcecaoPerifericos
    {
        int i;
        List<Tecla> teclasEncontradas;
        int sz, j;

        // Kept so callers can read back their object and wait on it for the end of the entry.
        paramsEdicaoRef = params;

        try
        {
            // Copies the values field by field into the internal object instead of replacing it.
            paramsEdicao.setParametros(params.getAceitaZerosEsquerda(),
                                       params.getSeparadorDecimalObrigatorio(),
                                       params.getModoNumerico(),
                                       params.getMascara(),
                                       params.getLinhaEdicao(),
                                       params.getColunaEdicao(),
                                       params.getSeparadorDecimal(),
                                       params.getSeparadorMilhares(),
                                       params.getAutoSkip(),
                                       params.getMensagemPrompt(),
                                       params.getLinhaMensagem(),
                                       params.getColunaMensagem(),
                                       params.getValorDefaultString(),
                                       params.getTeclasFinalizadoras(),
                                       params.getNumFinalizadoras(),
                                       params.getLimparDisplayAoDefinir()
                                       );
            paramsEdicao.ativeSenha(params.getCaractereSenha());
        }
        catch (ExcecaoMascaraInvalida excecaoMascaraInvalida)
        {}

        // The finalizer set is rebuilt from names. A name may match several keys, and all of them
        // are added; a name that matches nothing adds nothing. The lookup uses the mode that
        // setParametros has just applied.
        finalizadoras.limpa();

        String teclasFinalizadoras[] = paramsEdicao.getTeclasFinalizadoras();
        sz = paramsEdicao.getNumFinalizadoras();

        for (i = 0; i < sz; i++)
        {
            teclasEncontradas = encontraTecla(teclasFinalizadoras[i]);

            for (j = 0; j < teclasEncontradas.size(); j++)
            {
                finalizadoras.inclui( teclasEncontradas.get(j));
            }
        }

        // In alphanumeric mode numCasasDecimais keeps whatever value it held before.
        if (getModoNumerico())
        {
            numCasasDecimais = paramsEdicao.getNumCasasDecimais();
        }

        // Puts the default value into the buffer before the queued keys are replayed, so the
        // replayed keys edit on top of the default.
        inicializarComDefault();

        // Replays queued keys through the normal key path (re-entering this object's monitor is
        // allowed) and then empties the queue. This runs before painting, so the painted field
        // already includes the replayed keys.
        if (paramsEdicao.getPossuiCampoEditavel() && !ignorarTeclasBufferizadas)
        {
            for (i = 0; i < numTeclaBuff; i++)
            {
                teclaRecebida(teclaBufferizada[i]);
            }
            numTeclaBuff = 0;
        }

        try
        {
            // For each echo display: clear it when configured to do so, print the prompt, then
            // print the masked buffer. An ExcecaoMascaraNaoAplicavel leaves the loop, so any
            // remaining displays are not painted.
            Enumeration<Display> e = displaysEco.elementos();
            while (e.hasMoreElements())
            {
                Display d = e.nextElement();

                if (paramsEdicao.getLimparDisplayAoDefinir())
                {
                    d.limpa();
                }

                d.imprimeEm(paramsEdicao.getLinhaMensagem(),
                            paramsEdicao.getColunaMensagem(),
                            paramsEdicao.getMensagemPrompt());

                {
                    d.imprimeEm(paramsEdicao.getLinhaEdicao(),
                                paramsEdicao.getColunaEdicao(),
                                paramsEdicao.apliqueMascara(buffer));
                }
            }
        }
        catch (ExcecaoMascaraNaoAplicavel excecaoMascaraNaoAplicavel)
        {}
    }

    /**
     * Desloca pra direita os caracteres do buffer.
     *
     * @param pos posicao dentro do buffer.
     */
    private void deslocaBufferPraDireita(int pos)
    {
        // Removes the character at pos by moving the cells to its left one step right, stopping at
        // index 0 or at a cell whose left neighbour is U+00AD; the cell that has been vacated gets
        // its initial value. For example, with [U+00AD,'1','2','3'] and pos 3, the cells become
        // [U+00AD, initial(1), '1', '2'], so the last digit is dropped.
        if (pos < 0 || pos >= (buffer.length))
        {
            return;
        }

        int cont;
        for (cont = pos;
             cont > 0 && buffer[cont - 1] != '\u00ad'; cont--)
        {
            buffer[cont] = buffer[cont - 1];
        }

        buffer[cont] = paramsEdicao.getPosicaoValorInicial(cont);
    }

    /**
     * Desloca pra esquerda os caracteres do buffer.
     *
     * @param pos posicao dentro do buffer.
     */
    private void deslocaBufferPraEsquerda(int pos)
    {
        // Works only when index 0 still holds a marker, meaning there is room to grow leftwards.
        // Cells 0 to pos-1 take the value of their right neighbour, or their initial value where
        // that neighbour is a marker; cell pos is then reset so the caller can write the new
        // character there. For example, with [U+00AD,U+00AD,'1','2'] and pos 3, the cells become
        // [initial(0),'1','2',initial(3)].
        if (pos <= 0 || pos >= (buffer.length))
        {
            return;
        }

        if (buffer[0] == '\u00ad' ||
            buffer[0] == '\u00ac' ||
            buffer[0] == '\u00aa' ||
            buffer[0] == '\u00ab')
        {
            int cont;
            for (cont = 0; cont < pos; cont++)
            {
                if (buffer[cont + 1] == '\u00ad' ||
                    buffer[cont + 1] == '\u00ac' ||
                    buffer[cont + 1] == '\u00ab' ||
                    buffer[cont + 1] == '\u00aa')
                {
                    buffer[cont] = paramsEdicao.getPosicaoValorInicial(cont);
                }
                else
                {
                    buffer[cont] = buffer[cont + 1];
                }
            }
            buffer[pos] = paramsEdicao.getPosicaoValorInicial(pos);
        }
    }

    /**
     * Encontra a tecla para um determinado keycode.
     *
     * @param codigo keycode para procurar a tecla.
     * @return Tecla correspondente ao keycode. null se nao achar.
     */
    private Tecla encontraTecla(int codigo)
    {
        // A negative binarySearch result means the code is absent, and null is returned; the
        // search is only correct while teclas is sorted.
        auxTecla.setCodigo(codigo);

        int indice = Arrays.binarySearch(teclas, auxTecla);

        Tecla result = null;

        if (indice >= 0)
        {
            result = teclas[indice];
        }

        return result;
    }

    /**
     * Encontra as teclas para um determinado codigo.
     *
     * @param codigo codigo para procurar as teclas.
     * @return List das teclas encontradas
     */
    private List<Tecla> encontraTecla(String codigo)
    {
        // Linear scan comparing the numeric or the alphanumeric key code, according to the current
        // mode; a null name yields an empty list.
        auxList.clear();

        int i;
        if (getModoNumerico())
        {
            for (i = 0; i < teclas.length; i++)
            {
                if (codigo != null && codigo.equals(teclas[i].getCodigoNumerico()))
                {
                    auxList.add(teclas[i]);
                }
            }
        }
        else
        {
            for (i = 0; i < teclas.length; i++)
            {
                if (codigo != null && codigo.equals(teclas[i].getCodigoAlfanumerico()))
                {
                    auxList.add(teclas[i]);
                }
            }
        }

        return auxList;
    }

    /**
     * Retorna se a edicao esta em modo numerico. <BR>
     *
     * @return boolean
     */
    public boolean getModoNumerico()
    {
        // Reports numeric mode when no parameters exist yet, which matches the constructors'
        // defaults.
        boolean ret = true;

        if (paramsEdicao != null)
        {
            ret = paramsEdicao.getModoNumerico();
        }

        return ret;
    }

    /**
     *
     * @return parametros de edicao informados
     */
    public ParametrosEdicaoTeclado getParametros()
    {
        // Returns the caller's object passed to defineParametros, not the internal copy, so it is
        // null before the first call.
        return paramsEdicaoRef;
    }

    /**
     * Inicializa a entrada de um dado via teclado.
     */
    public void inicializar()
    {
        // Resets to the empty value, with no cell of the current part written and no decimal part;
        // this is used by the LIMPA key and after each completed entry.
        if (paramsEdicao != null)
        {
            buffer = paramsEdicao.monteValorVazio();
            cursor = -1;
            nasCasasDecimais = false;
        }
    }

    /**
     * Inicializa a entrada de um dado via teclado com o valor default.
     */
    public void inicializarComDefault()
    {
        if (paramsEdicao != null)
        {
            // After loading the default value, the cursor is placed as if the default had been
            // typed.
            buffer = paramsEdicao.monteValorDefault();
            cursor = -1;
            nasCasasDecimais = false;

            if (paramsEdicao.getPossuiCampoEditavel())
            {
                if (!getModoNumerico())
                {
                    // In alphanumeric mode the cursor goes to the cell before the first U+00AD,
                    // U+00AC or U+00AB. For ['A','B',U+00AD,U+00AD] that gives cursor 1; when the
                    // first marker is at index 0, or no cell holds one, it stays -1.
                    int cont = 0;
                    while (cont < buffer.length)
                    {
                        if (buffer[cont] == '\u00ad' || buffer[
                            cont] == '\u00ac' || buffer[cont] == '\u00ab')
                        {
                            if (cont == 0)
                            {
                                cursor = -1;
                            }
                            else
                            {
                                cursor = cont - 1;
                            }
                            break;
                        }
                        cont++;
                    }
                }
                else
                {
                    if (paramsEdicao.getSeparadorDecimalObrigatorio())
                    {
                        // When the last cell is filled by the default, typing continues from the
                        // end, and with decimals the edit is already in the decimal part.
                        if (buffer[buffer.length - 1] != '\u00ad' &&
                            buffer[buffer.length - 1] != '\u00ac' &&
                            buffer[buffer.length - 1] != '\u00ab')
                        {
                            if (numCasasDecimais > 0)
                            {
                                nasCasasDecimais = true;
                            }
                            cursor = buffer.length - 1;
                        }
                    }
                    else
                    {
                        // Without a required separator only the cursor moves to the last cell,
                        // where right-shift editing works.
                        if (buffer[buffer.length - 1] != '\u00ad' &&
                            buffer[buffer.length - 1] != '\u00ac' &&
                            buffer[buffer.length - 1] != '\u00ab')
                        {
                            cursor = buffer.length - 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Método posiciona o cursor de edição no buffer conforme caractere digitado.
     *
     * @param car caractere para calculo da posição.
     * @return boolean True se o caractere for valido e o cursor tiver sido posicionado,
     * senao retorna False
     */
    private boolean posicionaCursorEdicao(char car)
    {
        boolean ret = false;
        // The saved cursor is restored whenever the character is rejected, so a rejected key never
        // moves it.
        int cursor_bak = cursor;

        if (paramsEdicao != null)
        {
            if (paramsEdicao.getPossuiCampoEditavel())
            {
                if (!getModoNumerico())
                {
                    // In alphanumeric mode the cursor advances one cell, but only while it is not
                    // already on the last cell, and the mask decides whether the character fits
                    // there.
                    if (cursor < (buffer.length - 1))
                    {
                        cursor++;

                        ret = paramsEdicao.testePosicaoMascara(cursor, car);
                    }
                }
                else
                {
                    if (paramsEdicao.getSeparadorDecimalObrigatorio())
                    {
                        if (cursor < 0)
                        {
                            if (nasCasasDecimais == true)
                            {
                                // This is the first decimal digit: it goes to the first decimal
                                // cell. With length 8 and 2 decimals that is index 6.
                                cursor = buffer.length - numCasasDecimais;

                                ret = paramsEdicao.testePosicaoMascara(cursor, car);
                            }
                            else
                            {
                                // This is the first integer digit: a leading '0' is rejected
                                // unless zeros are allowed. The digit goes to the last integer
                                // cell, index 5 in the same example.
                                if (paramsEdicao.getAceitaZerosEsquerda() ||
                                    car != '0')
                                {
                                    cursor = buffer.length - 1 - numCasasDecimais;

                                    ret = paramsEdicao.testePosicaoMascara(cursor, car);
                                }
                            }
                        }
                        else
                        {
                            // Further decimal digits fill left to right until the last cell is
                            // reached.
                            if (nasCasasDecimais)
                            {
                                if (cursor < (buffer.length - 1))
                                {
                                    cursor++;

                                    ret = paramsEdicao.testePosicaoMascara(cursor, car);
                                }
                            }
                            else
                            {
                                // Further integer digits are accepted only while index 0 holds
                                // U+00AD; the cursor stays put and the buffer shifts left under
                                // it.
                                if (buffer[0] == '\u00ad')
                                {
                                    ret = paramsEdicao.testePosicaoMascara(cursor, car);

                                    if (ret)
                                    {
                                        // faz shift a esquerda
                                        deslocaBufferPraEsquerda(cursor);
                                    }
                                }
                            }

                        }
                    }
                    else
                    {
                        // A '0' typed as the first key (cursor -1 or 0) is rejected unless zeros
                        // are allowed.
                        if (cursor > 0 || paramsEdicao.getAceitaZerosEsquerda() || car != '0')
                        {
                            if (cursor < 0)
                            {
                                cursor = buffer.length - 1;
                            }

                            // The first digit lands on the last cell, and later digits shift
                            // everything left while index 0 still holds one of the four markers.
                            if (buffer[0] == '\u00ad' ||
                                buffer[0] == '\u00ac' ||
                                buffer[0] == '\u00ab' ||
                                buffer[0] == '\u00aa')
                            {
                                ret = paramsEdicao.testePosicaoMascara(cursor, car);

                                if (ret)
                                {
                                    deslocaBufferPraEsquerda(cursor);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!ret)
        {
            cursor = cursor_bak;
        }

        return (ret);
    }

    /**
     * Retira caracteres do buffer quando o codigo da tecla pressionada for um backspace
     */
    private void processaBackSpace()
    {
        // Undoes the last character according to the same mode rules that posicionaCursorEdicao
        // uses.
        if (paramsEdicao != null)
        {
            if (paramsEdicao.getPossuiCampoEditavel())
            {
                if (!getModoNumerico())
                {
                    // In alphanumeric mode the current cell is restored to its initial value and
                    // the cursor steps back; at -1 nothing happens.
                    if (cursor >= 0)
                    {
                        buffer[cursor] = paramsEdicao.getPosicaoValorInicial(cursor);
                        cursor--;
                    }
                }
                else
                {
                    if (paramsEdicao.getSeparadorDecimalObrigatorio())
                    {
                        if (cursor < 0)
                        {
                            // The separator has been typed but no decimal digit: leave the decimal
                            // part, remove the last integer digit by right shift, and return the
                            // cursor to -1 if the integer part is then empty.
                            if (nasCasasDecimais)
                            {
                                nasCasasDecimais = false;
                                if (numCasasDecimais < buffer.length)
                                {
                                    cursor = buffer.length - 1 - numCasasDecimais;
                                    deslocaBufferPraDireita(cursor);
                                    if (buffer[cursor] == '\u00ad')
                                    {
                                        cursor = -1;
                                    }
                                }
                            }
                        }
                        else
                        {
                            if (nasCasasDecimais == true)
                            {
                                // The cell is cleared and the cursor moves back. Once it passes
                                // the first decimal cell (for length 8 with 2 decimals, going from
                                // 6 to 5), it becomes -1 while nasCasasDecimais stays true, so the
                                // next backspace takes the branch above.
                                buffer[cursor] = paramsEdicao.getPosicaoValorInicial(cursor);
                                cursor--;
                                if (cursor < (buffer.length - numCasasDecimais))
                                {
                                    cursor = -1;
                                }
                            }
                            else
                            {
                                // In the integer part a right shift drops the last digit; U+00AD
                                // at the cursor then means nothing is left.
                                deslocaBufferPraDireita(cursor);
                                if (buffer[cursor] == '\u00ad')
                                {
                                    cursor = -1;
                                }
                            }
                        }
                    }
                    else
                    {
                        if (cursor >= 0)
                        {
                            // Without a required separator each backspace drops the rightmost
                            // digit by right shift.
                            deslocaBufferPraDireita(cursor);
                            if (buffer[cursor] == '\u00ad')
                            {
                                cursor = -1;
                            }
                        }
                    }
                }
            }
        }

        return;
    }

    /**
     * Stops echoing to the display; nothing happens if it is not in the set.
     */
    public void removeDisplayEco(Display display)
    {
        displaysEco.deleta(display);
    }

    /**
     * Processa uma tecla recebida do dispositivo.
     *
     * @param codTecla int
     */
    protected synchronized void teclaRecebida(int codTecla)
    {
        // flag usado para saber se auto-skip foi utilizado
        boolean flag_ocorreuAutoSkip = false;

        // Keys are ignored while the device is disabled or when no parameters exist.
        if (!getHabilitado() || paramsEdicao == null)
        {
            return;
        }


        try
        {

            // Codes missing from the key table are ignored entirely, and such codes are not queued
            // either.
            Tecla tecla = encontraTecla(codTecla);

            if (tecla != null)
            {
                // Whether a key is a finalizer comes from the key's own per-mode flag; the entry
                // still ends only if the key is also in finalizadoras, checked further below.
                boolean ehFinalizadora = getModoNumerico()
                                         ? tecla.getFinalizadoraNumerico()
                    : tecla.getFinalizadoraAlfanumerico();

                String codTeclaModoAtual = getModoNumerico()
                                           ? tecla.getCodigoNumerico()
                                           : tecla.getCodigoAlfanumerico();

                /*
                 * Este trecho de codigo eh responsavel pelo enfileiramento das teclas
                 * recebidas enquanto nao ha campo editavel.
                 * Preenche com o valor atual o buffer de teclas e aumenta o campo numTeclaBuff
                 * em 1.
                 */
                if ( (!ehFinalizadora) &&
                    (!paramsEdicao.getPossuiCampoEditavel()) &&
                    (!ignorarTeclasBufferizadas) &&
                    (this.numTeclaBuff < teclaBufferizada.length))
                {
                    // Kept for replay by the next defineParametros, which is used when keys arrive
                    // before a field is editable.
                    teclaBufferizada[this.numTeclaBuff] = codTecla;
                    this.numTeclaBuff++;
                }


                if ( (!ehFinalizadora) && (paramsEdicao.getPossuiCampoEditavel()))
                {
                    // Cursor -1 marks the start of typing, so the caller's object is flagged as
                    // being edited.
                    if (cursor == -1)
                    {
                        this.getParametros().setEmEdicao(true);
                    }

                    if (codTeclaModoAtual.equalsIgnoreCase("BS"))
                    {
                        // Backspace first edits the buffer, then echoes the result.
                        processaBackSpace();

                        visualizaEdicao();
                    }
                    else if (codTeclaModoAtual.equalsIgnoreCase("LIMPA"))
                    {
                        // LIMPA empties the field rather than restoring the default.
                        inicializar();

                        visualizaEdicao();
                    }
                    else if (codTeclaModoAtual.equalsIgnoreCase("SDECIMAL"))
                    {
                        // The separator only switches to the decimal part when it is required and
                        // decimals exist; setting cursor -1 makes the next digit land on the first
                        // decimal cell. Repeated presses, and presses in any other configuration,
                        // change nothing.
                        if (paramsEdicao.getSeparadorDecimalObrigatorio())
                        {
                            if ( (nasCasasDecimais == false) &&
                                (numCasasDecimais > 0))
                            {
                                nasCasasDecimais = true;

                                cursor = -1;
                            }
                        }
                    }
                    else
                    {
                        // A key code may carry several characters. Each is placed in turn, and a
                        // rejected one is skipped while the following ones are still tried.
                        char[] temp = codTeclaModoAtual.toCharArray();
                        for (int cont = 0; cont < temp.length; cont++)
                        {
                            char c = temp[cont];

                            if (posicionaCursorEdicao(c))
                            {
                                buffer[cursor] = c;

                                visualizaEdicao();
                            }
                            // auto-skip
                            if (paramsEdicao.getAutoSkip())
                            {
                                // Auto-skip is recomputed after each character, so only the state
                                // after the last one counts. It fires when the cursor reaches the
                                // last cell or, in numeric right-shift mode, once index 0 no
                                // longer holds U+00AD.
                                if (!getModoNumerico())
                                {
                                    flag_ocorreuAutoSkip = cursor >=
                                                           (buffer.length -
                                        1);
                                }
                                else
                                {
                                    if (paramsEdicao.getSeparadorDecimalObrigatorio())
                                    {
                                        flag_ocorreuAutoSkip = cursor >=
                                                               (buffer.length -
                                            1);
                                    }
                                    else
                                    {
                                        flag_ocorreuAutoSkip = (buffer[0] != '\u00ad');
                                    }
                                }
                            }

                        }
                    }
                }

                if (ehFinalizadora || flag_ocorreuAutoSkip)
                {
                    // Any queued keys are discarded once the entry ends, or once a
                    // finalizer-flagged key arrives.
                    this.numTeclaBuff = 0;

                    if ( (finalizadoras.consulta(tecla)) ||
                        (flag_ocorreuAutoSkip))
                    {
                        // Se foi tudo por causa do AutoSkip
                        if (flag_ocorreuAutoSkip)
                        {
                            // The event then reports AUTOSKIP as the finalizing key instead of the
                            // code of the last key typed.
                            codTeclaModoAtual = "AUTOSKIP";
                        }

                        // The event carries the buffer with default cells removed and the count of
                        // typed characters, both computed before the buffer is reset below.
                        EventoTeclado ev = new EventoTeclado(this,
                            new String(paramsEdicao.removaDefaults(buffer, true)), codTeclaModoAtual,
                            paramsEdicao.getNumCaracteresDigitados(buffer));
                        logger.debug(MessageFormat.format("Tecla finalizadora: [{0}]", ev.getTeclaFinalizadora()));
                        eventoOcorrido(ev);
                        // Prepare for the next entry: reset to the empty value, and set the
                        // internal password character to U+00AA.
                        this.inicializar();
                        this.paramsEdicao.ativeSenha('\u00aa');

                        // Threads waiting on the caller's parameter object wake up here; they must
                        // synchronize on that same object to receive the notification.
                        synchronized (this.getParametros())
                        {
                            getParametros().setEmEdicao(false); /* liberando o teclado */
                            getParametros().notifyAll();
                        }
                    }
                }
            }
        }
        catch (ExcecaoMascaraNaoAplicavel excecaoMascaraNaoAplicavel)
        {
        }

        catch (ExcecaoPerifericos excecaoPeriferico)
        {

        }


    }

    /**
     * Atualiza visualmente a edicao.
     * @throws ExcecaoPerifericos
     * @throws ExcecaoMascaraNaoAplicavel
     */
    private void visualizaEdicao() throws ExcecaoMascaraNaoAplicavel, ExcecaoPerifericos
    {
        // Each display shows the masked value clipped to the columns remaining after the edit
        // column.
        String str = paramsEdicao.apliqueMascara(buffer);
        int tamStr = str.length();
        int tamMax;
        int tamDigitado;

        Enumeration<Display> e = displaysEco.elementos();

        while (e.hasMoreElements())
        {
            Display d = e.nextElement();
            tamMax = d.getNumColunas() - paramsEdicao.getColunaEdicao();

            if (tamStr > tamMax)
            {
                // Numeric values keep their rightmost part, since digits grow from the right.
                if (this.getModoNumerico()) /* numerico */
                {
                    str = str.substring(tamStr - tamMax, tamStr);
                }
                else
                {
                    // Alphanumeric text shows its start while the typed length fits; otherwise it
                    // shows the window ending at the last typed character. For a 20-character
                    // string with 10 columns free and cursor 14, that is substring(5, 15).
                    tamDigitado = cursor + 1;
                    if (tamDigitado <= tamMax)
                    {
                        str = str.substring(0, tamMax);
                    }
                    else
                    {
                        str = str.substring(tamDigitado - tamMax, tamDigitado);
                    }
                }
            }

            d.imprimeEm(paramsEdicao.getLinhaEdicao(),
                        paramsEdicao.getColunaEdicao(), str);
        }
    }

    public Tecla[] getTeclas()
    {
        // Returns the internal array itself, so changes made to it affect the binary search.
        return teclas;
    }

    @Override
    public long getTipoPeriferico()
    {
        // Fixed type code returned for this device.
        return 1L;
    }

    /**
     *
     * @return evento com o valor lido
     * @throws ExcecaoPerifericos
     */
    @Override
    public synchronized EventoDispositivoEntrada leValor() throws
        ExcecaoPerifericos
    {
        // Reads at the edit position configured in the current internal parameters.
        return (leValor(paramsEdicao.getLinhaEdicao(),
                        paramsEdicao.getColunaEdicao()));
    }

    public synchronized EventoDispositivoEntrada leValor(int linha,
        int coluna) throws ExcecaoPerifericos
    {
        // Reloads the default value, places the cursor of each echo display at the given position,
        // and then hands over to the base class read.
        inicializarComDefault();

        Enumeration<Display> e = displaysEco.elementos();

        while (e.hasMoreElements())
        {
            e.nextElement().posicionaCursor(linha, coluna);
        }

        return super.leValor();
    }

    /**
     * Conjunto de instancias de Displays utilizados no eco de edicao.
     *
     */
    public class ConjuntoDisplay
    {
        /**
         * Insertion order decides the painting order; equality uses Display's equals.
         */
        private Vector<Display> elementos = new Vector<Display>();

        public ConjuntoDisplay()
        {
            super();
        }

        public boolean consulta(Display elemento)
        {
            return this.elementos.contains(elemento);
        }

        public void deleta(Display elemento)
        {
            this.elementos.removeElement(elemento);
        }

        public Enumeration<Display> elementos()
        {
            return this.elementos.elements();
        }

        public void inclui(Display elemento)
        {
            // Skips a display that is already present, so each display echoes only once.
            if (!this.elementos.contains(elemento))
            {
                this.elementos.addElement(elemento);
            }
        }

        public int tamanho()
        {
            return this.elementos.size();
        }
    }
}
