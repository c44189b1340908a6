/*
 * Seeds one linked set of client, relationship, invoice, obligation, obligation-invoice and
 * snapshot rows in a single blocking SQL call, and returns the text key that the search tests
 * query by. Every id and text is derived from one time-based number, so each run adds fresh rows
 * beside earlier ones.
 */
package co.com.bancolombia;

import org.springframework.r2dbc.core.DatabaseClient;

/**
 * Rows of one holder (document "H" + key) with two obligations (SVF numbers key + "-1", key + "-2")
 * of a payer ("P" + key) and a provider ("V" + key); the first is due 2026-11-03 and has a snapshot
 * on 2026-11-10, the second is due 2027-01-12.
 */
final class ObligationRows {

    private ObligationRows() {
    }

    /**
     * Formats every statement with %1$d (the numeric id) and %2$s (the key), joins them with
     * semicolons and sends them as one script, so all rows exist before the key is returned.
     */
    static String insert(DatabaseClient databaseClient) {
        // Multiplying by 3 spaces runs apart: a remainder of 12 gives id 500,000,036, and that run
        // takes ids 500,000,036 to 500,000,038, which no other remainder reaches.
        long id = 500_000_000L + System.nanoTime() % 100_000_000L * 3;
        String key = "K" + id;
        // The three clients take id, id + 1 and id + 2, and the relationship links the last two as
        // payer and provider. Both obligations point at the holder id and at that relationship,
        // but only the first gets a snapshot row.
        String sql = String.join(";",
                "INSERT INTO schsaf.tbl_client (id, document_number, full_name, short_name_client, date_last_update) VALUES "
                        + "(%1$d, 'H%2$s', 'Holder %2$s', 'S%2$s', now()), (%1$d + 1, 'P%2$s', 'Payer %2$s', 'SP', now()), "
                        + "(%1$d + 2, 'V%2$s', 'Provider %2$s', 'SV', now())",
                "INSERT INTO schsaf.tbl_business_relationships (id, payer_id, provider_id) VALUES (%1$d, %1$d + 1, %1$d + 2)",
                "INSERT INTO schsaf.tbl_invoice (id, number, number_svf) VALUES (%1$d, 'F%2$s-1', '%2$s-1'), (%1$d + 1, 'F%2$s-2', '%2$s-2')",
                "INSERT INTO schsaf.tbl_obligations (id, client_id, business_relationship_id, created_at, net_due_date, total_due_date, "
                        + "principal_balance, remunerative_balance, moratorium_balance, state) VALUES "
                        + "(%1$d, %1$d, %1$d, '2026-10-01', '2026-11-03', '2026-11-05', 1000, 150, 30, 'ACTIVE'), "
                        + "(%1$d + 1, %1$d, %1$d, '2026-10-01', '2027-01-12', '2027-01-15', 2000, 250, 0, 'ACTIVE')",
                "INSERT INTO schsaf.tbl_obligation_invoice (obligation_id, invoice_id) VALUES (%1$d, %1$d), (%1$d + 1, %1$d + 1)",
                "INSERT INTO schsaf.tbl_obligations_historical (obligation_id, historical_date, net_due_date, principal_balance, "
                        + "remunerative_balance, moratorium_balance, state) VALUES (%1$d, '2026-11-10', '2026-11-03', 1000, 120, 7, 'ACTIVE')");
        databaseClient.sql(String.format(sql, id, key)).then().block();
        return key;
    }
}
