/*
 * Controller for reading one communication. On construction it records a reading if none exists
 * yet, storing the client IP in the entity's others field, and then loads the attachments sorted
 * by file name. Archiving, deleting and the after-save hook each call setTimeOutSearch on the
 * service; archiving then shows a success message and redirects to the welcome page given by
 * getPageList. download fetches the attachment's binary and prepares the content the view later
 * reads through getDownloadFile.
 */
package br.com.pelveria.faces.communication;

import br.com.pelveria.core.annotation.PelveRiaCrudDataAfterSave;
import br.com.pelveria.core.annotation.PelveRiaDataController;
import br.com.pelveria.core.crud.communication.CommunicationAttachEntity;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.crud.communication.CommunicationRepository;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.controller.CrudDataController;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.MacAddressUtils;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Implementação PelveRia para o termo genérico {@link CommunicationEntity}
 */
@PelveRiaDataController
public class CommunicationDataController extends CrudDataController<CommunicationEntity, CommunicationService, CommunicationRepository> {
    private List<CommunicationAttachEntity> anexos;
    private StreamedContent downloadFile;

    @PostConstruct
    public void init(){
        // Only an unread communication gets a reading, so opening it again doesn't record a second
        // one.
        if(getEntity().getReading() == null){
            getEntity().setOthers(MacAddressUtils.getIpAddr());
            getService().saveDataReading(getEntity());
        }
        anexos = getRepository().searchAllAttachBy(getEntity()).stream()
                .sorted(Comparator.comparing(CommunicationAttachEntity::getFileName)).collect(Collectors.toList());
    }

    public void archived(){
        getService().archived(getEntity());
        getService().setTimeOutSearch();
        JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
    }

    @Override
    public String getPageList() {
        return "../login/bemVindo.jsf";
    }

    public void delete(){
        getService().delete(getEntity());
        getService().setTimeOutSearch();
    }

    public void download(CommunicationAttachEntity attach){
        CommunicationAttachEntity attachBinary = getRepository().searchAttachWithBinary(attach);

        // Cleared first, so a failed attempt doesn't leave the previous attachment ready for
        // download.
        downloadFile = null;

        if(attachBinary.getBinary() == null) {
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.ocorreuErroGeracaoArquivo"));
        }else {
            // The supplier builds a new input stream from the byte array each time it is called.
            // The name is taken from the attachment passed in, not from the reloaded one.
            downloadFile = DefaultStreamedContent.builder()
                    .stream(() -> new ByteArrayInputStream(attachBinary.getBinary()))
                    .name(attach.getFileName())
                    .build();
        }
    }

    public LocalDate getExpiration(){
        return entity.getExpiration();
    }

    /**
     * Marked with PelveRiaCrudDataAfterSave; nothing in this class calls it.
     */
    @PelveRiaCrudDataAfterSave
    private void depoisGravar(){
        getService().setTimeOutSearch();
    }

    public Collection<CommunicationAttachEntity> getAttachs() {
        return anexos;
    }

    public StreamedContent getDownloadFile() {
        return downloadFile;
    }
}
