package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.repository.CrudRepository;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Repositório de {@link CommunicationEntity} e dos seus anexos.
 */
@ApplicationScoped
public class CommunicationRepository extends CrudRepository<CommunicationEntity> {

    /**
     * Anexos da comunicação sem o conteúdo binário.
     */
    public List<CommunicationAttachEntity> searchAllAttachBy(CommunicationEntity entity) {
        return read(em -> em.createQuery("select new " + CommunicationAttachEntity.class.getName()
                        + "(o.id, o.fileName) from CommunicationAttachEntity o where o.communication.id = :id",
                CommunicationAttachEntity.class).setParameter("id", entity.getId()).getResultList());
    }

    /**
     * O anexo com o conteúdo binário.
     */
    public CommunicationAttachEntity searchAttachWithBinary(CommunicationAttachEntity attach) {
        return read(em -> em.find(CommunicationAttachEntity.class, attach.getId()));
    }
}
