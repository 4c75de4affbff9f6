#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate (keystore.p12) and the app JVM's truststore (trust.p12) in dir $1
# (default target/server), password changeit, unless they exist. KEYTOOL may name the keytool to use.
set -e
dir=${1:-target/server}; kt=${KEYTOOL:-keytool}
mkdir -p "$dir"
[ -f "$dir/keystore.p12" ] || "$kt" -genkeypair -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -alias server \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app-server.example \
  -ext SAN=dns:app-server.example,dns:api.example,dns:kou.example,dns:app.example,dns:orders.example,dns:api.weixin.qq.com
[ -f "$dir/trust.p12" ] || { "$kt" -exportcert -keystore "$dir/keystore.p12" -storepass changeit -alias server -file "$dir/server.crt"
  "$kt" -importcert -noprompt -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit -alias server -file "$dir/server.crt"; }
