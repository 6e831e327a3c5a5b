/*
 * Lets a user upload a BPMN file and publish it to the Camunda engine through the injected
 * RepositoryService, and reads back the XML of a published process. The upload listener keeps the
 * file name and an open input stream in the view-scoped bean. deploy needs a prior upload; it
 * sends that stream as a deployment named after the file name without its extension, and closes
 * and clears it only on success.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.SleepUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.camunda.bpm.engine.RepositoryService;
import org.primefaces.event.FileUploadEvent;

@PelveRiaViewScoped
public class DeployBpmnController implements Serializable {

    @Inject
    private RepositoryService repositoryService;

    private String fileName;

    /**
     * Transient, so it is not serialized with the view; after deserialization it is null and
     * deploy asks for a new upload.
     */
    private transient InputStream streamBpmn;

    public void fileUploadListener(final FileUploadEvent event) throws IOException {
        fileName = event.getFile().getFileName();
        // A previous upload that was not deployed is released before it is replaced.
        IOUtils.closeQuietly(streamBpmn);
        streamBpmn = event.getFile().getInputStream();
    }

    /**
     * XML do processo publicado, desenhado na página do diagrama.
     */
    public String processModel(final String processDefinitionId) throws IOException {
        try (InputStream stream = repositoryService.getProcessModel(processDefinitionId)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void deploy() {
        try {
            if ((fileName == null || fileName.isEmpty()) || streamBpmn == null) {
                throw new ValidationException(BundleUtils.messageBundle("message.arquivoBpmnNaoSelecionado"));
            }
            // Waits two seconds before every deployment.
            SleepUtils.pauseSeconds(2);
            final String deploymentID = repositoryService.createDeployment()
                    .addInputStream(fileName, streamBpmn)
                    .source("process application")
                    .name(fileName.indexOf('.') < 0 ? fileName : fileName.substring(0, fileName.indexOf('.')))
                    .deploy().getId();
            LogUtils.warning("BPMN: " + deploymentID + " PUBLICADO");
            JavaScriptUtils.showMessageBodySuccessNoRedirect();
            // Released and cleared only after a successful deploy.
            IOUtils.closeQuietly(streamBpmn);
            fileName = null;
            streamBpmn = null;
        } catch (final Exception ex) {
            // Validation and deployment failures alike become page messages, and the name and
            // stream are kept.
            JsfUtils.addMessageError(ex);
        }
    }

}
