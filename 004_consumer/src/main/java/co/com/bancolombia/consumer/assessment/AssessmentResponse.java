package co.com.bancolombia.consumer.assessment;

import co.com.bancolombia.model.assessment.Assessment;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** Wire shape of the assessment service's answer: the assessment sits under "data". */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssessmentResponse {
    /**
     * Stays null when the answer carries no data field.
     */
    private Assessment data;
}
