package co.com.bancolombia.model.assessment;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A tax of the assessment service (GMF, withholding tax), looked up by its type description. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Assessment {
    /**
     * The tax value as the assessment service gives it.
     */
    private BigDecimal value;
}
