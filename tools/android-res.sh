#!/bin/bash
# Android resource step for the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts each classes.jar's
# contents on the class path (target/classes; target/test-classes for androidx.test), compiles
# app + library resources with aapt into target/resources.ap_, generates R.java for the app and
# every library package, and writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aars" "$GEN"
mkdir -p "$T/aars" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res)   # first -S wins on conflicts, so the app goes first
pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $(basename "$aar") in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac  # Robolectric's test-only AARs
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" -J "$GEN" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.example.tips
PROPS
