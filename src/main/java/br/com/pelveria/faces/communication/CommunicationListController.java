/*
 * Lists the current user's communications that are not filed. On construction it hides the dynamic
 * menu actions, adds search fields for the recipient id and for filed = false, and enables only
 * consult and delete. It then reads request parameters to choose an automatic action. If a type
 * and code pair matches a stored communication, that one is deleted. Otherwise, if the pair
 * matches a message in memory, that message is opened for consulting. Only when neither of these
 * acts does an id parameter trigger a delete or an archive. Archiving is the dynamic action
 * declared with id idArchived, which calls archived on the data controller.
 */
package br.com.pelveria.faces.communication;

import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.communication.CommunicationAttachEntity_;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.crud.communication.CommunicationEntity_;
import br.com.pelveria.core.crud.communication.CommunicationRepository;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.core.crud.communication.Message;
import br.com.pelveria.core.crud.communication.Messages;
import br.com.pelveria.core.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.faces.controller.CrudListController;
import br.com.pelveria.faces.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * Implementação PelveRia para o termo genérico {@link CommunicationEntity}
 */
@PelveRiaListController
@PelveRiaDynamicShowDataController(id = "idArchived", labelMenu = "label.arquivar", labelButton = "label.arquivar", nameMethodDataController = "archived")
public class CommunicationListController extends CrudListController<CommunicationEntity, CommunicationService, CommunicationRepository> {
    @Inject
    private Instance<Messages> instanceMessages;

    @PostConstruct
    private void init(){
        getAcessMenu().hideAllItemMenuActionDynamic();
        // Calls get() on the user information Optional, so a user must be present or
        // NoSuchElementException is thrown.
        newSearchField(FieldType.NUMBER, CommunicationEntity_.to.getName(), getUserInformation().get().getId());
        newSearchField(FieldType.BOOLEAN, CommunicationEntity_.filed.getName(), false);
        getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);
        getAcessMenu().enableItemMenuAction(ActionCrudType.DELETE);

        addFieldOrder(FieldOrder.desc(CommunicationAttachEntity_.id));

        // The order sets priority: for type=2 and code=15, a stored match is deleted and the
        // in-memory and id checks never run.
        if(isAccessDeleteForTypeCodeFromTable()){
            return;
        }

        if(isAccessDeleteForTypeCodeFromMemory()){
            return;
        }

        accessDeleteForIdFromTable();
    }

    private void accessDeleteForIdFromTable() {
        String paramId = JsfUtils.getParameterRequest("id");
        // Without an id parameter, the list is shown with no automatic action.
        if(paramId == null || paramId.isEmpty()){
            return;
        }
        // A non-numeric id makes Long.valueOf throw NumberFormatException.
        Long id = Long.valueOf(paramId);
        CommunicationEntity comunicationEntity = getRepository().find(id);
        // Already deleted (e.g. the same link opened again): the list is shown as it is.
        if(comunicationEntity == null){
            return;
        }

        // Communications that allow exclusion are deleted; the others are archived through the
        // dynamic action, whose id must match the annotation's id.
        if(comunicationEntity.getAllowsExclusion()){
            callDelete(comunicationEntity.getId());
        }else{
            callActionDynamic(comunicationEntity.getId(), "idArchived");
        }
    }

    private boolean isAccessDeleteForTypeCodeFromTable() {
        String paramType = JsfUtils.getParameterRequest("type");
        String paramCode = JsfUtils.getParameterRequest("code");
        if(paramType == null || paramCode == null ||
                paramType.isEmpty() || paramCode.isEmpty()){
            return false;
        }
        // Both values must be numeric, or valueOf throws NumberFormatException.
        Integer type = Integer.valueOf(paramType);
        Long code = Long.valueOf(paramCode);

        // Filters on equality of type and code; if several rows match, findAny picks any one of
        // them.
        Optional<CommunicationEntity> optional = getRepository().searchAllBy(ParamFieldValueBuilder.newInstance(CommunicationEntity.class)
                .addFieldValueEqual("type", type)
                .addFieldValueEqual("code", code)
                .build()).stream().findAny();

        optional.ifPresent(m -> callDelete(m.getId()));

        // True only when a row was found, which makes init stop here.
        return optional.isPresent();
    }

    private boolean isAccessDeleteForTypeCodeFromMemory() {
        String paramType = JsfUtils.getParameterRequest("type");
        String paramCode = JsfUtils.getParameterRequest("code");
        if(paramType == null || paramCode == null ||
                paramType.isEmpty() || paramCode.isEmpty()){
            return false;
        }
        Integer type = Integer.valueOf(paramType);
        Long code = Long.valueOf(paramCode);

        // Resolves the Messages bean on each call and compares type and code with equals on the
        // boxed values.
        Optional<Message> optional = instanceMessages.get().stream().filter(m -> m.getType().equals(type) && m.getCode().equals(code)).findAny();

        // The entity is built from the in-memory message rather than loaded from the repository.
        optional.ifPresent(m -> callConsult(new CommunicationEntity(m)));

        return optional.isPresent();
    }

    @Override
    public String getPageData() {
        // Relative page that the list opens to show a single communication.
        return "communicationData.jsf";
    }
}
