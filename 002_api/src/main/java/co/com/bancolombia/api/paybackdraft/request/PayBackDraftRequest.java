/*
 * Carries a payback draft as it arrives in a JSON request body and turns it into the domain
 * PaybackDraft. Jackson fills the fields by their JSON names, and bean validation rejects a null
 * in a @NotNull field only when the object is validated. toModel then copies the fields into a new
 * model.
 */
package co.com.bancolombia.api.paybackdraft.request;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class PayBackDraftRequest {
	@NotNull
	@JsonProperty("createdAt")
	private LocalDateTime createdAt;
	@JsonProperty("sharedDiscountValue")
	private BigDecimal sharedDiscountValue;

	@NotNull
	@JsonProperty("rftValue")
	private BigDecimal rftValue;

	@NotNull
	@JsonProperty("gmfValue")
	private BigDecimal gmfValue;

	@NotNull
	@JsonProperty("paybackDraftValue")
	private BigDecimal paybackDraftValue;

	@NotNull
	@JsonProperty("state")
	private PaybackDraft.State state;

	@NotNull
	@JsonProperty("clientId")
	private Long clientId;

	@JsonProperty("paybackDraftTypeId")
	private Long paybackDraftTypeId;

	@JsonProperty("paymentInstructionId")
	private Long paymentInstructionId;

	@JsonProperty("idMaintenance")
	private Long idMaintenance;

	@JsonProperty("idBankAccount")
	private Long idBankAccount;

	/**
	 * Builds the model of a draft that is not stored yet, so id, typeClient and updatedAt are
	 * always null here. The subclass overrides this method and fills those values in afterwards.
	 */
	public PaybackDraft toModel(){
		return PaybackDraft.builder()
				.id(null)
				.createdAt(this.createdAt)
				.sharedDiscountValue(this.sharedDiscountValue)
				.rftValue(this.rftValue)
				.gmfValue(this.gmfValue)
				.paybackDraftValue(this.paybackDraftValue)
				.state(this.state)
				.clientId(this.clientId)
				.typeClient(null)
				.updatedAt(null)
				.paybackDraftTypeId(this.paybackDraftTypeId)
				.paymentInstructionId(null)
				.idMaintenance(this.idMaintenance)
				.idBankAccount(this.idBankAccount)
				.build();
	}

}
