/*
 * Exposes a help entry's title, body text and video URL.
 */
package br.com.pelveria.faces.help;

public interface IHelpData {

    public String getTitle();

    public String getBody();

    public String getUrlVideo();

}
