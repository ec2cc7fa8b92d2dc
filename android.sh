#!/bin/sh
# Android part of the build, run by Maven in generate-sources from the project's root:
# unpacks the support aars (classes.jar into the compile output, res/ to aapt), makes R with
# Debian's aapt and the resource package that Robolectric reads, and the backend stand-in's
# self-signed key for the https host names.
set -e
target=target
aars=$target/aars
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r

res=""
packages="com.payu.india"
for aar in $aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $target/classes
    [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] && res="$res -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
done

# the test libraries' aars (Robolectric's androidx.test) only bring classes
for aar in $target/test-aars/*.aar; do
    [ -f "$aar" ] && unzip -q -o -p "$aar" classes.jar > $target/test.jar && unzip -q -o $target/test.jar -d $target/test-classes
done
rm -f $target/test.jar

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $target/generated-sources/r -F $target/resources.ap_ \
    --extra-packages "$packages"
# aapt writes a Manifest class beside each R for the C2D_MESSAGE permission; the app has its own
find $target/generated-sources/r -name Manifest.java -delete

base=$(pwd)
cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$base/$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.cytavia.simplymarry
EOF

if [ -f stubs/server/hosts ] && [ ! -f $target/server.p12 ]; then
    san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/server/hosts)
    keytool -genkeypair -keystore $target/server.p12 -storetype PKCS12 -storepass changeit \
        -alias server -keyalg RSA -validity 3650 -dname CN=localhost -ext "SAN=$san" >/dev/null
fi
