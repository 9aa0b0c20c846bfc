#!/usr/bin/env bash
# Called by the pom (generate-sources): resources.sh <target dir> <project dir>
# 1. Unpacks every AAR and puts its classes.jar and libs/*.jar on the class path (main AARs in classes, test AARs in test-classes).
# 2. Packages src/main/res (and src/main/assets) together with every main AAR's res into target/resources.ap_ with Debian's aapt, and
#    writes the R classes of the library packages to target/generated-sources/r. The app's own R is the committed
#    R.java, whose ids src/main/res/values/public.xml pins, so aapt's copy of it is dropped.
set -euo pipefail
target=$1 base=$2
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes"
rm -rf "$gen" && mkdir -p "$gen"
res=() pkgs=()
for scope in compile test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for file in "$target/aar-files/$scope"/*.aar; do
    [ -f "$file" ] || continue
    aar=$target/aars/$(basename "$file" .aar)/
    if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
      rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    fi
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    [ "$scope" = compile ] || continue
    if [ -d "$aar/res" ]; then
      # aapt here is Android 10's: ids in the short form and android:lStar are unknown to it.
      { grep -rlE '<id name=|android:lStar' "$aar/res" || true; } | xargs -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\s*\/>/d'
      res+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  --auto-add-overlay --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
rm -rf "$gen/com/tordenix/netcasttennis/R.java"
