#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes on the class path (target/classes,
# target/test-classes), links app + AAR resources with aapt v1 into R.java files and a
# resource APK, and writes the file Robolectric reads to find them.
# usage: android-res.sh BASEDIR BUILDDIR LOCALREPO AAPT FRAMEWORK_RES APP_PACKAGE
set -euo pipefail
B=$1 T=$2 REPO=$3 AAPT=$4 FW=$5 PKG=$6
AARS=$T/aar
mkdir -p "$AARS" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

aapt1_compat() { # rewrite aapt2-only syntax in an AAR's values so aapt v1 takes it
  [ -d "$1/res" ] || return 0
  # framework-res.apk is API 29: drop resource dirs for API 30+ (e.g. -v31 dynamic colors)
  find "$1/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
    -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
  # aapt v1 wants an id declared (@+id) before an @id reference to it
  find "$1/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}
unpack() { # .aar path -> its unpacked directory (under target/aar, repository layout)
  local aar=$1 rel dir
  rel=${aar#"$REPO"/}; dir=$AARS/${rel%.aar}
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    aapt1_compat "$dir"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}
classes() { # unpacked AAR dir, destination class dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

RES=(-S "$B/src/main/res")            # app first: the first -S wins a clash
ASSETS=()
[ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
PKGS=()
IFS=: read -r -a MAIN <<< "$(cat "$T/aar-main.txt")"
for aar in "${MAIN[@]}"; do           # Maven order: a library before its dependencies
  [ -n "$aar" ] || continue
  d=$(unpack "$aar")
  classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSETS+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then          # the library has resources: its classes use its R
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$PKG" | sort -u | paste -sd: -)

IFS=: read -r -a TEST <<< "$(cat "$T/aar-test.txt")"
for aar in "${TEST[@]}"; do
  [ -n "$aar" ] || continue
  classes "$(unpack "$aar")" "$T/test-classes"
done

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
