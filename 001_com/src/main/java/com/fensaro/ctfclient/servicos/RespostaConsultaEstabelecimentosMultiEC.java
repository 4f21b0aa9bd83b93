package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.util.List;

/**
 * Resposta do CTF com a lista de estabelecimentos comerciais.
 * 
*/

public class RespostaConsultaEstabelecimentosMultiEC implements Serializable{

    /**
     * Keep this at 1 while the serialized form stays compatible. Changing it makes instances
     * serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is null until set. The setter keeps the caller's list itself, not a copy.
     */
    private List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais;

    /** 
     * @return the listEstabelecimentosComerciais
     * @see RespostaConsultaEstabelecimentosMultiEC#listEstabelecimentosComerciais
     */
    public List<EstabelecimentoMultiECResposta> getListEstabelecimentosComerciais() {
        return listEstabelecimentosComerciais;
    }

    /** 
     * @param listEstabelecimentosComerciais the listEstabelecimentosComerciais to set
     * @see RespostaConsultaEstabelecimentosMultiEC#listEstabelecimentosComerciais
     */
    public void setListEstabelecimentosComerciais(List<EstabelecimentoMultiECResposta> listEstabelecimentosComerciais) {
        this.listEstabelecimentosComerciais = listEstabelecimentosComerciais;
    }



    
}
