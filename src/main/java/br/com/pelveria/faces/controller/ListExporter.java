/*
 * Turns a list of records into file bytes as PDF, Excel, CSV, XML or plain text. Each cell is read
 * by its column's field name and formatted by text. The PDF, Excel and text writers share one
 * group-break loop: group() joins the group column values of a row, and a group line is written
 * whenever that text differs from the previous row's. Rows must therefore arrive sorted by the
 * group columns, or the same group will show up more than once. CSV writes neither title nor
 * groups, and XML writes the title only as an attribute.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Gera o arquivo de exportação de uma lista: título, colunas do relatório e, quando há grupos,
 * uma linha de grupo cada vez que o valor das colunas de grupo muda (PDF, Excel e TXT).
 */
final class ListExporter {

    private final String title;
    private final List<IColumnList> columns;
    private final List<IColumnList> groups;
    private final boolean portrait;

    ListExporter(String title, List<IColumnList> columns, List<IColumnList> groups, boolean portrait) {
        this.title = title;
        this.columns = columns;
        this.groups = groups;
        this.portrait = portrait;
    }

    /**
     * Any type other than the four named cases, including TXT, falls to plain text.
     */
    byte[] export(FileType fileType, List<? extends IIdentity> rows) throws IOException {
        switch (fileType) {
            case PDF:
                return pdf(rows);
            case XLSX:
                return excel(rows);
            case CSV:
                return csv(rows);
            case XML:
                return xml(rows);
            default:
                return txt(rows);
        }
    }

    /**
     * The common formatting for every cell. Null becomes empty, LocalDateTime gives day/month/year
     * with time, and LocalDate gives the date alone. Booleans become Sim or Não, and BigDecimal
     * goes through money formatting as a double. Anything else uses toString.
     */
    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        }
        if (value instanceof LocalDate) {
            return ((LocalDate) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "Sim" : "Não";
        }
        if (value instanceof BigDecimal) {
            return NumberUtils.formatMoney(((BigDecimal) value).doubleValue());
        }
        return value.toString();
    }

    private static String value(Object row, IColumnList column) {
        return text(ReflectionUtils.getValueByName(row, column.getField()));
    }

    /**
     * Texto do grupo da linha, ex. "Batch: Fechamento"; vazio sem grupos.
     */
    private String group(Object row) {
        // With two group columns the text reads like "Batch: Fechamento / Status: Ativo".
        return groups.stream().map(g -> g.getTitle() + ": " + value(row, g)).collect(Collectors.joining(" / "));
    }

    private byte[] pdf(List<? extends IIdentity> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A4 upright when portrait, otherwise rotated to landscape.
        Document document = new Document(portrait ? PageSize.A4 : PageSize.A4.rotate());
        // The writer must be bound to the document before open() so that the content lands in the
        // byte stream.
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(title));
        // Math.max keeps the table at one column or more. With no columns, header and data cells
        // add nothing, and group cells span that single column.
        PdfPTable table = new PdfPTable(Math.max(1, columns.size()));
        table.setWidthPercentage(100);
        table.setSpacingBefore(8);
        columns.forEach(c -> table.addCell(new Phrase(c.getTitle())));
        // The first row, the column titles, is the header row and repeats on each page.
        table.setHeaderRows(1);
        String lastGroup = null;
        for (IIdentity row : rows) {
            String group = group(row);
            // lastGroup starts null and group() never returns null, so when groups exist the first
            // row always opens a group line.
            if (!groups.isEmpty() && !Objects.equals(group, lastGroup)) {
                PdfPCell cell = new PdfPCell(new Phrase(group));
                cell.setColspan(Math.max(1, columns.size()));
                table.addCell(cell);
                lastGroup = group;
            }
            columns.forEach(c -> table.addCell(new Phrase(value(row, c))));
        }
        document.add(table);
        // The PDF is only complete in the stream after close(), so the bytes are taken afterwards.
        document.close();
        return out.toByteArray();
    }

    private byte[] excel(List<? extends IIdentity> rows) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet(title);
            // index is the next free row. Each created row takes it and advances it, so group
            // lines and data rows interleave in order.
            int index = 0;
            Row header = sheet.createRow(index++);
            for (int i = 0; i < columns.size(); i++) {
                header.createCell(i).setCellValue(columns.get(i).getTitle());
            }
            String lastGroup = null;
            for (IIdentity row : rows) {
                String group = group(row);
                if (!groups.isEmpty() && !Objects.equals(group, lastGroup)) {
                    // A group line fills only the first cell of its row.
                    sheet.createRow(index++).createCell(0).setCellValue(group);
                    lastGroup = group;
                }
                Row line = sheet.createRow(index++);
                for (int i = 0; i < columns.size(); i++) {
                    line.createCell(i).setCellValue(value(row, columns.get(i)));
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private static String csvValue(String value) {
        // Values holding the separator, a quote or a newline are quoted with inner quotes doubled,
        // e.g. ab"c becomes "ab""c".
        if (value.contains(";") || value.contains("\"") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    private byte[] csv(List<? extends IIdentity> rows) {
        StringBuilder out = new StringBuilder();
        out.append(columns.stream().map(c -> csvValue(c.getTitle())).collect(Collectors.joining(";"))).append('\n');
        for (IIdentity row : rows) {
            out.append(columns.stream().map(c -> csvValue(value(row, c))).collect(Collectors.joining(";"))).append('\n');
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] txt(List<? extends IIdentity> rows) {
        // Title, a blank line, then tab-separated column titles.
        StringBuilder out = new StringBuilder(title).append("\n\n");
        out.append(columns.stream().map(IColumnList::getTitle).collect(Collectors.joining("\t"))).append('\n');
        String lastGroup = null;
        for (IIdentity row : rows) {
            String group = group(row);
            if (!groups.isEmpty() && !Objects.equals(group, lastGroup)) {
                out.append(group).append('\n');
                lastGroup = group;
            }
            out.append(columns.stream().map(c -> value(row, c)).collect(Collectors.joining("\t"))).append('\n');
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String xmlText(String value) {
        // & is replaced first; otherwise the & of the entities added for <, > and quotes would be
        // escaped again. The quote is escaped because the title goes inside an attribute.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private byte[] xml(List<? extends IIdentity> rows) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        out.append("<list title=\"").append(xmlText(title)).append("\">\n");
        for (IIdentity row : rows) {
            out.append("  <row>");
            for (IColumnList c : columns) {
                // Element names come from the field path with dots turned into underscores, e.g.
                // fieldDynamic.label becomes fieldDynamic_label.
                String tag = c.getField().replace('.', '_');
                out.append('<').append(tag).append('>').append(xmlText(value(row, c))).append("</").append(tag).append('>');
            }
            out.append("</row>\n");
        }
        out.append("</list>\n");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }
}
