/*
 * Wraps a Log4j LogEvent so a JSON layout writes a pre-formatted timestamp string and the
 * technical message's fields in place of Log4j's own message. The constructor formats the event's
 * instant once, using the given pattern and the JVM's default time zone. Every other LogEvent
 * method delegates to the wrapped event. toImmutable rebuilds the wrapper around the wrapped
 * event's immutable snapshot, and the two setters write straight through to the wrapped event.
 */
package co.com.bancolombia.logging.technical;

import co.com.bancolombia.logging.technical.message.ObjectTechMsg;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.impl.ThrowableProxy;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.util.ReadOnlyStringMap;

/**
 * The log event as TechnicalJsonLayout writes it: the wrapped Log4j event (level, thrown, source),
 * a timestamp formatted with the layout's pattern and, in place of Log4j's message, the fields of
 * the technical message (appName, transactionId, ..., message).
 */
public class TechLogEvent implements LogEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Source of every value that getTimestamp and getTechMessage do not supply.
     */
    private final LogEvent event;
    /**
     * Kept only so that toImmutable can build the same wrapper again.
     */
    private final String timePattern;
    private final String timestamp;
    private final ObjectTechMsg<?> techMessage;

    public TechLogEvent(LogEvent event, String timePattern, ObjectTechMsg<?> techMessage) {
        this.event = event;
        this.timePattern = timePattern;
        this.techMessage = techMessage;
        // Rebuilds a java.time Instant from the Log4j instant's seconds and nanoseconds, because
        // DateTimeFormatter cannot format the Log4j type; nanosecond precision is kept for
        // patterns that print it.
        Instant instant = Instant.ofEpochSecond(event.getInstant().getEpochSecond(),
                event.getInstant().getNanoOfSecond());
        // DateTimeFormatter.ofPattern throws IllegalArgumentException on a malformed pattern, so a
        // bad layout pattern fails when the wrapper is built, not when the event is written.
        this.timestamp = DateTimeFormatter.ofPattern(timePattern).format(instant.atZone(ZoneId.systemDefault()));
    }

    @JsonProperty("timestamp")
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Jackson writes the message's properties (appName, transactionId and so on) at the top level
     * of the event's JSON instead of under a techMessage key.
     */
    @JsonUnwrapped
    public ObjectTechMsg<?> getTechMessage() {
        return techMessage;
    }

    @Override
    public LogEvent toImmutable() {
        // Wraps the wrapped event's immutable copy and passes the same timePattern and techMessage
        // reference, so the new wrapper formats the same instant.
        return new TechLogEvent(event.toImmutable(), timePattern, techMessage);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Map<String, String> getContextMap() {
        return event.getContextMap();
    }

    @Override
    public ReadOnlyStringMap getContextData() {
        return event.getContextData();
    }

    @Override
    public ThreadContext.ContextStack getContextStack() {
        return event.getContextStack();
    }

    @Override
    public String getLoggerFqcn() {
        return event.getLoggerFqcn();
    }

    @Override
    public Level getLevel() {
        return event.getLevel();
    }

    @Override
    public String getLoggerName() {
        return event.getLoggerName();
    }

    @Override
    public Marker getMarker() {
        return event.getMarker();
    }

    // Replaced in the JSON by the technical message's own "message" field.
    @Override
    @JsonIgnore
    public Message getMessage() {
        return event.getMessage();
    }

    @Override
    public long getTimeMillis() {
        return event.getTimeMillis();
    }

    @Override
    public org.apache.logging.log4j.core.time.Instant getInstant() {
        return event.getInstant();
    }

    @Override
    public StackTraceElement getSource() {
        return event.getSource();
    }

    @Override
    public String getThreadName() {
        return event.getThreadName();
    }

    @Override
    public long getThreadId() {
        return event.getThreadId();
    }

    @Override
    public int getThreadPriority() {
        return event.getThreadPriority();
    }

    @Override
    public Throwable getThrown() {
        return event.getThrown();
    }

    @Override
    public ThrowableProxy getThrownProxy() {
        return event.getThrownProxy();
    }

    @Override
    public boolean isEndOfBatch() {
        return event.isEndOfBatch();
    }

    @Override
    public boolean isIncludeLocation() {
        return event.isIncludeLocation();
    }

    @Override
    public void setEndOfBatch(boolean endOfBatch) {
        // Writes through, so the flag also changes on the wrapped event.
        event.setEndOfBatch(endOfBatch);
    }

    @Override
    public void setIncludeLocation(boolean locationRequired) {
        event.setIncludeLocation(locationRequired);
    }

    @Override
    public long getNanoTime() {
        return event.getNanoTime();
    }
}
