/*
 * Unchecked exception for business-rule failures; its message is the text of the given
 * BusinessErrorMessage constant.
 */
package co.com.bancolombia.model.exception;

import co.com.bancolombia.model.exception.message.BusinessErrorMessage;

public class BusinessException extends RuntimeException {

    public BusinessException(BusinessErrorMessage errorMessage) {
        super(errorMessage.getMessage());
    }
}
