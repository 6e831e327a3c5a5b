/*
 * A view-scoped backing bean for the components demo page; each field is an initial value bound
 * through a getter/setter pair. `items` is a fixed list of three `Item` records that feeds the
 * entity selects and the pick list. The pick list starts with copies of every item as source and
 * an empty target. `Address` is a plain holder implementing `IAddress<Object>` for the address
 * component.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.model.IAddress;
import br.com.pelveria.core.model.IIdentity;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.primefaces.model.DualListModel;

/**
 * Aplicação de exemplo: valores da página de componentes (conversores e componentes compostos).
 */
@PelveRiaViewScoped
public class ComponentsController implements Serializable {

    private LocalDate date = LocalDate.of(2024, 5, 17);
    private LocalTime time = LocalTime.of(14, 30);
    /**
     * A `LocalDate` pinned to day 1 of the same month that `yearMonth` holds, so the two month
     * pickers start on matching values.
     */
    private LocalDate monthYear = LocalDate.of(2024, 5, 1);
    private YearMonth yearMonth = YearMonth.of(2024, 5);
    /**
     * Starts null, the third state besides true and false.
     */
    private Boolean triState;
    /**
     * `List.of` is unmodifiable, and the getter hands out this same list.
     */
    private final List<Item> items = List.of(new Item(1L, "Alfa"), new Item(2L, "Beta"), new Item(3L, "Gama"));
    /**
     * Both selections start null, so nothing is preselected.
     */
    private Item entity;
    private Item entityForClass;
    /**
     * Wrapped in new `ArrayList`s because the pick list moves elements between source and target.
     * The unmodifiable `items` would throw `UnsupportedOperationException` on those moves, and the
     * copies keep `items` unchanged.
     */
    private DualListModel<Item> pickList = new DualListModel<>(new ArrayList<>(items), new ArrayList<>());
    private Address address = new Address();
    private String phone = "11912345678";
    private String decimals;
    /**
     * A mutable list starting with one value, so entries can be added or removed.
     */
    private List<Double> doubles = new ArrayList<>(List.of(1.5));

    /**
     * Registro em memória para os conversores de entidade.
     */
    public record Item(Long id, String nome) implements IIdentity {

        /**
         * Needed for `IIdentity`, whose defaults build on it: `Item(2L, "Beta")` gives row key "2"
         * and lookup code "2".
         */
        @Override
        public Long getId() {
            return id;
        }

        @Override
        public String toString() {
            // `getDescriptionLookup` uses `toString`, so "Beta" is shown; record `equals` compares
            // both `id` and `nome`.
            return nome;
        }
    }

    /**
     * Endereço do componente de endereço.
     */
    public static class Address implements IAddress<Object>, Serializable {

        /**
         * All seven parts are `Object` and start null.
         */
        private Object zipCode, publicPlace, numberPublicPlace, complement, district, county, state;

        public Object getZipCode() { return zipCode; }
        public void setZipCode(Object zipCode) { this.zipCode = zipCode; }
        public Object getPublicPlace() { return publicPlace; }
        public void setPublicPlace(Object publicPlace) { this.publicPlace = publicPlace; }
        public Object getNumberPublicPlace() { return numberPublicPlace; }
        public void setNumberPublicPlace(Object numberPublicPlace) { this.numberPublicPlace = numberPublicPlace; }
        public Object getComplement() { return complement; }
        public void setComplement(Object complement) { this.complement = complement; }
        public Object getDistrict() { return district; }
        public void setDistrict(Object district) { this.district = district; }
        public Object getCounty() { return county; }
        public void setCounty(Object county) { this.county = county; }
        public Object getState() { return state; }
        public void setState(Object state) { this.state = state; }

        @Override
        public String toString() {
            // Unset parts print as "null", so a fresh `Address` gives "null" seven times,
            // separated by spaces.
            return zipCode + " " + publicPlace + " " + numberPublicPlace + " " + complement + " " + district + " " + county + " " + state;
        }
    }

    public LocalDate getDate() { return date; }
    public void setDate(LocalDate date) { this.date = date; }
    public LocalTime getTime() { return time; }
    public void setTime(LocalTime time) { this.time = time; }
    public LocalDate getMonthYear() { return monthYear; }
    public void setMonthYear(LocalDate monthYear) { this.monthYear = monthYear; }
    public YearMonth getYearMonth() { return yearMonth; }
    public void setYearMonth(YearMonth yearMonth) { this.yearMonth = yearMonth; }
    public Boolean getTriState() { return triState; }
    public void setTriState(Boolean triState) { this.triState = triState; }
    public List<Item> getItems() { return items; }
    public Item getEntity() { return entity; }
    public void setEntity(Item entity) { this.entity = entity; }
    public Item getEntityForClass() { return entityForClass; }
    public void setEntityForClass(Item entityForClass) { this.entityForClass = entityForClass; }
    public DualListModel<Item> getPickList() { return pickList; }
    public void setPickList(DualListModel<Item> pickList) { this.pickList = pickList; }
    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getDecimals() { return decimals; }
    public void setDecimals(String decimals) { this.decimals = decimals; }
    public List<Double> getDoubles() { return doubles; }
    public void setDoubles(List<Double> doubles) { this.doubles = doubles; }
}
