#!/bin/bash
# Resource step: unpacks the AAR dependencies (classes into target/classes) and links src/main/res
# with every AAR's res/ against Debian's framework-res.apk into one resource package,
# target/resources.ap_, writing R for com.obvoto.careasy, for each AAR's package and for every
# source package that imports R or names it unqualified.
set -e
cd "$(dirname "$0")/.."
T=${AAPT_OUT:-target}; A=${AAR_DIR:-$T/aar}; rm -rf $T/aar-x $T/aapt2 $T/generated-sources/r; mkdir -p $T/aar-x $T/aapt2 $T/classes $T/generated-sources/r
flats=(); pkgs=()
for a in $A/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -q -o "$a" -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
  case $n in com.android.support.*|android.arch.*) continue;; esac  # old support library: classes only
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    aapt2 compile --dir $d/res -o $T/aapt2/$n.zip; flats+=(-R $T/aapt2/$n.zip)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pkgs+=($p)
  fi
done
# Source packages that use R: those that import a package's R, and those that name R unqualified.
src=$(grep -rhoE '^import [a-z][A-Za-z0-9_.]*\.R;' src/main/java stubs 2>/dev/null | sed 's/^import \(.*\)\.R;/\1/')
own=$(grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' src/main/java stubs 2>/dev/null | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R;' | xargs -r sed -n 's/^package \([A-Za-z0-9_.]*\);.*/\1/p')
pkgs+=($(printf '%s\n' $src $own | sort -u | grep -vx 'com.obvoto.careasy'))
aapt2 compile --dir src/main/res -o $T/aapt2/app.zip
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --stable-ids build/stable-ids.txt --auto-add-overlay --java $T/generated-sources/r --extra-packages "$extra" \
  "${flats[@]}" -R $T/aapt2/app.zip -o $T/resources.ap_
# Robolectric finds an asset by its UTF-8 name but its data by the name read as Latin-1 where the entry is not flagged
# UTF-8, and aapt2 flags none: the package is written again with its names flagged (assets/weathericon's are Chinese).
python3 -c '
import sys, zipfile
with zipfile.ZipFile(sys.argv[1], metadata_encoding="utf-8") as z:
    entries = [(i, z.read(i)) for i in z.infolist()]
with zipfile.ZipFile(sys.argv[1], "w") as z:
    for i, data in entries:
        z.writestr(i, data)
' $T/resources.ap_
