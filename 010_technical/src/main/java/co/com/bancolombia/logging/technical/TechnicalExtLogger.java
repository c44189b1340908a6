/*
 * Adapts a Log4j logger so that every level (trace, debug, info, warn, error, fatal) takes
 * structured technical messages. Each level has three entry points: one with an explicit
 * application name, one that uses the name fixed on this instance, and one that takes a ready
 * TechMessage and fills in that name only where it is missing. Every path wraps an ObjectTechMsg
 * or TechMessage in an ObjectMessage, so the layout can read the message object back from the
 * event's first parameter. An extra info variant runs a JSON string through Cipher with a list of
 * fields before logging it.
 */
package co.com.bancolombia.logging.technical;

import co.com.bancolombia.logging.technical.logger.TechLogger;
import co.com.bancolombia.logging.technical.message.ObjectTechMsg;
import co.com.bancolombia.logging.technical.message.TechMessage;
import co.com.bancolombia.logging.technical.utilities.Cipher;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.message.ObjectMessage;
import org.apache.logging.log4j.spi.AbstractLogger;
import org.apache.logging.log4j.spi.ExtendedLoggerWrapper;

public final class TechnicalExtLogger extends ExtendedLoggerWrapper implements TechLogger {

    private static final long serialVersionUID = 66909328715367L;

    /**
     * Default application name for calls that do not pass one; it is set once at construction, and
     * LoggerFactory turns a null name into "".
     */
    private String appName;

    private TechnicalExtLogger(Logger logger, String appName) {
        // The cast requires LogManager to return an AbstractLogger; any other Logger
        // implementation fails here with a ClassCastException.
        super((AbstractLogger) logger, logger.getName(), logger.getMessageFactory());
        this.appName = appName;
    }

    /**
     * Package-private, so code outside this package gets instances through LoggerFactory.getLog;
     * name selects the Log4j logger, and with it the appenders and level that apply.
     */
    static TechnicalExtLogger create(String name, String appName) {
        return new TechnicalExtLogger(LogManager.getLogger(name),appName);
    }

    /**
     * Mutates the caller's message in place: a name already on the message wins, otherwise this
     * logger's name is written into it and stays there after the call.
     */
    private <T> TechMessage<T> completeAppName(TechMessage<T> techMessage){
        if(!techMessage.hasAppName()){
            techMessage.setAppName(appName);
        }
        return techMessage;
    }

    /**
     * The arguments are reordered here, with the payload last, to match the ObjectTechMsg
     * constructor.
     */
    private <T> ObjectTechMsg<T> buildTechMessage(String appName, String transactionId, String actionName, String serviceName,
                                           String componentName, List<String> tagList, T message) {
        return new ObjectTechMsg<>(appName, transactionId, actionName, serviceName, componentName, tagList, message);
    }

    @Override
    public void trace(Object message, String appName, String transactionId, String actionName, String serviceName,
                      String componentName, List<String> tagList) {
        // The appName parameter shadows the field, so the caller's value is used as given, even
        // when it is null or empty. The message objects are built on every call, before Log4j
        // checks whether the level is enabled.
        super.trace(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public void trace(Object message, String transactionId, String actionName, String serviceName, String componentName,
                      List<String> tagList) {
        // Same as the overload above, except that the instance's appName field fills the
        // application name.
        super.trace(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public <T> void trace(TechMessage<T> techMessage){
        // Because the message is changed in place, reusing one TechMessage with two loggers keeps
        // the name of the first logger that filled it.
        completeAppName(techMessage);
        super.trace(new ObjectMessage(techMessage));
    }


    @Override
    public void info(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName,
                     List<String> tagList) {
        super.info(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public void info(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList) {
        super.info(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public <T> void info(TechMessage <T> techMessage){
        completeAppName(techMessage);
        super.info(new ObjectMessage(techMessage));
    }

    @Override
    public void info(String message, String jsonString, List<String> fieldsToHide) {
        try{
        	// The Cipher result is appended straight after message with no separator, so the
        	// caller supplies any label or spacing, for example "payload: ".
        	String maskedMessage=message.concat(Cipher.cipherMessage(jsonString, fieldsToHide));
            // The ObjectTechMsg is passed unwrapped, so Log4j's message factory builds the event
            // message. Only appName and message are set; the remaining fields keep the builder's
            // defaults.
            super.info(ObjectTechMsg.builder().appName(appName).message(maskedMessage).build());
        } catch (IOException e) {
			// If ciphering fails, only the exception text is logged, at error level. The original
			// message is dropped and nothing is thrown to the caller.
			super.error(e.getMessage());
		}
    }
    
    @Override
    public void debug(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName,
                      List<String> tagList) {
        // Debug and the levels below repeat the trace pattern exactly; only the Log4j level passed
        // to the wrapped logger changes.
        super.debug(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public void debug(Object message, String transactionId,String actionName, String serviceName, String componentName, List<String> tagList) {
        super.debug(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public <T> void debug(TechMessage<T> techMessage){
        completeAppName(techMessage);
        super.debug(new ObjectMessage(techMessage));
    }

    @Override
    public void warn(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName,
                     List<String> tagList) {
        super.warn(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public void warn(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList) {
        super.warn(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public <T> void warn(TechMessage <T> techMessage){
        completeAppName(techMessage);
        super.warn(new ObjectMessage(techMessage));
    }

    @Override
    public void error(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName,
                      List<String> tagList) {
        super.error(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public void error(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList) {
        super.error(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public <T> void error(TechMessage <T> techMessage){
        completeAppName(techMessage);
        super.error(new ObjectMessage(techMessage));
    }

    @Override
    public void fatal(Object message, String appName, String transactionId, String actionName, String serviceName, String componentName,
                      List<String> tagList) {
        super.fatal(new ObjectMessage(buildTechMessage(appName, transactionId, actionName, serviceName, componentName, tagList, message)));
    }

    @Override
    public void fatal(Object message, String transactionId, String actionName, String serviceName, String componentName, List<String> tagList) {
        super.fatal(new ObjectMessage(buildTechMessage(appName, transactionId,actionName, serviceName, componentName, tagList, message)));
    }

    /**
     * As at every level, the enabled check and routing for fatal are left to the wrapped logger
     * after the ObjectMessage is built.
     */
    @Override
    public <T> void fatal(TechMessage <T> techMessage){
        completeAppName(techMessage);
        super.fatal(new ObjectMessage(techMessage));
    }
}
