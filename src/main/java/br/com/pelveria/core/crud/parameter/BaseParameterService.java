package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;

import java.util.Map;
import java.util.Optional;

/**
 * Base do serviço de parâmetros da aplicação: lê e grava o valor de cada parâmetro por inquilino.
 */
public abstract class BaseParameterService<E extends ParameterEntity, R extends CrudRepository<E>> extends CrudService<E, R> {

    private Optional<E> find(long idMultitenant, IParameter<?> parameter) {
        return getRepository().searchAllBy(Map.of("idMultitenant", idMultitenant, "name", parameter.getClass().getName()))
                .stream().findFirst();
    }

    /**
     * Descrição e explicação declaradas e o valor gravado para o inquilino da sessão.
     */
    public void configBeanFromEntity(Parameter<?, ?> parameter) {
        parameter.setDescription(parameter.description());
        parameter.setExplanation(parameter.explanation());
        find(MultiTenant.getInstance().get(), parameter).ifPresent(entity -> {
            parameter.setValueText(entity.getValueText());
            parameter.setValueBinary(entity.getValueBinary());
            parameter.setValueOtherInformation(entity.getValueOtherInformation());
        });
    }

    /**
     * Valida e grava o valor do parâmetro para o inquilino, anotando o usuário que alterou.
     */
    public void save(long idMultitenant, IUser user, IParameter<?> parameter) {
        parameter.validate();
        E entity = find(idMultitenant, parameter).orElseGet(() -> createEntity(null));
        entity.setIdMultitenant(idMultitenant);
        entity.setName(parameter.getClass().getName());
        entity.setValueText(parameter.getValueText());
        entity.setValueBinary(parameter.getValueBinary());
        entity.setValueOtherInformation(parameter.getValueOtherInformation());
        entity.setLoginChange(user.getLogin());
        if (entity.getId() == null) {
            getRepository().insert(entity);
        } else {
            getRepository().change(entity);
        }
    }
}
