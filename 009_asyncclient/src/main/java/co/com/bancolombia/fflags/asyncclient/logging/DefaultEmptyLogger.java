/*
 * Provides a logger that discards info messages and writes errors at WARNING, with the throwable's
 * text appended directly to the message.
 */
package co.com.bancolombia.fflags.asyncclient.logging;

import java.util.logging.Level;

import lombok.Builder;
import lombok.extern.java.Log;

@Log
@Builder
public class DefaultEmptyLogger implements FFlagsLogger {

    @Override
    public void info(String msg) {
        // nothing to do
    }

    @Override
    public void error(String msg, Throwable error) {
        log.log(Level.WARNING, msg + error.toString());
    }
}
