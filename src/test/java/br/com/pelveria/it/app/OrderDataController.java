/*
 * Data screen for one order. Hooks for starting an insert and for before and after saving write
 * their names into the shared call record. An injected items detail carries two per-row actions,
 * and approve is the data-side method that the list's "approve" action names. After the save
 * button the page stays open.
 */
package br.com.pelveria.it.app;

import br.com.pelveria.core.annotation.PelveRiaCrudDataAfterSave;
import br.com.pelveria.core.annotation.PelveRiaCrudDataBeforeSave;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentInsert;
import br.com.pelveria.core.annotation.PelveRiaDataController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDownload;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.faces.controller.CrudDataController;
import br.com.pelveria.faces.controller.CrudDataDetail;
import br.com.pelveria.it.app.OrderBeans.OrderRepository;
import br.com.pelveria.it.app.OrderBeans.OrderService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Tela de dados dos testes: detalhe de itens com ação dinâmica e download, ganchos de gravação e a
 * tela que fica aberta depois de gravar.
 */
@PelveRiaDataController
public class OrderDataController extends CrudDataController<OrderEntity, OrderService, OrderRepository> {

    /**
     * The detail annotations declare two per-item actions, and their methodName values point at
     * itemNote and itemFile in this class.
     */
    @Inject
    @PelveRiaDynamicDetailShowDataController(id = "itemNote", labelMenu = "label.information", methodName = "itemNote",
            labelButton = "label.information")
    @PelveRiaDynamicDetailDownload(id = "itemFile", labelMenu = "label.imprimir", methodName = "itemFile")
    private OrderItemDataDetail items;

    @Inject
    private OrderCalls calls;

    @Override
    public String getPageList() {
        // Name of the list page tied to this data page.
        return "orderList.jsf";
    }

    @Override
    public boolean isRedirectPageAfterButtonSave() {
        // Returning false keeps the user on this data page after the save button.
        return false;
    }

    public OrderItemDataDetail getItems() {
        return items;
    }

    @PelveRiaCrudDataStartEnviromentInsert
    private void startInsert() {
        calls.add("startInsert");
    }

    @PelveRiaCrudDataBeforeSave
    private void beforeSave() {
        calls.add("beforeSave");
        // A code of "ERRO" makes this hook throw, with the ValidationException carried as the
        // cause of the IllegalStateException.
        if ("ERRO".equals(entity.getCode())) {
            throw new IllegalStateException("Pedido recusado", new ValidationException("Código: ERRO"));
        }
    }

    @PelveRiaCrudDataAfterSave
    private void afterSave() {
        // Records the global value under this key, passing "-" as the default, so a missing value
        // shows as "endTask=-".
        calls.add("afterSave endTask=" + GlobalInformation.getInstance().get("pelveria.bpm.checkFinalizeTask", "-"));
    }

    public void approve(OrderEntity order) {
        order.setNote("aprovado");
        // The result of change replaces entity, so the page shows the stored order, including its
        // new note.
        entity = getService().change(order, List.of(), List.of());
    }

    public void itemNote(OrderItemEntity item) {
        calls.add("itemNote " + item.getProduct());
    }

    public StreamedContent itemFile(OrderItemEntity item) {
        // The bytes are built once, and the supplier opens a fresh stream over the same array each
        // time it is called.
        byte[] content = ("Item " + item.getProduct()).getBytes(StandardCharsets.UTF_8);
        return DefaultStreamedContent.builder().name("item.txt").contentType("text/plain")
                .stream(() -> new ByteArrayInputStream(content)).build();
    }

    /**
     * Detalhe dos itens do pedido, do produto maior para o menor.
     */
    @Dependent
    public static class OrderItemDataDetail extends CrudDataDetail<OrderItemEntity> {

        /**
         * Runs after injection and sets the detail's search to sort by product descending, so an
         * item "b" is listed before "a".
         */
        @PostConstruct
        private void order() {
            getSearch().addFieldOrder(FieldOrder.desc("product"));
        }
    }
}
