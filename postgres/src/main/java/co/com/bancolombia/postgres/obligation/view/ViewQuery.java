/*
 * Builds SQL text and its named bind values step by step on one mutable instance. The and, bind
 * and page methods append to the text and to an insertion-ordered map, and spec hands both to the
 * R2DBC DatabaseClient. count wraps the text built so far in a counting query first. Every call
 * changes the instance, so conditions must come before page, and after count a later spec runs the
 * count query too, so one instance serves either the count or the rows.
 */
package co.com.bancolombia.postgres.obligation.view;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.r2dbc.core.DatabaseClient;

import reactor.core.publisher.Mono;

/**
 * A select built from optional conditions: a condition is added, with its value bound, only when the
 * value is not null; an empty list matches no row.
 */
class ViewQuery {
    private final StringBuilder sql;
    private final Map<String, Object> values = new LinkedHashMap<>();

    ViewQuery(String select) {
        this.sql = new StringBuilder(select);
    }

    /**
     * condition must refer to its value as :name. A second call with the same name replaces the
     * earlier value, so both conditions then read the later one.
     */
    ViewQuery and(String condition, String name, Object value) {
        if (value instanceof Collection<?> list && list.isEmpty()) {
            sql.append(" AND FALSE");
        } else if (value != null) {
            sql.append(" AND ").append(condition);
            values.put(name, value);
        }
        return this;
    }

    ViewQuery bind(String name, Object value) {
        values.put(name, value);
        return this;
    }

    // a null size reads every row
    ViewQuery page(String order, Integer size, Long offset) {
        sql.append(" ORDER BY ").append(order);
        if (size != null) {
            sql.append(" LIMIT :size OFFSET :offset");
            values.put("size", size);
            // A null offset starts at the first row. For example, size 20 with offset 40 reads
            // rows 41 to 60 of the ordering.
            values.put("offset", offset == null ? 0L : offset);
        }
        return this;
    }

    Mono<Long> count(R2dbcEntityTemplate template) {
        // The built select becomes a subquery, so any LIMIT added by page also caps the count. The
        // text stays changed after this call.
        sql.insert(0, "SELECT count(*) AS total FROM (").append(") q");
        return spec(template).map(row -> row.get("total", Long.class)).one();
    }

    DatabaseClient.GenericExecuteSpec spec(R2dbcEntityTemplate template) {
        DatabaseClient.GenericExecuteSpec spec = template.getDatabaseClient().sql(sql.toString());
        // Only names added through and, bind or page are bound, so each :name in the text must
        // have been added by one of them.
        for (Map.Entry<String, Object> value : values.entrySet()) {
            spec = spec.bind(value.getKey(), value.getValue());
        }
        return spec;
    }
}
