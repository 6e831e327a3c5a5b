package br.com.pelveria.core.model;

import java.io.Serializable;

/**
 * Situação de um processamento longo mostrada na tela: texto da etapa e quantidade de itens.
 */
public class ProgressInformation implements Serializable {

    private String status = "";
    private int size;

    public static ProgressInformation newInstance() {
        return new ProgressInformation();
    }

    public ProgressInformation status(String status) {
        this.status = status;
        return this;
    }

    public ProgressInformation size(int size) {
        this.size = size;
        return this;
    }

    public void reset() {
        this.status = "";
        this.size = 0;
    }

    public String getStatus() {
        return status;
    }

    public int getSize() {
        return size;
    }
}
