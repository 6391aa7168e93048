#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, after copy-dependencies has put the AARs in
# target/aars): puts each AAR's classes into target/classes and links the app's and the AARs'
# resources with Debian's aapt2 into target/resources.apk, the resource apk Robolectric loads.
# The ids of the two committed R.java files are kept through --stable-ids.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/test-classes/com/android/tools"
rm -rf "$T/gen"
res=(); pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; done
    [ -d "$d/res" ] && aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
  fi
  [ -f "$T/flat/$n.zip" ] && res+=(-R "$T/flat/$n.zip")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done

# androidx.core needs android:attr/lStar (API 31), which API 29's framework-res lacks.
L=$T/lstar; mkdir -p "$L/values"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$L/values/attrs.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$L/AndroidManifest.xml"
aapt2 compile "$L/values/attrs.xml" -o "$L"
aapt2 link --manifest "$L/AndroidManifest.xml" "$L/values_attrs.arsc.flat" -o "$L.apk"

# The static blocks of the committed R classes, as "com.welrarix.albania:type/name = 0x7f......".
awk '/public static final class/ { type = $5 }
     type != "styleable" && /^ *[a-z]+\.[A-Za-z0-9_]+ = [0-9]+;/ {
       split($1, p, "."); n = p[2]; if (type == "style") gsub("_", ".", n)
       sub(";", "", $3); printf "com.welrarix.albania:%s/%s = 0x%08x\n", type, n, $3 }' \
  src/main/java/com/welrarix/albania/R.java src/main/java/androidx/recyclerview/R.java > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FW" -I "$L.apk" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${res[@]}" -R "$T/flat/app.zip" --stable-ids "$T/stable-ids.txt" \
  --java "$T/gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o "$T/resources.apk"
rm "$T/gen/com/welrarix/albania/R.java" "$T/gen/androidx/recyclerview/R.java"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name '*.java')

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welrarix.albania
EOF
