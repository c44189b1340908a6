/*
 * A client record: identity document, names, mdmKey, customer type, tax and sharing flags, role
 * and status, payment block, registration dates and city code.
 */
package co.com.bancolombia.model.client;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Client {
    private Long id;
    private String documentType;
    private String documentNumber;
    private String fullName;
    private String shortNameClient;
    private String mdmKey;
    private String typeCustomer;
    /**
     * vinculationDate and registrationDate are typed date-times, while dateLastUpdate below is
     * stored as text.
     */
    private LocalDateTime vinculationDate;
    // ISO local date-time text, e.g. 2020-01-31T08:05:09 (see the reader's ClientMapperImpl)
    private String dateLastUpdate;
    private String customerStatus;
    private String authorizeSharingInformation;
    private String specialDial;
    private String selfRetainerOtherIncome;
    private String withholdingAgent;
    private String regimeIVA;
    private String role;
    private String status;
    /**
     * A Boolean wrapper, so it can be null; unboxing a null value into a boolean throws
     * NullPointerException.
     */
    private Boolean isBlockedPayment;
    private LocalDateTime registrationDate;
    private String cityCode;
}
