#!/usr/bin/env bash
# Makes the backend replacement's self-signed certificate (its SAN names every host the app and its SDKs call),
# a trust store holding only that certificate, and a hosts file that points those hosts at this machine.
# Usage: gen-certs.sh OUT_DIR [LOOPBACK_IP]   (idempotent; run by the build before the tests)
set -euo pipefail
out=$1; ip=${2:-127.0.0.1}; mkdir -p "$out"; cd "$out"
HOSTS="api.app-backend.example example-uploads.s3.example example-uploads.s3.amazonaws.com
  example-uploads.s3.eu-west-1.amazonaws.com s3.amazonaws.com s3.eu-west-1.amazonaws.com
  example-uploads.s3-us-west-1.amazonaws.com
  cognito-identity.eu-west-1.amazonaws.com api2.branch.io graph.facebook.com"
PASS=changeit
san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done); san=${san%,}
# A changed host list makes a new certificate.
if [ "$(cat san.txt 2>/dev/null)" != "$san" ]; then rm -f server.p12; echo "$san" > san.txt; fi
if [ ! -f server.p12 ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.app-backend.example" \
    -ext "SAN=$san" -ext "EKU=serverAuth" -keystore server.p12 -storetype PKCS12 -storepass $PASS -keypass $PASS
  rm -f server.crt truststore.p12
fi
[ -f server.crt ] || keytool -exportcert -rfc -alias server -keystore server.p12 -storepass $PASS -file server.crt
[ -f truststore.p12 ] || keytool -importcert -noprompt -alias backend -file server.crt \
    -keystore truststore.p12 -storetype PKCS12 -storepass $PASS
{ for h in $HOSTS; do echo "$ip $h"; done; echo "127.0.0.1 localhost"; } > hosts
