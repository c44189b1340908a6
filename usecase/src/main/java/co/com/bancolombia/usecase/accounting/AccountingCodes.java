package co.com.bancolombia.usecase.accounting;

/**
 * Codes of the accounting movements this service sends: product, processes, events and concepts.
 */
final class AccountingCodes {
    /**
     * The same numbers repeat across kinds: 1 is a product, a process, an event, a scenario and a
     * concept. A code means something only in its own field.
     */
    static final Long PRODUCT_FACTORING = 1L;
    static final Long PROCESS_DISBURSEMENT = 1L;
    static final Long PROCESS_AUTO_RETENTION = 2L;
    static final Long EVENT_DISBURSEMENT = 1L;
    static final Long EVENT_AUTO_RETENTION = 2L;
    static final Long SCENARIO_AUTO_RETENTION = 1L;
    static final Long CONCEPT_CAPITAL = 1L;
    static final Long CONCEPT_DISBURSEMENT = 2L;
    static final Long CONCEPT_DISCOUNT = 3L;
    static final Long CONCEPT_AUTO_RETENTION = 4L;

    private AccountingCodes() {
    }
}
