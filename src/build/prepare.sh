#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes into target/classes, makes R with aapt and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/../.."
base=$PWD
target=$base/target
mkdir -p "$target/classes" "$target/aar-x" "$target/generated-sources/r" \
         "$target/generated-test-resources/com/android/tools"

res_args=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-x/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
    fi
done

# Support libraries whose views are inflated from XML read their own R.
for lib in com.android.support.recyclerview-v7; do
    res_args+=(-S "$target/aar-x/$lib/res")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages com.solnevik.core:com.solnevik.ui:com.solnevik.admodule:com.solnevik.modules.cxlp:android.support.v7.recyclerview

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.solnevik.wnl
PROPS
