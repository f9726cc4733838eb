#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied to target/aars: each aar's classes go to
# target/classes (androidx.test's to target/test-classes), and aapt makes R for the app and for every
# support-library aar from src/main/res plus the aars' res/ (androidx res is left out: Debian's aapt
# rejects its attrs beside the support library's).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$ROOT/$aar")
  dest="$T/classes"
  case "$name" in androidx.test.*) dest="$T/test-classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$dest" && jar xf "$ROOT/$jar"); fi
  done
  rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$FRAMEWORK" -F "$T/resources.ap_"
