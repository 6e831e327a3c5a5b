/*
 * Holds one configuration parameter's declared texts, its typed value and where the screen shows
 * it, and converts that value to and from the text stored per tenant. BaseParameterService fills
 * description and explanation from description() and explanation(), then copies the stored text,
 * binary and other information in through the setters. On save it reads them back out through
 * getValueText and the binary getters. Subclasses override valueOf for non-String types, and the
 * is* and colspan methods to change the editor the screen uses.
 */
package br.com.pelveria.core.crud.parameter;

/**
 * Base das classes de parâmetro, uma por configuração. T é o tipo do valor; E a entidade
 * escolhida quando o parâmetro é de entidade (Void nos demais). Por padrão é um texto de uma
 * linha, com rótulo em 4 e valor em 8 colunas.
 */
public abstract class Parameter<T, E> implements IParameter<T> {

    private String description;
    private String explanation;
    private String menu;
    private String tab;
    private String fieldSet;
    private T value;
    private byte[] valueBinary;
    private String valueOtherInformation;
    private String erroSave;

    /**
     * Valor a partir do texto gravado; o padrão serve para valores String.
     */
    @SuppressWarnings("unchecked")
    protected T valueOf(String text) {
        // The unchecked cast only holds when T is String; any other T needs valueOf overridden, or
        // code that later uses getValue as a T fails with ClassCastException.
        return (T) text;
    }

    @Override
    public String getValueText() {
        // An empty rendering is stored as null, so an empty value and a missing one end up alike
        // in the entity; e.g. value "" gives null and value 42 gives "42".
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    @Override
    public void setValueText(String text) {
        // Null text clears the value without calling valueOf, so an overriding valueOf never
        // receives null.
        this.value = text == null ? null : valueOf(text);
    }

    /**
     * Accepts every value by default; BaseParameterService.save calls this before touching the
     * entity, so an override that throws stops the write.
     */
    @Override
    public void validate() {
    }

    @Override
    public boolean isMemoRich() {
        return false;
    }

    @Override
    public boolean isMemoSimple() {
        return false;
    }

    @Override
    public boolean isEntity() {
        return false;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public int getColspanLabel() {
        return 4;
    }

    @Override
    public int getColspanValue() {
        return 8;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    @Override
    public String getMenu() {
        return menu;
    }

    @Override
    public void setMenu(String menu) {
        this.menu = menu;
    }

    @Override
    public String getTab() {
        return tab;
    }

    @Override
    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    public String getFieldSet() {
        return fieldSet;
    }

    @Override
    public void setFieldSet(String fieldSet) {
        this.fieldSet = fieldSet;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public byte[] getValueBinary() {
        return valueBinary;
    }

    @Override
    public void setValueBinary(byte[] valueBinary) {
        this.valueBinary = valueBinary;
    }

    @Override
    public String getValueOtherInformation() {
        return valueOtherInformation;
    }

    @Override
    public void setValueOtherInformation(String valueOtherInformation) {
        this.valueOtherInformation = valueOtherInformation;
    }

    @Override
    public String getErroSave() {
        return erroSave;
    }

    @Override
    public void setErroSave(String erroSave) {
        this.erroSave = erroSave;
    }
}
