#!/bin/bash
# Makes the stand-in's key store, once: one self-signed certificate whose SubjectAlternativeNames
# are all the names of the hosts file. The same file is the JVM's trust store in the tests.
# Usage: keystore.sh <hosts file> <key store to write>
set -e
[ -f "$2" ] && exit 0
mkdir -p "$(dirname "$2")"
names=$(grep -v '^#' "$1" | tr -s ' \t' '\n' | grep -v '^[0-9$]' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keystore "$2" -storetype PKCS12 -storepass changeit -alias appserver \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=apps.example -ext "SAN=$names,ip:127.0.0.1" >/dev/null
