/*
 * Extends the request with an id, a client type and an update time for a draft that already
 * exists. Fields here shadow the parent's private fields of the same name, and the Lombok
 * accessors override the parent's, so JSON for those names fills only this class's copies.
 */
package co.com.bancolombia.api.paybackdraft.request;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper=false)
public class PayBackDraftRequestFull extends PayBackDraftRequest {

	@JsonProperty("id")
	private Long id;

	@JsonProperty("sharedDiscountValue")
	private BigDecimal sharedDiscountValue;

	@JsonProperty("state")
	private PaybackDraft.State state;

	@JsonProperty("clientId")
	private Long clientId;

	@JsonProperty("typeClient")
	private String typeClient;

	@JsonProperty("updatedAt")
	private LocalDateTime updatedAt;

	@JsonProperty("paymentInstructionId")
	private Long paymentInstructionId;

	@Override
	public PaybackDraft toModel(){
		// super.toModel() supplies the parent-only fields such as createdAt, then toBuilder
		// replaces the shadowed ones. For example, {"clientId":7} leaves the parent's clientId
		// null, and this step sets the model's clientId to 7.
		return super.toModel().toBuilder()
				.id(this.id)
				.sharedDiscountValue(this.sharedDiscountValue)
				.state(this.state)
				.clientId(this.clientId)
				.typeClient(this.typeClient)
				.updatedAt(this.updatedAt)
				.paymentInstructionId(this.paymentInstructionId)
				.build();
	}

}
