/*
 * Builds the datatable column list for an entity from `PelveRiaColumnsDataTable` annotations.
 * `create` walks the configuration classes in the order given. For each one it looks at the
 * package annotations first and then at the class's own, and takes the first annotation whose
 * `classEntity` matches. It wraps each of that annotation's column entries in a `Column`. The loop
 * stops at the first configuration class that yields at least one column, so later classes only
 * act as fallbacks.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Colunas do datatable de uma entidade, lidas das anotações {@link PelveRiaColumnsDataTable}.
 */
public class ColumnsList extends ArrayList<IColumnList> {

    /**
     * Colunas da entidade declaradas no pacote (ou na classe) da primeira classe de configuração
     * que as tenha: o controller e, para um detalhe, depois a entidade mestre.
     */
    public static ColumnsList create(Class<?> classEntity, Class<?>... classesConfig) {
        ColumnsList columns = new ColumnsList();
        for (Class<?> classConfig : classesConfig) {
            // A matching package annotation wins; the class annotation is only read when the
            // package has none for this entity.
            Arrays.stream(classConfig.getPackage().getAnnotationsByType(PelveRiaColumnsDataTable.class))
                    .filter(a -> a.classEntity().equals(classEntity))
                    .findFirst()
                    .or(() -> Arrays.stream(classConfig.getAnnotationsByType(PelveRiaColumnsDataTable.class))
                            .filter(a -> a.classEntity().equals(classEntity))
                            .findFirst())
                    .ifPresent(a -> Arrays.stream(a.columns()).map(Column::new).forEach(columns::add));
            // A match whose `columns` array is empty leaves the list empty, so the next
            // configuration class is still tried.
            if (!columns.isEmpty()) {
                break;
            }
        }
        // Returns an empty list when no configuration classes are given or none of them matches.
        return columns;
    }

    private static class Column implements IColumnList {

        private final String field;
        private final String title;
        private final int width;
        private final FieldType type;
        /**
         * Starts visible; `hide` turns it off, and this class offers no way to turn it back on.
         */
        private boolean visible = true;

        Column(PelveRiaColumnDataTable annotation) {
            this.field = annotation.field();
            // The title is looked up in the bundle once, here: an empty key gives "" and an
            // unknown key gives "???key???".
            this.title = BundleUtils.messageBundle(annotation.title());
            this.width = annotation.width();
            this.type = annotation.type();
        }

        @Override
        public String getField() {
            return field;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public FieldType getType() {
            return type;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void hide() {
            visible = false;
        }

        @Override
        public boolean isNumber() {
            // Tests the Java class of the field type: `NUMBER` maps to `Long`, so this gives true;
            // `CODE` (`String`) and `DATE_TIME` give false.
            return Number.class.isAssignableFrom(type.getClassType());
        }

        @Override
        public String toString() {
            return field;
        }
    }
}
