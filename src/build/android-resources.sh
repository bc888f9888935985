#!/bin/sh
# Run by Maven at generate-sources (see pom.xml). Maven puts no AAR on a class path, so this
# unpacks every AAR that the build resolved, runs Debian's aapt to make R for the app and for each
# library package with resources plus a resource apk holding the assets, puts each AAR's classes
# on the class path, and tells Robolectric where the app is.
set -e
cd "$(dirname "$0")/../.."
target=target
aapt_args=""
packages=""
for scope in main test; do
    for aar in "$target/aar-files/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$target/aars/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        classes="$target/classes"
        [ "$scope" = test ] && classes="$target/test-classes"
        mkdir -p "$classes"
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$OLDPWD/$dir/classes.jar")
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            aapt_args="$aapt_args -S $dir/res"
        fi
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="${packages:+$packages:}$package"
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $aapt_args --auto-add-overlay \
    --extra-packages "$packages" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$root/$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.mivorio.dev649829.app645835
PROPERTIES
