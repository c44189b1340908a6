/*
 * Spanish error texts for the cases where no current GMF value or no current withholding-tax value
 * is found.
 */
package co.com.bancolombia.model.exception.message;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum BusinessErrorMessage {
    VALID_GMF_NOT_FOUND("No se encontró un valor vigente del GMF"),
    INVALID_RTF_NOT_FOUND("No se encontró un valor vigente de la retención en la fuente");

    private final String message;
}
