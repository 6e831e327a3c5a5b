/*
 * Base CDI controller for a CRUD edit screen. At startup it reads the action (insert, clone,
 * change, consult, delete or dynamic) and the entity handed over by the list screen, reloads the
 * entity through the service, and prepares the screen by firing the matching CDI event and running
 * the annotated start hooks. On save it rejects pending detail edits, runs before-save hooks,
 * calls the service method for the current action, writes or removes the page's dynamic field
 * values, runs after-save hooks, and then shows a success message or redirects. actionCrud,
 * entity, annotationDynamic and fieldDynamics are shared state that nearly every method reads, so
 * startup must fill them first. Failures are logged and shown as a header message; the task calls
 * instead abort JSF processing.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudData;
import br.com.pelveria.core.annotation.PelveRiaCrudDataAfterSave;
import br.com.pelveria.core.annotation.PelveRiaCrudDataBeforeSave;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentChange;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentClone;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentDelete;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentDynamic;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentInsert;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaEventDataCancel;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadChange;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadClone;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadDelete;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadDynamicQualifier;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadInsert;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicJpqlBuilder;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicJpqlBuilder;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.event.Event;
import javax.faces.event.AbortProcessingException;
import javax.inject.Inject;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Generic base for the concrete screen controllers: E is the entity being edited, S its service
 * and R its repository; each concrete subclass supplies the screen-specific methods read here,
 * such as getPageList and the detail fields.
 */
