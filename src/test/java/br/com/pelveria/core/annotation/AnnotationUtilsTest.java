/*
 * Builds a two-level hierarchy whose hooks record labels into a shared list, then reads that list
 * to see which hooks ran, how often and in what order.
 */
package br.com.pelveria.core.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pelveria.core.exception.ValidationException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Ganchos anotados: privados e herdados, da superclasse para a classe concreta, um método
 * sobrescrito uma vez só, com os argumentos quando o método os recebe.
 */
class AnnotationUtilsTest {

    static class Parent {
        /**
         * Both classes append to this one list, so a single list shows every hook that ran on the
         * instance.
         */
        final List<String> calls = new ArrayList<>();

        @PelveRiaCrudListBeforeCallChange
        private void parentHook(Long id) {
            calls.add("parent " + id);
        }

        @PelveRiaCrudListBeforeCallChange
        public void overridden() {
            calls.add("parent overridden");
        }
    }

    static class Child extends Parent {
        @PelveRiaCrudListBeforeCallChange
        private void childHook() {
            calls.add("child");
        }

        /**
         * Not annotated here but annotated in the parent, and the expected list holds this body's
         * label exactly once.
         */
        @Override
        public void overridden() {
            calls.add("child overridden");
        }

        @PelveRiaCrudListBeforeCallDelete
        private void fails() {
            throw new ValidationException("recusado");
        }
    }

    @Test
    void callsHooksOfTheHierarchy() {
        Child child = new Child();
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallChange.class, child, 7L);
        // The child's own hook is third, after the two hooks declared in the parent; those two are
        // sorted because the test does not fix their relative order.
        assertEquals("child", child.calls.get(2));
        assertEquals(List.of("child overridden", "parent 7"), child.calls.subList(0, 2).stream().sorted().toList());
        // The validation exception thrown inside the delete hook must reach the caller unwrapped,
        // with its message intact.
        assertEquals("recusado", assertThrows(ValidationException.class, () -> AnnotationUtils
                .processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallDelete.class, child)).getMessage());
    }
}
