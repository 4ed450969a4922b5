#!/bin/bash
# Run by Maven in generate-sources: AAR classes onto the class path; aapt makes R and target/resources.ap_.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools
rm -rf $T/r-src $T/aar-x && mkdir -p $T/r-src $T/aar-x
RES=() PKGS=()
for f in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for f in $T/test-aar/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > $T/aar-x/tmp.jar && unzip -qo $T/aar-x/tmp.jar -d $T/test-classes
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${RES[@]}" \
  --extra-packages "$EXTRA" \
  -J $T/r-src -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r-src -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=br.com.norrorex.makaduevento
PROPS
