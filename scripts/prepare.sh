#!/bin/bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unpacks the support-library AARs: classes into target/classes (androidx.test's into
#     target/test-classes), res folders and manifest packages collected for aapt;
#  2. packs the sample script package (src/main/script) into the assets as script.zip;
#  3. runs Debian's aapt: com.jkdafh.R (+ the AAR packages' R) and target/resources.ap_;
#  4. writes Robolectric's test_config.properties;
#  5. builds the JNI stand-in library from stubs/jni with gcc into target/native.
# Arguments: the JDK home (for jni.h), the build directory (default target/).
set -e
BASE="$(cd "$(dirname "$0")/.." && pwd)"
JDK="$1"
T="${2:-$BASE/target}"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2
    exit 1
  fi
fi
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt" "$T/assets" "$T/native"
RES_ARGS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  dest="$T/classes"
  case "$name" in androidx.test*) dest="$T/test-classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then (cd "$dest" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$T/assets/script.zip"
(cd "$BASE/src/main/script" && jar cfM "$T/assets/script.zip" .)
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" \
  "${RES_ARGS[@]}" -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" ${EXTRA:+--extra-packages "$EXTRA"} -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jkdafh
PROPS
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" "$BASE"/stubs/jni/*.c -o "$T/native/libassist.so"
