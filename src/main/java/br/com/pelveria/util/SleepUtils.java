/*
 * Provides sleeps that keep the thread's interrupt flag, and a polling loop that waits on a set of
 * futures while reporting progress through a callback.
 */
package br.com.pelveria.util;

import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * Pausas e espera de tarefas assíncronas.
 */
public final class SleepUtils {

    private SleepUtils() {
    }

    public static void pauseSeconds(long seconds) {
        pauseMillis(seconds * 1000L);
    }

    /**
     * Espera todas as tarefas terminarem, avisando a cada intervalo quantas já terminaram.
     */
    public static void waitEndThreadsNotifyEach(Collection<? extends Future<?>> futures, long millis,
                                                Consumer<Integer> notify) {
        // The count is taken before the first pause, so an empty or already finished collection
        // skips the loop and notifies once with the final count.
        long done = futures.stream().filter(Future::isDone).count();
        while (done < futures.size()) {
            notify.accept((int) done);
            pauseMillis(millis);
            done = futures.stream().filter(Future::isDone).count();
        }
        // This final call always runs, so the callback always sees the finished count, equal to
        // the collection size.
        notify.accept((int) done);
    }

    /**
     * On interrupt the sleep ends early and the interrupt flag is set again for the caller to see.
     */
    private static void pauseMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
