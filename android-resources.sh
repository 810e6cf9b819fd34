#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, links the app's and the AARs' resources with Debian's aapt into target/resources.ap_,
# writes R.java (strength.fitness.R and each AAR package's R) and Robolectric's test_config.properties.
set -euo pipefail
framework_res=$1
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=() packages=()
for aar in "$target"/aars-test/*.aar; do
  name=$(basename "$aar" .aar) dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$target/aars/$name.aar" ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
    # aapt v1 does not read three newer syntaxes of the AARs' resources.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr [^>]*name="android:[^"]*"[^>]*\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=strength.fitness
PROPS
