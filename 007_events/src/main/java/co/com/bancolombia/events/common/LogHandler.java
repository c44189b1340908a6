/*
 * Gives subclasses two helpers that write info and error entries to the injected TechLogger. Each
 * entry is tagged with the runtime subclass's canonical name and a transaction id that must not be
 * null.
 */
package co.com.bancolombia.events.common;

import co.com.bancolombia.logging.technical.logger.TechLogger;
import co.com.bancolombia.logging.technical.message.ObjectTechMsg;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;

public class LogHandler {

    /**
     * Field injection leaves techLogger null unless the instance is created as a Spring-managed
     * bean.
     */
    @Autowired
    private TechLogger techLogger;

    protected void generateLogInfo(String uuid, Object message) {
        // A null uuid throws NullPointerException before anything is logged.
        Objects.requireNonNull(uuid);

        techLogger.info(ObjectTechMsg.builder()
                .componentName(getClass().getCanonicalName())
                .transactionId(uuid)
                .message(message).build());
    }

    protected void generateLogError(String uuid, Object message) {
        Objects.requireNonNull(uuid);

        techLogger.error(ObjectTechMsg.builder()
                .componentName(getClass().getCanonicalName())
                .transactionId(uuid)
                .message(message).build());
    }
}
