#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AndroidX AARs onto the classpaths, puts
# the monograph page's jquery.min.js together, and runs Debian's aapt to make R and the resource
# package that Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/assets" "$T/classes" "$T/test-classes/com/android/tools"

overlays=() packages=()
unpack() { # $1 folder of .aar files, $2 classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -d "$T/aar/$name" ] && continue
    unzip -qo "$aar" -d "$T/aar/$name"
    for jar in "$T/aar/$name"/classes.jar "$T/aar/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$T/aar/$name/res" ]; then
      find "$T/aar/$name/res" -name '*.xml' -path '*values*' \
        -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
      overlays+=(-S "$T/aar/$name/res")
      packages+=("$(grep -o 'package="[^"]*"' "$T/aar/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# jQuery with linkify and its jQuery plugin, which the monograph page calls as $(...).linkify()
if [ ! -f "$T/web/linkify-jquery.min.js" ]; then
  (cd "$T/web" && npm pack --silent linkify-jquery@4.3.2 >/dev/null && tar -xzf linkify-jquery-4.3.2.tgz \
    && cp package/dist/linkify-jquery.min.js .)
fi
cp -r src/main/assets/. "$T/assets/"
cat "$T/web/jquery.min.js" "$T/web/linkify.min.js" "$T/web/linkify-jquery.min.js" > "$T/assets/jquery.min.js"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obneza.nei
EOF
