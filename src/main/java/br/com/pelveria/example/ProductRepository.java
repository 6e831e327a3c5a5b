package br.com.pelveria.example;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.context.ApplicationScoped;

/**
 * Aplicação de exemplo: repositório de {@link ProductEntity}.
 */
@ApplicationScoped
public class ProductRepository extends CrudRepository<ProductEntity> {
}
