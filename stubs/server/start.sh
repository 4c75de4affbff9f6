#!/usr/bin/env bash
# Starts the stand-in server (AppServer.java) on 80 and 443 from the project root, making the keystore first if it is missing.
set -e
cd "$(dirname "$0")/../.."
if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then echo "a server already listens on 80"; exit 0; fi
bash stubs/server/keys.sh target/server
exec java stubs/server/AppServer.java stubs/server/seed.tsv stubs/server/files target/server/keystore.p12
