#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, merges their jars into
# target/classes, gathers the sources that are in the build, and runs aapt2 for R and the
# resource apk that Robolectric loads.
set -euo pipefail
cd "$BASEDIR"
CLASSES="$BUILD_DIR/classes"
mkdir -p "$CLASSES" "$AAR_DIR/x"

# 1. AARs: unpack each (res/, AndroidManifest.xml, jars) and merge its jars into target/classes.
for aar in "$AAR_DIR"/files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$AAR_DIR/x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$CLASSES"
    done
  fi
done

# 2. Sources: src/main/java less the patterns of the excludes file, plus stubs/.
rm -rf "$SRC_INCLUDED" && mkdir -p "$SRC_INCLUDED"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$EXCLUDES" > "$BUILD_DIR/excludes.list"
tar -C src/main/java -cf - --exclude-from="$BUILD_DIR/excludes.list" . | tar -C "$SRC_INCLUDED" -xf -
if [ -d stubs ]; then
  (cd stubs && find . -name '*.java' -o -name '*.kt' | tar -cf - -T -) | tar -C "$SRC_INCLUDED" -xf -
fi

# 3. aapt2 (aapt 1 insists that attrs are type 0x01, but chartlib's R.java has them at 0x04):
#    compile each res folder, link the AARs' res then the app's as overlays (later wins),
#    write R for the app's packages and every AAR's package, and the resource apk.
FLAT="$BUILD_DIR/aapt2"
mkdir -p "$FLAT"
overlays=()
packages="com.drarefen.app:com.drarefen.arcseekbar:fr.drarefen.qrcode:fr.drarefen.nfc:fr.drarefen.dialogs"
for dir in "$AAR_DIR"/x/*; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ]; then
    [ -f "$FLAT/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$FLAT/$name.zip"
    overlays+=(-R "$FLAT/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt2 compile --dir src/main/res -o "$FLAT/app.zip"
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt2 link -I "$FRAMEWORK_RES" --auto-add-overlay --manifest src/main/AndroidManifest.xml \
  "${overlays[@]}" -R "$FLAT/app.zip" "${asset_args[@]}" \
  --java "$SRC_INCLUDED" --extra-packages "$packages" -o "$BUILD_DIR/resources.ap_"

# 4. Robolectric's test config: manifest, resource apk and assets of this build.
mkdir -p "$BUILD_DIR/test-classes/com/android/tools"
cat > "$BUILD_DIR/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_assets=$BASEDIR/src/main/assets
android_resource_apk=$BUILD_DIR/resources.ap_
android_custom_package=com.drarefen.kizyplay
CONF
