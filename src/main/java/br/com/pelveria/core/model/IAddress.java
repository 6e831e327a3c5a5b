/*
 * An address contract in which every part uses the same type `T`. An implementor such as
 * `ComponentsController.Address`, with `T` as `Object`, can therefore hold whatever value each
 * component binds.
 */
package br.com.pelveria.core.model;

/**
 * Endereço: CEP, logradouro, número, complemento, bairro, município e estado.
 */
public interface IAddress<T> {

    T getZipCode();

    void setZipCode(T zipCode);

    T getPublicPlace();

    void setPublicPlace(T publicPlace);

    T getNumberPublicPlace();

    void setNumberPublicPlace(T numberPublicPlace);

    T getComplement();

    void setComplement(T complement);

    T getDistrict();

    void setDistrict(T district);

    T getCounty();

    void setCounty(T county);

    T getState();

    void setState(T state);
}
