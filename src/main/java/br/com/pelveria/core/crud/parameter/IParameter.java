package br.com.pelveria.core.crud.parameter;

import java.io.Serializable;

/**
 * Um parâmetro do sistema: o que a classe declara (descrição, explicação, sistema), o valor T
 * gravado por inquilino e onde a tela o mostra (menu, aba e grupo).
 */
public interface IParameter<T> extends Serializable {

    String description();

    String explanation();

    /**
     * Sistema a que o parâmetro pertence (filtro de {@link PelveRiaParameterFilterSystem}).
     */
    String system();

    String getDescription();

    String getExplanation();

    String getMenu();

    void setMenu(String menu);

    String getTab();

    void setTab(String tab);

    String getFieldSet();

    void setFieldSet(String fieldSet);

    T getValue();

    void setValue(T value);

    /**
     * O valor como texto gravado no banco; null quando vazio.
     */
    String getValueText();

    void setValueText(String text);

    byte[] getValueBinary();

    void setValueBinary(byte[] valueBinary);

    /**
     * Informação que acompanha o valor, ex. o nome do arquivo enviado.
     */
    String getValueOtherInformation();

    void setValueOtherInformation(String valueOtherInformation);

    /**
     * Erro da última gravação; null quando gravou.
     */
    String getErroSave();

    void setErroSave(String erroSave);

    boolean isMemoRich();

    boolean isMemoSimple();

    boolean isEntity();

    boolean isFile();

    int getColspanLabel();

    int getColspanValue();

    /**
     * Regra do valor antes de gravar: ValidationException quando não vale.
     */
    void validate();
}
