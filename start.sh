#!/usr/bin/env bash
# The start: builds, runs the backend replacement (stubs/server) as its own process on
# 127.0.0.1, and launches the app's LAUNCHER activity under Robolectric against it, printing the
# screen it shows. PORT picks the port (default 8765).
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8765}
mvn -B -q test-compile
java -cp app/target/classes backend.Server "$port" &
server=$!
trap 'kill $server' EXIT
mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dnannytap.base_url="http://127.0.0.1:$port/api/" \
  | sed -n '/^== /,/^\[INFO\] Tests run/p' | grep -v '^\[INFO\]'
