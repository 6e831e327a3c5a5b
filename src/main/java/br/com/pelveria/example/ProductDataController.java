package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaDataController;
import br.com.pelveria.faces.controller.CrudDataController;

/**
 * Aplicação de exemplo: formulário do produto, com os campos dinâmicos da página.
 */
@PelveRiaDataController
public class ProductDataController extends CrudDataController<ProductEntity, ProductService, ProductRepository> {

    @Override
    public String getPageList() {
        return "productList.jsf";
    }
}
