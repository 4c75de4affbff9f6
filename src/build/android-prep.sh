#!/usr/bin/env bash
# Android plumbing for a Maven-only build; run by exec-maven-plugin in generate-sources.
# Maven has already resolved and copied every AAR (maven-dependency-plugin copy-dependencies) into
#   target/aars/compile/<group path>/<artifactId>/<version>/*.aar   (compile/runtime scope)
#   target/aars/test/...                                             (test scope: Robolectric's androidx.test AARs)
# This script:
#   1. unpacks each AAR next to itself (<...>/<version>/x/)
#   2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (compile scope) or
#      target/test-classes (test scope): that puts them on javac's and surefire's classpaths
#   3. runs aapt: R.java for the app, for every AAR package and for the extra packages given, plus
#      target/resources.ap_ (the binary resources Robolectric loads)
#   4. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
# Steps 1-3 are skipped when their inputs did not change, so an unchanged rebuild recompiles nothing.
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
EXTRA_PACKAGES=${3:-}          # app packages (colon-separated) that get an R class of the app's resources too
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAR:-jar}                 # the pom passes ${java.home}/bin/jar

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

newer_than() { # $1 = stamp file, rest = inputs; true when the stamp is missing or any input is newer
  local stamp=$1; shift
  [ ! -e "$stamp" ] || [ -n "$(find "$@" -newer "$stamp" -print -quit 2>/dev/null)" ]
}

# 1. unpack each AAR
for scope in compile test; do
  [ -d "$TARGET/aars/$scope" ] || continue
  while IFS= read -r aar; do
    dir=$(dirname "$aar")/x
    if newer_than "$dir/.stamp" "$aar"; then
      rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && "$JAR" xf "$aar") && touch "$dir/.stamp"
    fi
  done < <(find "$TARGET/aars/$scope" -name '*.aar' | sort)
done

# 2. AAR classes into the class output folders
classes_into() { # $1 = aars root, $2 = classes dir
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  newer_than "$2/.aar-classes" "$1" || return 0
  local jar
  while IFS= read -r jar; do
    (cd "$2" && "$JAR" xf "$jar" && rm -f META-INF/MANIFEST.MF)
  done < <(find "$1" \( -path '*/x/classes.jar' -o -path '*/x/libs/*.jar' \) | sort)
  touch "$2/.aar-classes"
}
classes_into "$TARGET/aars/compile" "$TARGET/classes"
classes_into "$TARGET/aars/test" "$TARGET/test-classes"

# 3. aapt
res_args=() packages=()
while IFS= read -r manifest; do
  d=$(dirname "$manifest")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done < <(find "$TARGET/aars/compile" -path '*/x/AndroidManifest.xml' | sort)
extra=$(printf '%s\n' "${packages[@]}" ${EXTRA_PACKAGES//:/ } | sort -u | paste -sd: -)

aapt_cmd=(aapt package -f -m --auto-add-overlay
  -M "$BASEDIR/src/main/AndroidManifest.xml"
  -S "$BASEDIR/src/main/res" "${res_args[@]}"
  -I "$FRAMEWORK_RES"
  -J "$TARGET/generated-sources/r"
  -F "$TARGET/resources.ap_"
  --extra-packages "$extra")
if [ "$(cat "$TARGET/aapt.cmd" 2>/dev/null)" != "${aapt_cmd[*]}" ] \
   || newer_than "$TARGET/resources.ap_" "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" "$TARGET/aars/compile"; then
  echo "aapt: app res + ${#packages[@]} AARs; R classes for: $extra"
  rm -rf "$TARGET/generated-sources/r" && mkdir -p "$TARGET/generated-sources/r"
  "${aapt_cmd[@]}"
  printf '%s' "${aapt_cmd[*]}" > "$TARGET/aapt.cmd"
else
  echo "aapt: up to date"
fi

# 4. Robolectric's build-system config (read by org.robolectric.internal.DefaultManifestFactory), and the
#    temp folder that surefire's argLine gives the test JVM as java.io.tmpdir
mkdir -p "$TARGET/test-classes/com/android/tools" "$TARGET/tmp"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.priratix.ruanzuo
PROPS
