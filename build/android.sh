#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and makes R and the compiled resources with Debian's aapt.
set -euo pipefail
base="$1"; t="$base/target"
mkdir -p "$t/classes" "$t/test-classes" "$t/aars" "$t/generated-sources/r"
unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$t/aars/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
    done
  done
}
unpack "$t/aar-files/main" "$t/classes"
unpack "$t/aar-files/test" "$t/test-classes"
res=(); pkgs=()
for aar in "$t"/aar-files/main/*.aar; do
  dir="$t/aars/$(basename "$aar" .aar)"
  # androidx.core repeats support-compat's resources; only its classes are wanted (by flexbox).
  [ -d "$dir/res" ] && [[ "$dir" != */androidx.* ]] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
