#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that the pom fetched (their classes go
# onto the class path, their resources to aapt), links the app's resources with Debian's aapt (R for the app and
# for every library package, and the resource apk), and writes the test config by which Robolectric finds them.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$gen" "$out/test-classes/com/android/tools"
args=() pkgs=()
for aar in "$out"/aar/*.aar; do
  dir=$out/aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # Old aapt takes no <id> tags in values files.
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g'
    fi
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
  if [ -d "$dir/res" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
  "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
  -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=id.calvatra.dkhalifah
PROPS
