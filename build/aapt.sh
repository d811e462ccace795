#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin unpacked the AARs.
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (test AARs -> target/test-classes)
#  2. aapt: R.java for the app and for every library package -> target/generated-sources/r,
#     resource apk (manifest + compiled res + assets) -> target/resources.ap_ (read by Robolectric)
# Needs Debian's packages aapt, android-framework-res and unzip.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip; do command -v $t >/dev/null || { echo "aapt.sh: $t missing (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

unjar() { # unjar DESTDIR JAR...
  local dest=$1; shift; mkdir -p "$dest"
  for j in "$@"; do [ -f "$j" ] || continue; unzip -qqo "$j" -x 'META-INF/*' -d "$dest" 2>/dev/null || [ $? = 11 ]; done
}
shopt -s nullglob
unaar() { # unaar AARDIR FILES... : unzip each .aar into AARDIR/<groupId.artifactId>/
  local dest=$1; shift; rm -rf "$dest"; mkdir -p "$dest"
  for a in "$@"; do
    unzip -qqo "$a" classes.jar 'libs/*.jar' AndroidManifest.xml R.txt 'res/*' 'assets/*' -d "$dest/$(basename "$a" .aar)" 2>/dev/null \
      || [ $? = 11 ]   # 11: some of the names are absent from this AAR
  done
}
unaar "$B/aar" "$B"/aar-files/*.aar
# apklib (ViewPagerIndicator): res + manifest like an AAR, plus only the sources this project needs
rm -rf "$B/generated-sources/apklib"; mkdir -p "$B/generated-sources/apklib"
for a in "$B"/aar-files/*.apklib; do
  d="$B/aar/$(basename "$a" .apklib)"; unzip -qqo "$a" AndroidManifest.xml 'res/*' 'src/*' -d "$d"
  echo "apklib" > "$d/R.txt"   # mark: its sources use their own R
  (cd "$d/src" && cp --parents com/viewpagerindicator/PageIndicator.java com/viewpagerindicator/UnderlinePageIndicator.java "$B/generated-sources/apklib/")
done
TEST_ONLY=(); for a in "$B"/aar-files-test/*.aar; do [ -f "$B/aar-files/$(basename "$a")" ] || TEST_ONLY+=("$a"); done
unaar "$B/aar-test" "${TEST_ONLY[@]}"
for d in "$B"/aar/*/;      do unjar "$B/classes"      "$d"classes.jar "$d"libs/*.jar; done
for d in "$B"/aar-test/*/; do unjar "$B/test-classes" "$d"classes.jar "$d"libs/*.jar; done

RES=(-S src/main/res)            # app first: the first match (left to right) wins
[ -d src/test/res ] && RES+=(-S src/test/res)   # test-only configurations (Robolectric reads this apk)
PKGS=(fr.pridenix.recyclerview_helper)   # the app's own library package (DefaultCell reads its R)
rm -rf "$B/merged-assets"; mkdir -p "$B/merged-assets"
for d in "$B"/aar/*/; do
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && RES+=(-S "$d"res)
  [ -s "$d"R.txt ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  [ -d "$d"assets ] && cp -r "$d"assets/. "$B/merged-assets/"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$B/merged-assets/"

rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A "$B/merged-assets" \
  -I "$FRAMEWORK" -J "$B/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$B/resources.ap_"
echo "aapt.sh: R.java for $(grep -m1 -o "package=\"[^\"]*" src/main/AndroidManifest.xml | cut -d\" -f2) + ${#PKGS[@]} library packages; $(( ${#RES[@]} / 2 )) res dirs; $(stat -c %s "$B/resources.ap_") bytes in target/resources.ap_"
