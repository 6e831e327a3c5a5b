package br.com.pelveria.core.annotation;

import br.com.pelveria.core.exception.ReflectionException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Execução dos métodos anotados (ganchos) de uma instância.
 */
public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /**
     * Executa os métodos da instância marcados com a anotação, privados e herdados incluídos, das
     * superclasses para a classe concreta. O método que recebe parâmetros recebe os args; o que não
     * recebe é chamado sem eles. Um método sobrescrito é executado uma vez só. Uma exceção lançada
     * pelo método sai como está quando é RuntimeException.
     */
    public static void processMethodAnnotedIntoInstance(Class<? extends Annotation> annotation, Object instance,
                                                        Object... args) {
        Deque<Class<?>> hierarchy = new ArrayDeque<>();
        for (Class<?> c = instance.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.push(c);
        }
        List<Method> methods = new ArrayList<>();
        Set<String> overridable = new HashSet<>();
        for (Class<?> c = instance.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isSynthetic() || !m.isAnnotationPresent(annotation)) {
                    continue;
                }
                String signature = m.getName() + Arrays.toString(m.getParameterTypes());
                if (Modifier.isPrivate(m.getModifiers()) || overridable.add(signature)) {
                    methods.add(m);
                }
            }
        }
        for (Class<?> c : hierarchy) {
            for (Method m : methods) {
                if (m.getDeclaringClass() == c) {
                    invoke(m, instance, args);
                }
            }
        }
    }

    private static void invoke(Method method, Object instance, Object[] args) {
        try {
            method.setAccessible(true);
            if (method.getParameterCount() == 0) {
                method.invoke(instance);
            } else {
                method.invoke(instance, Arrays.copyOf(args, method.getParameterCount()));
            }
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ex.getCause();
            }
            throw new ReflectionException(ex);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException(ex);
        }
    }
}
