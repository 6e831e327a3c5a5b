/*
 * Lists the files of a fixed resources directory, sorted by path, and prints one tag element per
 * file to standard output, for pasting into a tag library descriptor. The tag name is the file
 * name up to its first dot. Each file line that contains a composite-component attribute
 * declaration becomes one attribute element. Its name and required flag are cut out of that line
 * by plain string search. If a file can't be read, its stack trace is printed and the tag is
 * printed with no attributes.
 */
package br.com.pelveria.faces;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utilizado para gerar as tags da taglib a partir dos ficheiros XHTML com atributos dinâmicos.
 */
public class GenerateTagFromTagLibMain {
    public static void main(String[] args) throws IOException {
        Files.list(Paths.get("/home/developer/projects/pelveria/pelveria-faces/src/main/resources/META-INF/resources/pelveria"))
                .sorted()
                .forEach(GenerateTagFromTagLibMain::geraTag);
    }

    private static void geraTag(Path p) {
        System.out.println("   <tag>\n       <tag-name>"+(nomeTag(p))+"</tag-name>\n" +
                "       <description>"+(nomeTag(p))+"</description>\n" +
                "       <!--<handler-class></handler-class>-->");
        linhas(p).forEach(l ->
                System.out.println("       <attribute>\n" +
                        "           <name>"+ (nomeAtributo(l))+"</name>\n" +
                        "           <required>"+(obrigatorio(l))+"</required>\n" +
                        "       </attribute>")
        );
        System.out.println("    </tag>");
    }

    private static String nomeTag(Path p) {
        // Keeps the text before the first dot, so "button.xhtml" gives "button".
        return p.getFileName().toString().substring(0, p.getFileName().toString().indexOf("."));
    }

    private static String obrigatorio(String l) {
        String obrigatorio = l;
        if(!obrigatorio.contains("required=\"")) return "false";
        // The offset 10 is the length of required=" so the value starts just after the opening
        // quote; required="true" gives "true".
        obrigatorio = obrigatorio.substring(l.indexOf("required=\"")+10);
        obrigatorio = obrigatorio.substring(0, obrigatorio.indexOf("\""));
        return obrigatorio;
    }

    private static String nomeAtributo(String l) {
        String nome = l;
        // The offset 6 skips name=" and the next line cuts at the closing quote, so name="value"
        // gives value.
        nome = nome.substring(l.indexOf("name=\"")+6);
        nome = nome.substring(0, nome.indexOf("\""));
        return nome;
    }

    private static List<String> linhas(Path path) {
        try {
            return Files.readAllLines(path)
                    .stream()
                    .filter(l -> l.contains("<cc:attribute name=\""))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a read failure, so the caller still prints the tag, just with no
        // attributes.
        return List.of();
    }
}
