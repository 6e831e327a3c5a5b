/*
 * Stores one parameter value row for one tenant, keyed by the parameter's class name. The row
 * holds the value text, binary content, an extra information string and the login that last
 * changed it. BaseParameterService finds rows by idMultitenant and name and rewrites every column
 * on each save. The unique constraint on that pair makes a second row for the same tenant and
 * parameter fail in the database.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Valor gravado de um parâmetro (pelo nome da classe) de um inquilino.
 */
@Entity
@Table(name = "PELVERIA_PARAMETER", uniqueConstraints = @UniqueConstraint(columnNames = {"ID_MULTITENANT", "NAME"}))
public class ParameterEntity extends CrudEntity {

    @Column(name = "ID_MULTITENANT", nullable = false)
    private Long idMultitenant;

    @Column(name = "NAME", nullable = false)
    private String name;

    // Declared with length 4000, so parameter text longer than that does not fit this column.
    @Column(name = "VALUE_TEXT", length = 4000)
    private String valueText;

    @Lob
    @Column(name = "VALUE_BINARY")
    private byte[] valueBinary;

    @Column(name = "OTHER_INFORMATION")
    private String valueOtherInformation;

    // Set from IUser.getLogin on every save, whether the row is inserted or changed.
    @Column(name = "LOGIN_CHANGE")
    private String loginChange;

    public Long getIdMultitenant() {
        return idMultitenant;
    }

    public void setIdMultitenant(Long idMultitenant) {
        this.idMultitenant = idMultitenant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public byte[] getValueBinary() {
        return valueBinary;
    }

    public void setValueBinary(byte[] valueBinary) {
        this.valueBinary = valueBinary;
    }

    public String getValueOtherInformation() {
        return valueOtherInformation;
    }

    public void setValueOtherInformation(String valueOtherInformation) {
        this.valueOtherInformation = valueOtherInformation;
    }

    public String getLoginChange() {
        return loginChange;
    }

    public void setLoginChange(String loginChange) {
        this.loginChange = loginChange;
    }

    // Lookup lists show the stored parameter class name.
    @Override
    public String getDescriptionLookup() {
        return name;
    }
}
