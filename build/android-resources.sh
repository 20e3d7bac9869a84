#!/usr/bin/env bash
# Called by the pom in generate-sources with the project folder. Unpacks the AARs that Maven copied
# to target/aars (main and test), puts their classes.jar and libs/*.jar on the class path, links
# the app's and the main libraries' resources with Debian's aapt into target/memory-match.ap_,
# compiles the libraries' R classes (the committed com.example and material3 R.java stay), and
# writes the config from which Robolectric reads the resources and the manifest.
set -euo pipefail
base=$1
target=$base/target
aars=$target/aars
gen=$target/generated-sources/aapt
rm -rf "$aars/unpacked" "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

packages=()
resdirs=()
for kind in main test; do
  out=$target/classes
  [ "$kind" = test ] && out=$target/test-classes
  for aar in "$aars/$kind"/*.aar; do
    dir=$aars/unpacked/$kind/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ]; then
      # Debian's aapt (v1) knows no <id name=.../> and its framework (API 29) no android:lStar.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
      resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${resdirs[@]}" \
  -J "$gen" -F "$target/memory-match.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f "$gen/com/example/R.java" "$gen/androidx/compose/material3/R.java"
javac --release 17 -nowarn -d "$target/classes" $(find "$gen" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$target/memory-match.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.example
CONFIG
