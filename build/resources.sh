#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (target/classes), links the app's and the AARs' resources with aapt into R.java and a
# resource APK, and writes the config that tells Robolectric where the manifest and that APK are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
rm -rf "$t/aar-unpacked" "$t/aar-ids" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/aar-ids/values" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res=(-S src/main/res)
pkgs=()
ids=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*' >/dev/null
    done
    if [ -d "$d/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an attr of the android namespace.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        ids+=($(awk '$2 == "id" { print $3 }' "$d/R.txt"))
        pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # androidx.cardview.R is the one in src/main/java.
        [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
    fi
done

# aapt v1 wants every id that a library uses declared before the use.
{
    echo '<resources>'
    printf '<item type="id" name="%s"/>\n' $(printf '%s\n' "${ids[@]}" | sort -u)
    echo '</resources>'
} > "$t/aar-ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S "$t/aar-ids" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lanvevex.incomemoney
PROPS
