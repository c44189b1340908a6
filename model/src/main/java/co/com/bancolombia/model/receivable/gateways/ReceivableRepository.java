package co.com.bancolombia.model.receivable.gateways;

// No caller calls a method yet; the receivable use cases add what they need.
public interface ReceivableRepository {
}
