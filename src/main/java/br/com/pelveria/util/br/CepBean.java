/*
 * Immutable holder for one address from the postal-code lookup. Every field is set once in the
 * constructor, and for an unknown code the lookup fills only the code and leaves the other four
 * null.
 */
package br.com.pelveria.util.br;

/**
 * Endereço devolvido pela consulta de CEP.
 */
public class CepBean {

    private final String cep;
    private final String logradouro;
    private final String bairro;
    private final String cidade;
    private final String estado;

    public CepBean(String cep, String logradouro, String bairro, String cidade, String estado) {
        this.cep = cep;
        this.logradouro = logradouro;
        this.bairro = bairro;
        this.cidade = cidade;
        this.estado = estado;
    }

    public String getCep() {
        return cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }
}
