#!/bin/bash
# Starts the replacement backend (HTTP :80, HTTPS :443) in the foreground. Run from the repo root.
set -e
mkdir -p target/server-classes
javac -encoding UTF-8 -nowarn -d target/server-classes stubs/server/*.java
if [ ! -f target/server.jks ] || [ stubs/hosts -nt target/server.jks ]; then
  rm -f target/server.jks
  san=$(awk '$1 == "127.0.0.1" { printf "%sdns:%s", sep, $2; sep = "," }' stubs/hosts),ip:127.0.0.1
  keytool -genkeypair -alias nby -keyalg RSA -keysize 2048 -validity 36500 \
    -dname CN=localhost -ext "SAN=$san" \
    -storetype PKCS12 -keystore target/server.jks -storepass changeit -keypass changeit -noprompt
fi
exec java -Djava.awt.headless=true -Dfile.encoding=UTF-8 -cp target/server-classes Server target/server.jks stubs/server/data
