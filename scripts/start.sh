#!/bin/bash
# Starts the program (profile local) with PostgreSQL, RabbitMQ and the stubs server, building it first.
set -e
cd "$(dirname "$0")/.."
scripts/services.sh
mvn -B -ntp -q install -DskipTests
java -jar stubs/services/target/services-stub-exec.jar > stubs/services/target/stubs.log 2>&1 &
STUBS=$!
trap 'kill $STUBS 2>/dev/null' EXIT
java -jar 001_bancolombia/target/saf-obligation.jar "$@"
