package br.com.pelveria.util.br;

import br.com.pelveria.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.enterprise.context.ApplicationScoped;
import javax.json.Json;
import javax.json.JsonObject;

/**
 * Consulta de endereço pelo CEP num servidor de CEP que responde em JSON. A URL é a propriedade
 * de sistema pelveria.cep.url, com %s no lugar do CEP; por padrão, o substituto de stubs/cep.
 */
@ApplicationScoped
public class CepService {

    private static final String URL_PADRAO = "http://localhost:8089/ws/%s/json/";

    /**
     * Logradouro, bairro, cidade e estado do CEP; um CEP desconhecido devolve só o CEP informado.
     */
    public CepBean buscaCep(String cep) {
        String url = String.format(System.getProperty("pelveria.cep.url", URL_PADRAO), NumberUtils.onlyNumber(cep));
        try (InputStream in = new URL(url).openStream()) {
            JsonObject json = Json.createReader(in).readObject();
            if (json.containsKey("erro")) {
                return new CepBean(cep, null, null, null, null);
            }
            return new CepBean(json.getString("cep"), json.getString("logradouro"), json.getString("bairro"),
                    json.getString("localidade"), json.getString("uf"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
