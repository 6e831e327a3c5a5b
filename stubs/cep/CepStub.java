/*
 * Substituto local do servidor de consulta de CEP, que não se alcança daqui. Responde
 * GET /ws/{cep}/json/ com o endereço do CEP lido do arquivo de dados (cep;logradouro;bairro;cidade;uf),
 * ou {"erro": true} para CEP desconhecido.
 * Uso: java stubs/cep/CepStub.java stubs/cep/ceps.csv <porta>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class CepStub {

    public static void main(String[] args) throws IOException {
        Map<String, String> enderecos = new HashMap<>();
        for (String linha : Files.readAllLines(Path.of(args[0]))) {
            String[] f = linha.split(";");
            if (!linha.startsWith("#") && f.length == 5) {
                enderecos.put(f[0], String.format("{\"cep\": \"%s-%s\", \"logradouro\": \"%s\", \"bairro\": \"%s\", "
                        + "\"localidade\": \"%s\", \"uf\": \"%s\"}", f[0].substring(0, 5), f[0].substring(5), f[1], f[2], f[3], f[4]));
            }
        }
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
        } catch (BindException e) {
            // Segunda partida (outro build no ar): quem já está na porta responde.
            System.out.println("Substituto de CEP já em uso na porta " + args[1]);
            return;
        }
        server.createContext("/ws/", troca -> {
            String cep = troca.getRequestURI().getPath().replaceAll("\\D", "");
            byte[] corpo = enderecos.getOrDefault(cep, "{\"erro\": true}").getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            troca.sendResponseHeaders(HttpURLConnection.HTTP_OK, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        server.start();
    }
}
