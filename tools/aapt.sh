#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars, puts its classes into target/classes (so they
# are on the compile and test class path), and compiles the app's resources with those of every AAR
# using Debian's aapt: R.java for com.talneno.cy and for each library package, and the resource APK
# that Robolectric loads. The refresh layout's classes, built against the old support library, are
# rewritten to androidx by tools/Jetify.java (its second argument is ASM's class path).
set -euo pipefail
target=$1
res=() pkgs=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
    if [[ $aar == */refresh-layout-* ]]; then
      java -cp "$2" tools/Jetify.java "$target/classes/com/scwang"
    fi
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
