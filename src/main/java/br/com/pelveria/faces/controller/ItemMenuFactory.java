/*
 * Builds the lists of menu items shown for list controllers and detail fields, reading annotations
 * by reflection. For a controller, up to six fixed CRUD items are added first, each unless the
 * controller's PelveRiaListController annotation disables it. Dynamic items follow, taken from
 * repeatable class-level annotations and from annotated public methods. Field menus are built the
 * same way from three annotation types on a field. Every item gets a bundle-translated label, an
 * id, an icon, an action string and one type flag, plus optional rendered/disabled predicates
 * created reflectively.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDownload;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDownload;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds no state; every member is static, so calls can come from any controller in any order.
 */
public class ItemMenuFactory {

    /**
     * A null controller still yields all six CRUD items, because the annotation stays null and
     * null means allowed, but it yields no dynamic items. The result order is insert, clone,
     * change, consult, delete, print, show-data, direct-method, download.
     */
    @SuppressWarnings("unchecked")
    public static <A extends IBaseListController<?, ?, ?>> List<ItemMenuArch> createMenuFromListAction(A listaAction) {
        PelveRiaListController listActionConfiguration = null;
        if (listaAction != null) {
            // A controller class without the annotation also leaves this null, which enables every
            // CRUD item.
            listActionConfiguration = listaAction.getClass().getAnnotation(PelveRiaListController.class);
        }

        List<ItemMenuArch> menuActions = new ArrayList<>();
        addMenuInsert(listActionConfiguration, menuActions);
        addMenuClone(listActionConfiguration, menuActions);
        addMenuChange(listActionConfiguration, menuActions);
        addMenuConsult(listActionConfiguration, menuActions);
        addMenuDelete(listActionConfiguration, menuActions);
        addMenuPrint(listActionConfiguration, menuActions);
        // Dynamic items need an instance, since they come from reflection over its class.
        if (listaAction != null) {
            addMenusDynamicAction(listaAction, menuActions);
            addMenusDynamicDownload(listaAction, menuActions);
        }
        return menuActions;
    }

