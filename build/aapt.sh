#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes.jar onto the class paths, res/ for aapt), then makes
# R (com.quadefen and each AAR's package) and the resources apk that Robolectric reads.
set -euo pipefail
target=$1; framework=$2; root=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-aar-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar folder, classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    rm -f "$2/META-INF/MANIFEST.MF"
  done
}
unpack "$target/aars" "$target/classes"
for a in "$target"/test-aars/*.aar; do [ -e "$target/aars/$(basename "$a")" ] && rm -f "$a"; done
unpack "$target/test-aars" "$target/test-aar-classes"
args=(); packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${args[@]}" --extra-packages "$extra" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.quadefen
PROPS
