/*
 * Generic CRUD service logic over an injected repository, which handles reads and writes, while
 * this class uses reflection to create, clone and validate entities. Insert, change and delete all
 * call validate first. It runs Bean Validation through one shared Validator and then each
 * BaseValidation class in list order, so the repository is called only if nothing throws.
 * searchCodeLookup turns a typed code into a single equality search.
 */
package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.persistence.Id;
import javax.persistence.Version;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.MessageInterpolator;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Base dos serviços de CRUD, sobre o repositório R da entidade.
 */
public abstract class CrudService<E extends ICrudEntity, R extends CrudRepository<E>> implements ICrudService<E> {

    /**
     * Only the context-only interpolate below uses this locale, so messages requested without a
     * locale come out in Brazilian Portuguese.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");
    /**
     * Built once when the class loads and shared by every subclass and every validateBean call.
     */
    private static final Validator VALIDATOR = createValidator();

    @Inject
    private R repository;

    /**
     * Only stored and returned here.
     */
    private String idDynamic;

    /**
     * Wraps the provider's default interpolator instead of replacing it, so only the locale choice
     * changes.
     */
    private static Validator createValidator() {
        var configuration = Validation.byDefaultProvider().configure();
        MessageInterpolator interpolator = configuration.getDefaultMessageInterpolator();
        return configuration.messageInterpolator(new MessageInterpolator() {
            @Override
            public String interpolate(String template, Context context) {
                // The validator calls this form when no locale is given, so LOCALE is used.
                return interpolator.interpolate(template, context, LOCALE);
            }

            @Override
            public String interpolate(String template, Context context, Locale locale) {
                // A caller that passes its own locale keeps it.
                return interpolator.interpolate(template, context, locale);
            }
        }).buildValidatorFactory().getValidator();
    }

    public R getRepository() {
        return repository;
    }

    @Override
    public Class<E> getClassEntity() {
        return repository.getClassEntity();
    }

    @Override
    public E loadCrud(Long id) {
        return repository.find(id);
    }

    @Override
    public E loadCrud(Long id, String nameController, LoadCrudType type) {
        // nameController and type are ignored, so this reads exactly like loadCrud(id).
        return loadCrud(id);
    }

    @Override
    public E createEntity(String nameController) {
        try {
            // The entity needs an accessible no-arg constructor. If that constructor throws, the
            // InvocationTargetException's cause supplies the ReflectionException message.
            return getClassEntity().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new ReflectionException(ex);
        }
    }

    /**
     * Copia os campos simples; id e versão ficam vazios e as coleções ficam novas e vazias.
     */
    @Override
    public E cloneEntity(E entity) {
        // Skipped fields keep whatever the no-arg constructor gives them.
        E clone = createEntity(null);
        for (Field field : ReflectionUtils.getArrayFields(getClassEntity(), true, true)) {
            // For example, an entity with id 7, a version, a name and a list of items yields a
            // clone with only name set.
            if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Version.class)
                    || Collection.class.isAssignableFrom(field.getType())
                    || Map.class.isAssignableFrom(field.getType())) {
                continue;
            }
            // The value read is set as is, so referenced objects are shared with the source.
            ReflectionUtils.setValueByField(clone, field, ReflectionUtils.getValueByField(entity, field));
        }
        return clone;
    }

    @Override
    public E searchCodeLookup(ISearch<E> search, String fieldCodeLookup, String codeLookup) {
        // A null or empty code finds nothing and skips the query.
        if (StringUtils.isNullOrEmpty(codeLookup)) {
            return null;
        }
        String field = fieldCodeLookup;
        // Fallback order: the explicit field, then the first CODE filter in the filter map's
        // iteration order, then "id".
        if (StringUtils.isNullOrEmpty(field)) {
            field = search.getFilters().values().stream()
                    .filter(f -> f.getType() == FieldType.CODE)
                    .map(FieldSearch::getField)
                    .findFirst().orElse("id");
        }
        Field attribute = ReflectionUtils.getField(getClassEntity(), field);
        Object value = codeLookup.trim();
        // A null attribute (not found) leaves the trimmed text as the value.
        if (attribute != null && (attribute.getType() == Long.class || attribute.getType() == long.class)) {
            String number = NumberUtils.onlyNumber(codeLookup);
            // If onlyNumber leaves nothing, there is no number to search for. A result
            // Long.valueOf cannot parse, such as one beyond the long range, throws
            // NumberFormatException.
            if (number.isEmpty()) {
                return null;
            }
            value = Long.valueOf(number);
        }
        // Only the first match is returned, and null if there are none.
        return repository.searchAllBy(Map.of(field, value)).stream().findFirst().orElse(null);
    }

    @Override
    public void setIdDynamic(String idDynamic) {
        this.idDynamic = idDynamic;
    }

    public String getIdDynamic() {
        return idDynamic;
    }

    @Override
    public void insert(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        // Validation failures propagate before the repository is touched.
        validate(entity, groups, validations);
        repository.insert(entity);
    }

    @Override
    public E change(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        validate(entity, groups, validations);
        return repository.change(entity);
    }

    @Override
    public void delete(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        validate(entity, groups, validations);
        repository.delete(entity);
    }

    @Override
    public boolean isExclusionLogic() {
        return false;
    }

    /**
     * Bean Validation da entidade nos grupos informados, com as mensagens em português.
     */
    public static <T> void validateBean(T entity, Class<?>... groups) {
        // All violations are gathered into one exception rather than stopping at the first.
        Set<ConstraintViolation<T>> violations = VALIDATOR.validate(entity, groups);
        if (!violations.isEmpty()) {
            throw new ConstraintViolationException(violations);
        }
    }

    /**
     * Bean Validation com os grupos informados e depois as validações de negócio, na ordem.
     */
    protected void validate(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        // An empty groups list becomes an empty array, which Bean Validation treats as the Default
        // group.
        validateBean(entity, groups.toArray(new Class<?>[0]));
        for (Class<? extends BaseValidation<E>> validation : validations) {
            try {
                // A new instance is made on every call. An exception thrown by validate propagates
                // unwrapped and stops the remaining validations.
                validation.getDeclaredConstructor().newInstance().validate(entity);
            } catch (ReflectiveOperationException ex) {
                throw new ReflectionException(ex);
            }
        }
    }
}
