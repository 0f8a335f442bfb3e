#!/usr/bin/env bash
# Puts the classes of the support-library AARs on the class path, makes R with Debian's aapt and
# tells Robolectric where the compiled resources and the manifest are.
set -euo pipefail
target=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$top/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$target/aar/$name"
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	# androidx.test:monitor and espresso come with Robolectric: their classes belong to the tests.
	case "$name" in monitor-*|espresso-*) dest="$target/test-classes" ;; *) dest="$target/classes" ;; esac
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
	case "$name" in monitor-*|espresso-*) continue ;; esac
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
	-F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=de.selterex.viktoriaapp
PROPS
