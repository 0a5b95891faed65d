#!/usr/bin/env bash
# Turn the AARs Maven copied into something javac, Robolectric and aapt can use:
#   1. unzip each AAR into BUILD/aar/<group.artifact-version>/
#   2. unzip its classes.jar (and libs/*.jar) into BUILD/classes, or BUILD/test-classes for test AARs
#   3. aapt: app res/ + every AAR's res/ + assets/ -> BUILD/app.ap_ (resources apk for Robolectric)
#      and R.java for the app, for each AAR package with an R class and for the library
#      packages whose R the code imports -> BUILD/generated-sources/r
# usage: android-prepare.sh SRC_MAIN BUILD_DIR     (run by exec-maven-plugin at generate-sources)
set -euo pipefail
base=$1
build=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$build/generated-sources/r

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-prepare: '$tool' not found (apt-get install $tool)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-prepare: missing $framework (apt-get install android-framework-res)" >&2; exit 1; }

# unzip a jar's classes into a class folder (no META-INF: every jar has one)
unzip_classes() {
  local rc=0
  unzip -q -o "$1" -x 'META-INF/*' -d "$2" 2>/dev/null || rc=$?
  # 11 = nothing left to extract (support-v4's classes.jar holds only a manifest)
  if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then
    echo "android-prepare: unzip $1 failed ($rc)" >&2
    exit 1
  fi
}

# unzip each AAR in folder $1 into $build/aar/<name>/, and its jars into class folder $2
unpack_aars() {
  local from=$1 classes=$2 aar dir jar
  mkdir -p "$classes"
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$build/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip_classes "$jar" "$classes"
      fi
    done
  done
}
unpack_aars "$build/aar-files/main" "$build/classes"
unpack_aars "$build/aar-files/test" "$build/test-classes"

res_args=()   # -S per AAR with resources; the app's own res/ is first and wins
packages=(com.velrotro.xh_sxstshared com.zalnerex.crashhandler com.zalnerex.rsyexams)   # library R the code imports
# and the R packages of AARs whose R.txt is not empty (their classes read <package>.R)
for aar in "$build"/aar-files/main/*.aar; do
  [ -e "$aar" ] || continue
  dir=$build/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

assets_args=()
[ -d "$base/assets" ] && assets_args=(-A "$base/assets")
extra_args=()
[ ${#packages[@]} -gt 0 ] && extra_args=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/AndroidManifest.xml" \
  -S "$base/res" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$framework" \
  -F "$build/app.ap_" \
  -J "$gen" \
  "${extra_args[@]}"
