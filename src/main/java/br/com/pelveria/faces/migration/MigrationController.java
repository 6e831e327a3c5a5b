/*
 * View-scoped bean behind a screen that exports chosen entities to a zip file and restores them
 * from an uploaded file. init finds entity classes through MigrationService, wraps each one that
 * can be instantiated and has a repository in a Migrated, and fills the source side of two pick
 * lists, one for export and one for restore. Moving an entity into the export target loads its
 * records and selects all of them if none were picked. listMigration shows the available and
 * selected records of the entity being edited, and onTransferDados changes that selection. An
 * upload is copied to a temp file, which restauraDados passes to the service.
 */
package br.com.pelveria.faces.migration;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.migration.Migrated;
import br.com.pelveria.core.migration.MigrationService;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.file.UploadedFile;

@PelveRiaViewScoped
public class MigrationController implements Serializable {

    /**
     * Entities offered for export; migraDados sends only the target side.
     */
    private DualListModel listTypeMigration;
    /**
     * Entities offered for restore; restauraDados sends only the target side.
     */
    private DualListModel listTypeRestore;

    /**
     * Records of one entity: those not yet chosen on the source side, and its selected list on the
     * target side.
     */
    private DualListModel listMigration;

    private List<?> listData;
    /**
     * Entity whose records are being edited, set by onSelect; onTransferDados needs it to be set.
     */
    private Migrated migrated;
    /**
     * Temp copy of the last upload; null until the first upload.
     */
    private File file;

    private UploadedFile uploadedFile;
    /**
     * Keyed by simple class name, so two classes with the same simple name keep only the first one
     * found.
     */
    private Map<String, Migrated> mapa;

    @Inject
    private MigrationService migrationService;

    @PostConstruct
    public void init() {
        this.mapa = new HashMap<>();
        listMigration = new DualListModel(new ArrayList<>( ), new ArrayList());
        listTypeMigration = new DualListModel(new ArrayList<>( ), new ArrayList());
        listTypeRestore = new DualListModel(new ArrayList<>( ), new ArrayList());
        List<Migrated> lista = new ArrayList();

        for (Class clazz: migrationService.pesquisaEntidades()) {
            if (mapa.get(clazz.getSimpleName()) == null) {
                try {
                    // Needs a public no-argument constructor. Any failure is logged and that class
                    // is left out.
                    ICrudEntity instance = (ICrudEntity) clazz.getConstructor().newInstance();
                    Migrated migrated = new Migrated(instance);
                    // Entities without a repository cannot be searched, so they are skipped.
                    if (migrated.getRepository() == null) {
                        continue;
                    }
                    mapa.put(clazz.getSimpleName(), migrated);
                    lista.add(migrated);
                } catch (Exception ex) {
                    LogUtils.generate(ex);
                }
            }
        }

        // Sorted by entity class name so both pick lists show the same order.
        lista = lista.stream().sorted(Comparator.comparing(Migrated::getNameClassEntity)).collect(Collectors.toList());
        listTypeMigration.getSource().addAll(lista);
        // Both lists hold the same Migrated instances, so record selections made for one are seen
        // by the other.
        listTypeRestore.getSource().addAll(lista);
    }

    public StreamedContent migraDados() throws IOException{
        // With no entity chosen, an error message is shown and null is returned, so no download
        // starts.
        if (listTypeMigration.getTarget().isEmpty()) {
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.obrigatorioSelecionarPeloMenosUmaEntidade"));
            return null;
        }

        // The export stream is produced here, before the download content is built; the supplier
        // returns this same stream.
        InputStream inputStream = migrationService.migraDados(listTypeMigration.getTarget());

        return DefaultStreamedContent.builder()
                .stream(() -> inputStream)
                .contentType(FileType.ZIP.getContentType())
                .name("migracao.zip")
                .build();
    }

    public void restauraDados() throws IOException{
        if (listTypeRestore.getTarget().isEmpty()) {
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.obrigatorioSelecionarPeloMenosUmaEntidade"));
            return;
        }

        // Passes the temp file of the last upload together with the chosen entities.
        migrationService.restauraDados(listTypeRestore.getTarget(), file);
    }

    public void onSelect(SelectEvent event) {
        // Reset first; if preencheLista fails before building its model, the empty model stays.
        listMigration = new DualListModel(new ArrayList<>( ), new ArrayList());
        this.migrated = preencheLista((Migrated)event.getObject());
    }

