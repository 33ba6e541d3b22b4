#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes beside the app's, and
# links the app's resources with theirs through Debian's aapt: the R classes and resources.ap_.
set -euo pipefail
framework=$1
rm -rf target/aar target/aar-test-classes target/generated-sources/r
mkdir -p target/aar target/classes target/aar-test-classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/main/*/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d target/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 rejects the short <id name="x"/> form.
        find "$dir/res" -path '*values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in target/aars/test/*/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d "target/aar/$name" ] && continue
    unzip -qo "$aar" classes.jar -d "target/aar/$name"
    unzip -qo "target/aar/$name/classes.jar" -x 'META-INF/*' -d target/aar-test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
