#!/usr/bin/env bash
# Puts the classes of the AAR libraries on the class paths and makes R and resources.ap_ with aapt.
# Usage: android.sh BUILD_DIR FRAMEWORK_RES_APK MAIN_AARS TEST_AARS (AAR lists ':'-separated)
set -euo pipefail
out=$1; framework=$2; main_aars=${3:-}; test_aars=${4:-}
rm -rf "$out/aars" "$out/generated-sources/aapt"
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"

res_dirs=(); packages=()
n=0
unpack() { # aar, class folder
    n=$((n + 1)); local dir="$out/aars/$n"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # exit code 11: the jar holds nothing but META-INF
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    unpacked="$dir"
}
IFS=':' read -r -a mains <<< "$main_aars"
for aar in "${mains[@]}"; do
    [ -n "$aar" ] || continue
    unpack "$aar" "$out/classes"
    if [ -d "$unpacked/res" ] && [ -n "$(ls -A "$unpacked/res")" ]; then
        res_dirs+=(-S "$unpacked/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -n 1)")
    fi
done
IFS=':' read -r -a tests <<< "$test_aars"
for aar in "${tests[@]}"; do
    [ -n "$aar" ] || continue
    case ":$main_aars:" in *":$aar:"*) continue ;; esac
    unpack "$aar" "$out/test-classes"
done

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_dirs[@]}" \
    --custom-package com.example.haoyunhl.controller --extra-packages "${extra:+$extra:}com.example.haoyunhl" \
    -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
