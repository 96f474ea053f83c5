#!/usr/bin/env bash
# Maven runs this at generate-sources, after it has copied the AARs into target/aar: it unpacks
# them, puts each AAR's classes on the class path, mends what Debian's aapt rejects in their resources, and makes
# R.java (the app's and each library's) and the resource apk that Robolectric loads.
set -euo pipefail
res=() packages=()
for file in target/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    classes=target/classes
    case "$aar" in */monitor|*/espresso-idling-resource) classes=target/test-classes ;; esac
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
    [ -d "$aar/res" ] || continue
    [ -f "$aar/res/values/values.xml" ] && sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$aar/res/values/values.xml"
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
