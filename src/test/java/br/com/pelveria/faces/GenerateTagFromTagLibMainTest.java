/*
 * Runs the tag generator on this checkout by linking the fixed source folder it reads to the
 * current directory. It captures what the generator prints and checks the number of tags and the
 * required flag of two attributes.
 */
package br.com.pelveria.faces;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Com a pasta que o gerador lê ligada a este checkout (como no README), sai uma tag por
 * componente composto, com seus atributos e a obrigatoriedade de cada um.
 */
class GenerateTagFromTagLibMainTest {

    @Test
    void printsOneTagPerComposite() throws Exception {
        Path link = Path.of("/home/developer/projects/pelveria/pelveria-faces");
        // An existing link is replaced because it may point elsewhere; a real folder at that path
        // is left as it is.
        if (Files.isSymbolicLink(link) || !Files.exists(link)) {
            try {
                Files.deleteIfExists(link);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, Path.of("").toAbsolutePath());
            } catch (IOException e) {
                // If the link cannot be created, the test is skipped rather than failed.
                Assumptions.abort("não foi possível criar " + link + ": " + e);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Standard output is swapped for a buffer and restored in finally, so a failing generator
        // still leaves the console in place for later tests.
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            GenerateTagFromTagLibMain.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String tags = out.toString(UTF_8);
        // Splitting on the opening tag yields one more piece than there are tags, hence the minus
        // one; four tags are expected.
        assertEquals(4, tags.split("<tag>").length - 1, tags);
        assertTrue(tags.contains("<tag-name>address</tag-name>"), tags);
        assertTrue(tags.contains("<name>value</name>\n           <required>true</required>"), tags);
        assertTrue(tags.contains("<name>disabled</name>\n           <required>false</required>"), tags);
    }
}
