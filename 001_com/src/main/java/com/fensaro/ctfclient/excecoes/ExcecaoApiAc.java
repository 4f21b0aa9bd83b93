package com.fensaro.ctfclient.excecoes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Base checked exception carrying a code, a complement, a detail and an optional wrapped
 * throwable; the constructors build the message from these.
 */
public class ExcecaoApiAc extends Exception {
    private static final long serialVersionUID = 1L;
    private String complemento = "";
    private String detalhe = "";
    private String[] stack;
    private Throwable excecao;

    public ExcecaoApiAc() {
        this("EX01");
        
    }

    /**
     * For example, the no-argument constructor produces the message "EX01 - []".
     */
    public ExcecaoApiAc(final String codigo) {
        super(String.format("%s - []", codigo));
    }

    public ExcecaoApiAc(final String codigo, final String compl, final String det) {
        super(String.format("%s - %s [%s]", codigo, compl, det));
        this.complemento = compl;
        this.detalhe = det;
    }

    /**
     * t must not be null because its class name is read. For example, wrapping a
     * FileNotFoundException with "CCCD07" gives "CCCD07 - <complement>
     * [java.io.FileNotFoundException, <its message>]".
     */
    public ExcecaoApiAc(final Throwable t, final String errorCode, final String complement) {
        super(String.format("%s - %s [%s, %s]", errorCode, complement, t.getClass().getName(), t.getMessage()));
        this.complemento = complement;
        this.excecao = t;
    }

    public ExcecaoApiAc(final Throwable t, final String errorCode, final String complement, final String details) {
        super(String.format("%s - %s [%s, %s, %s]", errorCode, complement, details, t.getClass().getName(),
                t.getMessage()));
        this.complemento = complement;
        this.excecao = t;
        this.detalhe = details;
    }

    /**
     * Unlike the other constructors, the message is just the code; complement and detail are not
     * part of it.
     */
    public ExcecaoApiAc(final String codigo, final String compl, final String det, final Throwable excecao) {
        super(codigo);
        this.complemento = compl;
        this.detalhe = det;
        this.excecao = excecao;
    }

    /**
     * Retorna o StackTrace em forma de lista
     * 
     * @return O stackTrace em forma de vetor String[]
     */
    public static final String[] getStackTraceComoString(final Throwable e) {
        String[] retorno = null;
        final ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        final PrintWriter printWriter = new PrintWriter(byteArrayOut);
        e.printStackTrace(printWriter);
        // Closing flushes the writer; without it the byte buffer could still be empty when read
        // below.
        printWriter.close();
        final ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(byteArrayOut.toByteArray());
        final InputStreamReader inputReader = new InputStreamReader(byteArrayInput);
        final LineNumberReader lineReader = new LineNumberReader(inputReader);
        final ArrayList<String> linhas = new ArrayList<String>();
        String linha;
        // Reading from an in-memory buffer; an IOException would only cut the list short, so it is
        // ignored.
        try {
            linha = lineReader.readLine();
            while (linha != null) {
                linhas.add(linha);
                linha = lineReader.readLine();
            }
        }
        catch (final IOException e1) {
            // Não faz nada.
        }

        retorno = new String[linhas.size()];
        retorno = linhas.toArray(retorno);
        return retorno;
    }

    /**
     * Adiciona um complemento à descrição da exceção.
     * 
     * @param complementoExtra A String que será usada como complemento.
     */
    public void appendComplemento(final String complementoExtra) {
        // Both fields start as empty strings, so appending needs no null check unless a
        // constructor was given null.
        this.complemento += complementoExtra;
    }

    /**
     * Adiciona informações no detalhe da exceção.
     * 
     * @param detalheExtra A String que será adicionada ao detalhe da exceção.
     */
    public void appendDetalhe(final String detalheExtra) {
        this.detalhe += detalheExtra;
    }

    /**
     * Dois objetos ExcecaoApiAc somente são semelhantes quando o código da exceção é igual.
     * 
     * 
     * @param obj O objeto que contem o código para teste.
     * 
     * @return Verdadeiro se a exceção é considerada igual a este objeto Exception; falso caso contrário.
     */
    @Override
    public boolean equals(final Object obj) {
        // Compares getCodigo(), which is the whole message, so the same code with different
        // complements is not equal.
        if (obj instanceof ExcecaoApiAc) {
            final ExcecaoApiAc temp = (ExcecaoApiAc) obj;
            return getCodigo().equals(temp.getCodigo());
        }
        return false;
    }

    /**
     * Obtém o código da exceção.
     * 
     * @return código da exceção que ocorreu.
     */
    public String getCodigo() {
        // Returns the full formatted message, e.g. "EX01 - []"; it is the bare code only for the
        // four-argument constructor.
        return getMessage();
    }

    /**
     * Obtém o texto que complementa a descrição da causa, utilizado para fazer um warning ou um error.
     * 
     * @return o complemento utilizado para descrever a causa.
     */
    public String getComplemento() {
        return this.complemento;
    }

    /**
     * Obtém o detalhe da exceção.
     * 
     * @return o detalhe da exceção.
     */
    public String getDetalhe() {
        return this.detalhe;
    }

    /**
     * Obtém a informação de detalhe para executar um stack trace.
     * 
     * @return Um vetor de strings, em que cada índice representa uma linha do stack trace.
     */
    public String[] getInformacoesDetalhe() {
        // Computed once and cached; later calls return the same array.
        if (getStack() == null) {
            setStack(getStackTraceComoString(this));
        }
        return getStack();
    }

    protected final String[] getStack() {
        return this.stack;
    }

    protected final void setStack(final String[] newStack) {
        this.stack = newStack;
    }

    public Throwable getExcecao() {
        return this.excecao;
    }
}
