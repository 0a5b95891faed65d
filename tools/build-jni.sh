#!/usr/bin/env bash
# Build each stubs/native/<name>.c into OUT_DIR/lib<name>.so with gcc for the machine's own
# architecture (x86_64 or aarch64).
# usage: build-jni.sh JAVA_HOME SRC_DIR OUT_DIR     (run by exec-maven-plugin at generate-resources)
set -euo pipefail
java_home=$1
src=$2
out=$3
inc=$java_home/include
[ -f "$inc/jni.h" ] || inc=$java_home/../include   # a JDK 8 java.home is .../jre
mkdir -p "$out"
for c in "$src"/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -Wall -I"$inc" -I"$inc/linux" -o "$out/lib$(basename "$c" .c).so" "$c"
done
