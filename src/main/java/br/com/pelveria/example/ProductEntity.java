/*
 * Persists products with a required code and name, and returns those same two fields as the lookup
 * code and lookup description.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.dynamic.IDynamicColumn;
import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

/**
 * Aplicação de exemplo: produto, cadastro que aceita campos dinâmicos.
 */
@Entity
@Table(name = "EXAMPLE_PRODUCT")
public class ProductEntity extends CrudEntity implements IDynamicColumn {

    /**
     * NotBlank rejects null, empty and whitespace-only values during bean validation, while the
     * column mapping adds NOT NULL and a 50-character limit in the schema.
     */
    @NotBlank
    @Column(name = "CODE", length = 50, nullable = false)
    private String code;

    @NotBlank
    @Column(name = "NAME", length = 200, nullable = false)
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCodeLookup() {
        // The lookup code is the stored product code as entered, with no formatting.
        return code;
    }

    @Override
    public String getDescriptionLookup() {
        return name;
    }
}
