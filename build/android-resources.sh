#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path and makes R with aapt.
# Called by Maven in generate-sources: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1; out=$2
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
stamp=$out/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$manifest" "$out/aars" "$0" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar"

# unpack <aar> <classes dir>: unzips the AAR and copies its classes into the class path folder
unpack() {
  local dir=$out/aar/$(basename "$1" .aar)
  rm -rf "$dir"; mkdir -p "$dir/jar"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dir/jar"
  done
  rm -rf "$dir/jar/META-INF"
  cp -r "$dir/jar/." "$2/"
}
for aar in "$out"/aars/compile/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$out/test-classes"; done

res_args=(); packages=()
for dir in "$out"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt1 refuses format on android: attributes in declare-styleable (constraintlayout)
  find "$dir/res" -name 'values*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview.R is a class of the app's own sources
  [ "$pkg" = androidx.cardview ] && continue
  if grep -rqlF "${pkg//.//}/R\$" "$out/aar"/*/jar; then packages+=("$pkg"); fi
done
assets=$base/src/main/assets
asset_args=(); [ -d "$assets" ] && asset_args=(-A "$assets")
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -S "$base/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_merged_assets=$assets
android_custom_package=com.brivatix.qipdf
PROPS
touch "$stamp"
