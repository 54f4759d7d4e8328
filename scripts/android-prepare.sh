#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class folders and runs aapt over the app's and the AARs' resources:
# makes the R classes (target/generated-sources/r) and the resources apk Robolectric reads (target/resources.ap_).
# Called by the pom in generate-sources with the build directory as its argument.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
exploded="$target/aars-exploded"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$exploded"

res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
packages="com.to.tosdk:cnm.much.wifi"
for scope_dir in "$target"/aars/*/; do
    scope=$(basename "$scope_dir")
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    for aar in "$scope_dir"*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        out="$exploded/$name"
        if [ ! -e "$out/.done" ] || [ "$aar" -nt "$out/.done" ] || [ ! -e "$classes/.aars-$name" ]; then
            rm -rf "$out"; mkdir -p "$out"
            unzip -q -o "$aar" -d "$out"
            for jar in "$out/classes.jar" "$out"/libs/*.jar; do
                [ -e "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
            done
            touch "$out/.done" "$classes/.aars-$name"
        fi
        [ "$scope" = test ] && continue
        [ -d "$out/res" ] && res_args+=(-S "$out/res")
        [ -d "$out/assets" ] && asset_args+=(-A "$out/assets")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    done
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" "${asset_args[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"
