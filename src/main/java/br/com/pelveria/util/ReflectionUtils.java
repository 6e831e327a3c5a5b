package br.com.pelveria.util;

import br.com.pelveria.core.exception.ReflectionException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Acesso por reflection a campos, métodos e tipos genéricos.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Argumento genérico da primeira superclasse parametrizada com uma classe nesse índice. Ex.:
     * para BatchListController extends CrudListController&lt;BatchEntity, ...&gt;, o índice 0 dá
     * BatchEntity. Subclasses (proxies CDI incluídos) sobem na hierarquia até achar.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Class<?> clazz, int index) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) argument).getRawType();
                }
            }
        }
        return null;
    }

    /**
     * Argumento genérico do tipo do campo; quando o campo é de uma subclasse concreta, o da
     * superclasse dela.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Field field, int index) {
        if (field.getGenericType() instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[index];
            if (argument instanceof Class) {
                return (Class<T>) argument;
            }
        }
        return getGenericClass(field.getType(), index);
    }

    /**
     * Campos da classe, com os das superclasses quando superClasses, já acessíveis quando
     * accessible. Os estáticos ficam de fora.
     */
    public static Field[] getArrayFields(Class<?> clazz, boolean superClasses, boolean accessible) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = superClasses ? c.getSuperclass() : null) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                if (accessible) {
                    field.setAccessible(true);
                }
                fields.add(field);
            }
        }
        return fields.toArray(new Field[0]);
    }

    public static Field[] getArrayFields(Object instance, boolean superClasses, boolean accessible) {
        return getArrayFields(instance.getClass(), superClasses, accessible);
    }

    public static Object getValueByField(Object instance, Field field) {
        try {
            field.setAccessible(true);
            return field.get(instance);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException(ex);
        }
    }

    public static void setValueByField(Object instance, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(instance, value);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException(ex);
        }
    }

    /**
     * Campo pelo nome, procurado na classe e nas superclasses; null quando não existe.
     */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Valor de um caminho de atributos, ex. "batch.name". Um valor nulo no caminho dá null.
     */
    public static Object getValueByName(Object instance, String path) {
        Object value = instance;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = getField(value.getClass(), name);
            if (field == null) {
                throw new ReflectionException(new NoSuchFieldException(name));
            }
            value = getValueByField(value, field);
        }
        return value;
    }

    /**
     * Método com exatamente esses tipos de parâmetro, na classe ou nas superclasses; null quando
     * não existe.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ex) {
                // continua na superclasse
            }
        }
        return null;
    }

    /**
     * Executa o método de mesmo nome cujos parâmetros aceitam os valores informados.
     */
    public static Object executeMethod(Object instance, String name, Object... params)
            throws InvocationTargetException, IllegalAccessException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), params)) {
                    method.setAccessible(true);
                    return method.invoke(instance, params);
                }
            }
        }
        throw new ReflectionException(new NoSuchMethodException(
                instance.getClass().getSimpleName() + "." + name + Arrays.toString(params)));
    }

    private static boolean accepts(Class<?>[] types, Object[] params) {
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (params[i] != null && !wrap(types[i]).isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        return type == double.class ? Double.class : Object.class;
    }

    /**
     * Campo coleção da classe mestre cujos elementos são da classe do detalhe; null quando não
     * existe.
     */
    public static Field getFieldCollection(Class<?> classMaster, Class<?> classDetail) {
        for (Field field : getArrayFields(classMaster, true, true)) {
            if (Collection.class.isAssignableFrom(field.getType())
                    && classDetail.equals(getGenericClass(field, 0))) {
                return field;
            }
        }
        return null;
    }
}
