package br.com.pelveria.util;

import java.text.Normalizer;

/**
 * Funções de caracteres.
 */
public final class CharacterUtils {

    private CharacterUtils() {
    }

    /**
     * Alinha o texto à direita em size posições, completando à esquerda com fill.
     * Ex.: ("", 3, "&amp;nbsp") dá três "&amp;nbsp".
     */
    public static String alignTextRigth(String text, int size, String fill) {
        String value = text == null ? "" : text;
        return fill.repeat(Math.max(0, size - value.length())) + value;
    }

    /**
     * Só letras e dígitos do texto.
     */
    public static String onlyNumberOrLetter(String value) {
        StringBuilder result = new StringBuilder();
        value.codePoints().filter(Character::isLetterOrDigit).forEach(result::appendCodePoint);
        return result.toString();
    }

    /**
     * Tira acentos e tudo o que não for letra ASCII, dígito, espaço, "_" ou "-".
     */
    public static String removeCharEspecial(String value) {
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("[^A-Za-z0-9 _-]", "");
    }
}
