/*
 * Jackson-bound body of `POST /search`, holding the beneficiary to look up plus the page limit and
 * a one-based offset.
 */
package co.com.bancolombia.api.obligation.accountpayable.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class AccountPayableRequest {

    @JsonProperty("beneficiary")
    private String beneficiary;
    @JsonProperty("limit")
    private Long limit;
    @JsonProperty("offset")
    private Long offset;
}
