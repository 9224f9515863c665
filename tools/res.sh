#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs listed in target/aars.txt, puts their classes
# in target/classes, fixes what Debian's aapt v1 refuses in their res/values XML, and makes R for
# the app and every library package, plus the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=()
PKGS=com.garrirel.markdownlib
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
        -e 's#(<attr[^>]*name="android:[^"]*")[^>]* format="[^"]*"#\1#g' {} +
    fi
  fi
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  PKGS=$PKGS:$p
done
# AARs that only the tests use (Robolectric's androidx.test) give their classes to the tests.
for aar in $(tr ':' '\n' < "$T/test-aars.txt" | grep -vxFf <(tr ':' '\n' < "$T/aars.txt")); do
  unzip -qq -o -d "$T/test-aars" "$aar" classes.jar && unzip -qq -o "$T/test-aars/classes.jar" -d "$T/test-classes" -x 'META-INF/*' >/dev/null 2>&1
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/jiaozitool.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/jiaozitool.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.telribex.jiaozitool
EOF
