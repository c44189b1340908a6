CREATE SCHEMA IF NOT EXISTS schsaf;

CREATE TABLE IF NOT EXISTS schsaf.tbl_client (
    id bigserial PRIMARY KEY,
    document_type varchar(10),
    document_number varchar(30),
    full_name varchar(255),
    short_name_client varchar(100),
    mdm_key varchar(50),
    type_customer varchar(50),
    vinculation_date timestamp,
    date_last_update timestamp,
    customer_status varchar(50),
    authorize_sharing_information varchar(10),
    special_dial varchar(50),
    self_retainer_other_income varchar(10),
    withholding_agent varchar(10),
    regime_iva varchar(50),
    role varchar(50),
    status varchar(50),
    is_blocked_payment boolean,
    registration_date timestamp,
    city varchar(50),
    verification_digit varchar(5)
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_products (
    id bigserial PRIMARY KEY,
    name varchar(255),
    currency varchar(10)
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_products_modalities (
    id bigserial PRIMARY KEY,
    product_id bigint,
    acronym varchar(20),
    holder varchar(50),
    modality varchar(100),
    refund_by_prepayment varchar(10),
    sequence integer,
    state varchar(20),
    third_party varchar(50)
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_business_relationships (
    id bigserial PRIMARY KEY,
    productmodality_id bigint
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_invoice_header (
    id bigserial PRIMARY KEY,
    application_number varchar(50),
    application_date date,
    days_with_cost integer
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_invoice (
    id bigserial PRIMARY KEY,
    invoice_header_id bigint,
    number varchar(50),
    number_svf varchar(50),
    value numeric
);

-- created_at is timestamp: ObligationData reads it as LocalDate, the daily-report projections as LocalDateTime
CREATE TABLE IF NOT EXISTS schsaf.tbl_obligations (
    id bigserial PRIMARY KEY,
    client_id bigint,
    business_relationship_id bigint,
    created_at timestamp,
    updated_at timestamp,
    invoice_due_date date,
    total_due_date date,
    net_due_date date,
    base integer,
    invoice_value numeric,
    discount_rate numeric,
    remunerative_rate numeric,
    fixed_remunerative_rate numeric,
    prepayment_rate numeric,
    provider_rate numeric,
    discount_value numeric,
    disbursement_value numeric,
    principal_balance numeric,
    remunerative_balance numeric,
    moratorium_balance numeric,
    receivables_balance numeric,
    accrued_amortized numeric,
    accrued_remunerative numeric,
    accrued_moratorium numeric,
    state varchar(30),
    homologation_consecutive bigint
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_obligation_invoice (
    id bigserial PRIMARY KEY,
    obligation_id bigint,
    invoice_id bigint
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_obligations_historical (
    id bigserial PRIMARY KEY,
    obligation_id bigint,
    historical_date date,
    client_id bigint,
    business_relationship_id bigint,
    created_at date,
    updated_at timestamp,
    invoice_due_date date,
    total_due_date date,
    net_due_date date,
    base integer,
    invoice_value numeric,
    discount_rate numeric,
    remunerative_rate numeric,
    fixed_remunerative_rate numeric,
    prepayment_rate numeric,
    provider_rate numeric,
    discount_value numeric,
    disbursement_value numeric,
    principal_balance numeric,
    remunerative_balance numeric,
    moratorium_balance numeric,
    receivables_balance numeric,
    accrued_amortized numeric,
    accrued_remunerative numeric,
    accrued_moratorium numeric,
    state varchar(30),
    homologation_consecutive bigint
);

-- links a maintenance (id_maintenance) to the obligation it touches (id_relationship)
CREATE TABLE IF NOT EXISTS schsaf.tbl_maintenance_relationships (
    id bigserial PRIMARY KEY,
    id_maintenance bigint,
    id_relationship bigint
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_finance_charges (
    id bigserial PRIMARY KEY,
    obligation_id bigint,
    finance_charge_type_id integer,
    finance_charge_value numeric,
    rate numeric,
    principal_balance numeric,
    days_number integer,
    process_type varchar(50),
    uuid varchar(50),
    created_at timestamp
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_rate_validity_history (
    id bigserial PRIMARY KEY,
    obligation_id bigint,
    finance_charge_type_id bigint,
    rate numeric,
    start_date date,
    ending_date date,
    state varchar(30),
    consecutive varchar(50),
    request_id varchar(100)
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_payment_application (
    id bigserial PRIMARY KEY,
    client_id_payer bigint,
    payment_date date,
    value numeric,
    created_at timestamp
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_payment_instruction (
    id bigserial PRIMARY KEY,
    payment_application_id bigint,
    obligation_id bigint,
    principal_value numeric,
    state varchar(30),
    created_at timestamp
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_payback_draft (
    id bigserial PRIMARY KEY,
    created_at timestamp,
    shared_discount_value numeric,
    rft_value numeric,
    gmf_value numeric,
    payback_draft_value numeric,
    state varchar(30),
    client_id bigint,
    type_client varchar(50),
    updated_at timestamp,
    payback_draft_type_id bigint,
    payment_instruction_id bigint,
    id_maintenance bigint,
    id_bank_account bigint
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_account_payable (
    id bigserial PRIMARY KEY,
    client_id bigint,
    maintenance_id bigint,
    value numeric,
    paid_value numeric,
    state varchar(30),
    code_maintenance_type varchar(50),
    description varchar(500),
    bank_account varchar(50),
    gmf numeric,
    created_at timestamp,
    updated_at timestamp
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_process_log (
    id bigserial PRIMARY KEY,
    process_name varchar(100),
    process_date date,
    process_date_init timestamp,
    process_date_end timestamp,
    process_status varchar(30),
    message_log text
);

-- one row per obligation (and invoice): the holder's document and the invoice's SVF number as obligation_number
DROP VIEW IF EXISTS schsaf.view_obligations;
CREATE VIEW schsaf.view_obligations AS
SELECT o.id, c.document_number, i.number_svf AS obligation_number, i.number AS invoice_number,
       pm.modality, p.name AS product_name, o.state, o.net_due_date, o.principal_balance
FROM schsaf.tbl_obligations o
LEFT JOIN schsaf.tbl_client c ON c.id = o.client_id
LEFT JOIN schsaf.tbl_obligation_invoice oi ON oi.obligation_id = o.id
LEFT JOIN schsaf.tbl_invoice i ON i.id = oi.invoice_id
LEFT JOIN schsaf.tbl_business_relationships br ON br.id = o.business_relationship_id
LEFT JOIN schsaf.tbl_products_modalities pm ON pm.id = br.productmodality_id
LEFT JOIN schsaf.tbl_products p ON p.id = pm.product_id;

-- true when the validity [start_date, ending_date] overlaps [initial_date, final_date] (a null bound is open)
CREATE OR REPLACE FUNCTION schsaf.date_valid_range(start_date date, ending_date date, initial_date date, final_date date)
RETURNS boolean LANGUAGE sql IMMUTABLE AS $$
    SELECT (start_date IS NULL OR final_date IS NULL OR start_date <= final_date)
       AND (ending_date IS NULL OR initial_date IS NULL OR ending_date >= initial_date)
$$;

-- the obligation's invoice, copied when the obligation is created (ObligationData reads them, read-only, and every
-- select of the entity, such as 011's derived findByIdIn, lists them)
ALTER TABLE schsaf.tbl_obligations ADD COLUMN IF NOT EXISTS invoice_id bigint, ADD COLUMN IF NOT EXISTS number varchar(50), ADD COLUMN IF NOT EXISTS number_svf varchar(50), ADD COLUMN IF NOT EXISTS days_with_cost integer, ADD COLUMN IF NOT EXISTS application_date date;
-- the accounting balance of a day: an obligation's balances by the holder type of its modality (PROVIDER, PAYER)
CREATE TABLE IF NOT EXISTS schsaf.tbl_accounting_balance (
    id bigserial PRIMARY KEY,
    type varchar(50),
    balance_date date,
    obligation_id bigint,
    client varchar(30),
    principal_balance numeric,
    accrued_remunerative numeric
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_accounting_movement (
    id bigserial PRIMARY KEY,
    product bigint,
    process bigint,
    event bigint,
    scenario bigint,
    created_at date
);

CREATE TABLE IF NOT EXISTS schsaf.tbl_accounting_movement_concept (
    id bigserial PRIMARY KEY,
    accounting_movement_id bigint,
    concept bigint,
    value numeric,
    identification varchar(30),
    obligation_id bigint
);

-- receivables (the conciliation file of accounting reads them too)
CREATE TABLE IF NOT EXISTS schsaf.tbl_receivable (
    id bigserial PRIMARY KEY,
    payment_id bigint,
    client_id bigint,
    document_number varchar(30),
    value numeric,
    paid_value numeric,
    state varchar(30),
    created_at timestamp,
    updated_at timestamp
);

-- one row per payment instruction: its obligation's rates and the GMF, withholding and shared discount of its payback drafts
DROP VIEW IF EXISTS schsaf.view_obligation_rate_payment_info;
CREATE VIEW schsaf.view_obligation_rate_payment_info AS
SELECT o.id AS obligation_id, i.number_svf AS obligation_number,
       o.discount_rate, o.remunerative_rate, pa.id AS payment_application_id, pa.payment_date,
       pi.principal_value, pd.gmf_value, pd.rft_value, pd.shared_discount_value
FROM schsaf.tbl_payment_instruction pi
INNER JOIN schsaf.tbl_payment_application pa ON pa.id = pi.payment_application_id
INNER JOIN schsaf.tbl_obligations o ON o.id = pi.obligation_id
LEFT JOIN schsaf.tbl_obligation_invoice oi ON oi.obligation_id = o.id
LEFT JOIN schsaf.tbl_invoice i ON i.id = oi.invoice_id
LEFT JOIN (SELECT payment_instruction_id, sum(gmf_value) AS gmf_value, sum(rft_value) AS rft_value,
                  sum(shared_discount_value) AS shared_discount_value
           FROM schsaf.tbl_payback_draft GROUP BY payment_instruction_id) pd ON pd.payment_instruction_id = pi.id;
-- the payer and the provider of a business relationship (the obligation's client is its holder)
ALTER TABLE schsaf.tbl_business_relationships ADD COLUMN IF NOT EXISTS payer_id bigint;

ALTER TABLE schsaf.tbl_business_relationships ADD COLUMN IF NOT EXISTS provider_id bigint;

-- the type code of the maintenance that touches the obligation
ALTER TABLE schsaf.tbl_maintenance_relationships ADD COLUMN IF NOT EXISTS maintenance_type varchar(50);

-- one row per obligation (and invoice): its columns, invoice, product modality and the documents of its holder, payer and provider
CREATE OR REPLACE VIEW schsaf.view_obligation_info AS
SELECT o.id, o.client_id, o.business_relationship_id, o.created_at::date AS created_at, o.updated_at,
       o.invoice_due_date, o.total_due_date, o.net_due_date, o.base, o.invoice_value, o.discount_rate,
       o.remunerative_rate, o.fixed_remunerative_rate, o.prepayment_rate, o.provider_rate, o.discount_value,
       o.disbursement_value, o.principal_balance, o.remunerative_balance, o.moratorium_balance,
       o.receivables_balance, o.accrued_amortized, o.accrued_remunerative, o.accrued_moratorium, o.state,
       o.homologation_consecutive, i.id AS invoice_id, i.number AS invoice_number, i.number_svf,
       ih.days_with_cost, ih.application_date, pm.sequence AS product_modality_sequence, pm.product_id,
       pm.modality, pm.holder AS modality_holder, pm.refund_by_prepayment, c.document_number,
       c.short_name_client, br.payer_id, pa.document_number AS payer_document, br.provider_id,
       pr.document_number AS provider_document
FROM schsaf.tbl_obligations o
LEFT JOIN schsaf.tbl_obligation_invoice oi ON oi.obligation_id = o.id
LEFT JOIN schsaf.tbl_invoice i ON i.id = oi.invoice_id
LEFT JOIN schsaf.tbl_invoice_header ih ON ih.id = i.invoice_header_id
LEFT JOIN schsaf.tbl_business_relationships br ON br.id = o.business_relationship_id
LEFT JOIN schsaf.tbl_products_modalities pm ON pm.id = br.productmodality_id
LEFT JOIN schsaf.tbl_client c ON c.id = o.client_id
LEFT JOIN schsaf.tbl_client pa ON pa.id = br.payer_id
LEFT JOIN schsaf.tbl_client pr ON pr.id = br.provider_id;

-- the obligation data as of a date: the current row (snapshot_date null) and each daily snapshot of tbl_obligations_historical
CREATE OR REPLACE VIEW schsaf.view_obligation_report AS
SELECT v.id, v.client_id, v.business_relationship_id, v.created_at, s.updated_at, s.invoice_due_date,
       s.total_due_date, s.net_due_date, s.base, s.invoice_value, s.discount_rate, s.remunerative_rate,
       s.fixed_remunerative_rate, s.prepayment_rate, s.provider_rate, s.discount_value, s.disbursement_value,
       s.principal_balance, s.remunerative_balance, s.moratorium_balance, s.receivables_balance,
       s.accrued_amortized, s.accrued_remunerative, s.accrued_moratorium, s.state, s.homologation_consecutive,
       v.invoice_id, v.invoice_number, v.number_svf, v.days_with_cost, v.application_date,
       v.product_modality_sequence, v.product_id, v.modality, v.modality_holder, v.refund_by_prepayment,
       v.document_number, v.short_name_client, v.payer_id, v.payer_document, v.provider_id, v.provider_document,
       s.snapshot_date
FROM schsaf.view_obligation_info v
JOIN (SELECT id AS obligation_id, NULL::date AS snapshot_date, updated_at, invoice_due_date, total_due_date,
             net_due_date, base, invoice_value, discount_rate, remunerative_rate, fixed_remunerative_rate,
             prepayment_rate, provider_rate, discount_value, disbursement_value, principal_balance,
             remunerative_balance, moratorium_balance, receivables_balance, accrued_amortized,
             accrued_remunerative, accrued_moratorium, state, homologation_consecutive
      FROM schsaf.tbl_obligations
      UNION ALL
      SELECT obligation_id, historical_date, updated_at, invoice_due_date, total_due_date,
             net_due_date, base, invoice_value, discount_rate, remunerative_rate, fixed_remunerative_rate,
             prepayment_rate, provider_rate, discount_value, disbursement_value, principal_balance,
             remunerative_balance, moratorium_balance, receivables_balance, accrued_amortized,
             accrued_remunerative, accrued_moratorium, state, homologation_consecutive
      FROM schsaf.tbl_obligations_historical) s ON s.obligation_id = v.id;
