/*
 * Pairs the mapped snapshot of one obligation before a maintenance with its snapshot after it.
 */
package co.com.bancolombia.events.massivemaintenance;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class DataResponseMq {

    private BeforeAfter before;
    private BeforeAfter after;

}
