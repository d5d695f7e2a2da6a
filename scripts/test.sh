#!/usr/bin/env bash
# Builds everything and runs every test, after installing and starting what the tests need.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B verify
