#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (target/classes, and target/test-classes for the test AARs)
# and compiles the app's resources with Debian's aapt into R.java and target/resources.ap_.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."

res_args=()
unpack() { # $1: folder of AARs, $2: where their classes go
    local aar dir
    for aar in "$1"/*.aar; do
        dir="$target/aar-unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    done
}
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages androidx.appcompat:androidx.coordinatorlayout \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
