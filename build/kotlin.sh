#!/usr/bin/env bash
# Compiles the Kotlin sources of the build (with the kotlin-android-extensions plugin) before javac.
set -euo pipefail
base="$1"; kotlinc_cp="$2"; app_cp="$3"; repo="$4"; t="$base/target"
mapfile -t sources < <(find "$t/build-src" -name '*.kt')
[ ${#sources[@]} -eq 0 ] && exit 0
rm -rf "$t/kotlin-classes"
roots=("$t/build-src" "$t/generated-sources/r"); [ -d "$base/stubs" ] && roots+=("$base/stubs")
java -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -module-name doudou -nowarn \
  -Xallow-kotlin-package -Xskip-metadata-version-check \
  -Xplugin="$repo/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=com.minevo.doudou \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
  -P plugin:org.jetbrains.kotlin.android:features=views \
  -d "$t/kotlin-classes" -classpath "$app_cp" \
  "${sources[@]}" "${roots[@]}"
cp -r "$t/kotlin-classes/." "$t/classes/"
