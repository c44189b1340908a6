/*
 * Provides a Log4j layout plugin that writes each log event as one line of JSON. The factory
 * builds a Jackson writer from Log4j's JSON mapper, with a property filter that drops thread,
 * timing, context and logger-name fields, and drops source location unless locationInfo is set. At
 * serialization time the event is wrapped in a TechLogEvent that carries a time pattern and an
 * ObjectTechMsg taken from the event's message. That ObjectTechMsg comes from the first message
 * parameter when there is one, or else is built from the event's text.
 */
package co.com.bancolombia.logging.technical;

import co.com.bancolombia.logging.technical.message.ObjectTechMsg;
import co.com.bancolombia.logging.technical.message.TechMessage;

import com.fasterxml.jackson.core.util.MinimalPrettyPrinter;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.core.jackson.Log4jJsonObjectMapper;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;
import org.apache.logging.log4j.core.util.StringBuilderWriter;

@Plugin(name = "TechnicalJsonLayout", category = "Core", elementType = "layout", printObject = true)
public class TechnicalJsonLayout extends AbstractStringLayout {

    private static final String CONTENT_TYPE = "application/json; charset=" + StandardCharsets.UTF_8.displayName();
    /**
     * Gives millisecond precision and the GMT offset in parentheses; TechLogEvent receives it
     * together with each event.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS ('GMT'XXX)";

    private final ObjectWriter objectWriter;

    TechnicalJsonLayout(ObjectWriter objectWriter) {
        // Null header and footer serializers, so the layout emits no text before the first event
        // or after the last one.
        super(StandardCharsets.UTF_8, null, null);
        this.objectWriter = objectWriter;
    }

    @PluginFactory
    public static TechnicalJsonLayout createLayout(@PluginAttribute("locationInfo") boolean locationInfo) {
        // With locationInfo false the exclusion set holds 11 names, source among them; with true
        // it holds 10 and the source location is kept.
        Set<String> except = getExcepts(locationInfo);

        SimpleFilterProvider filters = new SimpleFilterProvider();
        // The exclusions are registered under the Log4jLogEvent class name as the filter id, which
        // is the id Log4j's event serialization looks up.
        filters.addFilter(Log4jLogEvent.class.getName(), SimpleBeanPropertyFilter.serializeAllExcept(except));

        // MinimalPrettyPrinter adds no line breaks or indentation, so each event stays on a single
        // line.
        ObjectWriter writer = new Log4jJsonObjectMapper().writer(new MinimalPrettyPrinter());

        return new TechnicalJsonLayout(writer.with(filters));
    }

    private static Set<String> getExcepts(boolean locationInfo) {
        Set<String> except = new HashSet<>();
        if (!locationInfo) {
            except.add("source");
        }
        except.add("instant");
        except.add("timeMillis");
        except.add("nanoTime");
        except.add("endOfBatch");
        except.add("contextMap");
        except.add("loggerFqcn");
        except.add("loggerName");
        except.add("thread");
        except.add("threadId");
        except.add("threadPriority");
        return except;
    }

    @Override
    public String toSerializable(final LogEvent event) {
        // A null event yields an empty string instead of a JSON line.
        if (event == null){
            return "";
        }
        try (StringBuilderWriter writer = new StringBuilderWriter()) {
            objectWriter.writeValue(writer, wrap(event));
            // The trailing newline gives one JSON document per line in the output.
            writer.write('\n');
            return writer.toString();
        } catch (IOException e) {
            // Serialization errors go to Log4j's status logger, and the event becomes an empty
            // string rather than an exception inside the appender.
            LOGGER.error(e);
            return "";
        }
    }

    private LogEvent wrap(LogEvent event) {
        return new TechLogEvent(event, TIME_PATTERN, getParameters(event));
    }

    /**
     * Checks null, length and first element in that order, so an empty or null parameter array
     * falls back to the formatted message text.
     */
    private ObjectTechMsg getParameters(LogEvent event) {
        ObjectTechMsg objectTechMsg;
        if(event.getMessage().getParameters() != null && event.getMessage().getParameters().length > 0
                && event.getMessage().getParameters()[0] != null) {
            if(event.getMessage().getParameters()[0] instanceof TechMessage){
                // Any TechMessage is cast to ObjectTechMsg, so this path relies on
                // TechnicalExtLogger always sending that concrete type.
                objectTechMsg = (ObjectTechMsg) event.getMessage().getParameters()[0];
            }else {
                // A non-technical parameter keeps only its toString text; every other field is
                // empty, and the tag list is a new empty list.
                objectTechMsg = new ObjectTechMsg<>("", "", "", "" , "" , new ArrayList(), event.getMessage().getParameters()[0].toString());
            }
        } else {
            objectTechMsg = new ObjectTechMsg<>("", "", "", "" , "" , new ArrayList(), event.getMessage().getFormattedMessage());
        }
        return objectTechMsg;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }
}
