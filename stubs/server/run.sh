#!/usr/bin/env bash
# Starts the stand-in server (stubserver/StubServer.java) on 127.0.0.1, port $1 or 8642, serving
# stubs/server/data and keeping what it receives in target/stub-server. Run the app with
# -Dwnl.server=127.0.0.1:<port> to send its requests there.
set -euo pipefail
cd "$(dirname "$0")/../.."
classes=target/stub-server/classes
mkdir -p "$classes"
javac -nowarn -d "$classes" stubs/server/stubserver/*.java
exec java -cp "$classes" stubserver.StubServer "${1:-8642}" stubs/server/data target/stub-server
