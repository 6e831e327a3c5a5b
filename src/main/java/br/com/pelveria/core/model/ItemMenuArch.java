/*
 * A mutable, serializable bean for one action-menu entry; only `value` is set by the constructor,
 * and all other fields start as null, false or 0. Its flags fall into two independent groups: six
 * CRUD flags read by `isCrud` and three dynamic kinds read by `isDynamic`. Nothing here keeps the
 * groups exclusive, so one item can report both. Display and enabling exist in three forms: plain
 * booleans, EL expression strings and `Predicate` evaluators. Only the predicates are transient.
 */
package br.com.pelveria.core.model;

import java.io.Serializable;
import java.util.function.Predicate;

/**
 * Item do menu de ações de uma lista ou de um detalhe: ação padrão do CRUD, ação dinâmica ou
 * download, com as regras de exibição e habilitação.
 */
public class ItemMenuArch implements Serializable {

    private String id;
    private String value;
    private String icon;
    private String action;
    /**
     * Plain int, so an item that never gets an order sorts as 0.
     */
    private int order;
    private String valueDontSaveTask;
    private boolean insert;
    private boolean clone;
    private boolean change;
    private boolean consult;
    private boolean delete;
    private boolean print;
    /**
     * The three dynamic kinds: with a data screen, with no data, and a file download.
     */
    private boolean dynamicWithData;
    private boolean dynamicNoData;
    private boolean dynamicDownload;
    private boolean disabled;
    /**
     * Defaults to false, so an item built only through the constructor reports itself as not
     * rendered until `setRendered(true)`.
     */
    private boolean rendered;
    /**
     * The EL strings are stored as given; nothing in this class evaluates them.
     */
    private String elRendered;
    private String elDisabled;
    /**
     * The header and message below go with this flag; they are plain strings and stay null unless
     * set.
     */
    private boolean confirmation;
    private String headerConfirmation;
    private String messageConfirmation;
    private boolean showMessageSuccess;
    @SuppressWarnings("rawtypes")
    private transient Predicate evaluationRendered;
    @SuppressWarnings("rawtypes")
    private transient Predicate evaluationDisabled;

    public ItemMenuArch(String value) {
        this.value = value;
    }

    /**
     * Ação dinâmica: com tela de dados, direta ou download.
     */
    public boolean isDynamic() {
        // True if any one of the three dynamic kinds is set; `isCrud` can be true at the same
        // time.
        return dynamicWithData || dynamicNoData || dynamicDownload;
    }

    /**
     * Ação padrão do CRUD.
     */
    public boolean isCrud() {
        // True if any of the six CRUD flags is set; each flag is set separately, so several may be
        // on at once.
        return insert || clone || change || consult || delete || print;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getValueDontSaveTask() {
        return valueDontSaveTask;
    }

    public void setValueDontSaveTask(String valueDontSaveTask) {
        this.valueDontSaveTask = valueDontSaveTask;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isClone() {
        return clone;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isConsult() {
        return consult;
    }

    public void setConsult(boolean consult) {
        this.consult = consult;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isDynamicWithData() {
        return dynamicWithData;
    }

    public void setDynamicWithData(boolean dynamicWithData) {
        this.dynamicWithData = dynamicWithData;
    }

    public boolean isDynamicNoData() {
        return dynamicNoData;
    }

    public void setDynamicNoData(boolean dynamicNoData) {
        this.dynamicNoData = dynamicNoData;
    }

    public boolean isDynamicDownload() {
        return dynamicDownload;
    }

    public void setDynamicDownload(boolean dynamicDownload) {
        this.dynamicDownload = dynamicDownload;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public String getElRendered() {
        return elRendered;
    }

    public void setElRendered(String elRendered) {
        this.elRendered = elRendered;
    }

    public String getElDisabled() {
        return elDisabled;
    }

    public void setElDisabled(String elDisabled) {
        this.elDisabled = elDisabled;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public String getHeaderConfirmation() {
        return headerConfirmation;
    }

    public void setHeaderConfirmation(String headerConfirmation) {
        this.headerConfirmation = headerConfirmation;
    }

    public String getMessageConfirmation() {
        return messageConfirmation;
    }

    public void setMessageConfirmation(String messageConfirmation) {
        this.messageConfirmation = messageConfirmation;
    }

    public boolean isShowMessageSuccess() {
        return showMessageSuccess;
    }

    public void setShowMessageSuccess(boolean showMessageSuccess) {
        this.showMessageSuccess = showMessageSuccess;
    }

    @SuppressWarnings("rawtypes")
    public Predicate getEvaluationRendered() {
        // Null unless set, and again null after deserialization, since the field is transient.
        return evaluationRendered;
    }

    @SuppressWarnings("rawtypes")
    public void setEvaluationRendered(Predicate evaluationRendered) {
        this.evaluationRendered = evaluationRendered;
    }

    @SuppressWarnings("rawtypes")
    public Predicate getEvaluationDisabled() {
        return evaluationDisabled;
    }

    @SuppressWarnings("rawtypes")
    public void setEvaluationDisabled(Predicate evaluationDisabled) {
        this.evaluationDisabled = evaluationDisabled;
    }
}
