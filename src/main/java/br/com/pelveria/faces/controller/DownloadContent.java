/*
 * Value content marked as downloadable by implementing IDownloadContent.
 */
package br.com.pelveria.faces.controller;

public class DownloadContent extends ValueContent implements IDownloadContent {
}
