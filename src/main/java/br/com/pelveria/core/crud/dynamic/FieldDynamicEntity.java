/*
 * Describes one extra field added to a data page at run time: its label, the entity and table it
 * extends, a binary flag, and where it sits on the form, in the search panel and in the datatable.
 * The persistent columns define the field. value and valueBinary are transient: they are filled
 * for the record open on screen and are never stored by this entity, because stored values live in
 * separate value rows that point back to this field. Lookups show the label as the code and "page
 * - label" as the description.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Campo dinâmico de uma página de dados: rótulo, entidade e tabela, posição no formulário, na
 * pesquisa e no datatable. value e valueBinary guardam o valor do registro aberto na tela.
 */
@Entity
@Table(name = "PELVERIA_FIELD_DYNAMIC")
public class FieldDynamicEntity extends CrudEntity {

    /**
     * Required, up to 100 characters. The lookup description starts with it.
     */
    @NotBlank
    @Column(name = "PAGE", length = 100, nullable = false)
    private String page;

    @NotBlank
    @Column(name = "LABEL", length = 100, nullable = false)
    private String label;

    /**
     * Optional, up to 100 characters, as is nameTable.
     */
    @Column(name = "NAME_ENTITY", length = 100)
    private String nameEntity;

    @Column(name = "NAME_TABLE", length = 100)
    private String nameTable;

    /**
     * Primitive, so a new field starts as false.
     */
    @Column(name = "BINARY_VALUE")
    private boolean binary;

    /**
     * The form position is required: row and column must be set before the field is persisted.
     */
    @NotNull
    @Column(name = "ROW_FORM", nullable = false)
    private Integer row;

    @NotNull
    @Column(name = "COLUMN_FORM", nullable = false)
    private Integer column;

    /**
     * The search placement is nullable, unlike the form position. rowSearch, columnSearch and
     * spanSearch may each be left unset.
     */
    @Column(name = "ROW_SEARCH")
    private Integer rowSearch;

    @Column(name = "COLUMN_SEARCH")
    private Integer columnSearch;

    @Column(name = "SPAN_SEARCH")
    private Integer spanSearch;

    /**
     * Nullable as well.
     */
    @Column(name = "COLUMN_DATATABLE")
    private Integer columnDatatable;

    /**
     * Transient: not mapped to any column, so persisting or merging this entity never writes it.
     * It lives only in the loaded instance.
     */
    @Transient
    private String value;

    /**
     * Transient in the same way, holding binary content for the record on screen.
     */
    @Transient
    private byte[] valueBinary;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNameEntity() {
        return nameEntity;
    }

    public void setNameEntity(String nameEntity) {
        this.nameEntity = nameEntity;
    }

    public String getNameTable() {
        return nameTable;
    }

    public void setNameTable(String nameTable) {
        this.nameTable = nameTable;
    }

    public boolean isBinary() {
        return binary;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public Integer getRowSearch() {
        return rowSearch;
    }

    public void setRowSearch(Integer rowSearch) {
        this.rowSearch = rowSearch;
    }

    public Integer getColumnSearch() {
        return columnSearch;
    }

    public void setColumnSearch(Integer columnSearch) {
        this.columnSearch = columnSearch;
    }

    public Integer getSpanSearch() {
        return spanSearch;
    }

    public void setSpanSearch(Integer spanSearch) {
        this.spanSearch = spanSearch;
    }

    public Integer getColumnDatatable() {
        return columnDatatable;
    }

    public void setColumnDatatable(Integer columnDatatable) {
        this.columnDatatable = columnDatatable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] getValueBinary() {
        return valueBinary;
    }

    public void setValueBinary(byte[] valueBinary) {
        this.valueBinary = valueBinary;
    }

    @Override
    public String getCodeLookup() {
        // The label alone is the code, so fields with the same label on different pages show the
        // same code. The description adds the page to tell them apart.
        return label;
    }

    @Override
    public String getDescriptionLookup() {
        // For example, page "cliente" and label "Telefone" give "cliente - Telefone".
        return page + " - " + label;
    }

    @Override
    public String toString() {
        return getDescriptionLookup();
    }
}
