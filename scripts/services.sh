#!/bin/bash
# Installs from Debian (when missing) and starts PostgreSQL and RabbitMQ on this machine, with the
# database and user of application.yaml (local profile).
set -e
need=""
command -v pg_ctlcluster >/dev/null || need="$need postgresql"
command -v rabbitmq-server >/dev/null || need="$need rabbitmq-server"
if [ -n "$need" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi

PGV=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$PGV" main >/dev/null
pg_ctlcluster "$PGV" main status >/dev/null 2>&1 || pg_ctlcluster "$PGV" main start
psql_as() { su postgres -c "psql -qtAc \"$1\""; }
[ "$(psql_as "SELECT 1 FROM pg_roles WHERE rolname='saf'")" = 1 ] || psql_as "CREATE ROLE saf LOGIN PASSWORD 'saf'"
[ "$(psql_as "SELECT 1 FROM pg_database WHERE datname='saf_obligation'")" = 1 ] || su postgres -c "createdb -O saf saf_obligation"

if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-server -detached >/dev/null 2>&1 || true
  for _ in $(seq 90); do rabbitmqctl -q await_startup >/dev/null 2>&1 && break; sleep 1; done
fi
rabbitmqctl -q status >/dev/null
