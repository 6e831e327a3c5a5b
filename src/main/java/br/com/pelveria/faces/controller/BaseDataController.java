/*
 * Generic base for injected controllers that show one entity together with detail tables. After
 * injection, init builds the menu and column list of each IDataDetail field and sets the four
 * master/detail flags to true. Unless the instance is a CrudDataController, init also loads the
 * entity handed over through TransferListToData and calls consultEnviroment. consultEnviroment
 * sets the entity, clears the BaseDataDetail models, fires the load-consult event and runs methods
 * annotated with PelveRiaCrudDataStartEnviromentConsult. Menu actions are dispatched by method
 * name through reflection or ProcessMethod, and processButtonReturn fires the return event and
 * redirects to the list page.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentConsult;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadConsult;
import br.com.pelveria.core.annotation.PelveRiaEventDataReturn;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.primefaces.model.StreamedContent;

public abstract class BaseDataController<E extends IIdentity, S extends IBaseService<E>, R extends BaseRepository<E>>
        extends BaseController<E> implements IBaseDataController<E, S, R> {

    @Inject
    private transient S service;

    @Inject
    private transient R repository;

    @Inject
    @PelveRiaEventDataLoadConsult
    private Event<E> eventLoadConsult;

    @Inject
    @PelveRiaEventDataReturn
    private Event<E> eventDataReturn;

    protected E entity;

    /**
     * visibleMaster and visibleDetail have no setters in this class, so they remain true after
     * init.
     */
    private boolean blockedMaster, blockedDetail, visibleMaster, visibleDetail, firedReturn;
    private List<E> selections = new ArrayList<>();

    @PostConstruct
    private void init() {
        // Each field whose declared type is an IDataDetail must already hold an instance when this
        // runs, because its value is cast and dereferenced to call createMenu with that Field.
        Arrays.stream(ReflectionUtils.getArrayFields(this.getClass(), true, true))
                .filter(field -> IDataDetail.class.isAssignableFrom(field.getType()))
                .forEach(field -> ((IDataDetail) ReflectionUtils.getValueByField(this, field))
                        .createMenu(field));
        // Runs after the menus are created and before the entity is loaded.
        loadColumnDataTable();
        this.blockedMaster = true;
        this.blockedDetail = true;
        this.visibleMaster = true;
        this.visibleDetail = true;
        // For a CrudDataController instance, neither call is made here, so entity stays null until
        // consultEnviroment is called elsewhere.
        if (!CrudDataController.class.isAssignableFrom(getClass())) {
            configVariables();
            consultEnviroment(this.entity);
        }
    }


    @Override
    public S getService() {
        return this.service;
    }

    @Override
    public R getRepository() {
        return this.repository;
    }

    @Override
    public E getEntity() {
        return entity;
    }

    @Override
    public boolean isBlockedMaster() {
        return this.blockedMaster;
    }

    @Override
    public void setBlockedMaster(boolean blockedMaster) {
        this.blockedMaster = blockedMaster;
    }

    @Override
    public boolean isBlockedDetail() {
        return this.blockedDetail;
    }

    @Override
    public void setBlockedDetail(boolean blockedDetail) {
        this.blockedDetail = blockedDetail;
    }

    @Override
    public boolean isVisibleMaster() {
        return this.visibleMaster;
    }

    @Override
    public boolean isVisibleDetail() {
        return this.visibleDetail;
    }

    @Override
    public List<E> getSelections() {
        return selections;
    }

    @Override
    public void setSelections(List<E> selections) {
        this.selections = selections;
    }

    @Override
    public void processaMetodoActionMenuArch(String metodo)
            throws InvocationTargetException, IllegalAccessException {
        // Looks up a no-argument method by name on the runtime class; requireNonNull makes a
        // missing method raise NullPointerException instead of calling invoke on null.
        Objects.requireNonNull(
                ReflectionUtils.getMethod(this.getClass(), metodo, new Class<?>[0])).invoke(this);
    }

    @Override
    public void processaMetodoActionMenuArch(String method, E row)
            throws InvocationTargetException, IllegalAccessException {
        ProcessMethod.execute(this, method, row);
    }

    /**
     * A null predicate means the item is shown, while a null predicate in
     * processDisabledEvaluation means it is enabled.
     */
    @Override
    public boolean processRenderedEvaluation(Predicate<E> evaluate, E row) {
        if (evaluate == null) {
            return true;
        }
        return evaluate.test(row);
    }

    @Override
    public boolean processDisabledEvaluation(Predicate<E> evaluate, E row) {
        if (evaluate == null) {
            return false;
        }
        return evaluate.test(row);
    }

    @Override
    public StreamedContent processMethodMenuDownload(String method, E row)
            throws InvocationTargetException, IllegalAccessException {
        return ProcessMethod.generateStreamedContent(this, method, row);
    }

    private void loadColumnDataTable() {
        for (final Field field : ReflectionUtils.getArrayFields(this, true, true)) {
            if (IDataDetail.class.isAssignableFrom(field.getType())) {
                IDataDetail dataDetail = (IDataDetail) ReflectionUtils.getValueByField(this, field);
                // The column type is the field's first generic argument; for example, a field of
                // type X<Foo> gives columns built from Foo.
                dataDetail.setListColumnDataTable(
                        ColumnsList.create(
                                ReflectionUtils.getGenericClass(field, 0),
                                getClass(),
                                classEntity()));
            }
        }
    }

    @Override
    public void consultEnviroment(E entity) {
        // The entity is set first, so the cleared details, event observers and annotated methods
        // all see the new value; the event payload may be null.
        this.entity = entity;
        clearAllDataModelDetail();
        eventLoadConsult.fire(entity);
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentConsult.class, this);
    }

    protected void clearAllDataModelDetail() {
        // Only fields declared directly on the concrete class are scanned, not inherited ones, and
        // each must hold a non-null BaseDataDetail.
        Arrays.stream(getClass().getDeclaredFields())
                .filter(f -> BaseDataDetail.class.isAssignableFrom(f.getType()))
                .forEach(f -> ((BaseDataDetail) ReflectionUtils.getValueByField(this, f)).clearDataModel());
    }

    private void configVariables() {
        // A transferred id takes priority and is loaded in CONSULT mode, with the controller's
        // simple class name passed along. Failing that, a transferred entity that has an id is
        // reloaded the same way. Otherwise the transferred entity is kept as given, which may be
        // null.
        TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
        Long idEntity = transferListToData.getIdEntity();
        entity = transferListToData.getEntity();
        if (idEntity != null) {
            entity = getService().loadCrud(idEntity, getClass().getSimpleName(), LoadCrudType.CONSULT);
        } else if (entity != null && entity.getId() != null) {
            entity = getService().loadCrud(entity.getId(), getClass().getSimpleName(), LoadCrudType.CONSULT);
        }
    }

    @Override
    public void viewDiagram() {
        JsfUtils.redirect("../bpmn/diagram.jsf");
    }

    @Override
    public String getLabelButtonReturn() {
        return BundleUtils.messageBundle("label.voltar");
    }

    @Override
    public boolean isFiredReturn() {
        return firedReturn;
    }

    @Override
    public void processButtonReturn() {
        // The event is fired before firedReturn is set and the redirect happens, so observers
        // receive the current entity while the page is still active.
        eventDataReturn.fire(getEntity());
        firedReturn = true;
        JsfUtils.redirect(getPageList());
    }

}
