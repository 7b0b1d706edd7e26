#!/usr/bin/env bash
# Android build step of a module: unpacks the AARs that Maven copied (their classes onto the class path),
# makes R for the module, every extra res folder and every AAR package with Debian's aapt v1, and writes
# Robolectric's test_config.properties. Args: module dir, framework-res.apk, extra "resdir:package" or "-".
set -euo pipefail
mod=$1 framework=$2 extra=${3:--}
t=$mod/target
manifest=$mod/src/main/AndroidManifest.xml
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$mod/src/main/res") packages=()
if [ "$extra" != "-" ]; then res+=(-S "${extra%%:*}"); packages+=("${extra##*:}"); fi
unpack() { # $1 aar, $2 where its classes go
  local d=$t/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for a in "$t"/aars/*.aar; do [ -e "$a" ] && unpack "$a" "$t/classes"; done
for a in "$t"/test-aars/*.aar; do [ -e "$a" ] && unpack "$a" "$t/test-classes"; done
ids=()
case "$mod" in */commonlib) ids=(--non-constant-id) ;; esac
extra_packages=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay "${ids[@]}" -M "$manifest" "${res[@]}" -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" ${extra_packages:+--extra-packages "$extra_packages"}
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$package
PROPS
