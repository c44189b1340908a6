/*
 * Request for the control payment application report. It holds a date range, from initialDate to
 * toDate, and one account number for each concept field, used under the name it has here.
 */
package co.com.bancolombia.model.accounting.request;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ControlPaymentApplicationRequest {
    private LocalDate initialDate;
    private LocalDate toDate;
    private String capitalAccount;
    private String remunerativeAccount;
    private String moraAccountA;
    private String moraAccountB;
    private String accountsReceivableAccount;
    private String dppAccount;
    private String gmfAccount;
    private String rteFteAccount;
}
