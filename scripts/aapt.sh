#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aar (classes into <build>/classes, resources for aapt),
# then links the app's resources with aapt: R.java, the resource apk and Robolectric's test_config.properties.
set -euo pipefail
build=$(realpath -m "${1:-target}")
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/test-config/com/android/tools"
res=() pkgs=()
for aar in "$build"/aar/*.aar; do
  dir="$build/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
  -F "$build/resources.ap_" ${extra:+--extra-packages "$extra"}
# the checked-in com.velmerex.sfnemm.Manifest already holds the permission constant aapt writes
rm -f "$build/generated-sources/r/com/velmerex/sfnemm/Manifest.java"
cat > "$build/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.velmerex.sfnemm
PROPS
