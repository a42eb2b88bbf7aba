#!/usr/bin/env bash
# Does the Android build's part that Maven has no plugin for, from the AARs that
# maven-dependency-plugin copied into target/aar:
#  - unpacks each AAR and puts its classes on the class path (test-only AARs on the test class path);
#  - runs Debian's aapt over the app's resources, each stand-in's res/ and each AAR's res/, writing the
#    R classes of the app, of every AAR package and of the IM stand-in's packages (one id table), and
#    the resource table that Robolectric reads (target/resources.ap_).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
for r in "$base"/stubs/*/res; do [ -d "$r" ] && res_args+=(-S "$r"); done
packages="io.rong.imkit:io.rong.imlib:io.rong.sight"
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  case "$(basename "$aar")" in
    androidx.test*) classes="$target/test-classes" ;;
    *) classes="$target/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"; done
  [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] || [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
