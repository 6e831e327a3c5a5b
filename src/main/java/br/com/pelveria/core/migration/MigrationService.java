package br.com.pelveria.core.migration;

import br.com.pelveria.core.jpa.EntityManagerProducer;
import br.com.pelveria.core.model.ICrudEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.enterprise.context.ApplicationScoped;
import javax.persistence.metamodel.Metamodel;
import javax.persistence.metamodel.Type;

/**
 * Migração de dados: o zip tem uma entrada por entidade (nome simples da classe) com a lista dos
 * registros em serialização Java; a restauração grava cada registro de novo com merge.
 */
@ApplicationScoped
public class MigrationService {

    private Metamodel metamodel() {
        return EntityManagerProducer.getInstance().getFactory().getMetamodel();
    }

    /**
     * Classes das entidades persistentes que são ICrudEntity.
     */
    public List<Class<?>> pesquisaEntidades() {
        return metamodel().getEntities().stream().map(Type::getJavaType)
                .filter(ICrudEntity.class::isAssignableFrom).collect(Collectors.toList());
    }

    /**
     * O zip com os registros escolhidos de cada entidade escolhida.
     */
    public InputStream migraDados(List<Migrated> targets) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Migrated migrated : targets) {
                zip.putNextEntry(new ZipEntry(migrated.getNameClassEntity()));
                ObjectOutputStream out = new ObjectOutputStream(zip);
                out.writeObject(new ArrayList<>(migrated.getListSelected()));
                out.flush();
                zip.closeEntry();
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /**
     * Grava de novo os registros do zip das entidades escolhidas, uma transação por entidade. Só
     * são lidas classes do JDK, das coleções e proxies do Hibernate e dos pacotes das entidades.
     */
    public void restauraDados(List<Migrated> targets, File file) throws IOException {
        List<String> names = targets.stream().map(Migrated::getNameClassEntity).collect(Collectors.toList());
        String allowed = metamodel().getManagedTypes().stream().map(t -> t.getJavaType().getPackageName() + ".*")
                .distinct().collect(Collectors.joining(";"));
        ObjectInputFilter filter = ObjectInputFilter.Config.createFilter(
                allowed + ";java.**;org.hibernate.collection.**;org.hibernate.proxy.**;!*");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (names.contains(entry.getName())) {
                    ObjectInputStream in = new ObjectInputStream(zip);
                    in.setObjectInputFilter(filter);
                    List<?> records = (List<?>) in.readObject();
                    EntityManagerProducer.getInstance().transaction(em -> {
                        records.forEach(em::merge);
                        return null;
                    });
                }
            }
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
    }
}
