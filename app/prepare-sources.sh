#!/usr/bin/env bash
# Stages the sources that are in the build (every file under src/main/java that left-out.txt does not
# name), then runs Debian's aapt: R classes for the app and for each AAR with resources, and the
# compiled resources that Robolectric reads (through test_config.properties).
# For trying changes, LEFT_OUT_FILE may name another list to use instead of left-out.txt, and
# LEFT_OUT_EXTRA one more list of files to leave out.
set -euo pipefail
root=$(cd "$1" && pwd); target=$2; aars=$3
staged=$target/staged-src
rm -rf "$staged"; mkdir -p "$staged"
cd "$root"
find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort \
  | comm -23 - <(cat ${LEFT_OUT_FILE:-left-out.txt} ${LEFT_OUT_EXTRA:-} | grep -v '^\s*#' | sed '/^\s*$/d' | sort) \
  | sed 's#^src/main/java/##' \
  | (cd src/main/java && xargs -r cp --parents -t "$staged")

rdir=$target/generated-sources/r
rm -rf "$rdir"; mkdir -p "$rdir"
resargs=(); pkgs=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.dravanex.quataza)   # the R that the cn/quataza/ui screens import
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$rdir" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${resargs[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tormenix.app
PROPS
