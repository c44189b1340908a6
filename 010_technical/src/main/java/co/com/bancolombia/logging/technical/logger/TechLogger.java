/*
 * Extends the Log4j Logger contract with structured technical logging for each of its six levels.
 * Per level, two deprecated overloads take loose fields, with or without an explicit application
 * name, and one takes a TechMessage object. One extra info method covers logging with masked
 * fields. TechnicalExtLogger implements every one of these methods.
 */
package co.com.bancolombia.logging.technical.logger;

import co.com.bancolombia.logging.technical.message.TechMessage;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;

import org.apache.logging.log4j.Logger;

public interface TechLogger extends Logger {

    /**
     * Every deprecated overload takes the payload first and the tag list last; this form sets the
     * application name for this call only.
     */
    @Deprecated
    void trace(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    /**
     * Without an appName argument, the implementation falls back to the name the logger was
     * created with.
     */
    @Deprecated
    void trace(Object message,String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    <T> void trace(TechMessage <T> techMessage);

    @Deprecated
    void info(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    @Deprecated
    void info(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    <T> void info(TechMessage <T> techMessage);

    @Deprecated
    void debug(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    @Deprecated
    void debug(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    <T> void debug(TechMessage <T> techMessage);

    @Deprecated
    void warn(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    @Deprecated
    void warn(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    <T> void warn(TechMessage <T> techMessage);

    @Deprecated
    void error(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    @Deprecated
    void error(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    <T> void error(TechMessage <T> techMessage);

    @Deprecated
    void fatal(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    @Deprecated
    void fatal(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList);

    <T> void fatal(TechMessage <T> techMessage);
    
    /**
     * The message text is followed by the JSON string, processed with fieldsToHide.
     * JsonProcessingException is declared here, but TechnicalExtLogger catches IOException itself
     * and logs the error rather than throwing it.
     */
    void info(String message, String jsonString, List<String> fieldsToHide) throws JsonProcessingException;
    
}
