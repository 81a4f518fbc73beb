#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts each one's classes on the class path
# ($1/classes, or $1/test-classes for the test libraries) and links the app's resources with
# theirs through Debian's aapt: R.java into $1/generated-sources/r, the resource package and the
# merged manifest for Robolectric into $1/android.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
un=$out/aars/unpacked
rm -rf "$un" "$out/generated-sources/r" "$out/android"
mkdir -p "$un" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/android"

res_args=() packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$un/$name
  unzip -q -o "$aar" -d "$dir"
  case $name in androidx.test.*) classes=$out/test-classes ;; *) classes=$out/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt rejects <id name="x"/> in values files; <item type="id"> means the same.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # The given androidx/cardview/R.java stays; no R for a library without resources.
  if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then
    packages+=("$package")
  fi
done

extra=$(IFS=:; echo "com.gd.base:com.gd.mall.common:com.gd.mall.core:${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" \
  --custom-package com.leaf.teamall --extra-packages "$extra" \
  -F "$out/android/resources.ap_"
cp "$top/src/main/AndroidManifest.xml" "$out/android/AndroidManifest.xml"
