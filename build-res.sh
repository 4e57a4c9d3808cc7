#!/usr/bin/env bash
# Unpacks the support-library AARs into target/classes and makes R with Debian's aapt
# from the app's res/ and each AAR's res/ (Maven puts no AAR on a class path).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=(); pkgs=()
for a in $t/aars/*.aar; do
    n=$(basename "$a" .aar); d=$t/aar-x/$n
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "com.brivelor.paiku.baselibrary:${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    $([ -d src/main/assets ] && echo -A src/main/assets) -J $t/generated-sources/r -F $t/resources.ap_
if [ ! -f $t/stub-server.p12 ]; then
    keytool -genkeypair -keystore $t/stub-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit \
        -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:localhost,ip:127.0.0.1 >/dev/null 2>&1
fi
