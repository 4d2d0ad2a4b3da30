#!/usr/bin/env bash
# Compiles the Kotlin sources of the build (with the kotlin-android-extensions plugin) before javac.
# kotlinc reads the Java sources after Lombok's delombok, so that it sees the generated getters.
set -euo pipefail
base="$1"; kotlinc_cp="$2"; app_cp="$3"; repo="$4"; t="$base/target"
mapfile -t sources < <(find "$t/build-src" -name '*.kt')
[ ${#sources[@]} -eq 0 ] && exit 0
rm -rf "$t/kotlin-classes" "$t/kotlin-java" "$t/delombok"
mkdir -p "$t/kotlin-java"
cp -r "$t/build-src/." "$t/generated-sources/r/." "$t/kotlin-java/"
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$t/kotlin-java/"
find "$t/kotlin-java" -name '*.kt' -delete
java -jar "$repo/org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar" delombok -q -c "$app_cp" \
  "$t/kotlin-java" -d "$t/delombok" > "$t/delombok.log" 2>&1 || true
# The app's Kotlin stdlib goes before android-all, which bundles a newer one.
kt_cp=$(tr ':' '\n' <<< "$app_cp" | grep 'kotlin-stdlib' | paste -sd:):$app_cp
java -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -module-name doudou -nowarn \
  -Xallow-kotlin-package -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore \
  -Xplugin="$repo/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=com.minevo.doudou \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
  -P plugin:org.jetbrains.kotlin.android:features=views \
  -d "$t/kotlin-classes" -classpath "$kt_cp" \
  "${sources[@]}" "$t/delombok"
cp -r "$t/kotlin-classes/." "$t/classes/"
