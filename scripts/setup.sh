#!/usr/bin/env bash
# Installs what the tests and examples need (PostgreSQL, LibreOffice) if it is missing, starts
# PostgreSQL on this machine's loopback as the postgres user, creates the database and its user from
# settings.properties and loads the schema. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
setting() { grep "^$1=" settings.properties | cut -d= -f2-; }
need=()
ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 || need+=(postgresql)
command -v soffice >/dev/null || need+=(libreoffice-calc-nogui libreoffice-writer-nogui)
command -v mvn >/dev/null || need+=(maven)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
port=$(setting db.port); user=$(setting db.user); pass=$(setting db.password)
db=$(setting db.url); db=${db##*/}
data=/tmp/quaretro-pg
as_pg() { if [ "$(id -un)" = postgres ]; then "$@"; else su postgres -s /bin/bash -c "$(printf '%q ' "$@")"; fi; }
if [ ! -f "$data/PG_VERSION" ]; then
  mkdir -p "$data"; chown postgres "$data"
  echo postgres > "$data.pw"; chown postgres "$data.pw"
  as_pg "$bin/initdb" -D "$data" -A scram-sha-256 --pwfile="$data.pw" -U postgres >/dev/null
fi
if ! "$bin/pg_isready" -q -h localhost -p "$port"; then
  # a server of this data directory that this loopback cannot reach (left by an earlier run) is stopped
  as_pg "$bin/pg_ctl" -D "$data" stop -m fast >/dev/null 2>&1 || true
  as_pg "$bin/pg_ctl" -D "$data" -l "$data/server.log" -w \
    -o "-p $port -c listen_addresses=localhost -k /tmp" start
fi
export PGPASSWORD=postgres
psql_pg() { psql -h localhost -p "$port" -U postgres -v ON_ERROR_STOP=1 -q "$@"; }
[ -n "$(psql_pg -tAc "select 1 from pg_roles where rolname='$user'")" ] || psql_pg -c "create role $user login password '$pass'"
[ -n "$(psql_pg -tAc "select 1 from pg_database where datname='$db'")" ] || psql_pg -c "create database $db owner $user"
PGOPTIONS="-c client_min_messages=warning" PGPASSWORD=$pass psql -h localhost -p "$port" -U "$user" -d "$db" -v ON_ERROR_STOP=1 -q -f QuareTro/src/main/resources/db/schema.sql
echo "PostgreSQL ready: $(setting db.url)"
