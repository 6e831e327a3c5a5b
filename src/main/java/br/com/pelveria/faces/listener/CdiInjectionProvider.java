package br.com.pelveria.faces.listener;

import com.sun.faces.spi.InjectionProvider;

import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.enterprise.inject.spi.InjectionTarget;

/**
 * Injeção CDI nos artefatos que o JSF cria, como o {@link EventJsfPhaseListener} (Weld fora de um
 * servidor Java EE). Registrado no web.xml pelo parâmetro "com.sun.faces.injectionProvider".
 */
public class CdiInjectionProvider implements InjectionProvider {

    @SuppressWarnings("unchecked")
    private static InjectionTarget<Object> target(Object instance) {
        BeanManager beanManager = CDI.current().getBeanManager();
        return beanManager.getInjectionTargetFactory(
                beanManager.createAnnotatedType((Class<Object>) instance.getClass())).createInjectionTarget(null);
    }

    @Override
    public void inject(Object instance) {
        target(instance).inject(instance, CDI.current().getBeanManager().createCreationalContext(null));
    }

    @Override
    public void invokePostConstruct(Object instance) {
        target(instance).postConstruct(instance);
    }

    @Override
    public void invokePreDestroy(Object instance) {
        target(instance).preDestroy(instance);
    }
}
