package br.com.pelveria.example;

import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.context.Dependent;

/**
 * Aplicação de exemplo: serviço de {@link ProductEntity}.
 */
@Dependent
public class ProductService extends CrudService<ProductEntity, ProductRepository> {
}