@PelveRiaCrudData
public abstract class CrudDataController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
		extends BaseDataController<E, S, R>
		implements ICrudDataController<E, S, R> {

	/**
	 * Key in GlobalInformation holding whether the BPM task should be finalized; callEndTask and
	 * callDontEndTask set it, and callSave reads it and writes it back.
	 */
	private static final String PELVERIA_BPM_CHECK_FINALIZE_TASK = "pelveria.bpm.checkFinalizeTask";

	/**
	 * Each qualified event is fired once, when the screen starts in the matching action, with the
	 * entity the screen will work on, so observers can fill defaults or react.
	 */
	@Inject
	@PelveRiaEventDataLoadInsert
	private Event<E> eventDataLoadInsert;
	@Inject
	@PelveRiaEventDataLoadClone
	private Event<E> eventDataLoadClone;
	@Inject
	@PelveRiaEventDataLoadChange
	private Event<E> eventDataLoadChange;
	@Inject
	@PelveRiaEventDataLoadDelete
	private Event<E> eventDataLoadDelete;
	@Inject
	@PelveRiaEventDataCancel
	private Event<E> eventDataCancel;

	/**
	 * Unqualified event; dynamicEnviroment narrows it at runtime with a qualifier built from
	 * idDynamic, so only observers of that dynamic action receive it.
	 */
	@Inject
	private Event<E> eventLoadDynamic;

	/**
	 * Current screen action. When it is null, every isState check returns false, so
	 * startEnviroment prepares nothing and callSave calls no service method.
	 */
	private ActionCrudType actionCrud;

	/**
	 * Describes the dynamic action taken from the transfer data; it is null outside dynamic flows,
	 * and only some of its readers check for that.
	 */
	private transient PelveRiaDynamicShowDataController annotationDynamic;

	/**
	 * Id of the dynamic action; configVariablesDataController also passes it to the service before
	 * any entity is loaded.
	 */
	private String idDynamic;

	/**
	 * Label handed over by the menu; when present it overrides the annotation label in
	 * labelDynamic.
	 */
	private String labelMenuDynamic;

	/**
	 * These flags are set at the start of cancel, save and dynamic calls, before anything can
	 * fail. Nothing here resets them, so once set they stay true for the rest of the bean's life.
	 */
	private boolean firedCancel;
	private boolean firedSave;
	private boolean firedDynamic;

	/**
	 * Dynamic fields configured for the current page, ordered by row then column. They are loaded
	 * only when isUsageDynamicColumn is true; otherwise this stays null and every reader returns
	 * early.
	 */
	private List<FieldDynamicEntity> fieldDynamics;

	/**
	 * Id used to find stored dynamic values. It is kept apart from entity because a clone replaces
	 * the entity, yet the values must still come from the original record.
	 */
	private Long idEntityOriginal;

	/** Visibilidade da mensagem de erro */
	private boolean showMessageError;

	/**
	 * Order matters: startEnviroment sets actionCrud and idEntityOriginal, which fillFieldDynamics
	 * reads to decide whether and where to load stored values.
	 */
	@PostConstruct
	private void initCrudDataController() {
		this.startEnviroment();
		this.fillFieldDynamics();
	}

	@PreDestroy
	private void endCrudDataController() {
		// Clears the transfer data kept for this entity class when the bean is destroyed.
		this.endEnviroment();
	}

	@Override
	public void startEnviroment() {
		try {
			// Must run first: it fills actionCrud, entity and annotationDynamic, which the lock
			// check and the branches below depend on.
			this.configVariablesDataController();

			// && binds tighter than ||, so consult and delete always lock master and details,
			// while a dynamic screen locks them only when its annotation has blockedMaster set. A
			// dynamic screen with no annotation stays unlocked.
			boolean blocked = this.isStateConsult()
					|| this.isStateDelete()
					|| this.isStateDynamic() && this.annotationDynamic != null
					&& this.annotationDynamic.blockedMaster();
			setBlockedMaster(blocked);
			setBlockedDetail(blocked);

			// venho para tela no tipo insert
			if (this.isStateInsert()) {
				// Insert ignores any transferred entity and works on a new one from the service.
				this.insertEnviroment();

				// venho para tela do tipo clone
			} else if (this.isStateClone()) {
				this.cloneEnviroment(this.entity);

				// venho para tela do tipo change
			} else if (this.isStateChange()) {
				this.changeEnviroment(this.entity);

				// venho para tela do tipo consult
			} else if (this.isStateConsult()) {
				this.consultEnviroment(this.entity);

				// venho para tela do tipo delete
			} else if (this.isStateDelete()) {
				this.deleteEnviroment(this.entity);

				// venho para tela do tipo dynamic
			} else if (this.isStateDynamic()) {
				this.dynamicEnviroment(this.entity);
			}

		} catch (Exception ex) {
			// Any setup failure, including a failed entity load, is shown and not rethrown, so the
			// bean is still created with whatever state was reached.
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	private void endEnviroment() {
		TransferListToData<E> transferListToData = new TransferListToData<>(this.classEntity());
		transferListToData.clear();
	}

	private void configVariablesDataController() {
		// Each instance reads the data stored for this controller's entity class.
		TransferListToData<E> transferListToData = new TransferListToData<>(this.classEntity());
		this.actionCrud = transferListToData.getActionCrud();

		Long idEntity = transferListToData.getIdEntity();
		this.entity = transferListToData.getEntity();
		this.annotationDynamic = transferListToData.getAnnotationDynamic();
		this.idDynamic = transferListToData.getIdDynamic();
		this.labelMenuDynamic = transferListToData.getLabelMenuDynamic();

		// se tem id dynamico na tela, ja devo colocar no service
		getService().setIdDynamic(idDynamic);

		// The load type tells the service why the entity is loaded; insert, dynamic and a missing
		// action all map to ANY.
		LoadCrudType type = getLoadCrudType(transferListToData);

		// na consutla, vem idEntity na lista ou no data transfer
		if (idEntity != null) {
			// An id from the list takes precedence. For example, id 42 with action CHANGE leads to
			// loadCrud(42, controller simple name, CHANGE), and that result replaces any
			// transferred entity.
			this.entity = getService().loadCrud(idEntity,
					this.getClass().getSimpleName(),
					type);
			// na tela do crud de edição vem entidade e o id referencia
		} else if (this.entity != null
				&& this.entity.getId() != null) {
			// A transferred entity that has an id is reloaded so the screen edits the stored
			// state; an entity without an id is kept as handed over.
			this.entity = getService().loadCrud(this.entity.getId(),
					this.getClass().getSimpleName(),
					type);
		}

		// The id handed over in the transfer data, or else the id of the transferred entity, so
		// fillFieldDynamics finds the stored values either way.
		this.idEntityOriginal = idEntity != null || this.entity == null ? idEntity : this.entity.getId();
	}

	/**
	 * Checks the flags in a fixed order and returns the first match; anything else, including
	 * insert and dynamic, falls through to ANY.
	 */
	private static <E extends ICrudEntity> LoadCrudType getLoadCrudType(TransferListToData<E> transferListToData) {
		if (transferListToData.getActionCrud() == null) {
			return LoadCrudType.ANY;
		} else if (transferListToData.getActionCrud().isClone()) {
			return LoadCrudType.CLONE;
		} else if (transferListToData.getActionCrud().isChange()) {
			return LoadCrudType.CHANGE;
		} else if (transferListToData.getActionCrud().isConsult()) {
			return LoadCrudType.CONSULT;
		} else if (transferListToData.getActionCrud().isDelete()) {
			return LoadCrudType.DELETE;
		}
		return LoadCrudType.ANY;
	}

	@Override
	public void insertEnviroment() {
		// The controller's simple class name lets the service build a screen-specific entity.
		// Details are cleared before the event, so observers see empty detail models.
		this.entity = getService().createEntity(this.getClass().getSimpleName());
		this.clearAllDataModelDetail();
		this.eventDataLoadInsert.fire(this.entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentInsert.class, this);
	}

	@Override
	public void cloneEnviroment(E entity) {
		this.entity = entity;
		// Details are cleared while entity still holds the original; only afterwards is it swapped
		// for the service's clone.
		this.clearAllDataModelDetail();
		// The screen works on the clone from here on, and the load-clone event is fired with it.
		this.entity = getService().cloneEntity(entity);
		eventDataLoadClone.fire(this.entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentClone.class, this);
	}

	@Override
	public void changeEnviroment(E entity) {
		this.entity = entity;
		this.clearAllDataModelDetail();
		// After the assignment, the parameter and this.entity are the same object, so observers
		// get the entity the screen will edit.
		eventDataLoadChange.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentChange.class, this);
	}

	@Override
	public void deleteEnviroment(E entity) {
		this.entity = entity;
		this.clearAllDataModelDetail();
		eventDataLoadDelete.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentDelete.class, this);
	}

	@Override
	public void dynamicEnviroment(E entity) {
		this.entity = entity;
		this.clearAllDataModelDetail();
		// The qualifier carries idDynamic, so observers declared for a different dynamic id are
		// not notified.
		Annotation qualifier = new PelveRiaEventDataLoadDynamicQualifier(this.idDynamic);
		Event<E> eventQualifier = eventLoadDynamic.select(qualifier);
		eventQualifier.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentDynamic.class, this);
	}

	@Override
	public void callEndTask() {
		try {
			// Validation runs before the flag is written, so a pending detail edit leaves the
			// previous task decision unchanged.
			validDataDetailDontSave();

			GlobalInformation.getInstance().set(PELVERIA_BPM_CHECK_FINALIZE_TASK, true);
		} catch (Exception be) {
			JavaScriptUtils.showMessageHeaderError(be);
			// Thrown after showing the message so JSF aborts processing of the current event.
			throw new AbortProcessingException();
		}
	}

	@Override
	public void callDontEndTask() {
		try {
			validDataDetailDontSave();

			GlobalInformation.getInstance().set(PELVERIA_BPM_CHECK_FINALIZE_TASK, false);
		} catch (Exception be) {
			JavaScriptUtils.showMessageHeaderError(be);
			throw new AbortProcessingException();
		}
	}

	@Override
	public void callSave() {
		// Both flags are set before the try, so they hold even when the save fails;
		// showMessageError set here makes applyError show the error.
		this.firedSave = true;
		this.showMessageError = true;
		try {
			// Pending detail edits abort the save before any hook or service call runs.
			this.validDataDetailDontSave();

			// executa metodo cdi antes do save
			AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataBeforeSave.class, this);

			// Read after the before-save hooks, which may change it, and written back after the
			// service call, so the decision in force when saving began is what remains stored.
			boolean endTask = (boolean) GlobalInformation.getInstance()
					.get(PELVERIA_BPM_CHECK_FINALIZE_TASK, false);

			if (this.isStateInsert()) {
				// For insert and clone, the entity is saved first, so it has an id before its
				// dynamic values are stored with that id.
				this.saveInsert();
				this.insertValueDynamics();
			} else if (this.isStateClone()) {
				this.saveClone();
				this.insertValueDynamics();
			} else if (this.isStateChange()) {
				// metodo saveChange existir, o uso é no controller filho fazer
				// validação personalizada de alguma regra.
				this.entity = this.saveChange();
				this.changeValueDynamics();
			} else if (this.isStateDynamic()) {
				// metodo saveDynamic existir, o uso é no controller filho fazer
				// validação personalizada de alguma regra.
				this.entity = this.saveDynamic();
				this.changeValueDynamics();
			} else if (this.isStateDelete()) {
				// The entity is deleted first and its dynamic values afterwards; both use the same
				// entity id.
				this.saveDelete();
				this.deleteValueDynamics();
			}

			GlobalInformation.getInstance().set(PELVERIA_BPM_CHECK_FINALIZE_TASK, endTask);

			// executa metodo cdi depois de salvar
			AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataAfterSave.class, this);

			// chama alertas de sucesso
			if (this.isShowMessageSuccess()) {
				// A success message either redirects to the list page itself or stays on the
				// screen; without a message, a redirect can still happen on its own.
				if (this.isRedirectPageAfterButtonSave()) {
					showMessageBodySuccessRedirect(this.getTitleSuccess(),
							this.getDescriptionSuccess(), this.getPageList());
				} else {
					showMessageBodySuccessNoRedirect(this.getTitleSuccess(),
							this.getDescriptionSuccess());
				}
			} else if (this.isRedirectPageAfterButtonSave()) {
				redirect(this.getPageList());
			}

			// final mudar o tipo de gravação se estava fazendo clone ou add
			// Após criar a entidade, fica como change (mesma tela de alteração)
			if ((this.isStateInsert() || this.isStateClone()) && this.isReloadEntity()) {
				this.actionCrud = ActionCrudType.CHANGE;
				// o usuario fez alteração dentro do metodo saveInsert ou
				// saveClone
				// o dados que estão na tela podem pode não ser os mesmos do
				// banco.
				this.entity = getService().loadCrud(this.entity.getId());
			}
		} catch (Exception ex) {
			// Every failure in the steps above, including in the hooks, ends here and is never
			// rethrown.
			applyError(ex);
		}
	}

	@Override
	public void saveInsert() {
		// saveInsert and saveClone both insert; they are separate so a subclass can override one
		// of them with its own rules.
		getService().insert(this.entity, groupsBeanValidation(), validations());
	}

	@Override
	public void saveClone() {
		getService().insert(this.entity, groupsBeanValidation(), validations());
	}

	@Override
	public E saveChange() {
		return getService().change(this.entity, groupsBeanValidation(), validations());
	}

	@Override
	public E saveDynamic() {
		return getService().change(this.entity, groupsBeanValidation(), validations());
	}

	@Override
	public void saveDelete() {
		getService().delete(this.entity, groupsBeanValidation(), validations());
	}

	@Override
	public ActionCrudType getActionCrud() {
		return this.actionCrud;
	}

	@Override
	public String getLabelAction() {
		// With no action, the label is empty rather than null.
		if (this.getActionCrud() == null) {
			return "";
		}
		// A dynamic action takes its label from labelDynamic; any other action uses the enum's own
		// description.
		return this.getActionCrud().isDynamic() ? this.labelDynamic() : this.getActionCrud().getDescription();
	}

	@Override
	public String getLabelButtonSave() {
		// On a delete screen, the save button reads as delete.
		return BundleUtils.messageBundle(this.isStateDelete() ? "label.excluir" : "label.gravar");
	}

	@Override
	public String getLabelButtonCancel() {
		return BundleUtils.messageBundle("label.cancelar");
	}

	@Override
	public boolean isShowButtonCancel() {
		// Shown for every action except consult; a consult screen shows the return button instead,
		// and a null action shows neither.
		return this.isStateInsert()
				|| this.isStateClone()
				|| this.isStateChange()
				|| this.isStateDelete()
				|| this.isStateDynamic();
	}

	@Override
	public boolean isShowButtonReturn() {
		return this.isStateConsult();
	}

	@Override
	public boolean isShowButtonSave() {
		// Save is offered only for insert, clone and change; delete has its own button, and
		// dynamic actions use the generated command links.
		return this.isStateInsert() || this.isStateClone() || this.isStateChange();
	}

	@Override
	public boolean isShowButtonDelete() {
		return this.isStateDelete();
	}

	@Override
	public void callMethodDynamic() {
		this.callMethodDynamic(this.getMethodDynamic());
	}

	@Override
	public void callMethodDynamic(String method) {
		// Unlike callSave, this does not validate details or run save hooks; it only invokes the
		// named method.
		this.firedDynamic = true;
		this.showMessageError = true;
		try {
			// passa o proprio master como parametro, quando o metodo o recebe
			if (ReflectionUtils.getMethod(this.getClass(),
					method,
					new Class[]{this.entity.getClass()}) == null) {
				ReflectionUtils.executeMethod(this, method);
			} else {
				ReflectionUtils.executeMethod(this, method, this.entity);
			}

			// chama alertas de sucesso
			if (this.isShowMessageSuccess()) {
				if (this.isRedirectPageAfterButtonSave()) {
					JavaScriptUtils.showMessageBodySuccessRedirect(this.getTitleSuccess(),
							this.getDescriptionSuccess(), this.getPageList());
				} else {
					JavaScriptUtils.showMessageBodySuccessNoRedirect(this.getTitleSuccess(),
							this.getDescriptionSuccess());
				}
			}
		} catch (Exception ex) {
			applyError(ex);
		}
	}

	/**
	 * Logs every error, then shows it as a header message when showMessageError is set; otherwise
	 * it only hides the processing indicator.
	 */
	private void applyError(Exception ex) {
		LogUtils.generate(ex);
		if (this.showMessageError) {
			showMessageHeaderError(ex);
		} else {
			hideMessageProcess();
		}
	}

	@Override
	public String getTitleSuccess() {
		return BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
	}

	@Override
	public String getDescriptionSuccess() {
		return "";
	}

	@Override
	public void callMethodDynamic(CrudDataDetail<E> dataDetail) {
		// Runs the method named by the detail's annotation with the detail's row entity. Errors
		// are shown directly, not through applyError, so showMessageError plays no part.
		try {
			ReflectionUtils.executeMethod(this,
					dataDetail.getAnnotationDynamic().methodName(),
					dataDetail.getEntity());
			if (dataDetail.getAnnotationDynamic().showMessageSuccess()) {
				JavaScriptUtils.showMessageBodySuccessNoRedirect(this.getTitleSuccess(),
						this.getDescriptionSuccess());
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	@Override
	public void processButtonCancel() {
		// The cancel event sees the entity as the screen left it, before the redirect to the list
		// page.
		this.eventDataCancel.fire(this.getEntity());
		this.firedCancel = true;
		JsfUtils.redirect(this.getPageList());
	}

	@Override
	public boolean isStateInsert() {
		// Each state check returns false for a null action, so none of them can throw.
		return this.getActionCrud() != null && this.getActionCrud().isInsert();
	}

	@Override
	public boolean isStateClone() {
		return this.getActionCrud() != null && this.getActionCrud().isClone();
	}

	@Override
	public boolean isStateChange() {
		return this.getActionCrud() != null && this.getActionCrud().isChange();
	}

	@Override
	public boolean isStateConsult() {
		return this.getActionCrud() != null && this.getActionCrud().isConsult();
	}

	@Override
	public boolean isStateDelete() {
		return this.getActionCrud() != null && this.getActionCrud().isDelete();
	}

	@Override
	public boolean isStateDynamic() {
		return this.getActionCrud() != null && this.getActionCrud().isDynamic();
	}

	@Override
	public CommandLink getCommandLinkDynamicAction() {
		if (!this.getActionCrud().isDynamic()) {
			return null;
		}
		if (this.annotationDynamic == null) {
			return null;
		}
		// The button is built from the annotation's attributes, with labelButton as its text; the
		// getter for the don't-end-task button differs only in using labelButtonDontEndTask.
		return GenerateCommandLink.createCommandLink(this, this.entity,
				this.annotationDynamic.id(),
				this.annotationDynamic.labelButton(),
				this.annotationDynamic.styleClass(),
				this.annotationDynamic.nameMethodDataController(),
				this.annotationDynamic.evaluateRendered(),
				this.annotationDynamic.evaluateDisabled(),
				this.annotationDynamic.onClick(),
				this.annotationDynamic.onStart(),
				this.annotationDynamic.onError(),
				this.annotationDynamic.onComplete());
	}

	@Override
	public void setCommandLinkDynamicAction(CommandLink commandLink) {
		// nenhuma ação, pois a action existe programaticamente
	}

	@Override
	public CommandLink getCommandLinkDynamicDontSaveTaskAction() {
		if (!this.getActionCrud().isDynamic()) {
			return null;
		}
		if (this.annotationDynamic == null) {
			return null;
		}
		return GenerateCommandLink.createCommandLink(this, this.entity,
				this.annotationDynamic.id(),
				this.annotationDynamic.labelButtonDontEndTask(),
				this.annotationDynamic.styleClass(),
				this.annotationDynamic.nameMethodDataController(),
				this.annotationDynamic.evaluateRendered(),
				this.annotationDynamic.evaluateDisabled(),
				this.annotationDynamic.onClick(),
				this.annotationDynamic.onStart(),
				this.annotationDynamic.onError(),
				this.annotationDynamic.onComplete());
	}

	@Override
	public void setIconDynamicAction(String iconDynamicAction) {
		// nenhuma ação, pois a action existe programaticamente
	}

	@Override
	public String getIconDynamicAction() {
		if (!this.getActionCrud().isDynamic()) {
			return null;
		}
		if (this.annotationDynamic == null) {
			return null;
		}
		// The icon is read from the same annotation that builds the buttons.
		return this.annotationDynamic.icon();
	}

	@Override
	public void setCommandLinkDynamicDontSaveTaskAction(CommandLink commandLink) {
		// nenhuma ação, pois a action existe programaticamente
	}

	@Override
	public String getIdDynamicAction() {
		return this.idDynamic;
	}

	@Override
	public String getMethodDynamic() {
		// Checks for null here, so callMethodDynamic() can be handed a null method name on
		// non-dynamic screens.
		return this.annotationDynamic == null ? null : this.annotationDynamic.nameMethodDataController();
	}

	@Override
	public boolean isConfirmationDynamic() {
		// These three getters read annotationDynamic without checking for null, so they are only
		// for dynamic screens; the header and message values are bundle keys, not text.
		return this.annotationDynamic.confirmation();
	}

	@Override
	public String getHeaderConfirmationDynamic() {
		return BundleUtils.messageBundle(this.annotationDynamic.headerConfirmation());
	}

	@Override
	public String getMessageConfirmationDynamic() {
		return BundleUtils.messageBundle(this.annotationDynamic.messageConfirmation());
	}

	@Override
	public void blockedMaster() {
		// These methods only ever set the locks; releasing them is left to the base class setters.
		this.setBlockedMaster(true);
	}

	@Override
	public void blockedDetail() {
		this.setBlockedDetail(true);
	}

	@Override
	public void blockedMasterDetail() {
		this.blockedMaster();
		this.blockedDetail();
	}

	@Override
	public void processMethodDynamicDataDetail(CrudDataDetail<E> dataDetail, String idDynamic, E linhaTabela) {

		// A show-data match opens the detail's data for the row and stops. Otherwise a direct
		// match calls its method with the row. If no annotation has this id, nothing happens.
		Optional<PelveRiaDynamicDetailShowDataController> archDynamicMenuDataDetailWithDataAction = this
				.getArchDynamicDetailShowDataAction(idDynamic);
		if (archDynamicMenuDataDetailWithDataAction.isPresent()) {
			dataDetail.dynamic(linhaTabela, archDynamicMenuDataDetailWithDataAction.get());
			return;
		}

		Optional<PelveRiaDynamicDetailDirectController> archDynamicMenuDataDetailNoDataAction = this
				.getArchDynamicDetailDirectAction(idDynamic);
		if (archDynamicMenuDataDetailNoDataAction.isPresent()) {
			try {
				ReflectionUtils.executeMethod(this, archDynamicMenuDataDetailNoDataAction.get().methodName(),
						linhaTabela);
			} catch (InvocationTargetException | IllegalAccessException ex) {
				// When the invoked method threw a BaseException, it is wrapped directly so its
				// business message reaches the user rather than the reflection wrapper.
				if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
					throw new ReflectionException((BaseException) ex.getCause());
				}
				throw new ReflectionException(ex);
			}
		}

	}

	@Override
	public boolean isFiredCancel() {
		return this.firedCancel;
	}

	@Override
	public boolean isFiredSave() {
		return this.firedSave;
	}

	@Override
	public boolean isFiredDynamic() {
		return this.firedDynamic;
	}

	/**
	 * não deixa salvar quando há detalhes com edição pendente
	 */
	public void validDataDetailDontSave() {
		// a lista serve somente para informar quais detalhes o usuario
		// esqueceu de fazer (Telas somente consulta, não precisam ser
		// informadas)
		List<String> detailsDontSave = new ArrayList<>();
		// getDeclaredFields sees only the runtime class's own fields, so detail fields declared in
		// a superclass are not checked.
		for (Field field : this.getClass().getDeclaredFields()) {
			if (!CrudDataDetail.class.isAssignableFrom(field.getType())) {
				continue;
			}
			// a action é no detalhe, var é mesmo instance cdi deste data
			CrudDataDetail<?> dataDetail = (CrudDataDetail<?>) ReflectionUtils.getValueByField(this, field);
			// Any detail whose action is not consult counts as pending, including one with no
			// action at all.
			if (!ActionCrudType.CONSULT.equals(dataDetail.getAction())) {
				// replace removes every "Entity" occurrence. For example, OrderItemEntity becomes
				// OrderItem, then orderItem, giving the key label.orderItem.
				String nameEntityBundle = dataDetail.getEntity().getClass().getSimpleName().replace("Entity", "");
				// primeira letra minuscula
				nameEntityBundle = nameEntityBundle.substring(0, 1).toLowerCase()
						.concat(nameEntityBundle.substring(1));
				detailsDontSave.add("label." + nameEntityBundle);
				// Switches the screen to that detail's tab so the user can see what is still
				// unsaved.
				dataDetail.showDataTab();
			}
		}
		// Each collected key is resolved through the bundle, and the names are joined with ", "
		// into the single parameter of the message.
		if (!detailsDontSave.isEmpty()) {
			throw new ValidationException(BundleUtils.messageBundleParam(
					"message.dadosPendenteSemSalvar",
					new String[]{detailsDontSave.stream()
							.map(BundleUtils::messageBundle)
							.collect(Collectors.joining(", "))
					}));
		}
	}

	@Override
	public List<FieldDynamicEntity> listFieldDynamics(int row) {
		// Returns an empty immutable list when dynamic columns are off, because fieldDynamics is
		// never loaded in that case.
		if (!this.isUsageDynamicColumn()) {
			return List.of();
		}

		return this.fieldDynamics.stream()
				.filter(f -> f.getRow() == row)
				.sorted(Comparator.comparing(FieldDynamicEntity::getColumn))
				.collect(Collectors.toList());
	}

	@Override
	public List<Integer> getRowsDynamics() {
		if (!this.isUsageDynamicColumn()) {
			return List.of();
		}

		// The source list is already sorted by row, so distinct keeps the rows in ascending order.
		return this.fieldDynamics.stream()
				.map(FieldDynamicEntity::getRow)
				.distinct()
				.collect(Collectors.toList());
	}

	@Override
	public void reloadEntity() {
		// Uses the one-argument loadCrud, unlike startup, which also passes the controller name
		// and a load type.
		this.entity = getService().loadCrud(this.entity.getId());
	}

	@Override
	public void updateVersionRegistry(){
		// Only entities with pessimistic locking carry a version; for any other entity this
		// returns without a query.
		if(!ICrudPessimistEntity.class.isAssignableFrom(this.classEntity())){
			return;
		}
		// Reads the stored versionRegister for this entity and copies it onto the in-memory
		// entity, so the screen carries the version currently in the database.
		final Integer version = ClientJpqlBuilder.newInstance(this.classEntity())
				.select("versionRegister")
				.where()
				.equalsTo(this.classEntity(), this.entity)
				.collect()
				.single(Integer.class);
		((ICrudPessimistEntity)this.entity).setVersionRegister(version);
	}

	private Optional<PelveRiaDynamicDetailShowDataController> getArchDynamicDetailShowDataAction(
			String idDynamic) {

		// Looks through annotations on the runtime class's declared fields; getAnnotationsByType
		// also returns repeated annotations, and findAny returns one of them when several share
		// the id.
		return Arrays.stream(this.getClass().getDeclaredFields())
				.filter(f -> f.getAnnotationsByType(PelveRiaDynamicDetailShowDataController.class).length > 0)
				.flatMap(f -> Arrays
						.stream(f.getAnnotationsByType(PelveRiaDynamicDetailShowDataController.class))
						.filter(f2 -> f2.id().equals(idDynamic)))
				.findAny();
	}

	private Optional<PelveRiaDynamicDetailDirectController> getArchDynamicDetailDirectAction(
			String idDynamic) {

		return Arrays.stream(this.getClass().getDeclaredFields())
				.filter(f -> f.getAnnotationsByType(PelveRiaDynamicDetailDirectController.class).length > 0)
				.flatMap(f -> Arrays
						.stream(f.getAnnotationsByType(PelveRiaDynamicDetailDirectController.class))
						.filter(f2 -> f2.id().equals(idDynamic)))
				.findAny();
	}

	private String labelDynamic() {
		// Precedence is the transferred label, then the annotation's labelMenu bundle key, then
		// the default dynamic description; the second check needs annotationDynamic to be set.
		if (this.labelMenuDynamic != null) {
			return this.labelMenuDynamic;
		}
		if (!this.annotationDynamic.labelMenu().isEmpty()) {
			return BundleUtils.messageBundle(this.annotationDynamic.labelMenu());
		}
		return ActionCrudType.DYNAMIC.getDescription();
	}

	private void fillFieldDynamics() {
		if (!this.isUsageDynamicColumn()) {
			return;
		}
		// Fields are matched by the current page name, so each page has its own set of dynamic
		// fields.
		String pageAtual = JsfUtils.getOnlyNamePageCurrent();
		this.fieldDynamics = FieldDynamicJpqlBuilder.newInstance()
				.orderBy(FieldOrder.asc("row"), FieldOrder.asc("column"))
				.where().equalsTo("page", pageAtual)
				.collect()
				.list();

		// Insert screens start with empty values. Every other state, clone included, loads one
		// stored value per field for idEntityOriginal, running one query per field and keeping any
		// one value when several exist.
		if (!this.isStateInsert()) {
			for (FieldDynamicEntity fieldDynamic : this.fieldDynamics) {
				ValueDynamicJpqlBuilder.newInstance()
						.where().equalsTo("fieldDynamic", fieldDynamic)
						.and().equalsTo("entityId", this.idEntityOriginal)
						.collect()
						.any().ifPresent(vd -> fieldDynamic.setValue(vd.getValue()));
			}
		}

	}

	private void insertValueDynamics() {
		// Only an insert or a clone writes values here; the clone stores the values on its page.
		if (!this.isUsageDynamicColumn() || !(this.isStateInsert() || this.isStateClone())) {
			return;
		}
		this.insertDynamics();
	}

	private void changeValueDynamics() {
		// Change replaces the stored values instead of updating them: it deletes all of this
		// entity's values for the page fields and inserts the current ones.
		if (!this.isUsageDynamicColumn() || !this.isStateChange()) {
			return;
		}
		this.deleteDynamics();
		this.insertDynamics();
	}

	private void deleteValueDynamics() {
		if (!this.isUsageDynamicColumn()) {
			return;
		}
		this.deleteDynamics();
	}

	private void deleteDynamics() {
		// Skips the query when the page has no fields, so contains is never given an empty list.
		if (!this.isUsageDynamicColumn() || this.fieldDynamics.isEmpty()) {
			return;
		}
		List<ValueDynamicEntity> valueDynamics = ValueDynamicJpqlBuilder.newInstance()
				.where().contains("fieldDynamic", this.fieldDynamics)
				.and().equalsTo("entityId", this.getEntity().getId())
				.collect()
				.list();

		ValueDynamicService.getInstance().delete(valueDynamics);
	}

	private void insertDynamics() {
		if (!this.isUsageDynamicColumn()) {
			return;
		}
		List<ValueDynamicEntity> valueDynamics = new ArrayList<>();
		// Writes one value per page field, even when the value is empty. The binary content is
		// copied only for binary fields. The entity's id must already exist, so this runs after
		// the service save.
		for (FieldDynamicEntity fieldDynamic : this.fieldDynamics) {
			ValueDynamicEntity valueDynamic = ValueDynamicService.getInstance()
					.createEntityFromFieldDynamic(fieldDynamic);
			if (fieldDynamic.isBinary()) {
				valueDynamic.setValueBinary(fieldDynamic.getValueBinary());
			}
			valueDynamic.setValue(fieldDynamic.getValue());
			valueDynamic.setEntityId(this.getEntity().getId());
			valueDynamics.add(valueDynamic);
		}
		ValueDynamicService.getInstance().insert(valueDynamics);
	}

	public void hideMessageError() {
		// Turns off the header error display used by applyError; callSave and callMethodDynamic
		// set it back to true when they start.
		this.showMessageError = false;
	}

}
