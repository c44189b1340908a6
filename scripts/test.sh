#!/bin/bash
# Builds every module and runs every test; PostgreSQL and RabbitMQ are started first (installed
# from Debian when missing).
set -e
cd "$(dirname "$0")/.."
scripts/services.sh
mvn -B -ntp install "$@"
