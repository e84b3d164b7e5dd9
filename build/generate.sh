#!/bin/sh
# Build step run by Maven at generate-sources:
#  1. puts the classes of the AAR dependencies (copied to target/aars) into target/classes;
#  2. links src/main/res with Debian's aapt2, each resource keeping the id the first commit's R.java gives it;
#  3. tells Robolectric where the linked resources and the manifest are;
#  4. turns the AIDL interfaces in src/main/aidl into Java with Debian's aidl.
set -e
FRAMEWORK_RES="$1"
T=target
mkdir -p $T/classes $T/aar-classes
for aar in $T/aars/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ ! -f "$T/aar-classes/$name.jar" ]; then
    unzip -q -o -j "$aar" classes.jar -d "$T/aar-classes/$name.tmp" 2>/dev/null || true
    if [ -f "$T/aar-classes/$name.tmp/classes.jar" ]; then
      mv "$T/aar-classes/$name.tmp/classes.jar" "$T/aar-classes/$name.jar"
    else
      : > "$T/aar-classes/$name.jar"
    fi
    rmdir "$T/aar-classes/$name.tmp" 2>/dev/null || true
    [ -s "$T/aar-classes/$name.jar" ] && (cd $T/classes && unzip -q -o "../aar-classes/$name.jar" -x 'META-INF/*' || true)
  fi
done

# stable ids from R.java: "package:type/name = 0x7f......", styleable indexes left out
awk '
  /public static final class / { type = $5; next }
  type != "styleable" && /public static final int / {
    name = $5; v = $7; sub(/;.*/, "", v);
    printf "com.ralsarex.mobile72.hjnew:%s/%s = 0x%08x\n", type, name, v
  }' src/main/java/com/ralsarex/mobile72/hjnew/R.java > $T/stable-ids.txt

rm -f $T/res-compiled.zip
aapt2 compile --dir src/main/res -o $T/res-compiled.zip
aapt2 link -I "$FRAMEWORK_RES" --manifest src/main/AndroidManifest.xml \
  --stable-ids $T/stable-ids.txt -o $T/resources.ap_ $T/res-compiled.zip

mkdir -p $T/classes/com/android/tools
BASE=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$BASE/$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.ralsarex.mobile72.hjnew
PROPS

rm -rf $T/generated-sources/aidl && mkdir -p $T/generated-sources/aidl
if [ -d src/main/aidl ]; then
  for f in $(find src/main/aidl -name '*.aidl'); do
    aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$f"
  done
fi
