/*
 * Row shape for the tbl_client table, read and written by Spring Data R2DBC. Lombok generates the
 * getters, setters, equals, hashCode, toString and the no-arg constructor that the mapper fills
 * through setters.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.client;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@ToString
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@Table(name="tbl_client")
public class ClientData {

    /**
     * Primary key, whose Long type matches the repository's id type parameter and the id bound in
     * findClientById.
     */
    @Id
    private Long id;
    private String documentType;
    private String documentNumber;
    private String fullName;
    private String shortNameClient;
    private String mdmKey;
    private String typeCustomer;
    private LocalDateTime vinculationDate;
    /**
     * Held as LocalDateTime here but turned into ISO text for the model, while the other two date
     * fields pass through unchanged.
     */
    private LocalDateTime dateLastUpdate;
    private String customerStatus;
    private String authorizeSharingInformation;
    private String specialDial;
    private String selfRetainerOtherIncome;
    private String withholdingAgent;
    private String regimeIVA;
    private String role;
    private String status;
    private Boolean isBlockedPayment;
    private LocalDateTime registrationDate;
    private String city;
    private String verificationDigit;

}
