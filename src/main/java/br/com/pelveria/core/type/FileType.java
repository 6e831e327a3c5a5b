/*
 * Pairs each generated file kind with the MIME content type for the response and an extension
 * without a leading dot. The text formats carry `charset=UTF-8` in the content type; `ZIP`, `PDF`
 * and `XLSX` do not.
 */
package br.com.pelveria.core.type;

/**
 * Tipos de arquivo gerados, com o content type e a extensão.
 */
public enum FileType {
    ZIP("application/zip", "zip"),
    PDF("application/pdf", "pdf"),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
    CSV("text/csv;charset=UTF-8", "csv"),
    TXT("text/plain;charset=UTF-8", "txt"),
    XML("application/xml;charset=UTF-8", "xml");

    private final String contentType;
    private final String extension;

    FileType(String contentType, String extension) {
        this.contentType = contentType;
        this.extension = extension;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExtension() {
        return extension;
    }
}
