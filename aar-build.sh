#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, right after `dependency:list` wrote every
# resolved AAR (direct + transitive, absolute path in ~/.m2) to target/aars.txt.
#  1. unzips each AAR to target/aar/<artifactId>-<version>/ and its classes.jar (+ libs/*.jar)
#     into target/classes, so kotlinc/javac (compile classpath) and surefire see the classes;
#  2. runs Debian's aapt (v1) once over app res + every AAR res dir (as overlays)
#     -> target/generated-sources/r/**/R.java (app R + one R per library package)
#     -> target/resources.ap_ (binary resource apk that Robolectric loads)
set -euo pipefail
shopt -s nullglob
BASEDIR=${1:?basedir}
TARGET=${2:?target dir}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAR_DIR=$TARGET/aar
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# absolute .aar paths from `dependency:list` (lines: "   g:a:aar:v:scope:/abs/path.aar")
aars=$(grep -oE '/[^ ]+\.aar' "$TARGET/aars.txt" | sort -u)

# dependency set changed (version bump without `mvn clean`)? drop stale unpacked/extracted classes.
# (target/classes only holds library classes at this point of the build: compile runs later)
if [ "$(cat "$TARGET/aars.stamp" 2>/dev/null)" != "$aars" ]; then
  rm -rf "$AAR_DIR" "$CLASSES"
fi
mkdir -p "$AAR_DIR" "$CLASSES"

res_dirs=(); pkgs=()
for f in $aars; do
  d=$AAR_DIR/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"
    done
    # aapt2-only shorthand that aapt (v1) rejects: <id name="x"/>  ->  <item type="id" name="x"/>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_dirs+=("$d/res")
  # library R class wanted if the AAR has resources or an R.txt
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
echo "$aars" > "$TARGET/aars.stamp"
# the gallery library reads its own R, built from the app's res/
extra=$(printf '%s\n' "${pkgs[@]}" com.example.webelinxgallerylib | sort -u | paste -sd: -)

res_args=()
for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK" 2> >(grep -v 'ResourceType W .*\(entry count inconsistent\|is beyond type entryCount\)' >&2)
