#!/usr/bin/env bash
# Run by the pom before Kotlin compiles: unpacks the AARs that Maven copied into target/aar,
# puts their classes on the class path (test AARs on the test one), makes R for the app and each
# library with Debian's aapt, compiles R, and writes the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
res=() packages=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=target/unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$aar" in target/aar/test/*) out=target/test-classes ;; *) out=target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r target/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
javac -nowarn -d target/classes $(find target/generated-sources/r -name R.java)
