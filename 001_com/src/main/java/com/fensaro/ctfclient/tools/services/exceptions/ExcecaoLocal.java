package com.fensaro.ctfclient.tools.services.exceptions;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Excecao Local.
 * 
 */
public class ExcecaoLocal extends ExcecaoApiAc {

    private static final long serialVersionUID = 1L;

    private Throwable excecaoOriginal;

    /**
     * Construtor
     * 
     * @param codigo
     */
    public ExcecaoLocal(String codigo) {
        super(codigo);

        getInformacoesDetalhe();
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param complemento
     * @param detalhe
     */
    public ExcecaoLocal(String codigo, String complemento, String detalhe) {
        super(codigo, complemento, detalhe);

        getInformacoesDetalhe();
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param complemento
     * @param detalhe
     * @param excecaoOriginal
     */
    public ExcecaoLocal(String codigo, String complemento, String detalhe, Throwable excecaoOriginal) {
        super(codigo, complemento, detalhe);
        setExcecaoOriginal(excecaoOriginal);

        getInformacoesDetalhe();
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param excecaoOriginal
     */
    public ExcecaoLocal(String codigo, Throwable excecaoOriginal) {
        super(codigo);
        setExcecaoOriginal(excecaoOriginal);

        getInformacoesDetalhe();
    }

    /**
     * Retornar o Codigo da Mensagem
     * 
     * @return
     */
    public String getCodigoMensagem() {
        return getCodigo();
    }

    public Throwable getExcecaoOriginal() {
        return excecaoOriginal;
    }

    /**
     * Preencher a Excecao Original.
     * 
     * @param newExcecaoOriginal
     *            excecao original
     */
    private void setExcecaoOriginal(Throwable newExcecaoOriginal) {
        excecaoOriginal = newExcecaoOriginal;
    }

    /**
     * Imprimir Pilha de Rastreamento da Excecao
     */
    public void printStackTrace() {
        if (getDetalhe() != null && !getDetalhe().equals("")) {
            System.err.print(getDetalhe());
        }

        if (getComplemento() != null && !getComplemento().equals("")) {
            System.err.print(":" + getComplemento());
        }

        System.err.println();

        super.printStackTrace(System.err);

        if (getExcecaoOriginal() != null) {
            getExcecaoOriginal().printStackTrace();
        }
    }

    /**
     * Imprimir Pilha de Rastreamento da Excecao
     * 
     * @param s
     *            print stream
     */
    public void printStackTrace(PrintStream s) {
        if (getDetalhe() != null && !getDetalhe().equals("")) {
            s.print(getDetalhe());
        }

        if (getComplemento() != null && !getComplemento().equals("")) {
            s.print(":" + getComplemento());
        }

        s.println();

        super.printStackTrace(s);

        if (getExcecaoOriginal() != null) {
            getExcecaoOriginal().printStackTrace(s);
        }
    }

    /**
     * Imprimir Pilha de Rastreamento da Excecao
     * 
     * @param s
     *            print writer
     */
    public void printStackTrace(PrintWriter s) {
        if (getDetalhe() != null && !getDetalhe().equals("")) {
            s.print(getDetalhe());
        }

        if (getComplemento() != null && !getComplemento().equals("")) {
            s.print(":" + getComplemento());
        }

        s.println();

        super.printStackTrace(s);

        if (getExcecaoOriginal() != null) {
            getExcecaoOriginal().printStackTrace(s);
        }
    }
}
