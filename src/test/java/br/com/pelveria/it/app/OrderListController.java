/*
 * List screen for orders. The class annotation declares the "approve" action, which asks for
 * confirmation and then calls approve on the data controller. The insert and change hooks record
 * their names in the shared call record. Mark changes a row straight from the list after its own
 * confirmation, and receipt downloads a small text file. All three actions receive the row's
 * order.
 */
package br.com.pelveria.it.app;

import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallChange;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallInsert;
import br.com.pelveria.core.annotation.PelveRiaDynamicDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDownload;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.faces.controller.CrudListController;
import br.com.pelveria.it.app.OrderBeans.OrderRepository;
import br.com.pelveria.it.app.OrderBeans.OrderService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Lista dos testes: ganchos, ação dinâmica com tela de dados, ação direta com confirmação e
 * download.
 */
@PelveRiaListController
@PelveRiaDynamicShowDataController(id = "approve", labelMenu = "label.success", labelButton = "label.success",
        nameMethodDataController = "approve", confirmation = true, headerConfirmation = "label.atencao",
        messageConfirmation = "label.success")
public class OrderListController extends CrudListController<OrderEntity, OrderService, OrderRepository> {

    @Inject
    private OrderCalls calls;

    @Override
    public String getPageData() {
        // Name of the data page that insert and change open.
        return "orderData.jsf";
    }

    @PelveRiaCrudListBeforeCallInsert
    private void beforeInsert() {
        calls.add("listBeforeCallInsert");
    }

    @PelveRiaCrudListBeforeCallChange
    private void beforeChange(Long id) {
        calls.add("listBeforeCallChange");
    }

    @PelveRiaDynamicDirectController(id = "mark", labelMenu = "label.atencao", confirmation = true,
            headerConfirmation = "label.atencao", messageConfirmation = "label.success")
    public void mark(OrderEntity order) {
        // The note change is stored through the service; the order returned by change is not kept
        // here.
        order.setNote("marcado");
        getService().change(order, List.of(), List.of());
    }

    @PelveRiaDynamicDownload(id = "receipt", labelMenu = "label.imprimir")
    public StreamedContent receipt(OrderEntity order) {
        // The receipt text is "Pedido" plus the code, so an order with code A1 yields "Pedido A1",
        // encoded as UTF-8.
        byte[] content = ("Pedido " + order.getCode()).getBytes(StandardCharsets.UTF_8);
        return DefaultStreamedContent.builder().name("recibo.txt").contentType("text/plain")
                .stream(() -> new ByteArrayInputStream(content)).build();
    }
}
