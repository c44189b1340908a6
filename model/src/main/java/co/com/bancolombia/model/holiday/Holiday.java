package co.com.bancolombia.model.holiday;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of the general service to "is this date a holiday".
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Holiday {
    private LocalDate date;
    /**
     * A boxed Boolean that may be null; Lombok names its getter getIsHoliday, and unboxing a null
     * value throws NullPointerException.
     */
    private Boolean isHoliday;
    private String description;
}
