#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path and builds R and the resource table with aapt.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
t="${1:-$base/target}"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/aar-x"
res_args=(-S "$base/src/main/res")
pkgs="app:app.base:app.res.drawable2:com.dorsarel.smart:com.dorsarel.lib.ty.smart:com.dorsarel.lib.web:com.tuya.sdk.log:com.tuya.sweeper:app.core.kit.device"
for aar in "$t"/aar/*.aar; do
  n="$(basename "$aar" .aar)"
  d="$t/aar-x/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.szlgzndz.app.cleannow
P
