/*
 * Invokes a controller method by name through reflection. Each helper tries a fixed list of
 * parameter signatures in order and calls the first one that ReflectionUtils.getMethod finds. The
 * execute overloads run actions with one or two arguments. generateStreamedContent obtains
 * download content, and evaluation returns a boolean for a table row. The lookup order decides
 * which overload of a same-named method runs, so reordering the attempts changes behaviour. In
 * execute, a method taking Long wins over one taking an entity interface, and the last resort is
 * the no-argument overload, which drops the arguments.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.primefaces.model.StreamedContent;

/**
 * Holds only static helpers; the private constructor prevents instantiation.
 */
final class ProcessMethod {

    private ProcessMethod() {
    }

    /**
     * Método para chamar os métodos por reflections.
     *
     * @param nameMethod Nome do método na classe do objeto passado.
     * @param param      Demais parâmetros que serão passados no método, além do objeto.
     * @throws InvocationTargetException .
     * @throws IllegalAccessException    .
     */
    public static <T, T2> void execute(T instance, final String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        // Lookup is by declared parameter type, but param is passed as it is. If a Long overload
        // exists and param is not a Long, Method.invoke throws IllegalArgumentException instead of
        // falling through to the next signature.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{Long.class});
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // The entity-interface signatures are tried in the order ICrudEntity, IBaseEntity,
        // IIdentity, and the first declared match is the one invoked.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{ICrudEntity.class});
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{IBaseEntity.class});
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{IIdentity.class});
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // This uses the exact runtime class of param, so param must be non-null once the
        // interface-typed attempts have found nothing.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{param.getClass()});
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // Last resort: the method without parameters is called and param is ignored.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{});
        method.invoke(instance);
    }

    /**
     * Método para chamar os métodos por reflections.
     *
     * @param nameMethod Nome do método na classe do objeto passado.
     * @param param      Demais parâmetros que serão passados no método, além do objeto.
     * @throws InvocationTargetException .
     * @throws IllegalAccessException    .
     */
    public static <T, T2, T3> void execute(T instance, final String nameMethod, T2 param, T3 param2) throws InvocationTargetException, IllegalAccessException {
        // For two arguments, both exact runtime classes are tried first. After that, only the
        // first parameter is widened to the entity interfaces, while the second always matches
        // param2's exact class.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{param.getClass(), param2.getClass()});
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{ICrudEntity.class, param2.getClass()});
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{IBaseEntity.class, param2.getClass()});
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{IIdentity.class, param2.getClass()});
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{});
        method.invoke(instance);
    }

    /**
     * Método para chamar os métodos por reflections.
     *
     * @param nameMethod Nome do método na classe do objeto passado.
     * @throws InvocationTargetException .
     * @throws IllegalAccessException    .
     */
    public static <T, T2> StreamedContent generateStreamedContent(T instance, final String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        // Unlike execute, a found method that returns null does not end the search. The next
        // signature is tried, so a no-argument overload can still run after a one-argument
        // overload has returned null.
        Object value = null;
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{param.getClass()});
        if (method != null) {
            value = method.invoke(instance, param);
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{ICrudEntity.class});
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{IBaseEntity.class});
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{IIdentity.class});
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, new Class[]{});
            if (method != null) {
                value = method.invoke(instance);
            }
        }
        if (value == null) {
            // Reached when no signature is found or every found method returned null. The message
            // names the method, param's simple class name and the controller's simple class name.
            throw new ValidationException("Não foi possível localizar o método " + nameMethod + " com assinatura de " + param.getClass().getSimpleName() + " na class " + instance.getClass().getSimpleName());
        }
        // The result must be a StreamedContent, otherwise the cast throws ClassCastException.
        return (StreamedContent) value;
    }

    /**
     * Método para chamar os métodos por reflections.
     *
     * @param metodo Nome do método na classe do objeto passado.
     * @return resultado booleano do método.
     * @throws InvocationTargetException .
     * @throws IllegalAccessException    .
     */
    public static <T> boolean evaluation(T instance, final String metodo, final Object linhaTabela) throws InvocationTargetException, IllegalAccessException {
        // Only one signature is tried: a parameter of the row's exact runtime class. A null result
        // is treated as false.
        final var value = ReflectionUtils.getMethod(instance.getClass(), metodo, new Class[]{linhaTabela.getClass()}).invoke(instance, linhaTabela);
        return value != null ? ((boolean) value) : false;
    }

}
