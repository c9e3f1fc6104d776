#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes), and
# compiles the app's resources with the libraries' into R classes and the resource table that
# Robolectric loads. Called by the build: aapt.sh <aar dir> <generated sources> <target>.
set -euo pipefail
aars=$1 gen=$2 target=$3
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$gen" "$target/classes" "$target/robolectric/com/android/tools"
res=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.teltetix.shyamsaleacc
EOF
