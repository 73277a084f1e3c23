#!/bin/sh
# Called by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aars/.
#  0. each AAR is unzipped to target/aars/<group.artifact-version>/
#  1. classes.jar (+ libs/*.jar) of every AAR  -> target/classes   (so javac, kotlinc and surefire see them)
#  2. library res/ copied to target/android/res/<aar>/, minus what API-29 aapt cannot link
#  3. aapt (v1, Debian) links app res + all library res against framework-res.apk (API 29):
#       R.java for the app packages and every library package -> target/generated-sources/r -> target/classes
#       linked resources apk                                  -> target/android/resources.ap_
#  4. com/android/tools/test_config.properties for Robolectric -> target/test-classes
#  5. the JMESPath script of npm jmespath 0.16.0 -> target/classes/jmespath.js (read from the classpath)
set -eu
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.torlanix                          # package of src/main/AndroidManifest.xml
APP_EXTRA_PKGS=com.torlanix.module.base:com.torlanix.module.login:com.torlanix.module.shoppingcart
AARS=$T/aars; OUT=$T/android; GEN=$T/generated-sources/r

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
# steps 0-2 run again only when the set of AARs changes
stamp=$(ls -l "$AARS"/*.aar | md5sum | cut -d' ' -f1)
if [ "$stamp" = "$(cat "$OUT/aars.md5" 2>/dev/null)" ]; then . "$OUT/libs.sh"; else
rm -rf "$OUT"; mkdir -p "$OUT/res"

# 0. unzip AARs
for a in "$AARS"/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || [ $? -eq 11 ]
done

# 1. classes
for d in "$AARS"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
done
dups=$(for d in "$AARS"/*/; do [ -f "$d"classes.jar ] && unzip -Z1 "$d"classes.jar 'META-INF/*.kotlin_module' 2>/dev/null; done | sort | uniq -d)
[ -z "$dups" ] || { echo "kotlin_module name clash between AARs (top-level functions would break): $dups" >&2; exit 1; }

# 2. library resources
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$OUT/framework-attrs.txt"
# aapt v1 (API 29) cannot link some aapt2-era constructs found in current AAR res; rewrite them:
#   <id name=x/>                   -> <item type="id" name=x/>
#   <macro name=m>v</macro>        -> inlined at every @macro/m use
#   <attr name="android:x" format> -> no format (redeclaring a framework attr)
#   android:x unknown to API 29    -> layout attribute / style item dropped; in a declare-styleable it becomes
#                                     an app attr "android_x", so R.styleable.Foo_android_x still exists (library
#                                     code uses it) but never has a value, as on a pre-API-31 device
#   ="@id/x" (forward reference)   -> ="@+id/x"
#   <dimen>30%</dimen>             -> <item type="dimen" format="fraction">
#   res/*-v30.. directories        -> dropped (they use framework resources API 29 lacks)
ANYFMT='reference|string|integer|boolean|color|float|dimension|fraction'
filter_res() {
  r=$1
  # resources for API 30+ only (they reference framework resources API 29 lacks, e.g. @android:color/system_*)
  find "$r" -mindepth 1 -maxdepth 1 -type d | grep -E -- '-v(3[0-9]|[4-9][0-9])$' | xargs rm -rf
  find "$r" -name '*.xml' -exec grep -ohE '(name="android:[A-Za-z0-9_]+"|[[:space:]]android:[A-Za-z0-9_]+=)' {} + \
    | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - "$OUT/framework-attrs.txt" > "$r.unknown" || true
  {
    printf '%s\n' 's|<id name="([^"]*)"[ ]*/>|<item name="\1" type="id"/>|g'
    printf '%s\n' '/<attr [^>]*name="android:/s/ format="[^"]*"//'
    while read -r a; do
      printf '%s\n' "s#<attr name=\"android:$a\"[^>]*/>#<attr name=\"android_$a\" format=\"$ANYFMT\"/>#" \
                    "/<item name=\"android:$a\">.*<\/item>/d" \
                    "s/[[:space:]]android:$a=\"[^\"]*\"//g"
    done < "$r.unknown"
    find "$r" -path '*/values*' -name '*.xml' -exec grep -h '<macro ' {} + \
      | sed -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#'
    printf '%s\n' '/<macro /d'
    printf '%s\n' 's|="@id/|="@+id/|g'
    printf '%s\n' 's|<dimen name="([^"]+)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|'
  } > "$r.sed"
  find "$r" -name '*.xml' -exec sed -i -E -f "$r.sed" {} +
}

S_ARGS=""; PKGS="$APP_EXTRA_PKGS"; LIBS=""
for d in "$AARS"/*/; do
  [ -f "$d"AndroidManifest.xml ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] || continue
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    name=$(basename "$d"); cp -r "$d"res "$OUT/res/$name"; filter_res "$OUT/res/$name"
    S_ARGS="$S_ARGS -S $OUT/res/$name"
  fi
  # a library's classes reference <pkg>.R whenever it has symbols
  [ -s "$d"R.txt ] && PKGS="$PKGS:$pkg" && LIBS="$LIBS $pkg=$d"R.txt
done
printf 'S_ARGS="%s"; PKGS="%s"; LIBS="%s"\n' "$S_ARGS" "$PKGS" "$LIBS" > "$OUT/libs.sh"
echo "$stamp" > "$OUT/aars.md5"
fi

# 3. link
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" $S_ARGS \
  -J "$GEN" --extra-packages "$PKGS" \
  -F "$OUT/resources.ap_"

# a library's R keeps only the symbols of its own R.txt (aapt writes every resource into every R)
for l in $LIBS; do
  f=$GEN/$(echo "${l%%=*}" | tr . /)/R.java
  awk 'FNR==NR { if ($1 == "int" || $1 == "int[]") keep[$2 "/" $3] = 1; next }
       /^ *\/\*/ { c = 1 } c { if (/\*\//) c = 0; next }
       /public static final class / { t = $5 } 
       skip { if (/};/) skip = 0; next }
       /public static final int(\[\])? / { n = $5; sub(/=.*/, "", n); if (!((t "/" n) in keep)) { if (/= *\{/ && !/};/) skip = 1; next } }
       { print }' "${l#*=}" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
done

# R classes compiled once here, into target/classes, and again only when the resources change
sum=$(find "$GEN" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$sum" != "$(cat "$T/r.md5" 2>/dev/null)" ]; then
  find "$GEN" -name R.java > "$OUT/r-sources.txt"
  javac -nowarn -encoding UTF-8 -d "$T/classes" @"$OUT/r-sources.txt"
  echo "$sum" > "$T/r.md5"
fi

# 4. Robolectric build-system config (read by RobolectricTestRunner: manifest, resource apk, R package)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF

# 5. JMESPath script, fetched once per target/ with npm (from its cache when it has it)
J=$T/classes/jmespath.js
if [ ! -s "$J" ]; then
  command -v npm >/dev/null || { echo "npm missing: apt-get install npm" >&2; exit 1; }
  npm pack -q --prefer-offline --pack-destination "$T" jmespath@0.16.0 >/dev/null
  tar -xzOf "$T/jmespath-0.16.0.tgz" package/jmespath.js > "$J.tmp" && mv "$J.tmp" "$J"
fi
