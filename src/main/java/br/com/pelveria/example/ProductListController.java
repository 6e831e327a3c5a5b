/*
 * Lists products through the generic CRUD list controller and names productData.jsf as the form
 * page opened from a row.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.faces.controller.CrudListController;

/**
 * Aplicação de exemplo: lista de produtos.
 */
@PelveRiaListController
public class ProductListController extends CrudListController<ProductEntity, ProductService, ProductRepository> {

    @Override
    public String getPageData() {
        return "productData.jsf";
    }
}
