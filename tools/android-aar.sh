#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin). Unpacks AARs and links Android resources with Debian's aapt.
#   android-aar.sh unpack AAR_FILES_DIR WORK_DIR CLASSES_DIR
#       unzip each AAR into WORK_DIR/<name>/ and its classes.jar + libs/*.jar into CLASSES_DIR
#   android-aar.sh link   AAR_FILES_DIR WORK_DIR CLASSES_DIR MANIFEST APP_RES_DIR FRAMEWORK_APK R_DIR APK_OUT [EXTRA_R_PACKAGES [ASSETS_DIR]]
#       unpack as above, then: aapt package the app's res + every AAR's res (as overlays) into APK_OUT
#       and write R.java for the app package, every AAR package and EXTRA_R_PACKAGES (colon-separated) into R_DIR
set -euo pipefail
mode=$1 aars=$2 work=$3 classes=$4
rm -rf "$work"
mkdir -p "$work" "$classes"
shopt -s nullglob
# unzip ARCHIVE DIR (Debian's unzip if installed: much faster than one JVM per archive)
extract() {
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
for aar in "$aars"/*.aar; do
  d="$work/$(basename "$aar" .aar)"
  mkdir -p "$d"
  extract "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do extract "$j" "$classes"; done
done
rm -f "$classes/META-INF/MANIFEST.MF"
[ "$mode" = link ] || exit 0

manifest=$5 app_res=$6 framework=$7 r_dir=$8 apk=$9 extra=${10:-} assets=${11:-}
res_args=(-S "$app_res")
pkgs=()
# aapt (v1) rejects a format on a reference to a framework attr inside declare-styleable
# (constraintlayout 2.x: <attr format="float" name="android:alpha"/>): drop those formats
find "$work" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's/<attr format="[^"]*" name="android:\([^"]*\)"/<attr name="android:\1"/g' \
  -e 's/<attr name="android:\([^"]*\)" format="[^"]*"/<attr name="android:\1"/g' {} +
# aapt (v1) knows no <id name="x"/> shorthand (savedstate 1.1.0, lifecycle-viewmodel 2.3.x)
find "$work" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
# aapt (v1) can't resolve a forward @id/x reference to an @+id/x later in the same layout
# (material 1.3+): pre-declare every id of the library's R.txt
for d in "$work"/*/; do
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    mkdir -p "$d/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'
      echo '<resources>'
      # ...except those its values already declare (a second declaration is an error)
      declared=$(cat "$d"/res/values*/*.xml 2>/dev/null | grep -oE '<item [^>]*type="id"[^>]*>' \
                 | sed -n 's/.*name="\([^"]*\)".*/\1/p' | tr '\n' ' ' || true)
      awk -v declared="$declared" 'BEGIN { n = split(declared, a, " "); for (i = 1; i <= n; i++) seen[a[i]] = 1 }
           $1 == "int" && $2 == "id" && !($3 in seen) { print "  <item type=\"id\" name=\"" $3 "\"/>" }' "$d/R.txt"
      echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  fi
done
for d in "$work"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
[ -n "$extra" ] && pkgs+=("$extra")
extra_pkgs=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$r_dir"
mkdir -p "$r_dir" "$(dirname "$apk")"
cmd=(aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_args[@]}"
     --extra-packages "$extra_pkgs" -J "$r_dir" -F "$apk")
[ -n "$assets" ] && [ -d "$assets" ] && cmd+=(-A "$assets")
echo "${cmd[*]}"
"${cmd[@]}"
