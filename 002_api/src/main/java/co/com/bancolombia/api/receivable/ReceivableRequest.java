/*
 * Request body for applying receivable payments. It inherits every field from ApplyReceivablesDTO
 * and overrides only the paidDate getter, so that Jackson uses the yyyy-MM-dd pattern and
 * LocalDateSerializer for that property.
 */
package co.com.bancolombia.api.receivable;

import co.com.bancolombia.model.receivable.receivablepaymentdetail.ApplyReceivablesDTO;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;

import java.time.LocalDate;

import lombok.Data;

@Data
public class ReceivableRequest extends ApplyReceivablesDTO {

    @JsonFormat(pattern = "yyyy-MM-dd")
    @JsonSerialize(using = LocalDateSerializer.class)
    @Override
    public LocalDate getPaidDate() {
        return super.getPaidDate();
    }
}
