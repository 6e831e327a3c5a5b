/*
 * Marks streamed value content meant for download; declares no members of its own.
 */
package br.com.pelveria.faces.controller;

public interface IDownloadContent extends IValueContent {
}