    /**
     * The item is skipped only when an annotation is present and its allowInsert flag is false;
     * the same gate is used by the other five CRUD builders.
     */
    private static void addMenuInsert(PelveRiaListController anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowInsert()) {
            return;
        }
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.incluir"));
        item.setId(ActionCrudType.INSERT.getId());
        item.setIcon("fa fa-plus-circle");
        // A plain string is stored here; for direct-method items the same field holds the
        // annotated method's name instead.
        item.setAction("callInsert");
        item.setInsert(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuClone(PelveRiaListController anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowClone()) {
            return;
        }
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.clonar"));
        // Clone, change, consult and delete get orders -4 to -1 in that sequence; insert and print
        // set no order here.
        item.setOrder(-4);
        item.setId(ActionCrudType.CLONE.getId());
        item.setIcon("fa fa-copy");
        item.setAction("callClone");
        item.setClone(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuChange(PelveRiaListController anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowChange()) {
            return;
        }
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.alterar"));
        item.setOrder(-3);
        item.setId(ActionCrudType.CHANGE.getId());
        item.setIcon("fa fa-pencil-square-o");
        item.setAction("callChange");
        item.setChange(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuConsult(PelveRiaListController anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowConsult()) {
            return;
        }
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.consultar"));
        item.setOrder(-2);
        item.setId(ActionCrudType.CONSULT.getId());
        item.setIcon("fa fa-search-plus fa-1x");
        item.setAction("callConsult");
        item.setConsult(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuDelete(PelveRiaListController anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowDelete()) {
            return;
        }
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.excluir"));
        item.setOrder(-1);
        item.setId(ActionCrudType.DELETE.getId());
        item.setIcon("fa fa-trash-o");
        item.setAction("callDelete");
        item.setDelete(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuPrint(PelveRiaListController anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowPrint()) {
            return;
        }
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.imprimir"));
        item.setId(ActionCrudType.PRINT.getId());
        item.setIcon("fa fa-print");
        item.setAction("exportPdf");
        item.setPrint(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    /**
     * getAnnotationsByType also returns repeated show-data annotations, so one class can add
     * several items. getMethods includes inherited public methods, and its order is not defined,
     * so the order of direct items follows the JVM.
     */
    private static <A extends IBaseListController<?, ?, ?>> void addMenusDynamicAction(A listaAction, List<ItemMenuArch> menuAcoes) {
        Arrays.stream(listaAction.getClass().getAnnotationsByType(PelveRiaDynamicShowDataController.class)).forEach(a -> menuAcoes.add(addMenusDynamicShowDataAction(a)));
        // Each public method carrying PelveRiaDynamicDirectController becomes one item whose
        // action is that method's name.
        Arrays.stream(listaAction.getClass().getMethods()).filter(m -> m.getAnnotation(PelveRiaDynamicDirectController.class) != null).forEach(m -> menuAcoes.add(addMenusDynamicDirectAction(m.getAnnotation(PelveRiaDynamicDirectController.class), m.getName())));
    }

    /**
     * Every show-data item shares the action "callActionDynamic", so items of this kind differ by
     * id, label and settings.
     */
    private static ItemMenuArch addMenusDynamicShowDataAction(PelveRiaDynamicShowDataController annotation) {
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(annotation.labelMenu()));
        // This label goes in untranslated, unlike the menu label and the confirmation texts.
        item.setValueDontSaveTask(annotation.labelButtonDontEndTask());
        item.setOrder(annotation.order());
        item.setId(annotation.id());
        item.setIcon(annotation.icon());
        item.setAction("callActionDynamic");
        item.setDynamicWithData(true);
        item.setRendered(true);
        item.setDisabled(false);
        item.setElRendered(annotation.elRendered());
        item.setElDisabled(annotation.elDisabled());
        item.setConfirmation(annotation.confirmation());
        // The header and message are translated even when confirmation is off.
        item.setHeaderConfirmation(BundleUtils.messageBundle(annotation.headerConfirmation()));
        item.setMessageConfirmation(BundleUtils.messageBundle(annotation.messageConfirmation()));
        addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
        return item;
    }

    /**
     * The action is the reflected method name, so renaming the method changes the item's action;
     * the showMessageSuccess flag is copied only for this kind.
     */
    private static ItemMenuArch addMenusDynamicDirectAction(PelveRiaDynamicDirectController annotation, String nameMethod) {
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(annotation.labelMenu()));
        item.setOrder(annotation.order());
        item.setId(annotation.id());
        item.setIcon(annotation.icon());
        item.setAction(nameMethod);
        item.setDynamicNoData(true);
        item.setRendered(true);
        item.setDisabled(false);
        item.setElRendered(annotation.elRendered());
        item.setElDisabled(annotation.elDisabled());
        item.setConfirmation(annotation.confirmation());
        item.setHeaderConfirmation(BundleUtils.messageBundle(annotation.headerConfirmation()));
        item.setMessageConfirmation(BundleUtils.messageBundle(annotation.messageConfirmation()));
        item.setShowMessageSuccess(annotation.showMessageSuccess());
        addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
        return item;
    }

    /**
     * Here the action comes from each annotation's methodName value, not from a reflected method.
     * The show-data, direct and download lists are concatenated in that order, so a field with one
     * of each yields three items.
     */
    @SuppressWarnings("unchecked")
    private static List<ItemMenuArch> listItemMenuFromAnnotationDataDetail(Field f) {
        List<ItemMenuArch> listMenu = Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailShowDataController.class)).map(a -> {
            ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu()));
            item.setOrder(a.order());
            item.setId(a.id());
            item.setIcon(a.icon());
            item.setAction(a.methodName());
            item.setDynamicWithData(true);
            item.setRendered(true);
            item.setDisabled(false);
            item.setElRendered(a.elRendered());
            item.setElDisabled(a.elDisabled());
            addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
            return item;
        }).collect(Collectors.toList());

        listMenu.addAll(Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailDirectController.class)).map(a -> {
            ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu()));
            item.setOrder(a.order());
            item.setId(a.id());
            item.setIcon(a.icon());
            item.setAction(a.methodName());
            item.setDynamicNoData(true);
            item.setRendered(true);
            item.setDisabled(false);
            item.setElRendered(a.elRendered());
            item.setElDisabled(a.elDisabled());
            addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
            return item;
        }).collect(Collectors.toList()));

        listMenu.addAll(Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailDownload.class)).map(a -> {
            ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu()));
            item.setOrder(a.order());
            item.setId(a.id());
            item.setIcon(a.icon());
            item.setAction(a.methodName());
            item.setDynamicDownload(true);
            item.setRendered(true);
            item.setDisabled(false);
            item.setElRendered(a.elRendered());
            item.setElDisabled(a.elDisabled());
            addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
            return item;
        }).collect(Collectors.toList()));

        return listMenu;

    }

    /**
     * Only the runtime class of the argument is used, so any object is accepted.
     */
    private static <T> void addMenusDynamicDownload(T listAction, List<ItemMenuArch> menuAcoes) {
        // Each public method carrying PelveRiaDynamicDownload adds one item, whose action is that
        // method's name.
        Arrays.stream(listAction.getClass().getMethods()).filter(m -> m.getAnnotation(PelveRiaDynamicDownload.class) != null).forEach(m -> menuAcoes.add(addMenuDynamicDownload(m)));
    }

    /**
     * The lookup repeats the filter's check, and because of that filter the annotation is never
     * null here.
     */
    private static ItemMenuArch addMenuDynamicDownload(Method m) {
        PelveRiaDynamicDownload annotation = m.getAnnotation(PelveRiaDynamicDownload.class);
        ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(annotation.labelMenu()));
        item.setOrder(annotation.order());
        item.setId(annotation.id());
        item.setIcon(annotation.icon());
        item.setAction(m.getName());
        item.setDynamicDownload(true);
        item.setRendered(true);
        item.setDisabled(false);
        item.setElRendered(annotation.elRendered());
        item.setElDisabled(annotation.elDisabled());
        addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
        return item;
    }

    /**
     * A class that is an interface leaves the item's evaluation unset. A concrete class is created
     * through its no-argument constructor, so each item gets its own predicate. If creation fails,
     * say an abstract class or one with no no-arg constructor, the exception is logged and the
     * item keeps only its fixed flags. The two tries are separate, so a failure in the rendered
     * predicate still lets the disabled one be set.
     */
    @SuppressWarnings("rawtypes")
    private static void addInstanceEvaluateRenderedDisabled(ItemMenuArch itemMenuArch, Class<? extends Predicate> evaluationRendered, Class<? extends Predicate> evaluationDisabled) {
        try {
            if (!evaluationRendered.isInterface()) {
                itemMenuArch.setEvaluationRendered(evaluationRendered.getDeclaredConstructor().newInstance());
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
        try {
            if (!evaluationDisabled.isInterface()) {
                itemMenuArch.setEvaluationDisabled(evaluationDisabled.getDeclaredConstructor().newInstance());
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

    /**
     * Builds only field-level detail items; no CRUD items are added.
     */
    public static List<ItemMenuArch> createMenuFromField(Field field) {
        return listItemMenuFromAnnotationDataDetail(field);
    }

}
