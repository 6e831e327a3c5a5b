package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * Entidade com número de versão do registro (coluna com @Version), para travar alterações
 * concorrentes.
 */
public interface ICrudPessimistEntity extends ICrudEntity {

    Integer getVersionRegister();

    void setVersionRegister(Integer versionRegister);
}
