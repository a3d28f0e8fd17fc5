#!/usr/bin/env bash
# Prepares the Android build for Maven: the sources that compile, the unpacked AARs,
# R for the app and each library package, the resource package and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "aapt and android-framework-res are needed: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. src/main/java less the files left out of the build (build/excluded-sources.txt, one path under src/main/java a line)
rm -rf $T/selected-src && mkdir -p $T/selected-src
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | grep -vxFf <(grep -v '^#' ../../../build/excluded-sources.txt | sed '/^$/d') || true) \
  | while read -r f; do mkdir -p "$T/selected-src/$(dirname "$f")"; cp "src/main/java/$f" "$T/selected-src/$f"; done

# 2. Unpack each AAR once; its classes go to target/aar-classes, copied into a fresh target/classes on every
#    build so that no class of a file now left out stays behind (test AARs go to target/test-classes)
unpack() { # aar-folder classes-folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do # material-calendarview's classes go through jarjar (pom.xml)
        if [ -f "$j" ] && [[ "$j" != */material-calendarview-*/classes.jar ]]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
      done
      if [ -d "$d/res" ]; then # aapt v1 reads what aapt2 writes once these are rewritten
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s{<attr\b[^>]*>}{my $t = $&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge' {} +
        find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
  done
}
mkdir -p $T/aar-classes $T/test-classes
unpack $T/aars $T/aar-classes
unpack $T/test-aars $T/test-classes
rm -rf $T/classes && cp -r $T/aar-classes $T/classes

# 3. R (final ids) for the app and every library package, and the resource package Robolectric loads
res_args=(); pkgs=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  grep -q "$(basename "$d")" <(ls $T/aars) || continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.drametro.mobile.mobius_enterprise.chromium
CFG
