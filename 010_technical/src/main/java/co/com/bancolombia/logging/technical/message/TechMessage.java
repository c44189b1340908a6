/*
 * Contract for a technical log message: setters fill its context fields and tags, and setMessage
 * takes a payload of generic type T.
 */
package co.com.bancolombia.logging.technical.message;

import java.util.List;

/**
 *
 * @param <T> The object type to set.
 */
public interface TechMessage<T> {

    void setTransactionId(String transactionId);

    void setActionName(String actionName);

    void setServiceName(String serviceName);

    void setComponentName(String componentName);

    void setTagList(List<String> tagList);

    void setMessage(T objectToPrint);

    void setAppName(String appName);

    /**
     * Lets callers check whether an app name is present.
     */
    boolean hasAppName();

}
