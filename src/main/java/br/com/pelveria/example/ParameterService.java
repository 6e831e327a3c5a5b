package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.BaseParameterService;
import br.com.pelveria.core.crud.parameter.ParameterEntity;
import br.com.pelveria.core.crud.parameter.ParameterRepository;

import javax.enterprise.context.Dependent;

/**
 * Aplicação de exemplo: serviço dos parâmetros, gravados na tabela do framework.
 */
@Dependent
public class ParameterService extends BaseParameterService<ParameterEntity, ParameterRepository> {
}
