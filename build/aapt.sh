#!/usr/bin/env bash
# Unpacks each AAR, puts its classes on the class path (in target/classes), links the app's res/
# with the AARs' res/ through Debian's aapt (R for the app and each library package, and the
# resource package Robolectric reads), and writes Robolectric's test_config.properties.
set -euo pipefail
aars=$1 target=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  if [ -f "$aar/classes.jar" ]; then (cd "$target/classes" && jar xf "$aar/classes.jar"); fi
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The app keeps its own Manifest class (src/main/java); drop the copy aapt makes from <permission>.
rm -f "$target/generated-sources/r/com/pririvo/smartbrokersuiteIB/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pririvo.smartbrokersuiteIB
PROPS