    public void onTransferEntity(TransferEvent event) {
        for (Object item : event.getItems()) {
            // The pick list is updated here by moving each item between source and target.
            if (event.isAdd()) {
                listTypeMigration.getSource().remove(item);
                listTypeMigration.getTarget().add(item);
                Migrated migratedItem = (Migrated) item;
                preencheLista(migratedItem);

                // An entity with nothing picked gets every available record selected, and the list
                // is rebuilt so listMigration shows them all as selected.
                if (migratedItem.getListSelected().isEmpty()) {
                    migratedItem.getListSelected().addAll(migratedItem.getListAvailable());
                    migratedItem.getListAvailable().clear();
                    preencheLista(migratedItem);
                }
            } else {
                // Removing an entity leaves its record selection on the Migrated.
                listTypeMigration.getSource().add(item);
                listTypeMigration.getTarget().remove(item);
            }
        }
    }

    /**
     * Records are loaded only while the available list is empty: searchAll finds them, and each
     * one is then loaded again by id with its collections initialized, replacing the first copies.
     * An entity with no records is searched again on every call. The source side is the available
     * records minus the selected ones, sorted by toString.
     */
    public Migrated preencheLista(Migrated migratedSelected) {
        try {
            if (migratedSelected.getListAvailable().isEmpty()) {
                migratedSelected.getRepository().searchAll().stream().forEach((entity) -> {
                    migratedSelected.getListAvailable().add(entity);
                });

                List<ICrudEntity> lista = new ArrayList<>(migratedSelected.getListAvailable());
                migratedSelected.getListAvailable().clear();

                for (ICrudEntity item : lista) {
                    ICrudEntity entity = migratedSelected.getRepository().searchOneAndInitializeCollectionsBy(item.getId());
                    migratedSelected.getListAvailable().add(entity);
                }
            }
            // For example, available [A, C, B] and selected [B] give the source [A, C].
            List listaFiltrada = migratedSelected.getListAvailable().stream()
                    .filter(item -> !migratedSelected.getListSelected().contains(item))
                    .sorted((m1, m2) -> m1.toString().compareTo(m2.toString()))
                    .collect(Collectors.toList());
            // The target is the Migrated's own selected list, not a copy.
            listMigration = new DualListModel(listaFiltrada, migratedSelected.getListSelected());
        } catch (Exception ex) {
            // Failures are only logged; listMigration keeps its previous model, and the Migrated
            // is returned anyway.
            LogUtils.generate(ex);
        }

        return migratedSelected;
    }

    public void onTransferDados(TransferEvent event) {
        for (Object item : event.getItems()) {
            if (event.isAdd()) {
                // Changes the selected list of the entity chosen in onSelect.
                migrated.getListSelected().add((ICrudEntity)item);
            } else {
                migrated.getListSelected().remove(item);
            }
        }
    }

    public DualListModel getListMigration() {
        return listMigration;
    }

    public void setListMigration(DualListModel listMigration) {
        this.listMigration = listMigration;
    }

    public List<?> getListData() {
        return listData;
    }

    public void setListData(List<?> listData) {
        this.listData = listData;
    }

    public DualListModel getListTypeMigration() {
        return listTypeMigration;
    }

    public void setListTypeMigration(
            DualListModel listTypeMigration) {
        this.listTypeMigration = listTypeMigration;
    }

    public DualListModel getListTypeRestore() {
        return listTypeRestore;
    }

    public void setListTypeRestore(DualListModel listTypeRestore) {
        this.listTypeRestore = listTypeRestore;
    }

    public boolean isArquivoImportado() {
        // Becomes true once a temp file has been created, even if copying the upload into it
        // failed.
        return file != null;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void handleFileUpload(FileUploadEvent event) {
        setUploadedFile(event.getFile());
    }

    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
        try {
            // The file of a previous upload is removed before the new one replaces it.
            FileUtils.deleteQuietly(file);
            // Each upload gets a new temp file with the prefix "migration" and the suffix
            // "pelveria".
            file = File.createTempFile("migration", "pelveria");
            FileUtils.writeByteArrayToFile(file, uploadedFile.getContent());
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

    @PreDestroy
    private void endMigrationController() {
        // The file of the last upload goes with the screen.
        FileUtils.deleteQuietly(file);
    }

    public String getNomeArquivo() {
        // Empty before any upload.
        if (uploadedFile == null) {
            return "";
        }
        return uploadedFile.getFileName();
    }

    public String getNomeClass(Migrated migrated) {
        // An empty name is returned for a null entity.
        if (migrated == null) {
            return "";
        }
        return migrated.getNameClassEntity();
    }
}
