#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): Android resources and AAR classes for plain Maven.
#  1. unpacks each AAR of target/aar-files into target/aars/<name>, makes its res readable by Debian's aapt v1
#     and puts its classes (jetified by tools/jetify.rules when built on the old support library) into target/aar-classes;
#  2. runs aapt on src/main/res + the AARs' res: R.java for the app and each library package, and target/resources.ap_;
#  3. writes target/android-all-kt.jar (android-all without the Kotlin 1.9 module files that kotlinc 1.7 refuses);
#  4. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
# Usage: aar.sh <basedir> <tool classpath with jarjar> <android-all jar>
set -euo pipefail
base=$1 toolcp=$2 androidall=$3
t=$base/target
manifest=$base/src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)

# 1. AARs (redone when pom.xml, this script or the jetify rules change)
stamp=$t/aars/.stamp
if [ ! -f "$stamp" ] || [ "$base/pom.xml" -nt "$stamp" ] || [ "$0" -nt "$stamp" ] || [ "$base/tools/jetify.rules" -nt "$stamp" ]; then
  rm -rf "$t/aars" "$t/aar-classes"
  mkdir -p "$t/aars" "$t/aar-classes"
  for f in "$t"/aar-files/*.aar; do
    d=$t/aars/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 with API 29 framework-res: <id> tags, re-declared android: attrs with a format, forward @id/ refs
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    lpkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      case $lpkg in androidx.*|com.google.android.material*) ;; *)
        if { unzip -p "$jar" || true; } | grep -qa 'android/support/'; then
          java -cp "$toolcp" org.pantsbuild.jarjar.Main process "$base/tools/jetify.rules" "$jar" "$jar.jetified"
          mv "$jar.jetified" "$jar"
        fi;;
      esac
      unzip -q -o "$jar" -d "$t/aar-classes" -x 'META-INF/*'
    done
  done
  touch "$stamp"
fi

# 2. aapt: the app's res first (it wins), then every AAR that has res
res=(-S "$base/src/main/res")
extra=()
for d in "$t"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$t/resources.ap_"

# 3. android-all for kotlinc
if [ ! -f "$t/android-all-kt.jar" ] || [ "$androidall" -nt "$t/android-all-kt.jar" ]; then
  cp "$androidall" "$t/android-all-kt.jar.tmp"
  zip -q -d "$t/android-all-kt.jar.tmp" 'META-INF/*.kotlin_module' || true
  mv "$t/android-all-kt.jar.tmp" "$t/android-all-kt.jar"
fi

# 4. Robolectric's build-system properties
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
